package com.veldanex.help.tests;

import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;

/** A test of a shop page in a window of its own, starting with no shop in the preferences. */
abstract class ShopTest {
	protected Shell shell;

	@Before
	public void clear() {
		UI.clearShop();
		UI.messages.clear();
	}

	@After
	public void close() {
		shell.dispose();
	}

	/** Opens the page in a new window. */
	protected Shell open() {
		shell = UI.window();
		create(shell);
		shell.open();
		UI.flush();
		return shell;
	}

	protected abstract void create(Shell parent);
}
