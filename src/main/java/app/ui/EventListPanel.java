/*
 * Draws the scrollable list of trace events of a message sequence chart and keeps it in step with
 * a shared ListSelectionModel. Painting layers a hover band, then the selected range with a focus
 * outline, then the events inside the clip. Mouse release and the up and down keys change the
 * selection through select, which also resets the hover and press state. The model's change
 * notification then repaints and scrolls the lead row into view. Motion events update the hover
 * row and are listened to only while the pointer is inside the panel.
 */
package app.ui;

import com.talvitec.gui.simulator.MessageSequenceChart;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class EventListPanel extends JPanel implements FocusListener, KeyListener, MouseListener,
        MouseMotionListener, Scrollable, ListSelectionListener {
    private MessageSequenceChart chart;
    private ListSelectionModel selectionModel;
    /**
     * Index of the event row under the pointer, or -1 for none.
     */
    private int hoverRow;
    /**
     * True from a mouse press until the next select call; while set, a darker band is drawn inside
     * the hover band.
     */
    private boolean pressed;

    EventListPanel(MessageSequenceChart chart, ListSelectionModel selectionModel) {
        hoverRow = -1;
        pressed = false;

        this.chart = chart;
        this.selectionModel = selectionModel;

        addFocusListener(this);
        addKeyListener(this);
        addMouseListener(this);
        // Because the panel listens to the model, selection changes made elsewhere also repaint
        // and scroll it.
        selectionModel.addListSelectionListener(this);

        setBackground(Color.white);
    }

    @Override
    public final void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);

        Graphics2D g2 = (Graphics2D) graphics;

        Map map = (Map) Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
        if (map != null) {
            g2.addRenderingHints(map);
        }

        // get list of events

        TraceListModel eventList = chart.getEventList();
        int size = eventList.getSize();
        int width = getWidth();
        int minIndex = selectionModel.getMinSelectionIndex();
        int maxIndex = selectionModel.getMaxSelectionIndex();

        // ensure indices are valid
        if (minIndex >= size) {
            // A selection left over from a longer event list would start past the last row; with
            // minIndex at -1 the selection band is skipped.
            minIndex = -1;
        }
        if (hoverRow >= size) {
            // The field itself is reset, so a stale hover row stays cleared after this paint.
            hoverRow = -1;
        }

        // highlight hovered line
        if (hoverRow != -1) {
            g2.setColor(chart.paleGray);
            int y = MessageSequenceChart.getEventY(hoverRow);
            // The hover band covers exactly one row, from the row's top for logEventHeight pixels.
            g2.fillRect(0, y, width, MessageSequenceChart.logEventHeight);
            if (pressed) {
                g2.setColor(chart.grayLight);
                // The pressed band is inset 2 pixels at top and bottom, which is why its height is
                // reduced by 4.
                y = MessageSequenceChart.getEventY(hoverRow) + 2;
                g2.fillRect(0, y, width, MessageSequenceChart.logEventHeight - 4);
            }
        }

        // highlight selected line
        if (minIndex != -1) {
            g2.setColor(chart.bluePurpleLight);

            // Example: minIndex 3 and maxIndex 5 give 3 rows, filled from 2 pixels below row 3's
            // top for 3 * logEventHeight - 4 pixels.
            int nrows = maxIndex - minIndex + 1;
            int y = MessageSequenceChart.getEventY(minIndex) + 2;
            g2.fillRect(0, y, width, nrows * MessageSequenceChart.logEventHeight - 4);
            if (hasFocus()) {
                g2.setColor(chart.bluePurpleDark);
                y = MessageSequenceChart.getEventY(minIndex) + 3;
                // drawRect covers one pixel more than its width and height, so a width of width -
                // 3 starting at x 1 ends at width - 2, leaving a one-pixel margin on each side
                // inside the fill.
                g2.drawRect(1, y, width - 3, nrows * MessageSequenceChart.logEventHeight - 7);
            }
        }
        Rectangle rectangle;
        if ((rectangle = g2.getClipBounds()) != null) {
            // Only rows meeting the clip are painted: one row above the clip's first row is
            // included and clamped to 0, and the end is clamped to the last event. Example: a clip
            // spanning rows 10 to 14 paints rows 9 to 14.
            int startIndex = Math.max(MessageSequenceChart.getEventIndex(rectangle.getY()) - 1, 0);
            int endIndex = Math.min(MessageSequenceChart.getEventIndex(rectangle.getY() + rectangle.getHeight()),
                    size - 1);
            chart.paintEvents(g2, startIndex, endIndex, hoverRow);
        } else {
            // Without a clip every row is painted; with an empty list the end index is -1.
            chart.paintEvents(g2, 0, size - 1, hoverRow);
        }
    }

    // select the given range and clear the hover and press state
    private void select(int first, int last) {
        // Clearing pressed and hoverRow means no hover band is drawn over the new selection until
        // the pointer moves again.
        pressed = false;
        selectionModel.setSelectionInterval(first, last);
        hoverRow = -1;
        repaint();
    }

    // event handling

    @Override
    public final void mouseMoved(MouseEvent mouseEvent) {
        chart.getEventList();
        int oldHoverRow = hoverRow;
        // The row is taken from the y coordinate without checking the list size; paintComponent
        // clears it when it is past the end.
        hoverRow = MessageSequenceChart.getEventIndex(mouseEvent.getPoint().y);

        // Only the old and new rows are repainted, one row high each, rather than the whole panel.
        if (oldHoverRow != hoverRow) {
            if (oldHoverRow != -1) {
                int y = MessageSequenceChart.getEventY(oldHoverRow);
                repaint(0, y, getWidth(), MessageSequenceChart.logEventHeight);
            }
            if (hoverRow != -1) {
                int y = MessageSequenceChart.getEventY(hoverRow);
                repaint(0, y, getWidth(), MessageSequenceChart.logEventHeight);
            }
        }
    }

    @Override
    public final void mouseDragged(MouseEvent mouseEvent) {
    }

    @Override
    public final void mouseClicked(MouseEvent mouseEvent) {
    }

    @Override
    public final void mouseEntered(MouseEvent mouseEvent) {
        // Calling mouseMoved first shows the hover band at once, before any motion event arrives;
        // motion is listened to only between enter and exit.
        mouseMoved(mouseEvent);
        addMouseMotionListener(this);
    }

    @Override
    public final void mouseExited(MouseEvent mouseEvent) {
        removeMouseMotionListener(this);
        hoverRow = -1;
        repaint();
    }

    @Override
    public final void mousePressed(MouseEvent mouseEvent) {
        // Taking focus here lets keyReleased receive the arrow keys and makes the selection
        // outline appear.
        grabFocus();
        pressed = true;
        repaint();
    }

    @Override
    public final void mouseReleased(MouseEvent mouseEvent) {
        // The row under the release point is capped at the last event index, so releasing below
        // the list selects the last event; with an empty list the cap is -1.
        int eventid = Math.min(MessageSequenceChart.getEventIndex(mouseEvent.getPoint().y), chart.getEventList().getSize() - 1);

        if (mouseEvent.isShiftDown()) {
            // With shift held the selection runs from the anchor to the released row; otherwise
            // only that row is selected.
            select(selectionModel.getAnchorSelectionIndex(), eventid);
        } else {
            select(eventid, eventid);
        }
    }

    @Override
    public final Dimension getPreferredSize() {
        return new Dimension(chart.getChartWidth(), chart.getChartHeight());
    }

    @Override
    public final Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public final int getScrollableUnitIncrement(Rectangle rectangle, int orientation, int direction) {
        // One scroll step moves exactly one event row.
        return MessageSequenceChart.logEventHeight;
    }

    @Override
    public final int getScrollableBlockIncrement(Rectangle rectangle, int orientation, int direction) {
        if (orientation == SwingConstants.VERTICAL) {
            // A block scroll moves by a full visible page in the given direction.
            return rectangle.height;
        }
        return rectangle.width;
    }

    @Override
    public final boolean getScrollableTracksViewportWidth() {
        Container container;
        if (getParent() instanceof JViewport) {
            container = getParent();
            // The panel stretches to a viewport wider than its preferred width and otherwise keeps
            // its width, so a narrower viewport scrolls horizontally.
            if (((JViewport) container).getWidth() > getPreferredSize().width) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean getScrollableTracksViewportHeight() {
        Container container;
        if (getParent() instanceof JViewport) {
            container = getParent();
            // The same rule for height: the panel fills a taller viewport and scrolls vertically
            // in a shorter one.
            if (((JViewport) container).getHeight() > getPreferredSize().height) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void focusGained(FocusEvent focusEvent) {
        repaint();
    }

    @Override
    public final void focusLost(FocusEvent focusEvent) {
        repaint();
    }

    @Override
    public final boolean isFocusable() {
        // Being focusable lets grabFocus give the panel keyboard focus, which the arrow-key
        // handling needs.
        return true;
    }

    @Override
    public final void keyPressed(KeyEvent keyEvent) {
    }

    @Override
    public final void keyReleased(KeyEvent e) {
        int lead = selectionModel.getLeadSelectionIndex();
        TraceListModel list = chart.getEventList();

        // Down moves only while the lead is before the last event and up only while it is after
        // the first, so the keys stop at either end; with 10 events and lead 9, down does nothing.
        if (e.getKeyCode() == KeyEvent.VK_DOWN && lead < list.getSize() - 1) {
            lead++;
            if (e.isShiftDown()) {
                select(selectionModel.getAnchorSelectionIndex(), lead);
            } else {
                select(lead, lead);
            }
        }
        if (e.getKeyCode() == KeyEvent.VK_UP && lead > 0) {
            lead--;
            if (e.isShiftDown()) {
                select(selectionModel.getAnchorSelectionIndex(), lead);
            } else {
                select(lead, lead);
            }
        }
    }

    @Override
    public final void keyTyped(KeyEvent keyEvent) {
    }

    @Override
    public final void valueChanged(ListSelectionEvent listSelectionEvent) {
        // An empty selection goes through select to clear the hover and press state and repaint,
        // then returns before scrolling, as there is no lead row to show.
        if (selectionModel.isSelectionEmpty()) {
            select(-1, -1);
            return;
        }

        // revalidate picks up a changed preferred size before the scroll below.
        revalidate();
        repaint();

        int y = MessageSequenceChart.getEventY(selectionModel.getLeadSelectionIndex());
        // Each change scrolls so the whole lead row is visible.
        scrollRectToVisible(new Rectangle(0, y, getWidth(), MessageSequenceChart.logEventHeight));
    }
}
