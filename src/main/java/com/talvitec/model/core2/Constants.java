/*
 * Colours shared by drawing code and named by role; SELECTED_COL and AREA_SELECT_COL hold the same
 * RGB value, and the nail and outline colours are all darkGray.
 */
package com.talvitec.model.core2;

import java.awt.Color;

public interface Constants {
	Color SELECTED_COL = new Color(0x33, 0x66, 0xff);
	Color EMPH_COL = new Color(0xff, 0x33, 0x00);
	Color MOUSE_OVER_REL_COL = new Color(0x99, 0x99, 0xff);
	Color NAIL_COL = Color.darkGray;
	Color NAIL_FILL_COL = Color.white;
	Color STATE_OUTLINE_COL = Color.darkGray;
	Color STATE_INIT_OUTLINE_COL = Color.darkGray;
	Color AREA_SELECT_COL = new Color(0x33, 0x66, 0xff);
	Color PROCESS_FILL_COL = Color.white;
}
