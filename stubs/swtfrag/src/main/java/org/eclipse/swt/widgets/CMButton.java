package org.eclipse.swt.widgets;

import org.eclipse.swt.layout.GridData;

/**
 * Stand-in for the maker's CMButton: a Button with its text that carries its own GridData of the
 * given size (or a default size); callers read that GridData back and adjust it.
 */
public class CMButton extends Button {

	public CMButton(Composite parent, int style, String text) {
		this(parent, style, text, 80, 25);
	}

	public CMButton(Composite parent, int style, String text, int width, int height) {
		super(parent, style);
		setText(text);
		setLayoutData(new GridData(width, height));
	}
}
