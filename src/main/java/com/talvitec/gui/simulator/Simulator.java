/*
 * Drives an interactive simulator view for a TalvitecSystem. It shows one panel per process, a
 * list of variable and clock values, a Gantt chart, a message sequence chart and a trace list in
 * which states alternate with fired steps. Selecting a trace entry asks the SimulationThread for
 * the successor of that state with no edges. Firing a picked choice asks for the successor along
 * the chosen edges, and onTransitionFired makes the result currentState, records it in the trace
 * and offers its transitions as the new choices. Display work is deferred: methods raise doUpdate
 * flags, scheduleUpdate posts one UpdateDisplayTask until clearUpdating is called, and
 * updateDisplay applies each raised flag. The delay lives in choiceViewModel.time, and the
 * absolute time is derived from that delay and the trace selection.
 */
package com.talvitec.gui.simulator;

import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.Constants;
import com.talvitec.model.core2.Location;
import com.talvitec.model.system.GanttChart;
import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemLocation;
import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.model.system.concrete.ConcreteState;
import com.talvitec.model.system.concrete.ConcreteSuccessor;
import com.talvitec.model.system.concrete.ConcreteTransition;
import com.talvitec.model.system.concrete.ConcreteTransitionRecord;
import com.talvitec.model.system.concrete.ConcreteVariable;
import com.talvitec.model.system.concrete.Limit;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.ui.ViewComponent;
import app.ui.MenuLoader;
import app.ui.WrapLayout;
import app.ui.StepForwardTask;
import app.ui.NextTraceAction;
import app.ui.PreviousTraceAction;
import app.ui.FirstTraceAction;
import app.ui.LastTraceAction;
import app.ui.GanttZoomInAction;
import app.ui.GanttZoomOutAction;
import app.ui.GanttFitAction;
import app.ui.SimulatorUpdateObserver;
import app.ui.ChoiceDoubleClickListener;
import app.ui.UpdateDisplayTask;
import app.ui.TakeSelectedChoiceTask;
import app.ui.ChooseVisibleProcessesAction;
import app.ui.ChooseVisibleVariablesAction;
import app.ui.NoOpAction;
import app.ui.ResetDelayAction;
import app.ui.ToggleAutomaticTimeAction;
import app.ui.FireTransitionAction;
import app.ui.SimulatorListener;
import app.ui.ChoiceView;
import app.ui.ChoiceViewModel;
import app.ui.GanttPanel;
import app.ui.GanttModel;
import app.ui.MessageSequenceChartPane;
import app.ui.ToggleRandomSimulationAction;
import app.ui.DelayedTaskRunner;
import app.ui.SimulatorSpinnerModel;
import app.ui.TraceCellRenderer;
import app.ui.SimulationThread;
import app.ui.TraceListModel;
import app.ui.SelectionDialog;
import app.ui.ObservableValue;

/**
 * Listens to three sources: data changes of traceModel, selection changes of traceList, and events
 * of choiceViewModel. The setters below register it on the two models, and the constructor
 * registers it on the list.
 */
public class Simulator extends ViewComponent implements Constants, ListDataListener, ListSelectionListener, SimulatorListener {
    /**
     * Horizontal and vertical gap in pixels between process panels in the wrapping layout of
     * mainArea.
     */
    protected static final int DIST = 5;
    public SystemInspector inspector;
    public TraceListModel traceModel;
    public ObservableValue system; // of type TalvitecSystem
    /**
     * State whose locations, variables and choices are shown. It is null while no trace entry is
     * selected, and fireTransition refuses to run then.
     */
    public ConcreteState currentState;
    public final BigDecimal spinnerStepSize = new BigDecimal("0.100000");
    protected JSpinner currentTimeSpinner;
    protected JSpinner delaySpinner;
    protected SimulatorSpinnerModel currentTimeModel;
    protected SimulatorSpinnerModel delayModel;
    protected JScrollPane choicePane;
    protected JScrollPane processScrollPane;
    protected ChoiceView choiceView;
    public ChoiceViewModel choiceViewModel;
    protected JButton fireTransitionButton;
    protected JSlider slider;
    protected JList variables;
    public JList traceList;
    protected JPanel mainArea;
    protected JScrollPane ganttPane;
    public GanttPanel ganttView;
    public GanttModel ganttViewModel;
    /**
     * True when a Gantt update should treat the next successor as a fired step. loadTrace clears
     * it so that selecting loaded states adds nothing, and clearGanttTransitionFired resets it.
     */
    private boolean ganttATransitionWasFired = true;
    /**
     * Choices offered before the last firing, kept so that onFiringRefused can restore them after
     * choiceViewModel.reset has cleared the model.
     */
    private ConcreteTransition[] firedChoices;
    /**
     * One flag per variable, followed by one per clock, in the order updateDisplay lists them. A
     * false entry hides that line.
     */
    protected boolean[] visible;
    /**
     * Starts empty so that the zoom and visibility loops in rebuildProcessPanels and the zoom
     * methods work before any system is loaded.
     */
    protected PTDisplayPanel[] processDisplayPanel = new PTDisplayPanel[0];
    /**
     * Pending-work flags that updateDisplay reads and clears. Each one is raised together with a
     * call to scheduleUpdate.
     */
    private boolean doUpdateLocations = false;
    private boolean doUpdateVariables = false;
    private boolean doUpdateEdges = false;
    private boolean doUpdateActions = false;
    /**
     * Starts true, so selecting a trace entry normally shows its recorded delay. seekTime lowers
     * it only around its own selection change.
     */
    private boolean doUpdateDelay = true;
    /**
     * Margin that shrinks strict bounds when a random delay is chosen or a transition is picked.
     */
    public static BigDecimal EPSILON = new BigDecimal("0.001");
    /**
     * True while an UpdateDisplayTask is queued, so further scheduleUpdate calls post nothing
     * more.
     */
    private boolean updating = false;
    /**
     * Gate for action enabling in updateDisplay. It stays false until onFiringRefused or
     * setUpdated raises it, so no control is enabled there before then.
     */
    private boolean updated = false;
    private SimulationThread updater;
    /**
     * Preferred size of mainArea after the last rebuild. rebuildProcessPanels compares against it
     * to decide whether to reset the zoom.
     */
    private Dimension oldDim;
    private ListSelectionModel traceSelectionAdapter;
    private MessageSequenceChartPane msc;
    /**
     * Holds the current simulation task, if any. Which task it holds decides most of the enabled
     * states computed in updateDisplay.
     */
    private DelayedTaskRunner taskRunner;
    /**
     * setSimulationRunnable and isRandomSimulating compare against the identity of these two tasks
     * to tell trace playback from random simulation.
     */
    private final Runnable simulateTraceRunnable = new StepForwardTask(this);
    private final Runnable simulateRandomRunnable = new TakeSelectedChoiceTask(this);
    public AbstractAction viewProcessesAction = new ChooseVisibleProcessesAction(this);
    public AbstractAction viewVariablesAction = new ChooseVisibleVariablesAction(this);
    public AbstractAction viewFullDBMAction = new NoOpAction(this);
    public AbstractAction resetDelayAction = new ResetDelayAction(this);
    public AbstractAction toggleAutomaticTimeAction = new ToggleAutomaticTimeAction(this);
    public AbstractAction fireTransitionAction = new FireTransitionAction(this);
    public AbstractAction randomAction = new ToggleRandomSimulationAction(this);
    public AbstractAction nextAction = new NextTraceAction(this);
    public AbstractAction prevAction = new PreviousTraceAction(this);
    public AbstractAction firstAction = new FirstTraceAction(this);
    public AbstractAction lastAction = new LastTraceAction(this);
    public AbstractAction ganttZoomInAction = new GanttZoomInAction(this);
    public AbstractAction ganttZoomOutAction = new GanttZoomOutAction(this);
    public AbstractAction ganttZoomFitAction = new GanttFitAction(this);

    /**
     * Localized strings for labels and dialog titles, loaded once for the class.
     */
    protected static ResourceBundle locale = ResourceBundle.getBundle("locale.Simulator");
    protected final String CANNOT_EVALUATE_MESSAGE = Simulator.locale.getString("s_updateThread_cannotEvaluateMessage");

    public Simulator(SystemInspector inspector, ObservableValue system) {
        this.inspector = inspector;
        this.system = system;
        setCanZoom(true);

        // Any change of the observed system value reaches the simulator through this observer.
        this.system.addObserver(new SimulatorUpdateObserver(this));
        ganttViewModel = new GanttModel();

        taskRunner = new DelayedTaskRunner(this);
        setChoiceViewModel(new ChoiceViewModel());
        setTraceModel(new TraceListModel());
        delayModel = new SimulatorSpinnerModel(this, 1);
        currentTimeModel = new SimulatorSpinnerModel(this, 0);

        // The menu description builds the widgets. This class never assigns slider, choicePane,
        // ganttPane, mainArea, the spinners, traceList, variables or processScrollPane, so this
        // insertion must provide them before the lines below dereference them.
        MenuLoader xmlLoader = new MenuLoader(this);
        try {
            xmlLoader.insert("xml/Simulator2.xml", this);
        } catch (Exception e) {
            // A failure here is rethrown unchecked, because the widgets used below would not
            // exist.
            throw new RuntimeException(e);
        }

        // Slider moves are reported to the task runner that runs the simulation tasks.
        slider.addChangeListener(taskRunner);
        choiceView = new ChoiceView(this);
        choiceView.addMouseListener(new ChoiceDoubleClickListener(this));
        // Simple scroll mode repaints the whole viewport on each scroll instead of copying pixels.
        choicePane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        choicePane.setViewportView(choiceView);

        // gantt view panel:
        ganttView = new GanttPanel(ganttViewModel, ganttPane.getHorizontalScrollBar());
        ganttPane.setViewportView(ganttView);
        ganttPane.setEnabled(true);
        ganttPane.setVisible(true);
        ganttPane.setAutoscrolls(true);
        ganttPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        ganttPane.getViewport().setAutoscrolls(true);
        // Moves the Gantt rows twenty pixels per scroll-arrow step.
        ganttPane.getVerticalScrollBar().setUnitIncrement(20);

        mainArea.setBackground(PROCESS_FILL_COL);
        // Process panels flow left to right and wrap to new rows, DIST pixels apart.
        mainArea.setLayout(new WrapLayout(FlowLayout.LEFT, DIST, DIST));

        // set the labels for the timing slider
        Dictionary labels = new Hashtable();
        // Slider value 10 is labelled fast and value 100 is labelled slow.
        labels.put(10, new JLabel(locale.getString("s_slider_fast"), SwingConstants.RIGHT));
        labels.put(100, new JLabel(locale.getString("s_slider_slow"), SwingConstants.LEFT));
        slider.setLabelTable(labels);
        delaySpinner.setModel(delayModel);
        currentTimeSpinner.setModel(currentTimeModel);
        traceList.addListSelectionListener(this);
        TraceCellRenderer cellRenderer = new TraceCellRenderer(this);
        traceList.setCellRenderer(cellRenderer);
        // A fixed cell height, taken from the renderer's preferred size, spares the list from
        // measuring every cell.
        traceList.setFixedCellHeight((int) cellRenderer.getPreferredSize().getHeight());
        traceList.setModel(traceModel);
        // Only one contiguous range can be selected, and this class reads only getSelectedIndex.
        traceList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        // initialize system updater
        updater = new SimulationThread(this);

        // MessageSequenceChartPane must know about the traceModel and the trace selection model
        msc = new MessageSequenceChartPane(this.system, traceModel, traceList.getSelectionModel());
        // The message sequence chart fills the right side of the split pane, which is found by its
        // name in the loaded description.
        JSplitPane mainSplitPane = (JSplitPane) xmlLoader.find("mainSplit");
        mainSplitPane.setRightComponent(msc);

        try {
            JPopupMenu mscPopup = (JPopupMenu)xmlLoader.render("xml/MSCPopupMenu.xml");
            msc.setComponentPopupMenu(mscPopup);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }


        // Asks the process viewport to blit when scrolling, unlike the simple mode used for the
        // choice and Gantt panes. The scroll steps are 32 pixels.
        processScrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
        processScrollPane.getVerticalScrollBar().setUnitIncrement(32);
        processScrollPane.getHorizontalScrollBar().setUnitIncrement(32);

        // disable buttons ect
        choiceView.setEnabled(false);
        ganttView.setEnabled(true);
        resetDelayAction.setEnabled(false);
        toggleAutomaticTimeAction.setEnabled(false);
        fireTransitionAction.setEnabled(false);
        randomAction.setEnabled(false);
        nextAction.setEnabled(false);
        prevAction.setEnabled(false);
        firstAction.setEnabled(false);
        lastAction.setEnabled(false);
        delaySpinner.setEnabled(false);
        currentTimeSpinner.setEnabled(false);

    }

    // setting the private variables:
    private void setTraceModel(TraceListModel newTraceModel) {
        // Detaches from the old model first so that it stops reporting here. On the first call
        // traceModel is still null.
        if (traceModel != null) {
            traceModel.removeListDataListener(this);
        }
        traceModel = newTraceModel;
        traceModel.addListDataListener(this);
    }

    private void setChoiceViewModel(ChoiceViewModel newChoiceViewModel) {
        // The previous model's listener entry is removed so that only the current model notifies
        // this simulator.
        if (choiceViewModel != null) {
            choiceViewModel.listeners.remove(SimulatorListener.class, this);
        }
        choiceViewModel = newChoiceViewModel;
        choiceViewModel.addListener(this);
    }

    /**
     * Chooses the transition the user picked, and brings the delay into its window so that it can
     * fire: a delay at or before the start becomes the start, one at or past the end the end, each
     * EPSILON inside a strict bound.
     */
    public final void pickChoice(int index) {
        // The selection is set even for -1 or for an unselectable choice. Only the delay
        // adjustment below needs a selectable one.
        choiceViewModel.setSelectedChoice(index);
        if (index >= 0 && choiceViewModel.choices[index].isSelectable()) {
            Limit start = choiceViewModel.choices[index].getStartSelect();
            Limit end = choiceViewModel.choices[index].getEndSelect();
            BigDecimal delay = getDelay();
            // Example: a strict start of 2 with a delay of 1 gives 2.001. A strict end of 5 with a
            // delay of 7 gives 4.999. A delay of 3 between them is kept.
            if (start.isUpperBoundOf(delay)) {
                delay = start.isStrict() ? start.getValue().add(EPSILON) : start.getValue();
            } else if (end.isLowerBoundOf(delay)) {
                delay = end.isStrict() ? end.getValue().subtract(EPSILON) : end.getValue();
            }
            updateTimeDisplays(delay);
        }
    }

    public final void takeSelectedChoice() {
        // Expects a choice to be selected, since the array access below throws for -1. The delay
        // used is the one currently shown.
        int choice = choiceViewModel.selectedChoice;
        SystemEdge[] edges = choiceViewModel.choices[choice].getEdges();
        BigDecimal delay = choiceViewModel.time;
        fireTransition(delay, edges);
    }

    private void fireTransition(BigDecimal delay, SystemEdge[] edges) {
        if (currentState == null) {
            throw(new IllegalStateException("Attempt to fire a transition while no state was selected"));
        }
        // The absolute time of the selected trace entry with nothing added. The delay is passed
        // alongside it separately.
        BigDecimal time = toAbsoluteTime(BigDecimal.ZERO);
        // The choices are cleared before the request, so the old ones cannot be fired again while
        // the successor is computed. They are kept for onFiringRefused.
        firedChoices = choiceViewModel.choices;
        choiceViewModel.reset();
        // refresh the gant chart after the next transition is chosen; set before the request, which
        // the worker may answer at once
        this.ganttATransitionWasFired = true;
        updater.requestSuccessor(currentState, edges, time, delay);
    }

    /**
     * Puts back the choices, the chosen one and the delay of a firing the server refused, and
     * updates the actions for them.
     */
    public final void onFiringRefused(BigDecimal delay, SystemEdge[] edges) {
        // Opens the action gate so that the restored choices enable the controls again.
        updated = true;
        choiceViewModel.setChoices(firedChoices);
        choiceViewModel.setEdges(edges);
        updateTimeDisplays(delay);
        scheduleActionUpdate();
    }

    /**
     * Collects the choices for which isSelectable holds, in model order. The result is empty when
     * there are none.
     */
    private Vector getSelectableTransitions() {
        ConcreteTransition[] choices = choiceViewModel.choices;
        Vector v = new Vector();
        for (int i = 0; i < choices.length; i++) {
            if (choices[i].isSelectable()) {
                v.addElement(choices[i]);
            }
        }
        return v;
    }

    /**
     * Picks a selectable choice at random, highlights its edges and puts a random delay inside its
     * window on the time displays, without firing it. Returns false when nothing is selectable or
     * when the computed delay falls outside the bounds.
     */
    private boolean fireRandomTransition() {
        ConcreteTransition trans;
        SystemEdge[] edges;
        Vector selectableTransitions = getSelectableTransitions();
        if (selectableTransitions.size() > 0) {
            // Math.random is below 1, so the index runs from 0 to size minus 1, each index equally
            // likely.
            trans = (ConcreteTransition) selectableTransitions.elementAt((int) (selectableTransitions.size() * Math.random()));
            edges = trans.getEdges();
            choiceViewModel.setEdges(edges);
            toAbsoluteTime(BigDecimal.ZERO);
            Limit min = trans.getStartSelect();
            BigDecimal a = min.getValue();
            BigDecimal b;
            // b is the earliest allowed delay: the start value, moved EPSILON inward when the
            // start is strict.
            if (min.isStrict()) {
                b = a.add(EPSILON);
            } else {
                b = a;
            }
            Limit max = trans.getEndSelect();
            // From here on, a holds the end value. A null end means the window has no upper bound.
            if ((a = max.getValue()) != null) {
                BigDecimal d; // right limit of the seleactable interval
                if (max.isStrict()) {
                    d = a.subtract(EPSILON);
                } else {
                    d = a;
                }
                BigDecimal delay;
                if (b.compareTo(d) <= 0) {
                    // [b,d] is non empty
                	BigDecimal range = d.subtract(b); // = d-b
                	// Example: a strict start of 2 and a strict end of 5 give b 2.001 and d 4.999,
                	// so range is 2.998. A random factor of 0.5 yields 2.001 + 1.499 = 3.5. The
                	// product is cut to six decimals.
                	delay = b.add(range.multiply(new BigDecimal(Math.random())).setScale(6, RoundingMode.DOWN));
                } else {
                    // [b,d] is empty: take the middle of the unadjusted interval
                	BigDecimal range = a.subtract(min.getValue());
                	// Example: a strict start of 2 and a strict end of 2.001 give b 2.001, which
                	// is above d 2.000. The range is then 0.001, the delay 2.0005, and that value
                	// passes the check below.
                	delay = min.getValue().add(new BigDecimal("0.5").multiply(range));
                }
                // Rejects delays outside the original window, treating strict ends as excluded.
                // For example, a start and end both 2 and strict give a delay of 2, which fails,
                // and the method returns false.
                if ((min.isStrict() && delay.compareTo(min.getValue()) <= 0) ||
                        (delay.compareTo(min.getValue()) < 0) ||
                        (max.isStrict() && delay.compareTo(max.getValue()) >= 0) ||
                        (delay.compareTo(max.getValue()) > 0)) {
                    return false;
                }
                updateTimeDisplays(delay.setScale(6, RoundingMode.HALF_UP));
            } else {
                BigDecimal f =  new BigDecimal(Math.random()); // f:[0;1[
            	// no upper limit: delay = b + 10 / (1 - f), which favours small delays
            	BigDecimal delay =  b.add( new BigDecimal("10").multiply( BigDecimal.ONE.divide( BigDecimal.ONE.subtract(f), MathContext.DECIMAL128 ) ) );
                updateTimeDisplays(delay.setScale(6, RoundingMode.HALF_UP));
            }
            return true;
        } else {
            return false;
        }
    }

    public final void hideProcess(String name) {
        // Only a non-negative index from getProcessIndex hides a panel. Revalidate and repaint let
        // the wrap layout close the gap.
        int i = ((TalvitecSystem) system.getCurrent()).getProcessIndex(name);
        if (i >= 0) {
            processDisplayPanel[i].setVisible(false);
            mainArea.revalidate();
            mainArea.repaint();
        }
    }

    @Override
    public final void zoomIn() {
        // Each panel zooms on its own, and revalidate then reflows mainArea for the new panel
        // sizes.
        for (PTDisplayPanel i : processDisplayPanel) {
            i.increaseZoom();
        }

        mainArea.revalidate();
    }

    @Override
    public final void zoomOut() {
        for (PTDisplayPanel i : processDisplayPanel) {
            i.decreaseZoom();
        }

        mainArea.revalidate();
    }

    public final void nextTrace() {
        int i = traceList.getSelectedIndex();
        // Stops at the last entry. With no selection (-1), nothing moves.
        if (i >= 0 && i < traceModel.getSize() - 1) {
            selectTraceIndex(i + 1);
        }
    }

    public final void previousTrace() {
        int i = traceList.getSelectedIndex();
        // Stops at entry 0. With no selection, nothing moves.
        if (i > 0 && i < traceModel.getSize()) {
            selectTraceIndex(i - 1);
        }
    }

    public final void firstTrace() {
        // Jumps only when the trace has entries and something is already selected.
        if (traceModel.getSize() != 0 && traceList.getSelectedIndex() >= 0) {
            selectTraceIndex(0);
        }
    }

    public final void lastTrace() {
        // With an empty trace, size minus 1 is -1, which equals the empty selection, so nothing
        // happens. Otherwise the last entry is selected.
        if (traceList.getSelectedIndex() != traceModel.getSize() - 1) {
            selectTraceIndex(traceModel.getSize() - 1);
        }
    }

    @Override
    public final void zoom(double zoom) {
        // Sets one zoom on every panel, replacing the per-panel values that restoreZooms would put
        // back.
        for (PTDisplayPanel mDisplayPanel : processDisplayPanel) {
            mDisplayPanel.setZoom(zoom);
        }

        mainArea.revalidate();
    }

    private void restoreZooms(double[] zooms) {
        // Zooms are matched by position, so they are restored only when the process count is
        // unchanged.
        if (zooms.length == processDisplayPanel.length) {
            for (int i = 0; i < zooms.length; i++) {
                processDisplayPanel[i].setZoom(zooms[i]);
            }
        }
    }


    /**
     * Rebuilds the process panels and the trace. A trace (entry 0 holds the initial state, each
     * later entry a fired step) replaces the new trace, and its first state is selected. Its Gantt
     * charts, one per state as firing its steps would make them, go into a model of their own: the
     * requests for its states add none, and one added meanwhile for the system's initial state is
     * dropped.
     */
    public final void loadTrace(Vector trace) {
        rebuildProcessPanels();
        if (trace != null) {
            // Entry 0 is a record whose target is the first state of the trace.
            traceModel.reset((ConcreteState) ((ConcreteTransitionRecord) trace.get(0)).getTarget());
            for (int i = 1; i < trace.size(); i++) {
                // Entry i is inserted with index 2i-2, the position of the state it follows, which
                // is the same convention onTransitionFired uses. Entries 1, 2 and 3 therefore use
                // 0, 2 and 4.
                traceModel.insert(2 * i - 2, (ConcreteTransitionRecord) trace.get(i));
            }
            this.ganttATransitionWasFired = false;
            GanttModel charts = new GanttModel();
            GanttChart chart = new GanttChart();
            // Walks only the state positions 0, 2, 4 and so on. One chart keeps growing while a
            // clone is stored per state, so chart k covers the run up to state 2k. For i of 0,
            // last and state are both the first state.
            for (int i = 0; i < traceModel.getSize(); i += 2) {
                ConcreteState last = (ConcreteState) traceModel.getStateAt(Math.max(i - 2, 0));
                ConcreteState state = (ConcreteState) traceModel.getStateAt(i);
                chart.extend((TalvitecSystem) system.getCurrent(), last, last.getTime(), state, state.getTime());
                charts.addChart((GanttChart) chart.clone());
            }
            ganttViewModel = charts;
            ganttView.setModel(charts);
            // Selecting entry 0 makes valueChanged request the successor of the first state.
            selectTraceIndex(0);
        }
    }

    public final void seekTime(BigDecimal time) {
        // An unchanged time does nothing.
        if (time.compareTo(getCurrentTime()) != 0) {
            int index = traceModel.findIndex(time);
            doUpdateDelay = false;
            selectTraceIndex(index);
            if (index > 0) {
                // Example: if the found entry is a state at time 3 and the target is 4.5, the
                // delay shown is 1.5. At index 0 or -1, the target itself becomes the delay.
                BigDecimal transTime = ((ConcreteState) traceModel.getElementAt(index)).getTime();
                updateTimeDisplays(time.subtract(transTime));
            } else {
                updateTimeDisplays(time);
            }
            // The selection change above ran valueChanged with this flag cleared, so it did not
            // put the recorded delay over the one set here; other selections show it again.
            doUpdateDelay = true;
        }
    }

    public final BigDecimal getCurrentTime() {
        return toAbsoluteTime(getDelay());
    }

    private BigDecimal toAbsoluteTime(BigDecimal relative) {
        BigDecimal time;
        int index = traceList.getSelectedIndex();
        if (index >= 0) {
            // A selected step takes the time of the state before it. Example: a step at index 3
            // after a state at time 4, with a relative value of 1.5, gives 5.5. With no selection,
            // the relative value is returned as it is.
            if (TraceListModel.isStateIndex(index)) {
                time = ((ConcreteState) traceModel.getElementAt(index)).getTime();
            } else {
                time = ((ConcreteState) traceModel.getElementAt(index - 1)).getTime();
            }
            time = time.add(relative);
        } else {
            time = relative;
        }
        return time;
    }

    public final void updateTimeDisplays(BigDecimal delay) {
        // The delay must be stored first, because getCurrentTime on the next line reads it back.
        choiceViewModel.setTime(delay);
        ganttViewModel.setMaxTime(getCurrentTime());
    }

    public final BigDecimal getDelay() {
        return choiceViewModel.time;
    }

    public final void onTransitionFired(BigDecimal delay, SystemEdge[] edges, ConcreteSuccessor succ) {
        // Adopts the successor's state and passes its invariant to the choice view. Location and
        // variable refreshes are scheduled.
        currentState = succ.getState();
        choiceViewModel.setInvariant(currentState.getInvariant());
        ganttViewModel.setMaxTime(getCurrentTime());
        doUpdateLocations = true;
        scheduleUpdate();
        scheduleVariableUpdate();
        int selected;
        selected = traceList.getSelectedIndex();

        // Non-empty edges mean a firing. The record is inserted after the selected state, or after
        // the state before a selected step, and the new choices replace the old ones. In random
        // mode the next random choice is prepared, and if none can be found the simulation stops.
        if (edges.length > 0) {
            int index = TraceListModel.isStateIndex(selected) ? selected : selected - 1;
            traceModel.insert(index, new ConcreteTransitionRecord(delay, edges, currentState));

            choiceViewModel.setChoices(succ.getTransitions());
            if (isRandomSimulating()) {
                if (!fireRandomTransition()) {
                    setSimulationRunnable(null);
                }
            }
        } else {
            // Empty edges are what valueChanged requests with, and this branch adds nothing to the
            // trace. Unless random preparation fails, a selection before the last entry shows the
            // edges of the recorded step that follows it.
            choiceViewModel.setChoices(succ.getTransitions());
            selected = traceList.getSelectedIndex();
            if (isRandomSimulating() && !fireRandomTransition()) {
                setSimulationRunnable(null);
            } else if (selected >= 0 && selected < traceModel.getSize() - 1) {
                choiceViewModel.setEdges(traceModel.getTransition(selected).getEdges());
            }
        }
        scheduleActionUpdate();
    }

    private void setSimulationRunnable(Runnable runnable) {
        // Starts a task only when none is running and one is given. Any other call, including
        // asking for a task while one runs, stops simulation and clears both toggle states.
        if (taskRunner.getTask() == null && runnable != null) {
            if (runnable == simulateTraceRunnable) {
                toggleAutomaticTimeAction.putValue(Action.SELECTED_KEY, true);
            } else if (runnable == simulateRandomRunnable) {
                // Random mode prepares its first random choice and delay at once, before the
                // runner gets the task.
                fireRandomTransition();
                randomAction.putValue(Action.SELECTED_KEY, true);
            }
            taskRunner.setTask(runnable);
        } else {
            toggleAutomaticTimeAction.putValue(Action.SELECTED_KEY, false);
            randomAction.putValue(Action.SELECTED_KEY, false);
            taskRunner.setTask(null);
        }
        scheduleActionUpdate();
    }

    private boolean isRandomSimulating() {
        return (taskRunner.getTask() == simulateRandomRunnable);
    }

    public final void rebuildProcessPanels() {
        // store the zoom scales
        double[] zooms = new double[processDisplayPanel.length];
        for (int i = 0; i < processDisplayPanel.length; i++) {
            zooms[i] = processDisplayPanel[i].getZoom();
        }

        // store visibility of sub processes
        boolean[] visibilities = new boolean[processDisplayPanel.length];
        for (int i = 0; i < processDisplayPanel.length; i++) {
            visibilities[i] = processDisplayPanel[i].isVisible();
        }

        mainArea.removeAll();
        TalvitecSystem system;

        visible = null;
        system = (TalvitecSystem) this.system.getCurrent();
        if (system == null) {
            // The trace and the choices of the previous system go, so none of its states stays
            // current; its panels were removed above.
            choiceViewModel.reset();
            traceModel.reset(null);
            mainArea.repaint();
        }
        viewProcessesAction.setEnabled(system != null);
        viewVariablesAction.setEnabled(system != null);

        // clear ganttview:
        ganttViewModel = new GanttModel();
        // setup the ganttView:
        ganttView.setModel(ganttViewModel);
        this.ganttATransitionWasFired = true;


        if (system != null) {
            // The trace restarts with only the system's initial state.
            traceModel.reset(system.getConcreteInitial());
            int noOfProcesses = system.getNoOfProcesses();
            processDisplayPanel = new PTDisplayPanel[noOfProcesses];
            for (int i = 0; i < noOfProcesses; i++) {
                com.talvitec.model.system.Process proc = system.getProcess(i);
                processDisplayPanel[i] = new PTDisplayPanel(this, proc.getName(), proc.getTranslator());
                mainArea.add(processDisplayPanel[i]);
                processDisplayPanel[i].setTemplate(proc.getTemplate());
            }
            // Every variable and clock starts shown, including any that were hidden before the
            // rebuild.
            visible = new boolean[system.getNoOfVariables() + system.getNoOfClocks()];
            Arrays.fill(visible, true);

            // Only change zoom when first time or when dim is new
            boolean first = oldDim == null || !oldDim.equals(mainArea.getPreferredSize());
            oldDim = mainArea.getPreferredSize();
            if (first) {
                zoom(0.75d);
                mainArea.scrollRectToVisible(new Rectangle());
            } else {

                if (zooms != null)
                    restoreZooms(zooms);

                // reapply visibility of sub processes
                if (visibilities != null)
                    applyProcessVisibility(visibilities);
            }
        }
    }

    public final int getSelectedTraceIndex() {
        return traceList.getSelectedIndex();
    }


    public final void selectTraceIndex(int index) {
        // Re-selecting the current index does nothing, so valueChanged does not run again. An
        // index outside the list clears the selection instead.
        if (index != traceList.getSelectedIndex()) {
            if (traceList != null && index >= 0 && index < traceList.getModel().getSize()) {
                traceList.setSelectedIndex(index);
            } else {
                traceList.clearSelection();
            }
        }
    }

    public final void chooseVisibleProcesses() {
        // Names come from the current system by process index, which matches the panel order built
        // in rebuildProcessPanels. The dialog's result is applied only when it returns true.
        String names[] = new String[processDisplayPanel.length];
        boolean shown[] = new boolean[processDisplayPanel.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TalvitecSystem) system.getCurrent()).getProcess(i).getName();
            shown[i] = processDisplayPanel[i].isVisible();
        }

        if (SelectionDialog.showModal(inspector, locale.getString("s_visibleProcesses"), names, shown)) {
            applyProcessVisibility(shown);
        }
    }

    private void applyProcessVisibility(boolean[] selected) {
        assert processDisplayPanel.length == selected.length;
        for (int i = 0; i < selected.length; i++) {
            processDisplayPanel[i].setVisible(selected[i]);
        }
        mainArea.revalidate();
        mainArea.repaint();
    }

    public final void chooseVisibleVariables() {
        TalvitecSystem system = (TalvitecSystem) this.system.getCurrent();
        int noOfVariables = system.getNoOfVariables();
        int noOfClocks = system.getNoOfClocks();
        String names[] = new String[noOfVariables + noOfClocks];

        for (int i = 0; i < noOfVariables; i++) {
            names[i] = system.getVariableName(i);
        }
        for (int i = 0; i < noOfClocks; i++) {
            names[noOfVariables + i] = system.getClockName(i);
        }

        // The shared visible array is handed to the dialog. On a true result, the variable list is
        // rebuilt from it.
        if (SelectionDialog.showModal((Frame) getTopLevelAncestor(), locale.getString("s_visibleVariables"), names, visible)) {
            scheduleVariableUpdate();
        }
    }

    private void scheduleVariableUpdate() {
        doUpdateVariables = true;
        scheduleUpdate();
    }

    private void scheduleActionUpdate() {
        doUpdateActions = true;
        scheduleUpdate();
    }

    private void scheduleUpdate() {
        // Several calls before the queued task runs post only one task, because updating stays set
        // until clearUpdating resets it.
        if (!updating) {
            updating = true;
            EventQueue.invokeLater(new UpdateDisplayTask(this));
        }
    }

    /**
     * Called when the trace model gets a new interval of objects; selects
     * the last index of that interval.
     */
    @Override
    public void intervalAdded(ListDataEvent e) {
        selectTraceIndex(e.getIndex1());
    }

    @Override
    public void intervalRemoved(ListDataEvent e) {
        // Any removal clears the selection, and valueChanged then sets the delay to zero and drops
        // currentState.
        selectTraceIndex(-1);
    }

    @Override
    public void contentsChanged(ListDataEvent e) {
        // do nothing
    }

    @Override
    public void valueChanged(ListSelectionEvent evt) {
        int index = traceList.getSelectedIndex();
        // With no selection, the delay becomes 0 and there is no current state.
        if (index == -1) {
            updateTimeDisplays(BigDecimal.ZERO);
            currentState = null;
        } else {
            ConcreteState s = (ConcreteState) traceModel.getStateAt(index);
            // Re-selecting an entry of the same state, compared by identity, does not request a
            // successor again.
            if (s != currentState) {
                BigDecimal delay = toAbsoluteTime(BigDecimal.ZERO);
                // Old choices are cleared before the request so that none of the previous state's
                // choices stay on show.
                choiceViewModel.reset();
                updater.requestSuccessor(s, new SystemEdge[0], delay, BigDecimal.ZERO);
                if (doUpdateDelay) {
                    BigDecimal value;
                    // Example: a step at index 1 with delay 0.7 shows 0.7. The state at index 0
                    // shows the delay of the step at index 1. The last state shows 0.
                    if (TraceListModel.isTransitionIndex(index)) {
                        value = ((ConcreteTransitionRecord) traceModel.getElementAt(index)).getDelay();
                    } else if (traceModel.getSize() <= index + 1) {
                        value = BigDecimal.ZERO;
                    } else {
                        value = ((ConcreteTransitionRecord) traceModel.getElementAt(index + 1)).getDelay();
                    }
                    updateTimeDisplays(value);
                }
            }
        }
        // The time spinner refreshes after every selection change, whether or not a new state was
        // requested.
        currentTimeModel.fireStateChanged();
        scheduleActionUpdate();
    }

    @Override
    public final void onStateChanged() {
        // Refreshes the variables, whose values depend on the delay, as well as the actions and
        // both spinners.
        scheduleVariableUpdate();
        scheduleActionUpdate();
        currentTimeModel.fireStateChanged();
        delayModel.fireStateChanged();
    }

    @Override
    public final void onChoiceViewModelChanged(ChoiceViewModel model) {
        // do nothing
    }

    @Override
    public final void onEdgesChanged() {
        // A new edge selection changes both the highlighted edges and whether firing is possible.
        scheduleActionUpdate();
        doUpdateEdges = true;
        scheduleUpdate();
    }

    @Override
    public final void onSelectionCleared() {
        // do nothing
    }

    @Override
    public final void onSimulationStopped() {
        // Passing null always stops any running task and clears both toggle states.
        setSimulationRunnable(null);
    }

    public static void setSimulationRunnable(Simulator simulator, Runnable runnable) {
        // These static helpers let other classes reach private members by passing the instance.
        simulator.setSimulationRunnable(runnable);
    }

    public static Runnable getSimulateTraceRunnable(Simulator simulator) {
        return simulator.simulateTraceRunnable;
    }

    public static Runnable getSimulateRandomRunnable(Simulator simulator) {
        return simulator.simulateRandomRunnable;
    }

    // applies the pending location, variable, edge and action updates
    public static void updateDisplay(Simulator simulator) {
        if (simulator.doUpdateLocations) {
            // Location i of the state goes to panel i. With no state, every panel shows no
            // location.
            if (simulator.currentState != null) {
                SystemLocation[] locations = simulator.currentState.getLocations();
                int noOfProcesses = ((TalvitecSystem) simulator.system.getCurrent()).getNoOfProcesses();
                for (int i = 0; i < noOfProcesses; i++) {
                    simulator.processDisplayPanel[i].setLocation(locations[i].getLocation());
                }
            } else {
                for (PTDisplayPanel panel : simulator.processDisplayPanel) {
                    panel.setLocation((Location) null);
                }
            }
            simulator.doUpdateLocations = false;
        }
        if (simulator.doUpdateVariables) {
            if (simulator.currentState == null) {
                simulator.variables.setListData(new String[0]);
            } else {
                // Each visible variable and clock is shown with its value after the current delay,
                // and hidden positions stay null in the list data. Variables come first, then
                // clocks, matching the visible array.
                BigDecimal delay = simulator.choiceViewModel.time;
                int noOfVariables = ((TalvitecSystem) simulator.system.getCurrent()).getNoOfVariables();
                int noOfClocks = ((TalvitecSystem) simulator.system.getCurrent()).getNoOfClocks();
                ConcreteVariable[] values = simulator.currentState.getVariables();
                String[] lines = new String[noOfVariables + noOfClocks];
                for (int i = 0; i < noOfVariables; i++) {
                    if (simulator.visible[i]) {
                        lines[i] = ((TalvitecSystem) simulator.system.getCurrent()).getVariableName(i) + " = "
                                + values[i].getValue(delay);
                    }
                }
                for (int i = 0; i < noOfClocks; i++) {
                    if (simulator.visible[i + noOfVariables]) {
                        lines[i + noOfVariables] = ((TalvitecSystem) simulator.system.getCurrent()).getClockName(i) + " = "
                                + values[i + noOfVariables].getValue(delay);
                    }
                }
                simulator.variables.setListData(lines);
            }
            simulator.doUpdateVariables = false;
        }
        if (simulator.doUpdateEdges) {
            int choice = simulator.choiceViewModel.selectedChoice;
            ConcreteTransition[] choices = simulator.choiceViewModel.choices;
            // All highlighted edges are cleared first. Then each edge of the selected choice is
            // shown on the panel at its process's index.
            for (PTDisplayPanel panel : simulator.processDisplayPanel) {
                panel.setEdge(null);
            }
            if (choice >= 0 && choice < choices.length) {
                for (SystemEdge edge : choices[choice].getEdges()) {
                    simulator.processDisplayPanel[edge.getProcess().getIndex()].setEdge(edge.getEdge());
                }
            }
            simulator.doUpdateEdges = false;
        }
        // Actions are re-evaluated only once the updated gate is open.
        if (simulator.doUpdateActions && simulator.updated) {
            // Most controls require that no task is running. Random mode stays enabled during
            // random simulation, and automatic time during trace playback, so that each toggle
            // remains usable while its own task runs.
            simulator.choiceView.setEnabled(simulator.choiceViewModel.choices.length > 0
                    && simulator.taskRunner.getTask() == null);
            simulator.resetDelayAction.setEnabled(simulator.traceList.getSelectedIndex() != -1
                    && simulator.getDelay().compareTo(BigDecimal.ZERO) != 0
                    && simulator.taskRunner.getTask() == null);
            // Automatic time needs a selected entry that is not the last one.
            simulator.toggleAutomaticTimeAction.setEnabled(simulator.traceList.getSelectedIndex() != -1
                    && simulator.traceList.getSelectedIndex() != simulator.traceModel.getSize() - 1
                    && !simulator.isRandomSimulating());
            // Firing needs a selected choice that is selectable, no running task, and a current
            // state.
            simulator.fireTransitionAction.setEnabled(simulator.choiceViewModel.selectedChoice != -1
                    && simulator.choiceViewModel.choices[simulator.choiceViewModel.selectedChoice].isSelectable()
                    && simulator.taskRunner.getTask() == null && simulator.currentState != null);
            simulator.randomAction.setEnabled(simulator.getSelectableTransitions().size() > 0
                    && simulator.taskRunner.getTask() != simulator.simulateTraceRunnable);
            simulator.nextAction.setEnabled(simulator.traceList.getSelectedIndex() != -1
                    && simulator.traceList.getSelectedIndex() != simulator.traceModel.getSize() - 1
                    && simulator.taskRunner.getTask() == null);
            simulator.prevAction.setEnabled(simulator.traceList.getSelectedIndex() > 0
                    && simulator.taskRunner.getTask() == null);
            simulator.firstAction.setEnabled(simulator.traceModel.getSize() > 0
                    && simulator.traceList.getSelectedIndex() > 0
                    && simulator.taskRunner.getTask() == null);
            simulator.lastAction.setEnabled(simulator.traceModel.getSize() > 0
                    && simulator.traceList.getSelectedIndex() != simulator.traceModel.getSize() - 1
                    && simulator.taskRunner.getTask() == null);
            simulator.delaySpinner.setEnabled(simulator.traceList.getSelectedIndex() != -1
                    && simulator.taskRunner.getTask() == null);
            simulator.currentTimeSpinner.setEnabled(simulator.traceModel.getSize() > 0
                    && simulator.taskRunner.getTask() == null);
            simulator.doUpdateActions = false;
        }
    }

    // always clears the flag, whatever value is passed
    public static boolean clearUpdating(Simulator simulator, boolean value) {
        // After this, the next scheduleUpdate posts a new task.
        simulator.updating = false;
        return false;
    }

    public static boolean isGanttATransitionWasFired(Simulator simulator) {
        // Read by the Gantt update to decide whether the newest successor extends the chart.
        return simulator.ganttATransitionWasFired;
    }

    // always clears the flag, whatever value is passed
    public static boolean clearGanttTransitionFired(Simulator simulator, boolean value) {
        simulator.ganttATransitionWasFired = false;
        return false;
    }

    public static boolean setUpdated(Simulator simulator, boolean updated) {
        // Opens or closes the gate for action updates and returns the value it set.
        simulator.updated = updated;
        return updated;
    }

    public static void scheduleUpdate(Simulator simulator) {
        simulator.scheduleUpdate();
    }

}
