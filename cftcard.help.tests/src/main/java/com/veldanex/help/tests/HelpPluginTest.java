/*
 * Checks that the plug-in registers one IBundleInfoService under its own name with its two help
 * rows. It also checks that the program's 帮助 menu ends with those rows, and that stopping the
 * bundle clears Activator's shared instance before the test starts the bundle again.
 */
package com.veldanex.help.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.veldanex.help.Activator;
import com.veldanex.server.service.IBundleInfoService;

import java.util.Collection;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/** The plug-in's life cycle and its help rows in the program's help menu. */
public class HelpPluginTest {

	@Test
	public void registersHelpRowsShownInHelpMenuAndClearsDefaultOnStop() throws Exception {
		Bundle bundle = Platform.getBundle("cftcard.help");
		BundleContext context = bundle.getBundleContext();
		// The filter matches the name property that the activator puts on its registration.
		Collection<ServiceReference<IBundleInfoService>> refs = context.getServiceReferences(IBundleInfoService.class, "(name=cftcard.help)");
		assertEquals(1, refs.size());
		IBundleInfoService service = context.getService(refs.iterator().next());
		assertEquals(Integer.MAX_VALUE, service.getMenuOrder());
		assertArrayEquals(new String[][] { { "系统使用入门指南", "help/help/userGuide.html", "0" }, { "帮助文档内容", "help/help/userGuide.html", "1" } },
				service.getHelpFileNodes());
		assertNotNull(bundle.getEntry("help/help/userGuide.html"));

		MenuItem help = UI.mainShell().getMenuBar().getItems()[1];
		assertEquals("帮助", help.getText());
		// Sending SWT.Show runs the menu's show listeners, as opening the menu would, before its
		// items are read.
		help.getMenu().notifyListeners(SWT.Show, new Event());
		MenuItem[] rows = help.getMenu().getItems();
		assertEquals("系统使用入门指南", rows[rows.length - 2].getText());
		assertEquals("帮助文档内容", rows[rows.length - 1].getText());

		assertNotNull(Activator.getDefault());
		bundle.stop();
		try {
			assertNull(Activator.getDefault());
		} finally {
			// Restarted in finally so the tests after this one find the plug-in running.
			bundle.start();
		}
	}
}
