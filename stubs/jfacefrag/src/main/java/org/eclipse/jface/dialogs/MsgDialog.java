package org.eclipse.jface.dialogs;

import org.eclipse.swt.widgets.Shell;

/**
 * Stand-in for the maker's MsgDialog: modal message boxes with Chinese buttons.
 */
public class MsgDialog {

	/** Asks the user; true when the answer is 确定. */
	public static boolean openConfirm(Shell parent, String title, String message) {
		return new MessageDialog(parent, title, null, message, MessageDialog.CONFIRM, 0, "确定", "取消").open() == 0;
	}

	/** Shows the message and waits for 确定. */
	public static void openInformation(Shell parent, String title, String message) {
		new MessageDialog(parent, title, null, message, MessageDialog.INFORMATION, 0, "确定").open();
	}
}
