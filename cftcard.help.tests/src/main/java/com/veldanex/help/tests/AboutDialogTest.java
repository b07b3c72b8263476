/*
 * Drives the 关于 dialog from the main window's menu and checks its placement and text. It checks
 * that the main window is disabled while the dialog is open, and that each of the three ways the
 * dialog ends here (确定, the close box, a failure while it is built) leaves the main window enabled
 * again.
 */
package com.veldanex.help.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veldanex.server.service.ServiceFactory;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** 关于 from the program's menu. */
public class AboutDialogTest {

	@Test
	public void showsVersionAndInstallSeqCentredWhileMainWindowIsDisabled() {
		Shell main = UI.mainShell();
		UI.menu("系统", "关于");
		Shell about = UI.shell("关于维欧管理软件");
		Rectangle m = main.getBounds();
		Rectangle a = about.getBounds();
		// Centred means offset by half the size difference, using integer division: a main window
		// at x 100 and 1000 wide, with a dialog 400 wide, gives 100 + 300 = 400.
		assertEquals(m.x + (m.width - a.width) / 2, a.x);
		assertEquals(m.y + (m.height - a.height) / 2, a.y);
		String text = ((StyledText) UI.find(about, w -> w instanceof StyledText)).getText();
		assertTrue(text, text.contains("版本：1.0.0"));
		assertTrue(text, text.contains("安装序列号：" + ServiceFactory.getInstance().getSysParamService().getInstallSeq()));
		Group licence = (Group) UI.find(about, w -> w instanceof Group);
		assertNull("the licence stand-in refuses", UI.find(licence, w -> w instanceof Button));
		assertFalse(main.getEnabled());

		UI.click(UI.button(about, "确定"));
		assertTrue(about.isDisposed());
		assertTrue(main.getEnabled());
	}

	@Test
	public void closeBoxEnablesMainWindowAgain() {
		UI.menu("系统", "关于");
		Shell about = UI.shell("关于维欧管理软件");
		assertFalse(UI.mainShell().getEnabled());
		about.close();
		assertTrue(about.isDisposed());
		assertTrue(UI.mainShell().getEnabled());
	}

	@Test
	public void aDialogThatFailsWhileBuildingLeavesTheMainWindowEnabled() throws Exception {
		// Renaming SYS_PARAM makes reading the install sequence fail; the finally block renames it
		// back so later tests find the table.
		GuideDialogTest.execute("ALTER TABLE SYS_PARAM RENAME TO SYS_PARAM_OFF");
		try {
			// the install sequence cannot be read: the workbench logs what the menu item throws
			UI.menu("系统", "关于");
		} finally {
			GuideDialogTest.execute("ALTER TABLE SYS_PARAM_OFF RENAME TO SYS_PARAM");
		}
		assertNull(UI.shell("关于维欧管理软件"));
		assertTrue(UI.mainShell().getEnabled());
	}
}
