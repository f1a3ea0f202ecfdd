package app.ui;

import com.talvitec.model.system.GanttChart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The GanttModel class holds a collection of GanttCharts and an offset
 * pointing to the one currently in view.
 * 
 */
public final class GanttModel {

  /** A List of GanttCharts loaded into the model. */
  List charts;
  /** The index of the GanttChart in view. */
  int chartIndex;
  // Time marked on the chart by a red line
  BigDecimal maxTime;

  /**
   * Initialize data-structures to represent a number of GanttCharts as a list.
   */
  public GanttModel() {
    chartIndex = 0;
    charts = new ArrayList();
    maxTime = new BigDecimal(0);
  }

  /**
   * Synchronized on the model; the field is read directly by GanttPanel.
   */
  public final synchronized void setMaxTime(BigDecimal maxVal) {
    maxTime = maxVal;
  }

  /**
   * Appends the chart of the next state of the trace.
   */
  public final void addChart(GanttChart chart) {
    charts.add(chart);
  }

  /**
   * Return the GanttChart currently in view.
   * @return The Gantt chart currently in view.
   */
  public final GanttChart getChart() {
    // A fresh empty chart is returned when none is loaded, so callers never get null.
    if (charts.size() == 0)
      return new GanttChart();
    // An index past the end falls back to the last chart.
    if ((chartIndex >= charts.size()) && (charts.size() > 0))
      return (GanttChart) charts.get(charts.size() - 1);
    else 
      return (GanttChart) charts.get(chartIndex);
  }
}
