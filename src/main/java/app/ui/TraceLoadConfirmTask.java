package app.ui;

import com.talvitec.gui.simulator.Simulator;
import com.talvitec.gui.verifier.Verification;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Displays warning message when loading traces.
 */
public final class TraceLoadConfirmTask implements Runnable {
    
    private Verification verification;

    private Vector trace;
    
    private int loop;
    
    public TraceLoadConfirmTask(Verification application, Vector trace, int loop) {
        this.verification = application;
        this.trace = trace;
        this.loop = loop;
    }

    public final void run() {
        verification.inspector.setEnabled(true);
        int ret = 
            JOptionPane.showConfirmDialog(verification.inspector,
                Verification.getLocale().getString("v_loadWarning"),
                Verification.getLocale().getString("v_loadWarningTitle"),
                JOptionPane.YES_NO_OPTION);

        // The trace reaches the simulator only on Yes. No, or closing
        // the dialog (-1), drops it.
        if (ret == JOptionPane.YES_OPTION) 
            verification.simulator.loadTrace(trace);
    }
}
