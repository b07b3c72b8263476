/*
 * Tests the guide dialog by clicking its buttons and comparing the database before and after. dump
 * renders every row of every table except SYS_PARAM as text, so two dumps match only when the
 * business data does; the install sequence, kept in SYS_PARAM, is compared on its own.
 * Confirmation boxes are answered through UI.answers, where 1 is 取消 and an empty queue means 确定.
 * Workbench restarts are counted in UI.restarts instead of being carried out.
 */
package com.veldanex.help.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.veldanex.help.composite.GuideDataCleanComposite;
import com.veldanex.help.dialog.GuideDialog;
import com.veldanex.server.service.ServiceFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The guide, its pages, the trial or own-data choice, cleaning and restoring the data. */
public class GuideDialogTest {
	private GuideDialog guide;
	private Shell shell;

	@Before
	public void openGuide() {
		guide = new GuideDialog(UI.mainShell());
		// Without this, open would run its own event loop and not return until the guide closed.
		guide.setBlockOnOpen(false);
		guide.open();
		shell = guide.getShell();
		// Cleared so that lastMessage reports only boxes shown by this test.
		UI.messages.clear();
	}

	@After
	public void closeGuide() {
		guide.close();
	}

	@Test
	public void movesBetweenPagesAndHearsTheDataChoice() {
		assertTrue(UI.button(shell, "注册").isVisible());
		assertFalse(UI.button(shell, "上一步").isEnabled());
		UI.click(UI.button(shell, "下一步"));
		assertFalse(UI.button(shell, "注册").isVisible());
		assertFalse(UI.button(shell, "下一步").isEnabled());
		assertFalse(UI.button(shell, "完成").isEnabled());

		// UI.click always selects a radio; the group's other radio is expected to lose its
		// selection.
		UI.click(UI.button(shell, "不, 我想使用系统现有业务数据"));
		assertTrue(UI.button(shell, "恢复初始数据").getVisible());
		assertFalse(UI.button(shell, "开始清理").getVisible());
		assertTrue("trial: the guide can be finished", UI.button(shell, "完成").isEnabled());

		UI.click(UI.button(shell, "是, 现在开始自定义业务数据"));
		assertFalse(UI.button(shell, "恢复初始数据").getVisible());
		assertTrue(UI.button(shell, "开始清理").getVisible());
		assertFalse(UI.button(shell, "不, 我想使用系统现有业务数据").getSelection());
		assertFalse("own data ends through 开始清理", UI.button(shell, "完成").isEnabled());

		UI.click(UI.button(shell, "上一步"));
		assertTrue(UI.button(shell, "注册").isVisible());
	}

	@Test
	public void dataPageWithoutAGuideStillSwitchesItsButtons() {
		Shell window = UI.window();
		try {
			// The data page alone, in a plain window with no GuideDialog around it.
			new GuideDataCleanComposite(window);
			window.open();
			UI.click(UI.button(window, "不, 我想使用系统现有业务数据"));
			assertTrue(UI.button(window, "恢复初始数据").getVisible());
			assertFalse(UI.button(window, "开始清理").getVisible());
		} finally {
			window.dispose();
		}
	}

	@Test
	public void cleanDeletesUserRowsFillsInitialRowsAndRestartsOnlyWhenConfirmed() throws Exception {
		String initial = dump();
		String installSeq = ServiceFactory.getInstance().getSysParamService().getInstallSeq();
		execute("INSERT INTO CFT_PRODUCT VALUES (100, '用户商品', 1, 1, 9.90)", "INSERT INTO CFT_CUSTOMER VALUES (100, '王五', NULL, '8800000100')");
		String withUserRows = dump();
		int restarts = UI.restarts;
		UI.click(UI.button(shell, "下一步"));
		UI.click(UI.button(shell, "是, 现在开始自定义业务数据"));

		// The first confirmation is answered 取消, so the data must stay as it was and no restart is
		// counted; the second click meets an empty queue and so gets 确定.
		UI.answers.add(1);
		UI.click(UI.button(shell, "开始清理"));
		assertEquals("确定执行数据清理吗？", UI.lastMessage());
		assertEquals(withUserRows, dump());
		assertEquals(restarts, UI.restarts);

		UI.click(UI.button(shell, "开始清理"));
		assertEquals("数据清理成功，系统将重新启动!", UI.lastMessage());
		assertEquals(restarts + 1, UI.restarts);
		assertEquals(initial, dump());
		// Cleaning must keep the install sequence, which the dump leaves out.
		assertEquals(installSeq, ServiceFactory.getInstance().getSysParamService().getInstallSeq());
	}

	@Test
	public void restorePutsBackTheShippedDatabaseAndRestartsOnlyWhenConfirmed() throws Exception {
		String initial = dump();
		String installSeq = ServiceFactory.getInstance().getSysParamService().getInstallSeq();
		execute("DELETE FROM CFT_DINING_TABLE", "INSERT INTO COMMONDITY_UNIT VALUES (100, '箱')");
		String changed = dump();
		assertNotEquals(initial, changed);
		int restarts = UI.restarts;
		UI.click(UI.button(shell, "下一步"));
		UI.click(UI.button(shell, "不, 我想使用系统现有业务数据"));

		UI.answers.add(1);
		UI.click(UI.button(shell, "恢复初始数据"));
		assertEquals(changed, dump());
		assertEquals(restarts, UI.restarts);

		UI.click(UI.button(shell, "恢复初始数据"));
		assertEquals("恢复初始数据成功, 程序将重新启动", UI.lastMessage());
		assertEquals(restarts + 1, UI.restarts);
		assertEquals(initial, dump());
		assertEquals(installSeq, ServiceFactory.getInstance().getSysParamService().getInstallSeq());
	}

	/**
	 * Runs the statements in order on one connection; the first one that fails throws, and the
	 * rest are not run. AboutDialogTest also uses it to hide and restore SYS_PARAM.
	 */
	static void execute(String... sql) throws SQLException {
		try (Connection conn = ServiceFactory.getInstance().getConnection(); Statement st = conn.createStatement()) {
			for (String s : sql) {
				st.executeUpdate(s);
			}
		}
	}

	/** Every row of every business table. */
	private static String dump() throws SQLException {
		StringBuilder sb = new StringBuilder();
		try (Connection conn = ServiceFactory.getInstance().getConnection(); Statement st = conn.createStatement()) {
			List<String> tables = new ArrayList<String>();
			// Tables are sorted by name and each table's rows by its first column, so the text
			// does not depend on scan order as long as first-column values differ.
			try (ResultSet rs = st.executeQuery("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC' AND TABLE_NAME <> 'SYS_PARAM' ORDER BY 1")) {
				while (rs.next()) {
					tables.add(rs.getString(1));
				}
			}
			// The schema must hold exactly 15 tables besides SYS_PARAM; adding or dropping a table
			// fails every test that dumps.
			assertEquals(15, tables.size());
			for (String table : tables) {
				try (ResultSet rs = st.executeQuery("SELECT * FROM " + table + " ORDER BY 1")) {
					while (rs.next()) {
						sb.append(table);
						for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
							// Each row becomes the table name followed by its column values joined
							// by '|', one line per row; a SQL NULL comes out as the text null.
							sb.append('|').append(rs.getString(i));
						}
						sb.append('\n');
					}
				}
			}
		}
		return sb.toString();
	}
}
