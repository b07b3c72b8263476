package org.eclipse.swt.widgets;

/**
 * Stand-in for the maker's ComboItem: an entry of a CMCombo, shown by its text and known by its
 * value.
 */
public class ComboItem {
	private final String text;
	private final String value;

	public ComboItem(String text, String value) {
		this.text = text;
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}
}
