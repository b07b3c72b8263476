package com.veldanex.help.dialog;

import com.veldanex.help.composite.GuideDataCleanComposite;
import com.veldanex.help.composite.GuideShopAddComposite;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * 向导: shows its pages in turn, shop registration and then business data. It can be finished on
 * the data page once the user chose the trial data; the own-data path ends through 开始清理.
 */
public class GuideDialog extends Dialog {
	private Composite pageComposite;
	private Control[] pages;
	private int current;
	private boolean trial;

	public GuideDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("系统向导");
	}

	@Override
	protected Point getInitialSize() {
		return new Point(720, 520);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		pageComposite = new Composite(area, SWT.NONE);
		pageComposite.setLayout(new StackLayout());
		pageComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		pages = new Control[] { new GuideShopAddComposite(pageComposite), new GuideDataCleanComposite(this, pageComposite) };
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.BACK_ID, "上一步", false);
		createButton(parent, IDialogConstants.NEXT_ID, "下一步", true);
		createButton(parent, IDialogConstants.FINISH_ID, "完成", false);
		showPage(0);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.BACK_ID) {
			showPage(current - 1);
		} else if (buttonId == IDialogConstants.NEXT_ID) {
			showPage(current + 1);
		} else if (buttonId == IDialogConstants.FINISH_ID) {
			okPressed();
		}
	}

	private void showPage(int index) {
		current = index;
		((StackLayout) pageComposite.getLayout()).topControl = pages[index];
		pageComposite.layout();
		getButton(IDialogConstants.BACK_ID).setEnabled(index > 0);
		getButton(IDialogConstants.NEXT_ID).setEnabled(index < pages.length - 1);
		trialWithDefaultData(trial);
	}

	/** Records the user's choice on the data page: true to go on with the trial data. */
	public void trialWithDefaultData(boolean trial) {
		this.trial = trial;
		getButton(IDialogConstants.FINISH_ID).setEnabled(trial && current == pages.length - 1);
	}
}
