package app.ui;

import com.talvitec.gui.simulator.MessageSequenceChart;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.Graphics;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The message sequence chart window, which consists of 
 * {@link MessageSequenceChart} (the model of the trace), 
 * {@link EventListPanel} (the main view), and 
 * {@link ChartPanel} (the header of the main view). 
 */  
public class MessageSequenceChartPane extends JScrollPane implements ListDataListener, ModelView {

  /** The model of the trace. */
  private MessageSequenceChart chart;
  
  /** The main view. */
  private EventListPanel chartView;
  
  /** The header of the main view. */
  private ChartPanel headerView;
  
  /** The simulator model. */
  private ObservableValue simulatorModel;
  
  /** The trace event list model. */
  private TraceListModel listModel;
  
  /** The view to use to (de)select events. */
  private ListSelectionModel selectionModel;
  
  /**
   * True when no chart is built, or once the first paint after a rebuild has run.
   */
  private boolean layoutDone;
  
  /**
   * Create a new instance.
   * @param simulatorModel the simulator model,
   * @param listModel the trace event list model,
   * @param selectionModel the selection model for events
   */
  public MessageSequenceChartPane(ObservableValue simulatorModel,
                                  TraceListModel listModel,
                                  ListSelectionModel selectionModel)  {
    this.simulatorModel = simulatorModel;
    this.listModel = listModel;
    this.selectionModel = selectionModel;

    listModel.addListDataListener(this);
    // rebuildView runs again through the observer whenever the simulator model changes.
    simulatorModel.addObserver(new ModelUpdateObserver(this));

    rebuildView();
  }

  /** Rebuild the trace view. Called when the model has been updated. */
  final void rebuildView() {
    // Without a current system both views are removed and layoutDone stays true, so paint never
    // touches chart.
    if (simulatorModel.getCurrent() != null) {
      chart = new MessageSequenceChart((TalvitecSystem) simulatorModel.getCurrent(), listModel);
      
      chartView = new EventListPanel(chart, selectionModel);
      headerView = new ChartPanel(chart);

      // Let view and header use the popup menu of their parent.
      chartView.setInheritsPopupMenu(true);
      headerView.setInheritsPopupMenu(true);

      // Put up the views in the scroll panel
      setViewportView(chartView);
      setColumnHeaderView(headerView);
      
      // False so the next paint calls chart.computeLayout exactly once.
      layoutDone = false;
      repaint();
    } else {
      layoutDone = true;
      setViewportView(null);
      setColumnHeaderView(null);
    }
  }
  
  @Override
  public void modelChanged() {
    rebuildView();
  }

  @Override
  public void paint(Graphics g) {
    // The first paint after a rebuild passes the graphics to chart.computeLayout before super.paint, then
    // revalidates the pane.
    if (!layoutDone) {
      chart.computeLayout(g);
      layoutDone = true;
      revalidate();
    }
    super.paint(g);
  }
  
  @Override
  public void contentsChanged(ListDataEvent e) {
    // Every list change revalidates and repaints both body and header so they stay in step.
    revalidate();
    // Without a system since construction there are no views yet.
    if (chartView != null) {
      chartView.repaint();
      headerView.repaint();
    }
  }

  @Override
  public void intervalAdded(ListDataEvent e) {
    revalidate();
    if (chartView != null) {
      chartView.repaint();
      headerView.repaint();
    }
  }

  @Override
  public void intervalRemoved(ListDataEvent e) {
    revalidate();
    if (chartView != null) {
      chartView.repaint();
      headerView.repaint();
    }
  }

}
