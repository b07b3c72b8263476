package com.veldanex.server.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/** Stand-in for the maker's theme utility. */
public class ThemeUtil {

	/** Gives each text field of the group the background that shows whether it can be edited. */
	public static void setInputWidgetBgColor(Composite group) {
		for (Control c : group.getChildren()) {
			if (c instanceof Text) {
				c.setBackground(c.getDisplay().getSystemColor(((Text) c).getEditable() ? SWT.COLOR_LIST_BACKGROUND : SWT.COLOR_WIDGET_BACKGROUND));
			}
		}
	}
}
