/*
 * Builds an SWT panel that registers a shop with a remote service over REST, or shows an already
 * registered shop read-only. The constructor reads the merchant id and auth code from the
 * workbench preference store, then builds the widgets. Building ends by wiring the register button
 * and then filling the fields. On a successful registration or fetch, the shop data is written
 * back into the same preference keys, and the form is later refilled from those keys. A
 * dining-plugin check, made once, chooses between order/reservation checkboxes and a two-level
 * industry category pair.
 */
package com.veldanex.help.composite;

import com.veldanex.server.common.ServerResources;
import com.veldanex.server.communication.RESTClient;
import com.veldanex.server.communication.RetCode;
import com.veldanex.server.util.CftBundleUtil;
import com.veldanex.server.websocket.DefaultWebSocketClient;
import com.veldanex.webapp.service.CommoditySynchService;
import com.veldanex.webapp.vo.CtgyLv1VO;
import com.veldanex.webapp.vo.ShopDataVO;
import com.veldanex.webapp.vo.req.RegisterReq;
import com.veldanex.webapp.vo.req.ShopDataReq;
import com.veldanex.webapp.vo.rsp.RegisterRsp;
import com.veldanex.webapp.vo.rsp.ShopDataRsp;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.MsgDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.CMButton;
import org.eclipse.swt.widgets.CMCombo;
import org.eclipse.swt.widgets.ComboItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * Lays out its children in a 3-column grid: each row is a label in column one and an input
 * spanning the other two.
 */
public class GuideShopAddComposite extends Composite {
	
	/**
	 * Read once in the constructor; it decides which widgets exist, and every later branch on it
	 * assumes they do.
	 */
	private boolean isDiningPlugin;
	/**
	 * Preference value at construction time; a non-empty value makes buildTextInfo fetch the shop
	 * from the server.
	 */
	private String merchantId;
	private String authCode;
	/**
	 * Shared source and sink of all shop values.
	 */
	private IPreferenceStore store;
	
	private Label label; 
	private Composite registerComposite; 
	//行业类别选择
	private CMCombo ctgy1;
	private CMCombo ctgy2;
	//注册框
	private Text usernameText; 
	private Text emailText; 
	private Text passwordText; 
	private Text passwordConfirmText; 
	private Text shopnameText; 
	private Text addressText; 
	
	private Button supportTakeAwayBtn; 
	private Button supportReservationBtn; 
	private Button registerBtn; 
	
	//行业信息
	List<CtgyLv1VO> ctgyLv1list;
	
	/**
	 * The list and the preference values are set before buildContent, because building the widgets
	 * reads them.
	 */
	public GuideShopAddComposite(Composite parent) {
		super(parent, SWT.NONE);
		ctgyLv1list = new ArrayList<CtgyLv1VO>();
		isDiningPlugin = CftBundleUtil.haveDiningPlugin();
		store = WorkbenchPlugin.getDefault().getPreferenceStore();
		merchantId = store.getString("o2oMerchantId");
		authCode = store.getString("o2oAuthCode");
		buildContent();
	}
	
	private void buildContent() {
		// Fills the parent's grid cell.
		this.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout();
		layout.marginTop = 10;
		layout.marginLeft = 20;
		setLayout(layout);
		
		label = new Label(this, SWT.NONE);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		label.setText("欢迎注册示例商户，届时将为您提供短信群发、网上订单、实体消费卡等丰富的增值服务");

		registerComposite = new Composite(this, SWT.NONE);
		registerComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		registerComposite.setLayout(new GridLayout(3, false));
		
		// One GridData instance is reused by every text field, so each of them spans columns two
		// and three.
		GridData textGridData = new GridData(GridData.FILL_HORIZONTAL);
		textGridData.horizontalSpan = 2;
		
		// The category combos exist only without the dining plugin; if loading or building them
		// throws, the rest of the form is still built, and ctgy1/ctgy2 may stay null, which is why
		// later code checks them.
		if(!isDiningPlugin){
			try {
				// Replaces the empty list from the constructor; the item builders below read this
				// field.
				ctgyLv1list = CommoditySynchService.getInstance().getPromotionCategory().getCtgyLv1List();
				
				Label industryTypeLabel = new Label(registerComposite, SWT.NONE);
				industryTypeLabel.setText("行业分类");
				Composite ctgyComp = new Composite(registerComposite, SWT.NONE);
				ctgyComp.setLayout(new GridLayout(2, false));
				GridData ctgyCompGd = new GridData(GridData.FILL_HORIZONTAL);
				ctgyCompGd.horizontalSpan = 2;
				ctgyComp.setLayoutData(ctgyCompGd);
				
				ctgy1 = new CMCombo(ctgyComp, SWT.READ_ONLY, getCtgy1ItemList(), false);
				ctgy1.setLayoutData(new GridData());
				ctgy1.setData(getCtgy1ItemList());
				// The second level starts with the subcategories of whatever item the first combo
				// selects initially.
				ctgy2 = new CMCombo(ctgyComp, SWT.READ_ONLY, getCtgy2ItemList(ctgy1.getComboItem().getValue()), false);
				ctgy2.setLayoutData(new GridData());
				
				// Keeps the second level in step with the first: each new first-level choice
				// reloads the subcategories for that item's id.
				ctgy1.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						ctgy2.changeItems(getCtgy2ItemList(ctgy1.getComboItem().getValue()));
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Label usernameLabel = new Label(registerComposite, SWT.NONE);
		usernameLabel.setText("登录名");
		usernameText = new Text(registerComposite, SWT.BORDER);
		usernameText.setLayoutData(textGridData);
		
		Label emailLabel = new Label(registerComposite, SWT.NONE);
		emailLabel.setText("电子邮箱");
		emailText = new Text(registerComposite, SWT.BORDER);
		emailText.setLayoutData(textGridData);
		
		Label passwordLabel = new Label(registerComposite, SWT.NONE);
		passwordLabel.setText("密码");
		passwordText = new Text(registerComposite, SWT.PASSWORD | SWT.BORDER);
		passwordText.setLayoutData(textGridData);

		Label passwordConfirmLabel = new Label(registerComposite, SWT.NONE);
		passwordConfirmLabel.setText("密码确认");
		passwordConfirmText = new Text(registerComposite, SWT.PASSWORD | SWT.BORDER);
		passwordConfirmText.setLayoutData(textGridData);
		
		Label shopnameLabel = new Label(registerComposite, SWT.NONE);
		shopnameLabel.setText("店铺名称");
		shopnameText = new Text(registerComposite, SWT.BORDER);
		shopnameText.setLayoutData(textGridData);
		// Label plus two checkboxes fill exactly the three columns of one row.
		if (isDiningPlugin) {
			Label businessLabel = new Label(registerComposite, SWT.NONE);
			businessLabel.setText("经营范围");
			supportTakeAwayBtn = new Button(registerComposite, SWT.CHECK);
			supportTakeAwayBtn.setText("支持订餐");
			supportTakeAwayBtn.setLayoutData(new GridData());
			supportReservationBtn = new Button(registerComposite, SWT.CHECK);
			supportReservationBtn.setText("支持订台");
			supportReservationBtn.setLayoutData(new GridData());
		}
		
		Label addressLabel = new Label(registerComposite, SWT.NONE);
		addressLabel.setText("店铺地址");
		addressText = new Text(registerComposite, SWT.BORDER);
		addressText.setLayoutData(textGridData);
		
		
		
		// The cast assumes CMButton already carries GridData; spanning 3 columns gives the button
		// its own row, aligned right.
		registerBtn = new CMButton(registerComposite, SWT.NONE, "注册");
		GridData registerGD = (GridData) registerBtn.getLayoutData();
		registerGD.horizontalSpan = 3;
		registerGD.horizontalAlignment = GridData.END;
		
		// The listener is attached before buildTextInfo runs, which may then hide the button for a
		// registered shop.
		buildRegisterListener();
		buildTextInfo();
	}
	
	
	/**
	 * 注册监听器
	 */
	private void buildRegisterListener() {
		// On click: validate, post the form to the register endpoint, report the outcome in a
		// dialog, and on success persist it and lock the form.
		registerBtn.addSelectionListener(new SelectionAdapter() {
    		public void widgetSelected(SelectionEvent e) {
    			//注册校验
    			if (!registerDataCheck()) { return; }
    			
    			// The request targets the register endpoint on the host from ServerResources.
    			RegisterReq request = new RegisterReq();
    			request.setDestHost(ServerResources.getO2OHost());
    			request.setDestPath("/merchant/register.rest");
    			
    			//收集注册数据
    			ShopDataVO shopData = new ShopDataVO();
    			shopData.setUsername(usernameText.getText());
    			shopData.setEmail(emailText.getText());
    			shopData.setPassword(passwordText.getText());
    			shopData.setShopname(shopnameText.getText());
    			shopData.setAddress(addressText.getText());
    			// Checkboxes map to the character '1' only when ticked; unticked leaves the field
    			// as ShopDataVO holds it.
    			if (isDiningPlugin){
    				if (supportTakeAwayBtn.getSelection())
    					shopData.setSupportTakeaway('1');
    				if (supportReservationBtn.getSelection())
    					shopData.setSupportReservation('1');
    			} else if (ctgy1 != null && ctgy2 != null) {
    				// The request carries the visible category text, while the preferences below
    				// keep each item's value.
    				shopData.setCtgyLv1(ctgy1.getText());
    				shopData.setCtgyLv2(ctgy2.getText());
    			}
    			    			
    			request.setShopData(shopData);
    			
    			// Exactly one message is shown per click: a connection failure for a null
    			// response, success with the new auth code, the server's description, or the
    			// exception text.
    			String msg = "";
    			RegisterRsp response=null;
    			try {
    				// The post happens on the UI thread, so the form blocks until the call returns
    				// or throws.
    				response = RESTClient.post(RegisterRsp.class, request);
    				//处理返回数据
    				if (response == null) {
    					// A null response is treated as no connection.
    					msg = RetCode.CONNECTION_FAILURE.getDesc();
    				} else if (RetCode.SUCCESS.getCode().equals(response.getRetCode())) {
    					msg = "店铺注册成功;" + "您的商户识别码是初始值:" + response.getAuthCode() + ";请登录www.merchant-portal.example网站修改, 之后您可凭商户识别码与线上进行数据交互";
    				} else {
    					msg = "店铺注册异常:" + response.getRetDesc();
    				}
    			} catch (Exception e1) {
    				e1.printStackTrace();
    				// Falls back to the dialog title when the exception has no message.
    				msg =  StringUtils.isEmpty(e1.getMessage()) ? "店铺注册" : e1.getMessage();
    			}	
    			MsgDialog.openInformation(null, "店铺注册",msg);
    			
    			// Success is judged again here because the response variable outlives the try
    			// block.
    			if (response != null && RetCode.SUCCESS.getCode().equals(response.getRetCode())) {
    				//更新preference store
					store.setValue("o2oMerchantId", response.getMerchantId());
					// The auth code assigned by the server replaces the one read at construction.
					store.setValue("o2oAuthCode", response.getAuthCode());
					store.setValue("o2oShopUserName", shopData.getUsername());
					store.setValue("o2oShopEmail", shopData.getEmail());
					store.setValue("o2oShopPassword", shopData.getPassword());	//保存输入的密码值
					store.setValue("o2oShopShopName", shopData.getShopname());
					// Contact, mobile and postcode are never set by this form, so whatever
					// shopData holds for them is stored.
					store.setValue("o2oShopContact", shopData.getContact());
					store.setValue("o2oShopAddress", shopData.getAddress());
					store.setValue("o2oShopMobile", shopData.getMobile());
					store.setValue("o2oShopPostcode", shopData.getPostcode());

					
					// Category item values are stored so buildTextInfo can reselect them with
					// setValue.
					if (!isDiningPlugin && ctgy1 != null && ctgy2 != null) {
						store.setValue("o2oShopCtgyLv1", ctgy1.getComboItem().getValue());
						store.setValue("o2oShopCtgyLv2", ctgy2.getComboItem().getValue());
					}
					// Locks the form, then reconnects the websocket with the newly issued merchant
					// id.
					disableComposite();
					
					//重新建立websocket连接
					DefaultWebSocketClient.getInstance().reconnect(response.getMerchantId());
				} 
    			
    		}
    	});		
	}

	/**
	 * 初始化界面文字
	 */
	private void buildTextInfo() {
		//若已注册用户, 获取线上店铺信息
		if (StringUtils.isNotEmpty(merchantId)) {
			// Only a merchant id from preferences triggers the fetch; a new user skips straight to
			// filling from the store.
			try {
				ShopDataReq request = new ShopDataReq();
				
				request.setDestHost(ServerResources.getO2OHost());
				request.setDestPath("/merchant/getData.rest");
				request.setMerchantId(merchantId);
				ShopDataRsp response = RESTClient.post(ShopDataRsp.class, request);
				// A null response is turned into an exception so the catch shows the
				// connection-failure text.
				if (response == null) {
					// No answer: the catch below tells the user, and the stored shop is still shown after it.
					throw new IllegalStateException(RetCode.CONNECTION_FAILURE.getDesc());
				}
    			//处理返回数据
    			if (response.getShopData() == null) {
    				// Returning here skips refilling the fields from the store and never disables
    				// the form.
    				MsgDialog.openInformation(null, "提示", "获取信息失败:" + response.getRetDesc());
    				return;
    			}
    			
    			ShopDataVO shopVO = response.getShopData();
    			// On success the fetched data overwrites the stored shop values; the merchant id
    			// and auth code written back are the ones read at construction.
    			if (RetCode.SUCCESS.getCode().equals(response.getRetCode())) {
    				//保存商家信息到偏好设置
					store.setValue("o2oMerchantId", merchantId);
					store.setValue("o2oAuthCode", authCode);
					store.setValue("o2oShopUserName", shopVO.getUsername());
					store.setValue("o2oShopEmail", shopVO.getEmail());
					store.setValue("o2oShopPassword", shopVO.getPassword());
					store.setValue("o2oShopShopName", shopVO.getShopname());
					store.setValue("o2oShopContact", shopVO.getContact());
					store.setValue("o2oShopAddress", shopVO.getAddress());
					store.setValue("o2oShopMobile", shopVO.getMobile());
					store.setValue("o2oShopPostcode", shopVO.getPostcode());
					if (isDiningPlugin){
						// Ticks each box only when the fetched flag equals the character '1'.
						supportTakeAwayBtn.setSelection(shopVO.getSupportTakeaway().equals('1'));
						supportReservationBtn.setSelection(shopVO.getSupportReservation().equals('1'));
					} else if (ctgy1 != null && ctgy2 != null) {
						// Categories are not in the fetched data, so they come from the stored
						// item values; the second combo is reloaded first so the stored
						// subcategory value can be found in it.
						ctgy1.setValue(store.getString("o2oShopCtgyLv1"));
						ctgy2.changeItems(getCtgy2ItemList(ctgy1.getComboItem().getValue()));
						ctgy2.setValue(store.getString("o2oShopCtgyLv2"));
					}
    			} else {
    				MsgDialog.openInformation(null, "提示", "获取信息失败:" + response.getRetDesc());
				} 
			} catch (Exception e) {
				e.printStackTrace();
				MsgDialog.openInformation(null, "提示", "获取信息失败:" + e.getMessage());
			}
		}
		// Runs after a successful fetch, after a failure caught above, and for a new user alike;
		// unset keys come back from the store as empty text.
		usernameText.setText(store.getString("o2oShopUserName"));
		emailText.setText(store.getString("o2oShopEmail"));
		passwordText.setText(store.getString("o2oShopPassword"));
		// The confirmation copies the password so a refilled form passes the equality check.
		passwordConfirmText.setText(passwordText.getText());
		shopnameText.setText(store.getString("o2oShopShopName"));
		addressText.setText(store.getString("o2oShopAddress"));
		// Locked only when a merchant id exists and a user name was stored, e.g. after a fetch or
		// a past registration.
		if (StringUtils.isNotEmpty(merchantId) && StringUtils.isNotEmpty(usernameText.getText())) {
			disableComposite();
		}
	}
	
	/**
	 * disable所有的输入控件
	 */
	private void disableComposite() {
		// Disabling each direct child also blocks the combos, since their holder composite is one
		// of these children.
		for (Control c : registerComposite.getChildren()) {
			c.setEnabled(false);
		}
		// Hidden rather than disabled, so registration cannot be retried.
		registerBtn.setVisible(false);
	}

	/**
	 * 注册校验
	 */
	protected boolean registerDataCheck() {
		// step01 登录校验
    	String username = usernameText.getText();
    	// Checks run in order and stop at the first failure with its own dialog, e.g. "shop_01" (7
    	// word characters) passes while "ab" or "shop-01" fails.
    	if (StringUtils.isEmpty(username) ||
    		username.length() < 6 ||
    		username.length() > 18 ||
    		!username.matches("^\\w+$") ) {
    		MsgDialog.openInformation(null, "注册输入提示", "登录名格式错误，应包含数字、字符或下划线的6至18位字符串，请重新输入");
    		return false;
    	}
    	//step02 email校验
    	String email = emailText.getText();
    	if (StringUtils.isEmpty(email) ||
    		!email.matches("\\w+@([\\w-]+\\.)+[a-z]{2,}")) {
    		MsgDialog.openInformation(null, "注册输入提示", "电子邮箱格式不正确，请重新输入");
    		return false;
    	}
    	//step03 密码校验
    	String password = passwordText.getText();
    	// Only the length is checked, 6 to 12 characters of any kind.
    	if (StringUtils.isEmpty(password) ||
        	password.length() < 6 || password.length() > 12 ) {
    		MsgDialog.openInformation(null, "注册输入提示", "密码格式不正确，应为长度介于 6 和 12 之间的字符串，请重新输入");
    		return false;
    	}
    	//step04 密码确认
    	String passwordConfirm = passwordConfirmText.getText();
    	// The confirmation gets the same length check before it is compared with the password.
    	if (StringUtils.isEmpty(passwordConfirm) ||
        	passwordConfirm.length() < 6 || passwordConfirm.length() > 12 ) {
    		MsgDialog.openInformation(null, "注册输入提示", "密码确认格式不正确，应为长度介于 6 和 12 之间的字符串，请重新输入");
    		return false;
    	}
    	if (!passwordConfirm.equals(password)) {
    		MsgDialog.openInformation(null, "注册输入提示", "两次密码不一致，请重新输入");
    		return false;
    	}
    	//step05 店铺名称校验
    	String shopname = shopnameText.getText();
    	// Shop name must be 1 to 40 characters and address 1 to 50; nothing else about their
    	// content is checked.
    	if (StringUtils.isEmpty(shopname) ||
    		shopname.length() > 40) {
    		MsgDialog.openInformation(null, "注册输入提示", "店铺名称不能为空，长度不能大于40个字符，请重新输入");
    		return false;
    	}
    	//step06 店铺地址校验
    	String address = addressText.getText();
    	if (StringUtils.isEmpty(address) ||
    		address.length() > 50) {
    		MsgDialog.openInformation(null, "注册输入提示", "店铺地址不能为空，长度不能大于50个字符，请重新输入");
    		return false;
    	}
		return true;
	}
	
	/**
	 * Maps each first-level category to an item showing its name and carrying its id; an empty
	 * list gives null rather than an empty array.
	 */
	private ComboItem[] getCtgy1ItemList() {
		if (ctgyLv1list != null && ctgyLv1list.size() > 0) {
			ComboItem[] items = new ComboItem[ctgyLv1list.size()];
			for(int i = 0; i < ctgyLv1list.size(); i++) {
				items[i] = new ComboItem(ctgyLv1list.get(i).getName(), ctgyLv1list.get(i).getId());
			}
			return items;
		}
		return null;
	}
	
	/**
	 * Scans the first-level list for the id and builds items from that entry's subcategories in
	 * order; an unmatched id or empty list gives null.
	 */
	private ComboItem[] getCtgy2ItemList(String id) {
		if (ctgyLv1list != null && ctgyLv1list.size() > 0) {
			for(int i = 0; i < ctgyLv1list.size(); i++) {
				CtgyLv1VO lv1VO = ctgyLv1list.get(i);
				// The stored id is the receiver, so a first-level entry whose id is null would
				// throw here.
				if (lv1VO.getId().equals(id)) {
					ComboItem[] items = new ComboItem[lv1VO.getSubCategories().size()];
					for (int j = 0; j < lv1VO.getSubCategories().size(); j++) {
						items[j] = new ComboItem(lv1VO.getSubCategories().get(j).getName(), lv1VO.getSubCategories().get(j).getId());
					}
					return items;
				}
			}
		}
		return null;
	}
}
