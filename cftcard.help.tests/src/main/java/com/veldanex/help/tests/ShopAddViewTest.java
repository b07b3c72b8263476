/*
 * Tests the value-added shop view against the online platform; the view shows either a 商户注册 group
 * or a 商户登录 group. Widgets are found by group title and label, and the three address combos are
 * the children of the composite after 店铺地区. login stores a user name and password in the
 * preferences before the view opens, which makes the view log in on its own. ShopTest clears the
 * shop preferences before each test.
 */
package com.veldanex.help.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.veldanex.help.composite.valueadded.ShopAddViewComposite;
import com.veldanex.server.websocket.DefaultWebSocketClient;
import com.veldanex.webapp.vo.rsp.RegisterRsp;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.junit.Test;

/** The shop login and registration view (增值服务). */
public class ShopAddViewTest extends ShopTest {

	protected void create(Shell parent) {
		new ShopAddViewComposite(parent);
	}

	private Group group(String title) {
		return (Group) UI.find(shell, w -> w instanceof Group && ((Group) w).getText().equals(title));
	}

	private Combo[] address() {
		Composite address = (Composite) UI.after(group("商户注册"), "店铺地区");
		// Province, city and district, in that order; choosing an entry in one fills the combo
		// below it.
		return new Combo[] { (Combo) address.getChildren()[0], (Combo) address.getChildren()[1], (Combo) address.getChildren()[2] };
	}

	private void fill(String username) {
		Group reg = group("商户注册");
		UI.type(reg, "用  户  名", username);
		UI.type(reg, "登录密码", "secret1");
		UI.type(reg, "确认密码", "secret1");
		UI.type(reg, "QQ邮箱", "12345@qq.com");
		UI.type(reg, "店铺名称", "示例店");
		// Each choose fires the combo's selection listeners and flushes, so the next combo is
		// filled before it is read.
		UI.choose(address()[0], "广东省");
		UI.choose(address()[1], "广州市");
		UI.choose(address()[2], "天河区");
		UI.type(reg, "详细地址", "人民路1号");
	}

	private void login(String username, String password) {
		WorkbenchPlugin.getDefault().getPreferenceStore().setValue("o2oShopUserName", username);
		WorkbenchPlugin.getDefault().getPreferenceStore().setValue("o2oShopPassword", password);
	}

	@Test
	public void firstOpenShowsRegistrationAndEachBadFieldGetsItsMessage() {
		open();
		assertTrue(group("商户注册").isVisible());
		assertFalse(group("商户登录").isVisible());
		String[][] cases = { { "QQ邮箱", "shop@163.com", "电子邮箱格式应为'xxxxxx@qq.com'，请重新输入" },
				{ "确认密码", "secret1secret1", "密码确认格式不正确，应为长度介于 6 和 12 之间的字符串，请重新输入" },
				{ "详细地址", "", "详细地址不能为空，长度不能大于50个字符，请重新输入" } };
		for (String[] c : cases) {
			fill("viewbad1");
			UI.type(group("商户注册"), c[0], c[1]);
			UI.click(UI.button(shell, "确定"));
			assertEquals(c[0], c[2], UI.lastMessage());
		}
		// Setting the levels back to their prompt entries one at a time reports each missing level
		// in turn: province, then city, then district.
		UI.choose(address()[0], "-省份-");
		UI.click(UI.button(shell, "确定"));
		assertEquals("-省份-不能为空", UI.lastMessage());
		UI.choose(address()[0], "浙江省");
		UI.click(UI.button(shell, "确定"));
		assertEquals("--城市--不能为空", UI.lastMessage());
		UI.choose(address()[1], "杭州市");
		// 杭州市 brings four district items, of which the test counts three; none has been chosen
		// yet, so 确定 reports the district missing.
		assertEquals(3, address()[2].getItemCount() - 1);
		UI.click(UI.button(shell, "确定"));
		assertEquals("--县区--不能为空", UI.lastMessage());
		assertEquals("02", UI.platform("login", "viewbad1", "secret1").getRetCode());
	}

	@Test
	public void registersThenShowsLoginAndLogsInByItselfWhenOpenedAgain() {
		String username = UI.newUsername("view");
		open();
		fill(username);
		UI.click(UI.button(shell, "确定"));

		RegisterRsp merchant = UI.platform("login", username, "secret1");
		assertEquals("00", merchant.getRetCode());
		assertTrue(UI.lastMessage(), UI.lastMessage().startsWith("店铺注册成功;您的商户识别码是初始值:" + merchant.getAuthCode()));
		// The platform keeps the address as province, city, district and detailed address joined
		// without separators.
		assertEquals("广东省广州市天河区人民路1号", UI.shopData(merchant.getMerchantId()).getAddress());
		assertTrue(group("商户登录").isVisible());
		assertFalse(group("商户注册").isVisible());
		assertEquals(username, ((Text) UI.after(group("商户登录"), "用  户  名")).getText());
		assertEquals(merchant.getMerchantId(), DefaultWebSocketClient.getInstance().getMerchantId());

		shell.dispose();
		// Only the merchant id is reset; reopening must log in with the stored name and password,
		// get the id back, and show no message box.
		WorkbenchPlugin.getDefault().getPreferenceStore().setToDefault("o2oMerchantId");
		int shown = UI.messages.size();
		open();
		assertEquals(merchant.getMerchantId(), UI.pref("o2oMerchantId"));
		assertEquals(shown, UI.messages.size());
		assertTrue(group("商户登录").isVisible());
	}

	@Test
	public void registersWhenTheCategoriesCannotBeHad() {
		UI.offline(this::open);
		String username = UI.newUsername("nocat");
		fill(username);
		UI.click(UI.button(shell, "确定"));
		assertEquals("00", UI.platform("login", username, "secret1").getRetCode());
		assertTrue(group("商户登录").isVisible());
	}

	@Test
	public void wrongPasswordIsRefusedAndTheFieldsBecomeEditable() {
		String username = UI.newUsername("wrong");
		UI.platform("register", username, "secret1");
		// The password does not match the registered one, so the automatic login on open fails.
		login(username, "secret2");
		open();
		assertEquals("商户登录失败:用户名或密码错误", UI.lastMessage());
		assertTrue(((Text) UI.after(shell, "用  户  名")).getEditable());
		assertNotNull(UI.button(shell, "登录"));
	}

	@Test
	public void changeUserLogsInAsAnotherMerchant() {
		String first = UI.newUsername("first");
		String second = UI.newUsername("second");
		UI.platform("register", first, "secret1");
		RegisterRsp other = UI.platform("register", second, "secret2");
		login(first, "secret1");
		open();
		Text username = (Text) UI.after(shell, "用  户  名");
		assertFalse(username.getEditable());

		UI.click(UI.button(shell, "更换用户"));
		assertTrue(username.getEditable());
		// An empty name gets its own message.
		username.setText("");
		UI.click(UI.button(shell, "登录"));
		assertEquals("商户ID不能为空.", UI.lastMessage());
		username.setText(second);
		UI.type(group("商户登录"), "登录密码", "secret2");
		UI.click(UI.button(shell, "登录"));
		assertEquals("登录成功!", UI.lastMessage());
		// A successful login replaces the stored merchant id and user name and locks the name
		// field again.
		assertEquals(other.getMerchantId(), UI.pref("o2oMerchantId"));
		assertEquals(second, UI.pref("o2oShopUserName"));
		assertFalse(username.getEditable());

		// 重新注册 swaps the login group for the registration group, and 取消 swaps them back.
		UI.click(UI.button(shell, "重新注册"));
		assertTrue(group("商户注册").isVisible());
		UI.click(UI.button(shell, "取消"));
		assertTrue(group("商户登录").isVisible());
		assertFalse(group("商户注册").isVisible());
	}
}
