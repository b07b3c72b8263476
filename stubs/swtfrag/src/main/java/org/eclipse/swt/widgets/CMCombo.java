package org.eclipse.swt.widgets;

/**
 * Stand-in for the maker's CMCombo: a Combo of ComboItems shown by their text. The first item is
 * selected at start and after changeItems; null items give an empty combo.
 */
public class CMCombo extends Combo {
	private ComboItem[] items;

	/**
	 * Every caller passes false as the last argument; this stand-in does not use it.
	 */
	public CMCombo(Composite parent, int style, ComboItem[] items, boolean flag) {
		super(parent, style);
		changeItems(items);
	}

	public void changeItems(ComboItem[] items) {
		this.items = items == null ? new ComboItem[0] : items;
		removeAll();
		for (ComboItem item : this.items) {
			add(item.getText());
		}
		if (this.items.length > 0) {
			select(0);
		}
	}

	/** The selected item, null when there is none. */
	public ComboItem getComboItem() {
		int index = getSelectionIndex();
		return index < 0 ? null : items[index];
	}

	/** Selects the item with this value. */
	public void setValue(String value) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].getValue().equals(value)) {
				select(i);
			}
		}
	}
}
