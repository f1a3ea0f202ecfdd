/*
 * Paints the header strip of a message sequence chart on the chart's gray background, sized to the
 * chart's width and header height. Before drawing, it applies the desktop font rendering hints
 * when the toolkit supplies them.
 */
package app.ui;

import com.talvitec.gui.simulator.MessageSequenceChart;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.util.Map;

import javax.swing.JPanel;

public final class ChartPanel extends JPanel {
    private MessageSequenceChart chart;

    public ChartPanel(MessageSequenceChart chart) {
        this.chart = chart;
        setBackground(chart.grayBackground);
    }

    @Override
    public final Dimension getPreferredSize() {
        return new Dimension(chart.getChartWidth(), MessageSequenceChart.getHeaderHeight());
    }

    @Override
    public final void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);

        Graphics2D g2 = (Graphics2D) graphics;

        // When the desktop property is absent the map is null and the default hints stay in force.
        Map map = (Map) Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
        if (map != null) {
            g2.addRenderingHints(map);
        }

        chart.drawHeader(g2, getWidth());
    }

}
