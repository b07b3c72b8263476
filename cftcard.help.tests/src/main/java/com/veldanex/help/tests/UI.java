package com.veldanex.help.tests;

import com.veldanex.server.common.ServerResources;
import com.veldanex.server.communication.RESTClient;
import com.veldanex.webapp.vo.ShopDataVO;
import com.veldanex.webapp.vo.req.RegisterReq;
import com.veldanex.webapp.vo.req.ShopDataReq;
import com.veldanex.webapp.vo.rsp.RegisterRsp;
import com.veldanex.webapp.vo.rsp.ShopDataRsp;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;

/** What the tests do as a user: find widgets, click, type, answer message boxes. */
class UI {
	/** workbench restarts asked for (and refused) while the tests run */
	static int restarts;
	/** the messages of the message boxes shown, in turn */
	static final List<String> messages = new ArrayList<String>();
	/** how the next message boxes are answered: 0 确定, 1 取消; 确定 when empty */
	static final Deque<Integer> answers = new ArrayDeque<Integer>();

	static void answerMessageBoxes(Display display) {
		display.timerExec(50, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.getData() instanceof MessageDialog && shell.isVisible()) {
						Label message = (Label) find(shell, w -> w instanceof Label && !((Label) w).getText().isEmpty());
						messages.add(message.getText());
						int answer = answers.isEmpty() ? 0 : answers.poll();
						click((Button) find(shell, w -> w instanceof Button && Integer.valueOf(answer).equals(w.getData())));
					}
				}
				display.timerExec(50, this);
			}
		});
	}

	static Shell mainShell() {
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
	}

	/** Chooses an item of a menu of the main window's menu bar. */
	static void menu(String menu, String item) {
		for (MenuItem top : mainShell().getMenuBar().getItems()) {
			if (top.getText().equals(menu)) {
				top.getMenu().notifyListeners(SWT.Show, new Event());
				for (MenuItem i : top.getMenu().getItems()) {
					if (i.getText().equals(item)) {
						i.notifyListeners(SWT.Selection, new Event());
					}
				}
			}
		}
		flush();
	}

	/** The open window with this title, null when none. */
	static Shell shell(String title) {
		for (Shell shell : Display.getCurrent().getShells()) {
			if (shell.isVisible() && title.equals(shell.getText())) {
				return shell;
			}
		}
		return null;
	}

	/** A window holding what the test puts in it, as a dialog of the main window. */
	static Shell window() {
		Shell shell = new Shell(mainShell(), SWT.DIALOG_TRIM);
		shell.setLayout(new GridLayout());
		shell.setSize(720, 560);
		return shell;
	}

	/** Forgets the shop that the preferences hold. */
	static void clearShop() {
		IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
		for (String key : new String[] { "o2oMerchantId", "o2oAuthCode", "o2oShopUserName", "o2oShopPassword", "o2oShopShopName" }) {
			store.setToDefault(key);
		}
	}

	static String pref(String key) {
		return WorkbenchPlugin.getDefault().getPreferenceStore().getString(key);
	}

	/** Asks the online platform to "register" or "login" this name and password. */
	static RegisterRsp platform(String action, String username, String password) {
		RegisterReq request = new RegisterReq();
		request.setDestHost(ServerResources.getO2OHost());
		request.setDestPath("/merchant/" + action + ".rest");
		ShopDataVO shop = new ShopDataVO();
		shop.setUsername(username);
		shop.setPassword(password);
		request.setShopData(shop);
		return RESTClient.post(RegisterRsp.class, request);
	}

	/** Asks the online platform: the shop data of this merchant. */
	static ShopDataVO shopData(String merchantId) {
		ShopDataReq request = new ShopDataReq();
		request.setDestHost(ServerResources.getO2OHost());
		request.setDestPath("/merchant/getData.rest");
		request.setMerchantId(merchantId);
		return RESTClient.post(ShopDataRsp.class, request).getShopData();
	}

	/** Runs this while the online platform cannot be reached. */
	static void offline(Runnable action) {
		String host = System.getProperty("cftcard.o2oHost");
		System.setProperty("cftcard.o2oHost", "http://localhost:1");
		try {
			action.run();
		} finally {
			System.setProperty("cftcard.o2oHost", host);
		}
	}

	/** A login name that no test used before. */
	static String newUsername(String prefix) {
		return prefix + System.nanoTime() % 100000000;
	}

	/** The last message shown in a message box. */
	static String lastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	interface Match {
		boolean test(Widget w);
	}

	/** The first control under root that matches, depth first; null when none. */
	static Control find(Composite root, Match match) {
		for (Control c : root.getChildren()) {
			if (match.test(c)) {
				return c;
			}
			if (c instanceof Composite) {
				Control found = find((Composite) c, match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The button (or radio, or check box) with this text. */
	static Button button(Composite root, String text) {
		return (Button) find(root, w -> w instanceof Button && ((Button) w).getText().equals(text));
	}

	/** The control that follows the label with this text. */
	static Control after(Composite root, String label) {
		Control l = find(root, w -> w instanceof Label && ((Label) w).getText().equals(label));
		Control[] siblings = l.getParent().getChildren();
		for (int i = 0; i < siblings.length - 1; i++) {
			if (siblings[i] == l) {
				return siblings[i + 1];
			}
		}
		return null;
	}

	static void type(Composite root, String label, String text) {
		((Text) after(root, label)).setText(text);
	}

	/** Chooses an item of a combo as the user would. */
	static void choose(Combo combo, String item) {
		combo.select(combo.indexOf(item));
		combo.notifyListeners(SWT.Selection, new Event());
		flush();
	}

	/** Clicks the button; what its listeners throw reaches the test instead of the workbench's log. */
	static void click(Button button) {
		if ((button.getStyle() & (SWT.RADIO | SWT.CHECK)) != 0) {
			button.setSelection(!button.getSelection() || (button.getStyle() & SWT.RADIO) != 0);
		}
		Display display = button.getDisplay();
		Consumer<RuntimeException> handler = display.getRuntimeExceptionHandler();
		display.setRuntimeExceptionHandler(e -> {
			throw e;
		});
		try {
			button.notifyListeners(SWT.Selection, new Event());
		} finally {
			display.setRuntimeExceptionHandler(handler);
		}
		flush();
	}

	/** Lets the display run what is queued (asyncExec, layout, timers due now). */
	static void flush() {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 100;
		while (System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
