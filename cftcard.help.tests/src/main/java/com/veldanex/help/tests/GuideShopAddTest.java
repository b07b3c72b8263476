/*
 * Tests the guide's shop registration page against the online platform the program is set up for.
 * create builds the page inside the fresh window that ShopTest.open provides. Each test fills the
 * form with fill, clicks 注册, and then asks the platform itself through UI.platform whether the
 * login name exists, besides reading preferences, the last message and the form's state.
 * UI.offline covers the case where the platform cannot be reached.
 */
package com.veldanex.help.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veldanex.help.composite.GuideShopAddComposite;
import com.veldanex.server.websocket.DefaultWebSocketClient;
import com.veldanex.webapp.vo.ShopDataVO;
import com.veldanex.webapp.vo.rsp.RegisterRsp;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.CMCombo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.junit.Test;
import org.osgi.framework.Bundle;

/** Registering the shop on the online platform from the guide's first page. */
public class GuideShopAddTest extends ShopTest {

	protected void create(Shell parent) {
		new GuideShopAddComposite(parent);
	}

	/**
	 * Fills every field with valid values; a test then overwrites one field to make it invalid.
	 */
	private void fill(String username) {
		UI.type(shell, "登录名", username);
		UI.type(shell, "电子邮箱", "shop@example.com");
		UI.type(shell, "密码", "secret1");
		UI.type(shell, "密码确认", "secret1");
		UI.type(shell, "店铺名称", "示例店");
		UI.type(shell, "店铺地址", "人民路1号");
	}

	@Test
	public void showsPlatformCategoriesAndTheSecondFollowsTheFirst() {
		CMCombo ctgy1 = (CMCombo) UI.find(open(), w -> w instanceof CMCombo);
		// The second category combo is taken as the next child of the first one's parent.
		CMCombo ctgy2 = (CMCombo) ctgy1.getParent().getChildren()[1];
		assertArrayEquals(new String[] { "餐饮美食", "零售百货", "生活服务" }, ctgy1.getItems());
		assertArrayEquals(new String[] { "中餐", "快餐小吃", "饮品甜点" }, ctgy2.getItems());
		UI.choose(ctgy1, "零售百货");
		assertArrayEquals(new String[] { "便利店", "超市" }, ctgy2.getItems());
		// Choosing a first category refills the second combo and selects its first item.
		assertEquals("便利店", ctgy2.getText());
	}

	@Test
	public void eachBadFieldGetsItsMessage() {
		open();
		String[][] cases = { { "登录名", "abcde", "登录名格式错误，应包含数字、字符或下划线的6至18位字符串，请重新输入" },
				{ "电子邮箱", "shop@", "电子邮箱格式不正确，请重新输入" },
				{ "密码", "abc", "密码格式不正确，应为长度介于 6 和 12 之间的字符串，请重新输入" },
				{ "密码确认", "secret2", "两次密码不一致，请重新输入" },
				{ "店铺名称", "", "店铺名称不能为空，长度不能大于40个字符，请重新输入" },
				{ "店铺地址", "", "店铺地址不能为空，长度不能大于50个字符，请重新输入" } };
		// Each round refills every field, so only the one overwritten field is wrong when 注册 is
		// clicked.
		for (String[] c : cases) {
			fill("baduser1");
			UI.type(shell, c[0], c[1]);
			UI.click(UI.button(shell, "注册"));
			assertEquals(c[0], c[2], UI.lastMessage());
		}
		// None of the refused attempts may reach the platform: logging in with that name must give
		// "02", not the "00" that a registered name gives.
		assertEquals("02", UI.platform("login", "baduser1", "secret1").getRetCode());
	}

	@Test
	public void registersOnThePlatformAndLoadsTheShopWhenOpenedAgain() {
		String username = UI.newUsername("guide");
		UI.choose((CMCombo) UI.find(open(), w -> w instanceof CMCombo), "生活服务");
		fill(username);
		UI.click(UI.button(shell, "注册"));

		RegisterRsp merchant = UI.platform("login", username, "secret1");
		assertEquals("00", merchant.getRetCode());
		assertTrue(UI.lastMessage(), UI.lastMessage().startsWith("店铺注册成功;您的商户识别码是初始值:" + merchant.getAuthCode() + ";"));
		assertEquals(merchant.getMerchantId(), UI.pref("o2oMerchantId"));
		assertEquals(merchant.getAuthCode(), UI.pref("o2oAuthCode"));
		assertEquals("30", UI.pref("o2oShopCtgyLv1"));
		assertFalse(UI.after(shell, "登录名").isEnabled());
		assertFalse(UI.button(shell, "注册").isVisible());
		assertEquals(merchant.getMerchantId(), DefaultWebSocketClient.getInstance().getMerchantId());

		shell.dispose();
		// With the stored shop name reset, the name shown after reopening cannot come from that
		// preference.
		WorkbenchPlugin.getDefault().getPreferenceStore().setToDefault("o2oShopShopName");
		open();
		assertEquals("示例店", ((Text) UI.after(shell, "店铺名称")).getText());
		assertEquals("生活服务", ((CMCombo) UI.find(shell, w -> w instanceof CMCombo)).getText());
		assertFalse(UI.after(shell, "店铺名称").isEnabled());
	}

	@Test
	public void refusalAndLostConnectionAreShownAndTheFormStaysOpen() {
		String username = UI.newUsername("taken");
		UI.platform("register", username, "secret1");
		open();
		fill(username);
		UI.click(UI.button(shell, "注册"));
		assertEquals("店铺注册异常:登录名已被注册", UI.lastMessage());
		// The same press while the platform cannot be reached shows the network message instead.
		UI.offline(() -> UI.click(UI.button(shell, "注册")));
		assertEquals("网络通讯出错，请检查网络状态", UI.lastMessage());
		assertTrue(UI.after(shell, "登录名").isEnabled());
		// Neither failure stores a merchant id, and the login name stays editable for another try.
		assertEquals("", UI.pref("o2oMerchantId"));
	}

	@Test
	public void registersWhenTheCategoriesCannotBeHad() {
		// Opened offline, the page has no category combo, yet registration still goes through once
		// the platform can be reached again.
		UI.offline(this::open);
		assertNull(UI.find(shell, w -> w instanceof CMCombo));
		String username = UI.newUsername("nocat");
		fill(username);
		UI.click(UI.button(shell, "注册"));
		assertEquals("00", UI.platform("login", username, "secret1").getRetCode());
		assertFalse(UI.button(shell, "注册").isVisible());
	}

	@Test
	public void diningEditionSendsTheTwoBoxes() throws Exception {
		// A dining edition bundle is installed from the program's install location and uninstalled
		// in finally, so the other tests run without it.
		File jar = new File(Platform.getInstallLocation().getURL().getFile(), "cftcard.dining-1.0.0.jar");
		Bundle dining = Platform.getBundle("cftcard.help").getBundleContext().installBundle(jar.toURI().toString());
		try {
			dining.start();
			String username = UI.newUsername("dining");
			assertNull(UI.find(open(), w -> w instanceof CMCombo));
			fill(username);
			UI.click(UI.button(shell, "支持订餐"));
			UI.click(UI.button(shell, "支持订台"));
			UI.click(UI.button(shell, "注册"));
			ShopDataVO shop = UI.shopData(UI.platform("login", username, "secret1").getMerchantId());
			// Both check boxes reach the platform as the character '1' in the shop data.
			assertEquals(Character.valueOf('1'), shop.getSupportTakeaway());
			assertEquals(Character.valueOf('1'), shop.getSupportReservation());
		} finally {
			dining.uninstall();
		}
	}
}
