/*
 * Builds a shop registration panel with three groups: stored merchant credentials, required shop
 * fields and optional contact fields, followed by a register button. The constructor sets version
 * from whether the dining bundle is present and reads the stored merchant id and auth code. It
 * builds the widgets and wires the listeners, then calls buildTextInfo. buildTextInfo fetches the
 * shop from the O2O server when a merchant id is stored and fills the form from the preference
 * store. A successful registration, or a form that already holds a registered shop, is locked
 * read-only by updateUI(true). All state is shared through the workbench preference store under
 * the o2oMerchantId, o2oAuthCode and o2oShop* keys.
 */
package com.veldanex.help.composite.valueadded;

import com.veldanex.server.common.ServerResources;
import com.veldanex.server.communication.RESTClient;
import com.veldanex.server.communication.RetCode;
import com.veldanex.server.websocket.DefaultWebSocketClient;
import com.veldanex.webapp.preferences.page.DataSynchPage;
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
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MsgDialog;
import org.eclipse.jface.layout.GridDataFactory;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * ShopAddViewComposite
 * 微店注册主界面
 *
 */
public class ShopAddViewComposite extends Composite{
	private IPreferenceStore store;
	
	/**
	 * Values read from the store at build time. buildTextInfo uses the id for its lookup and
	 * writes both back on success.
	 */
	private String merchantId;
	private String authCode;
	
	
	private Group merAuthGroup;
	private Group requiredGroup;
	private Group optionalGroup;
	private Text usernameText;
	private Text emailText;
	private Text passwordText;
	private Text passwordConfirmText;
	private Text shopnameText;
	private Text businessText;
	private Text addressText;
	private Text contactText;
	private Text postcodeText;
	private Text mobileText;
	private Button supportTakeAwayBtn;
	private Button supportReservationBtn;
	List<CtgyLv1VO> ctgyLv1list = new ArrayList<CtgyLv1VO>();
	private Button registerBtn;
	/**
	 * 0 for the general edition, 1 for dining. It is set before buildContent, which branches on
	 * it.
	 */
	private int version = 0;
	private CMCombo ctgy1;
	private CMCombo ctgy2;
	
	
	private CMButton modifyBtn;//修改按钮
	private Text authCodeText;
	private Composite composite;
	private Text merchantIdText;
	public ShopAddViewComposite(Composite parent){
		super(parent, SWT.NONE);
		store = WorkbenchPlugin.getDefault().getPreferenceStore();
		if(Platform.getBundle("cftcard.dining") != null){
			version = 1;//有dining插件则为餐饮版本
		}
		buildContent(parent);
	}

	private void buildContent(Composite parent) {
		this.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout();
		layout.marginTop = 10;
		layout.marginLeft = 20;
		this.setLayout(layout);
		

		merchantId = store.getString("o2oMerchantId");
		authCode = store.getString("o2oAuthCode");
		
		composite = new Composite(this, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Fills horizontally across two of the three columns. It serves as the layout data for the
		// required group and its text fields.
		final GridData textGridData = new GridData(GridData.FILL_HORIZONTAL);
		textGridData.horizontalSpan = 2;
		
		//已注册商户信息
		merAuthGroup = new Group(composite, SWT.NONE);
		merAuthGroup.setLayout(new GridLayout(3, false));
		merAuthGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		merAuthGroup.setText("商户信息");
		final Label merchantIdLabel = new Label(merAuthGroup, SWT.NONE);
		merchantIdLabel.setText("商户ID");
		
		merchantIdText = new Text(merAuthGroup, SWT.BORDER);
		GridDataFactory.swtDefaults().span(2, 1).applyTo(merchantIdText);
		// Starts with the stored merchant id; updateUI(true) sets it again from the store.
		merchantIdText.setText(store.getString("o2oMerchantId"));
		final Label authCodeLabel = new Label(merAuthGroup, SWT.NONE);
		authCodeLabel.setText("身份识别码");
		
		authCodeText = new Text(merAuthGroup, SWT.BORDER | SWT.PASSWORD);
		GridDataFactory.fillDefaults().span(2, 1).minSize(80,25).applyTo(merchantIdText);
		authCodeText.setText(store.getString("o2oAuthCode"));
		
		
		// 修改 writes the typed id and code straight into the store, with no server check.
		modifyBtn = new CMButton(merAuthGroup, SWT.PUSH, "修改");
		
		//必填项
		requiredGroup = new Group(composite, SWT.NONE);
		requiredGroup.setLayout(new GridLayout(3, false));
		requiredGroup.setLayoutData(textGridData);
		requiredGroup.setText("必填项：");
		// Category combos exist only in the general edition. On an exception the trace is printed,
		// and ctgy1 and ctgy2 stay null, which the code below checks for.
		if(version == 0){
			try {
				this.ctgyLv1list = CommoditySynchService.getInstance().getPromotionCategory().getCtgyLv1List();
				
				Label industryTypeLabel = new Label(requiredGroup, SWT.NONE);
				industryTypeLabel.setText("行业分类");
				Composite ctgyComp = new Composite(requiredGroup, SWT.NONE);
				ctgyComp.setLayout(new GridLayout(2, false));
				GridData ctgyCompGd = new GridData(GridData.FILL_HORIZONTAL);
				ctgyCompGd.horizontalSpan = 2;
				ctgyComp.setLayoutData(ctgyCompGd);
				
				
				ctgy1 = new CMCombo(ctgyComp, SWT.READ_ONLY, getCtgy1ItemList(),
						false);
				ctgy1.setLayoutData(new GridData());
				ctgy1.setData(getCtgy1ItemList());
				// Level-2 items are taken from whichever level-1 item the first combo shows after
				// construction.
				ctgy2 = new CMCombo(ctgyComp, SWT.READ_ONLY, getCtgy2ItemList(ctgy1
						.getComboItem().getValue()), false);
				ctgy2.setLayoutData(new GridData());
				
				ctgy1.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						// Each change of level 1 replaces the whole level-2 list. getCtgy2ItemList
						// returns null when no level-1 id matches.
						ctgy2.changeItems(getCtgy2ItemList(ctgy1
								.getComboItem().getValue()));
					}
				});
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
		final Label usernameLabel = new Label(requiredGroup, SWT.NULL);
		usernameLabel.setText("登录名");
		usernameText = new Text(requiredGroup, SWT.BORDER);
		usernameText.setLayoutData(textGridData);
		final Label emailLabel = new Label(requiredGroup, SWT.NULL);
		emailLabel.setText("电子邮箱");
		emailText = new Text(requiredGroup, SWT.BORDER);
		emailText.setLayoutData(textGridData);
		final Label passwordLabel = new Label(requiredGroup, SWT.NULL);
		passwordLabel.setText("密码");
		passwordText = new Text(requiredGroup, SWT.BORDER | SWT.PASSWORD);
		passwordText.setLayoutData(textGridData);
		
		final Label passwordConfirmLabel = new Label(requiredGroup, SWT.NULL);
		passwordConfirmLabel.setText("密码确认");
		passwordConfirmText = new Text(requiredGroup, SWT.BORDER
				| SWT.PASSWORD);
		passwordConfirmText.setLayoutData(textGridData);
		
		final Label shopnameLabel = new Label(requiredGroup, SWT.NULL);
		shopnameLabel.setText("店铺名称");
		shopnameText = new Text(requiredGroup, SWT.BORDER);
		shopnameText.setLayoutData(textGridData);
		
		// In the dining edition the two checkboxes follow the shop name, sitting in the two input
		// columns after the label.
		if(version == 1 ){
			final Label businessLabel = new Label(requiredGroup, SWT.NULL);
			businessLabel.setText("经营范围");
			supportTakeAwayBtn = new Button(requiredGroup, SWT.CHECK);
			supportTakeAwayBtn.setText("支持订餐");
			supportTakeAwayBtn.setLayoutData(new GridData());
			
			supportReservationBtn = new Button(requiredGroup, SWT.CHECK);
			supportReservationBtn.setText("支持订台");
			supportReservationBtn.setLayoutData(new GridData());
		}
		
		final Label addressLabel = new Label(requiredGroup, SWT.NULL);
		addressLabel.setText("店铺地址");
		addressText = new Text(requiredGroup, SWT.BORDER);
		addressText.setLayoutData(textGridData);
		
		//可选项
		optionalGroup = new Group(composite, SWT.NONE);
		// Two columns here: a label, then a field that fills the width.
		optionalGroup.setLayout(new GridLayout(2, false));
		optionalGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		optionalGroup.setText("选填项");
		
		final Label contactLabel = new Label(optionalGroup, SWT.NULL);
		contactLabel.setText("联系人");
		contactText = new Text(optionalGroup, SWT.BORDER);
		contactText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		final Label postcodeLabel = new Label(optionalGroup, SWT.NULL);
		postcodeLabel.setText("邮政编码");
		postcodeText = new Text(optionalGroup, SWT.BORDER);
		postcodeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		final Label mobileLabel = new Label(optionalGroup, SWT.NULL);
		mobileLabel.setText("手机");
		mobileText = new Text(optionalGroup, SWT.BORDER);
		mobileText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		registerBtn = new CMButton(composite, SWT.NONE, "注册");
		((GridData)registerBtn.getLayoutData()).horizontalAlignment = GridData.END;
		
		// Listeners are attached first, and buildTextInfo runs last because its updateUI call
		// touches the register button and every group.
		buildListener();
		buildTextInfo();
	}
	
	private void buildListener() {
		modifyBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				// Only the store is updated; the fields and the form state stay as they are.
				store.setValue("o2oMerchantId", merchantIdText.getText());
				store.setValue("o2oAuthCode", authCodeText.getText());
			}
		});
		registerBtn.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				if(!registerDataCheck()){
					return;
				}
				RegisterReq request = new RegisterReq();
				request.setDestHost(ServerResources.getO2OHost());
				request.setDestPath("/merchant/register.rest");
				ShopDataVO shopData = new ShopDataVO();
				shopData.setUsername(usernameText.getText());
				shopData.setEmail(emailText.getText());
				shopData.setPassword(passwordText.getText());
				shopData.setShopname(shopnameText.getText());
				// The address is the free text as typed. The optional contact fields are sent even
				// when empty.
				shopData.setAddress(addressText.getText());
				shopData.setContact(contactText.getText());
				shopData.setMobile(mobileText.getText());
				shopData.setPostcode(postcodeText.getText());
				
				// Category names are sent only when both combos were created.
				if(version == 0 && ctgy1 != null && ctgy2 != null){
					shopData.setCtgyLv1(ctgy1.getText());
					shopData.setCtgyLv2(ctgy2.getText());
					
				}
				if(version == 1){
					// A flag is set to '1' only when its box is checked; an unchecked box leaves
					// the value the new ShopDataVO already has.
					if(supportTakeAwayBtn.getSelection())
						shopData.setSupportTakeaway('1');
					if(supportReservationBtn.getSelection())
						shopData.setSupportReservation('1');
				}
				
				request.setShopData(shopData);
				String msg = "";
				RegisterRsp response = null;
				try {
					 // A null response becomes the connection-failure text. An exception's message
					 // is shown instead, falling back to 店铺注册.
					 response = RESTClient.post(RegisterRsp.class, request);
					 if(response == null){
						 msg = RetCode.CONNECTION_FAILURE.getDesc();
					 }else if(RetCode.SUCCESS.getCode().equals(response.getRetCode())){
						 msg = "店铺注册成功;您的商户识别码是初始值:" + response.getAuthCode() + ";请登录www.merchant-portal.example网站修改, 之后您可凭商户识别码与线上进行数据交互";
					 }else {
						 msg = "店铺注册异常:" + response.getRetDesc();
					 }
				} catch (Exception ex) {
					ex.printStackTrace();
					msg = StringUtils.isEmpty(ex.getMessage()) ? "店铺注册" : ex.getMessage();
				}
				// Shown once on every path, after the try.
				MsgDialog.openInformation(null, "店铺注册", msg);
				
				// Success is checked again here, because only msg comes out of the try; everything
				// below runs only for a successful registration.
				if(response != null && RetCode.SUCCESS.getCode().equals(response.getRetCode())){
					store.setValue("o2oMerchantId", response.getMerchantId());
					store.setValue("o2oAuthCode", response.getAuthCode());
					
					store.setValue("o2oShopUserName", shopData.getUsername());
					// Updates the sync page's text fields as well, when that page's widgets exist.
					if(DataSynchPage.getMerchantIdText() != null){
						DataSynchPage.getMerchantIdText().setText(response.getMerchantId());
					}
					if(DataSynchPage.getAuthCodeText() != null){
						DataSynchPage.getAuthCodeText().setText(response.getAuthCode());
					}
					store.setValue("o2oShopEmail", shopData.getEmail());
					store.setValue("o2oShopPassword", shopData.getPassword());
					store.setValue("o2oShopShopName", shopData.getShopname());
					store.setValue("o2oShopContact", shopData.getContact());
					store.setValue("o2oShopAddress", shopData.getAddress());
					store.setValue("o2oShopMobile", shopData.getMobile());
					store.setValue("o2oShopPostcode", shopData.getPostcode());
					if(ctgy1 != null && ctgy1.getComboItem() != null){
						// Stores the category ids (ComboItem values), while the request sent their
						// display texts.
						store.setValue("o2oShopCtgyLv1", ctgy1.getComboItem().getValue());
					}
					if(ctgy2 != null){
						store.setValue("o2oShopCtgyLv2", ctgy2.getComboItem().getValue());
					}
					// Locks the form and shows the newly stored merchant id and auth code in the
					// credentials group.
					updateUI(true);
					//重新连接webSocket
					DefaultWebSocketClient.getInstance().reconnect(response.getMerchantId());
				}
			}
		});
	}
	private void buildTextInfo() {
		// Does a server lookup only when a merchant id was stored; either way, the fields below
		// are then filled from the store.
		if(StringUtils.isNotEmpty(merchantId)){
			try{
				ShopDataReq request = new ShopDataReq();
				request.setDestHost(ServerResources.getO2OHost());
				request.setDestPath("/merchant/getData.rest");
				request.setMerchantId(merchantId);
				ShopDataRsp response = RESTClient.post(ShopDataRsp.class, request);
				if(response == null){
					// No answer: the catch below tells the user, and the stored shop is still shown after it.
					throw new IllegalStateException(RetCode.CONNECTION_FAILURE.getDesc());
				}
				if(response == null || response.getShopData() == null){
					MsgDialog.openInformation(null, "提示", "获取信息失败:" + response.getRetDesc());
					return;
				}
				ShopDataVO shopVO = response.getShopData();
				// The store is written only for a success code; any other code shows the server's
				// description.
				if(RetCode.SUCCESS.getCode().equals(response.getRetCode())){
					store.setValue("o2oMerchantId", merchantId);
					// Writes back the auth code read at build time, together with the merchant id.
					store.setValue("o2oAuthCode", authCode);
					
					
					store.setValue("o2oShopUserName", shopVO.getUsername());
					store.setValue("o2oShopEmail", shopVO.getEmail());
					store.setValue("o2oShopPassword", shopVO.getPassword());
					store.setValue("o2oShopShopName", shopVO.getShopname());
					store.setValue("o2oShopContact", shopVO.getContact());
					store.setValue("o2oShopAddress", shopVO.getAddress());
					store.setValue("o2oShopMobile", shopVO.getMobile());
					store.setValue("o2oShopPostcode", shopVO.getPostcode());
					if(version == 1){
						// Compares the Character flags against the char '1' (autoboxed).
						supportTakeAwayBtn.setSelection(shopVO.getSupportTakeaway().equals('1'));
						supportReservationBtn.setSelection(shopVO.getSupportReservation().equals('1'));
					}else if(ctgy1 != null && ctgy2 != null){
						// The category ids come from the store, not from the response. Level 2 is
						// refilled for the restored level 1 before its own value is restored.
						ctgy1.setValue(store.getString("o2oShopCtgyLv1"));
						ctgy2.changeItems(getCtgy2ItemList(ctgy1
								.getComboItem().getValue()));
						ctgy2.setValue(store.getString("o2oShopCtgyLv2"));
					}
				}else {
					MsgDialog.openInformation(null, "提示", "获取信息失败:" + response.getRetDesc());
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including the missing-response case above, is shown with the
				// exception's message.
				MsgDialog.openInformation(null, "提示", "获取信息失败:" + e.getMessage());
			}
		}
		usernameText.setText(store.getString("o2oShopUserName"));
		emailText.setText(store.getString("o2oShopEmail"));
		passwordText.setText(store.getString("o2oShopPassword"));
		passwordConfirmText.setText(passwordText.getText());
		shopnameText.setText(store.getString("o2oShopShopName"));
		
		addressText.setText(store.getString("o2oShopAddress"));
		contactText.setText(store.getString("o2oShopContact"));
		postcodeText.setText(store.getString("o2oShopPostcode"));
		mobileText.setText(store.getString("o2oShopMobile"));
		
		// The form is locked only when a merchant id and a stored user name are both present.
		if(StringUtils.isNotEmpty(merchantId) && StringUtils.isNotEmpty(usernameText.getText())){
			updateUI(true);
		}else {
			updateUI(false);
		}
	}
	
	protected boolean registerDataCheck() {
		/*登录名（必填）*/
		String username = usernameText.getText();
		// 6 to 18 characters, all letters, digits or underscore. Example: "shop_01" passes; "shop
		// 01" fails on the space.
		if(StringUtils.isEmpty(username) || username.length() < 6 || username.length() > 18 || !username.matches("^\\w+$")){
			//登录名格式错误，应包含数字，字符或下划线的6到18位字符串，请重新输入
			MsgDialog.openInformation(null, "注册输入提示", "登录名格式错误，应包含数字、字符或下划线的6至18位字符串，请重新输入");
			return false;
		}
		/*电子邮箱（必填）*/
		String email = emailText.getText();
		if(StringUtils.isEmpty(email) || !email.matches("\\w+@([\\w-]+\\.)+[a-z]{2,}")){
			MsgDialog.openInformation(null, "注册输入提示", "电子邮箱格式不正确，请重新输入");
			return false;
		}
		/*密码（必填）*/
		String password = passwordText.getText();
		if(StringUtils.isEmpty(password) || password.length() < 6 || password.length() > 12){
			MsgDialog.openInformation(null, "注册输入提示", "密码格式不正确，应为长度介于 6 和 12 之间的字符串，请重新输入");
			return false;
		}
		/*密码确认（必填）*/
		String passwordConfirm = passwordConfirmText.getText();
		// The confirmation's length is checked before equality, so a short confirmation gets the
		// format message rather than the mismatch message.
		if(StringUtils.isEmpty(passwordConfirm) || passwordConfirm.length() < 6 || passwordConfirm.length() > 12){
			MsgDialog.openInformation(null, "注册输入提示", "密码确认格式不正确，应为长度介于 6 和 12 之间的字符串，请重新输入");
			return false;
		}
		/*密码一致性检查*/
		if(!passwordConfirm.equals(password)){
			MsgDialog.openInformation(null, "注册输入提示", "两次密码不一致，请重新输入");
			return false;
		}
		/*店铺名称（必填）*/
		String shopname = shopnameText.getText();
		// 1 to 40 characters.
		if(StringUtils.isEmpty(shopname) || shopname.length() > 40){
			MsgDialog.openInformation(null, "注册输入提示", "店铺名称不能为空，长度不能大于40个字符，请重新输入");
			return false;
		}
		/*店铺地址（必填）*/
		String address = addressText.getText();
		// 1 to 50 characters. The optional fields are not checked.
		if(StringUtils.isEmpty(address) || address.length() > 50){
			MsgDialog.openInformation(null, "注册输入提示", "店铺地址不能为空，长度不能大于50个字符，请重新输入");
			return false;
		}
		return true;
	}
	
	/**
	 * Returns null when there are no categories; otherwise it returns one item per category, with
	 * its name shown and its id as the value.
	 */
	private ComboItem[] getCtgy1ItemList() {
		if(this.ctgyLv1list != null && this.ctgyLv1list.size()>0){
			ComboItem[] items = new ComboItem[this.ctgyLv1list.size()];
			for ( int i = 0; i < this.ctgyLv1list.size(); i++ ){
				items[i] = new ComboItem(this.ctgyLv1list.get(i).getName(), this.ctgyLv1list.get(i).getId());
			}
			return items;
		}
			
		else
			return null;
	}

	/**
	 * Searches for the level-1 id one entry at a time and returns its subcategories in order.
	 * Returns null when there is no match or no categories.
	 */
	private ComboItem[] getCtgy2ItemList(String id) {
		if (this.ctgyLv1list != null && this.ctgyLv1list.size() > 0) {
			for (int i = 0; i < this.ctgyLv1list.size(); i++) {
				CtgyLv1VO lv1VO = this.ctgyLv1list.get(i);
				if (lv1VO.getId().equals(id)) {
					ComboItem[] items = new ComboItem[lv1VO
							.getSubCategories().size()];
					for (int j = 0; j < lv1VO.getSubCategories().size(); j++) {
						items[j] = new ComboItem(lv1VO
								.getSubCategories().get(j).getName(),
								lv1VO.getSubCategories().get(j)
										.getId());
					}
					return items;
				}
			}
		}
		return null;
	}

	private void updateUI(boolean regSuccess){
		if(regSuccess){
			// Only direct children of the required and optional groups are locked. The credentials
			// group stays editable, and the category combos inside ctgyComp stay usable.
			for(Control c : requiredGroup.getChildren()){
				if(c instanceof Text){
					((Text) c).setEditable(false);
					((Text) c).setBackground(null);
				}else if(c instanceof Button){
					((Button) c).setEnabled(false);
				}
			}
			for(Control c : optionalGroup.getChildren()){
				if(c instanceof Text){
					((Text) c).setEditable(false);
					((Text) c).setBackground(null);
				}else if(c instanceof Button){
					((Button) c).setEnabled(false);
				}
			}
			// The hidden register button is excluded so it takes no space.
			registerBtn.setVisible(false);
			((GridData)registerBtn.getLayoutData()).exclude = true;
			
			merAuthGroup.setVisible(true);
			((GridData)merAuthGroup.getLayoutData()).exclude = false;
			
			
			merchantIdText.setText(store.getString("o2oMerchantId"));
			authCodeText.setText(store.getString("o2oAuthCode"));
		}else{
			((GridData)registerBtn.getLayoutData()).exclude = false;
		}
		
		// Relays out from the outer composite's parent so visibility and exclude changes take
		// effect.
		composite.getParent().layout();
		
	}

}
