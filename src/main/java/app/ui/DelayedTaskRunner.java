package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.EventQueue;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Runs a task on the event dispatch thread regularly. A delay may be
 * defined between each activation.
 */

public final class DelayedTaskRunner extends Thread implements ChangeListener {

	private Runnable task;

	private long delay;

	/**
	 * Creates a new task runner.
	 * 
	 * @param owner
	 *            the simulator for which the task is intended.
	 */

	public DelayedTaskRunner(Simulator owner) {
		task = null;
		delay = 1000;
		// Daemon, so this endless loop never keeps the JVM alive. The thread starts as soon as the
		// runner is built.
		setDaemon(true);
		start();
	}

	/**
	 * Waits delay milliseconds before each run of the task; waits for a
	 * new task while none is set.
	 */

	public final void run() {
		try {
			for (;;) {
				if (getTask() != null)
					sleep(getDelay());

				Runnable r;
				// The task is read again after sleeping, so a task cleared during the delay is not
				// run.
				if ((r = getTask()) != null) {
					// Queued without waiting. A task slower than the delay can pile up on the
					// event thread.
					EventQueue.invokeLater(r);
				} else {
					synchronized (this) {
						// Blocks until setTask calls notify, unless a task was set since it was read.
						if (task == null)
							wait();
					}
				}
			}
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Sets the task to run.
	 */

	public final synchronized void setTask(Runnable task) {
		this.task = task;
		notify();
	}

	/**
	 * Returns the running task.
	 */

	public final synchronized Runnable getTask() {
		return task;
	}

	/**
	 * Sets the delay between new executions of the running task.
	 */

	private synchronized void setDelay(long delay) {
		this.delay = delay;
	}

	/**
	 * Returns the current delay (milliseconds between runs).
	 */

	private synchronized long getDelay() {
		return delay;
	}

	/**
	 * Updates the task delay on change of simulation speed slider.
	 */

	public final void stateChanged(ChangeEvent e) {
		Object source = e.getSource();
		if (source instanceof JSlider) {
			// A slider value v gives v*1000/60 ms with integer division. For example, 60 gives
			// 1000 ms and 30 gives 500 ms.
			setDelay(((JSlider) e.getSource()).getValue() * 1000 / 60);
		}
	}
	
}
