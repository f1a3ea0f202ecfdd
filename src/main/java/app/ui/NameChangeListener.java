/*
 * Turns a change of the document's name into the inspector window title.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Property;

public final class NameChangeListener extends AbstractEventListener {
	private SystemInspector inspector;

	public NameChangeListener(SystemInspector systemInspector) {
		inspector = systemInspector;
	}

	public final void propertyChanged(Property property, String propertyName, Object oldValue, Object newValue) {
		String name = (String)newValue;

		// On Mac OS X the bare name is used, with "Untitled" when it is null or empty. Elsewhere a
		// fixed title text is appended after " - ", and that text is used alone when the name is
		// null or empty.
		if (MenuLoader.isMacOSX())
		{
	        if (name == null || name.length() == 0){
	        	name = "Untitled";
	        }			
		}else{
			if ((name != null) && (name.length() > 0))
				name += " - TALVITEC";
			else
				name = "TALVITEC";
		}
		inspector.setTitle(name);
		
	}
}
