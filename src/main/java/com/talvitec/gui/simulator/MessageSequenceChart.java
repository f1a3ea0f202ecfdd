/*
 * Draws a message sequence chart for a simulation trace whose entries alternate between system
 * states and transitions, one row of logEventHeight pixels per entry and one vertical lifeline
 * column per process. computeLayout measures process and location names to size and place the
 * columns, and must run before drawHeader, getChartWidth or paintEvents rely on them. paintEvents
 * then draws a visible range of rows in layers: lifeline segments with downward arrowheads for the
 * processes each transition moves, horizontal arrows for transitions with several edges, and
 * rounded location labels on state rows. Entries at or past the trace's last index use red and the
 * alternate label colours. Colour preferences are loaded once when the class is initialised and
 * written back by saveColorPreferences.
 */
package com.talvitec.gui.simulator;

import com.talvitec.model.system.AbstractTransition;
import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemLocation;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Vector;

import app.ui.ColorPreferences;
import app.ui.TraceListModel;

/**
 * Draws the message sequence chart
 * of a simulation trace.
 */
public class MessageSequenceChart
{
	public static String headerFontName = "SansSerif";
	public static int headerFontStyle = Font.BOLD;
	public static int headerFontSize = 12;
	public static int headerHeight = 18;
	
	public static String timeLineFontName = "SansSerif";
	public static int timeLineFontSize = 9;
	public static int timeLineWidth = 16;
	
	public static String logStateFontName = "SansSerif";	
	public static int logStateFontStyle = Font.PLAIN;
	public static int logStateFontSize = 12;
	
	public static String logMessageFontName = "SansSerif";	
	public static int logMessageFontStyle = Font.PLAIN;
	public static int logMessageFontSize = 10;
	
	public static int logEventHeight = 30;
	public static int logEventMargin = 5;
	public static int logRoundCorner = 5;
	public static int logTopMargin = 10;
	public static int logLeftMargin = 10;
	public static int logEventHorizontalSpacing = 10;
	/**
	 * Evaluated once at class initialisation from logRoundCorner 5, giving 10 px here and 3 px for
	 * logArrowWidth; later changes to logRoundCorner do not update either value.
	 */
	public static int logArrowLength = logRoundCorner * 2;
	public static int logArrowWidth = logArrowLength / 3;
	
	/**
	 * Fonts are built from the static settings when each chart is constructed, so later changes to
	 * those settings only reach charts created afterwards.
	 */
	private Font messageFont = new Font(logMessageFontName, logMessageFontStyle, logMessageFontSize);
	private Font stateFont = new Font(logStateFontName, logStateFontStyle, logStateFontSize);
	private Font headerFont = new Font(headerFontName, headerFontStyle, headerFontSize);
	
	public final Color grayBackground = new Color(230,230,230);
	private Color headerTextColor = new Color(49,101,255);
	public final Color grayLight = new Color(230, 230, 230);
	public final Color paleGray = new Color(240, 240, 240);	
	public final Color bluePurpleLight = new Color(185, 194, 226);
	public final Color bluePurpleDark = new Color(165, 174, 206);
							
	public static final Color selectedLocationBeyondTraceColor = new Color( 226, 156, 156 );
	public static final Color selectedLocationColor = new Color( 206, 207, 255 );
	public static final Color movedLocationBeyondTraceColor = new Color( 185, 115, 115 );
	public static final Color movedLocationColor = new Color( 165, 174, 206 );
	public static final Color locationLabelColor = new Color( 70,70,70 );
	
	// --------------------------------------------------------------------------------------------------
	
	static
    {	
		// Runs once when the class is initialised: preferences stored under the key msc for this
		// class are loaded; if the class lookup by name fails, a message goes to standard error
		// and nothing is loaded.
		try
		{
			ColorPreferences.loadPreferences(Class.forName("com.talvitec.gui.simulator.MessageSequenceChart"), "msc");
		}
		catch (ClassNotFoundException e)
		{
			System.err.println("Do not obfuscate com.talvitec.gui.simulator.MessageSequenceChart");
		}
    }
	// --------------------------------------------------------------------------------------------------
	
	public static void saveColorPreferences()
	{
		// Uses the same class and msc key as the static initialiser, so saving and loading address
		// the same preferences.
		try
        {
            ColorPreferences.savePreferences(Class.forName("com.talvitec.gui.simulator.MessageSequenceChart"), "msc");
        }
        catch (ClassNotFoundException e)
        {
            System.err.println("Do not obfuscate com.talvitec.gui.simulator.MessageSequenceChart");
        }
	}
	// --------------------------------------------------------------------------------------------------
	
	private TalvitecSystem system;				
	private TraceListModel trace;		
	
	/**
	 * Fixed at construction from the system's process count; the three arrays below are indexed by
	 * process index and stay null until computeLayout runs.
	 */
	private int processCount;
	private int[] processWidths;
	private int[] processCenters;
	private int[] processLefts;
	
	public MessageSequenceChart( TalvitecSystem sys, TraceListModel tra )
	{		
		system = sys;
		trace = tra;
		processCount = system.getNoOfProcesses();
	}
	// --------------------------------------------------------------------------------------------------
	
	public static int getHeaderHeight()
	{
		return headerHeight;
	}
	
	public final int getChartHeight()
	{
		// One row per trace entry plus 50 px for the top and bottom caps; for example, 7 entries
		// give 260 px.
		return trace.getSize() * logEventHeight + 50;				
	}
	
	public final int getChartWidth()
	{
		// Zero until computeLayout has filled the arrays; afterwards the right edge of the last
		// column plus the left margin, so widths 40 and 60 give 60 + 60 + 10 = 130 px.
		if ( processWidths == null )
		{
			return 0;
		}
		else
		{
			return processWidths[processCount - 1] + processLefts[processCount - 1] + logLeftMargin;
		}		
	}
	// --------------------------------------------------------------------------------------------------
	
	public static int getEventY(int eventIndex)
	{
		// Rows start 15 px below the top margin, leaving room for the top cap drawn by
		// paintEvents; with the defaults event 0 starts at y 25 and event 2 at y 85.
		return logTopMargin + 15 + eventIndex * logEventHeight;
	}
	
	public static int getEventIndex(double yCoord)
	{
		// Inverse of getEventY, truncated toward zero. For example, y = 85 and y = 114 both give
		// event 2.
		return (int)((yCoord - logTopMargin - 15.0) / logEventHeight);
	}
		
	// --------------------------------------------------------------------------------------------------
	
	public final TalvitecSystem getSystem()
	{
		return system;
	}
	
	public final TraceListModel getEventList()
	{
		return trace;
	}
		
	// --------------------------------------------------------------------------------------------------
	
	private static int stringWidth( Graphics g, String s )
	{
		// Measures with whatever font is currently set on g, so callers set the font first; the
		// fractional width is truncated.
		return (int)g.getFontMetrics().getStringBounds(s,g).getWidth();
	}
	
	// --------------------------------------------------------------------------------------------------
	
	private boolean isBeyondTrace( int i )
	{
		// Entries at or beyond the trace model's last index count as beyond the trace and are
		// painted in the red variants.
		if ( i >= trace.getLastIndex() )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	// --------------------------------------------------------------------------------------------------
	
	public final void computeLayout( Graphics g )
	{
		// Each column is as wide as its widest process name or location name, and never narrower
		// than "-" plus 4 px. Columns sit side by side with 10 px between them. For example,
		// widths 40 and 60 give lefts 10 and 60 and centers 30 and 90. This must run before
		// drawHeader or paintEvents, which index these arrays.
		int backgroundLeft = 0;
		
		processWidths = new int[processCount];
		processCenters = new int[processCount];
		processLefts = new int[processCount];
		
		// The minimum width is measured in the state font because paintEvents draws labels in it,
		// and "-" is what it shows for a location without a name.
		g.setFont( stateFont );					
		
		int stateLabelMinWidth = stringWidth(g, "-");
		stateLabelMinWidth = stateLabelMinWidth + 4; // label minimum margins
		
		for ( int i = 0; i < processCount; i++ )
		{   			
			com.talvitec.model.system.Process p = system.getProcess(i);
			// Process names are measured in the header font and location names in the state font,
			// matching how drawHeader and paintEvents render them.
			g.setFont( headerFont );
			processWidths[i] = stringWidth(g, p.getName());				
			g.setFont( stateFont );
			
			for (SystemLocation loc : (Vector<SystemLocation>) (Vector) p.getLocations())
			{
				String locName;
				if ((locName = loc.getName()) != null && locName.length() > 0)
				{
					processWidths[i] = Math.max(processWidths[i], stringWidth(g, locName));
				}
			}
				
			processWidths[i] = Math.max(stateLabelMinWidth, processWidths[i]);
			// Each left edge is the margin, plus the widths of all earlier columns, plus 10 px per
			// earlier column.
			processLefts[i] = logLeftMargin + backgroundLeft + i * logEventHorizontalSpacing;
			processCenters[i] = processLefts[i] + processWidths[i] / 2;		
			backgroundLeft = backgroundLeft + processWidths[i];			
		}
		
	}
	
	// --------------------------------------------------------------------------------------------------
	
	public final void drawHeader( Graphics g, int width )
	{
		// A black rule is drawn on the header's last pixel row, then each process name is centred
		// over its column with its baseline at y 13; computeLayout must have run first.
		g.setColor( Color.black );
		g.drawLine( 0, headerHeight-1, width, headerHeight-1 );
		g.setColor( headerTextColor );		
		g.setFont( headerFont );
		
		for ( int i = 0; i < processCount; i++ )
		{            
			String pName = system.getProcess(i).getName();
			g.drawString(pName, 1 + processLefts[i] + (processWidths[i] - stringWidth(g, pName)) / 2, 13);
		}		
	}
	
	// --------------------------------------------------------------------------------------------------
	
	public final void paintEvents( Graphics2D g, int startEvent, int endEvent, int selectedEvent )
	{
		int traceLength = trace.getSize();
		int traceLengthHalf = traceLength / 2;
		
		// The range may begin or end on either kind of entry; these snap the state bounds and the
		// transition bounds inward to the nearest index of that kind, so each loop below can step
		// by 2. For example, if states sit at even indices, events 3 to 8 give states 4 to 8 and
		// transitions 3 to 7.
		int startState = trace.isStateIndex(startEvent) ? startEvent : startEvent + 1;
		int endState = trace.isStateIndex(endEvent) ? endEvent : endEvent - 1;
		
		int startTransition = trace.isTransitionIndex(startEvent) ? startEvent : startEvent + 1;
		int endTransition = trace.isTransitionIndex(endEvent) ? endEvent : endEvent - 1;
		
		g.setColor(Color.black);
		
		// The top cap, a 5 px box with a stem down to where row 0 begins, belongs only to the
		// first row.
		if (startEvent == 0)
		{
			for (int i = 0; i < processCount; i++)
			{
                g.drawRect(processLefts[i], logTopMargin, processWidths[i], 5);
                g.drawLine(processCenters[i], logTopMargin + 5, processCenters[i], logTopMargin + 15);
            }
		}
		
		// draw arrows		
		for ( int i = startTransition; i <= endTransition; i += 2 )
		{
			// Transition rows draw every lifeline segment; processes with an edge in the
			// transition also get a downward arrowhead whose tip lies logEventMargin pixels into
			// the following state row.
			boolean beyondTrace = isBeyondTrace(i);
			int top = logTopMargin + 15 + i * logEventHeight;
			AbstractTransition transition = (AbstractTransition)trace.getElementAt(i);
			g.setColor( beyondTrace ? Color.red : Color.black );
					
			for (int j = 0; j < processCount; j++)
			{
				g.drawLine(processCenters[j], top, processCenters[j], top + logEventHeight);
				
				boolean isPartof = false;
				for(SystemEdge e : transition.getEdges())
				{
				    isPartof |= (e.getProcess().getIndex() == j);
				}
				
				if(isPartof)
				{
				    g.drawLine(processCenters[j], top + logEventMargin + logEventHeight, processCenters[j] - logArrowWidth, top + logEventMargin - logArrowLength + logEventHeight);
				    g.drawLine(processCenters[j], top + logEventMargin + logEventHeight, processCenters[j] + logArrowWidth, top + logEventMargin - logArrowLength + logEventHeight);
				}
				
			}
		}
		
		
		// draw message labels
		g.setFont( messageFont );
		g.setColor( Color.red );
		
		for ( int i = startTransition; i <= endTransition; i += 2 )
		{
		    AbstractTransition t = (AbstractTransition)trace.getElementAt(i);
		    SystemEdge[] edges = t.getEdges();
		    
		    // Only transitions with more than one edge get horizontal arrows, drawn from the first
		    // edge's process to each other edge's process at the vertical middle of the following
		    // state row, top plus 45 px with the defaults.
		    if(edges.length > 1)
            {
                boolean left = false;
                boolean right = false;
                
                int yOfArrow = logTopMargin + 15 + i * logEventHeight + (int)(logEventHeight*1.5);
                int first = edges[0].getProcess().getIndex();
                
                // The label is the first edge's name without its last character, so a name abc is
                // shown as ab; an empty name stays empty.
                String sync = edges[0].getName();
                int length = sync.length();
                
                if(length > 0)
                {                    
                    sync = sync.substring(0,length-1);
                }
                
                for(int j = 1; j < edges.length; j++)
                {
                    int second = edges[j].getProcess().getIndex();

                    g.drawLine(processCenters[first], yOfArrow, processCenters[second], yOfArrow);

                    // The arrowhead points at the receiving column; left and right record which
                    // directions occurred so the label is placed right of the sender, left of it,
                    // or on both sides.
                    if (first < second)
                    {
                        g.drawLine(processCenters[second], yOfArrow, processCenters[second] - logArrowLength, yOfArrow - logArrowWidth);
                        g.drawLine(processCenters[second], yOfArrow, processCenters[second] - logArrowLength, yOfArrow + logArrowWidth);
                        
                        right = true;
                    }
                    else
                    {
                        g.drawLine(processCenters[second], yOfArrow, processCenters[second] + logArrowLength, yOfArrow - logArrowWidth);
                        g.drawLine(processCenters[second], yOfArrow, processCenters[second] + logArrowLength, yOfArrow + logArrowWidth);
                        
                        left = true;
                    }
                    
                }                
                
                if(right)
                {
                    g.drawString(sync, processCenters[first] + 5, yOfArrow - 3);
                }
                
                if(left)
                {
                    g.drawString(sync, processCenters[first] - 3 - stringWidth(g, sync), yOfArrow - 3);
                }
            }
		}
		
		g.setFont(stateFont);
		for ( int i = startState; i <= endState; i += 2 )
		{
			boolean beyondTrace = isBeyondTrace(i);
			int top = logTopMargin + 15 + i * logEventHeight;
			
			
			// draw state labels
			for ( int j = 0; j < processCount; j++ )
			{
				// State 0 always has its labels enabled; for later states only processes that had
				// an edge in the preceding transition are enabled, and the others are drawn only
				// when this state is the selected event, in the selected colours.
				boolean labelEnabled = true;
				
				g.setColor( beyondTrace ? Color.red : Color.black );								
				g.drawLine(processCenters[j], top, processCenters[j], top + logEventHeight);
				
				if ( i > 0 )
				{
					// determine if label should be active
					labelEnabled = false;
					AbstractTransition transition = (AbstractTransition)trace.getElementAt(i-1);
					
					for(SystemEdge e : transition.getEdges())
	                {
	                    labelEnabled |= (e.getProcess().getIndex() == j);
	                }
				}
				
				if ( labelEnabled || selectedEvent == i)
				{										
					String state;
					SystemState s = (SystemState)trace.getElementAt(i);
					SystemLocation[] locations = s.getLocations();					
					// Missing or empty location names show as "-", the same string computeLayout
					// reserves minimum width for.
					if ( (state = locations[j].getName()) == null || state.length() == 0 )
					{
						state = "-";
					}
					
					// The box is the text width plus 10 px, centred on the lifeline and inset
					// logEventMargin from the row's top and bottom; the text starts 6 px inside
					// its left edge.
					int width = 10 + stringWidth(g, state);
					RoundRectangle2D label = new RoundRectangle2D.Float(processCenters[j] - width / 2, top + logEventMargin, width + 1, logEventHeight - logEventMargin * 2, logRoundCorner, logRoundCorner);
					
					if ( labelEnabled )
					{
						g.setColor( beyondTrace ? movedLocationBeyondTraceColor : movedLocationColor );						
						g.fill( label );
						g.setColor(Color.black);
						g.draw( label );
					}
					else
					{
						
						g.setColor( beyondTrace ? selectedLocationBeyondTraceColor : selectedLocationColor );						
						g.fill( label );				
						g.setColor( locationLabelColor ); 
						g.draw( label );
					}
					
					// Approximates the glyph height so the baseline centres the text vertically
					// within the row.
					int textHeight = g.getFontMetrics().getAscent() - g.getFontMetrics().getLeading() - g.getFontMetrics().getDescent();
					g.drawString(state, processCenters[j] - width / 2 + 6, top + textHeight + (logEventHeight - textHeight) / 2);					
				}
			}			
		}
		
		// The bottom cap is drawn only when the painted range reaches the last entry.
		if ( endEvent == trace.getSize() - 1 )
		{
			// draw bottom of chart
			g.setColor( Color.black );
			
			for ( int i = 0; i < processCount; i++ )
			{
				// Equals 2*half + 1 rows; for a trace of 5 entries half is 2 and top is 150, so
				// the stem starts at y 175, where getEventY(5) falls, and the filled bar sits 10
				// px lower.
				int top = (traceLengthHalf + 1) * logEventHeight + traceLengthHalf * logEventHeight;
				g.drawLine(processCenters[i], top + logTopMargin + 15, processCenters[i], top + logTopMargin + 25);
				g.fillRect(processLefts[i], top + logTopMargin + 25, processWidths[i], 5);
			}
		}				
	}
	
	// --------------------------------------------------------------------------------------------------	
}
