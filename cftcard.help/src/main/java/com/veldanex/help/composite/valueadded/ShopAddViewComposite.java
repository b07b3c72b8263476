package com.veldanex.help.composite.valueadded;

import com.veldanex.server.common.ServerResources;
import com.veldanex.server.communication.RESTClient;
import com.veldanex.server.communication.RetCode;
import com.veldanex.server.util.ThemeUtil;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * 商户登录与注册Composite
 *
 */
public class ShopAddViewComposite extends Composite {
	private IPreferenceStore store;
	/**
	 * Must be set before buildContent runs, because the registration layout and the submit handler
	 * both branch on it.
	 */
	private int version = 0; // 0 表示通用版，1表示餐饮版

	/**
	 * Filled only when version is 0. If the category service throws, it stays an empty list, and
	 * the item builders then return null.
	 */
	List<CtgyLv1VO> ctgyLv1list = new ArrayList<CtgyLv1VO>();

	/**
	 * Credentials that loginToServer sends. They are read from the store at build time, and
	 * replaced from the login fields just before a manual login.
	 */
	private String username;
	private String password;

	private Composite composite;
	private Group loginGroup;
	private Group registerGroup;

	private Text loginUsernameText;
	private Text loginPasswordText;
	private Button loginButton;
	private Button loginRegToggle;
	
	private Text regUsernameText;
	private Text regEmailText;
	private Text regPasswordText;
	private Text regPasswordConfirmText;
	private Text regShopnameText;
	/*通用版注册选择*/
	private CMCombo tradeKind1;
	private CMCombo tradeKind2;
	private AddressComposite regAddressComposite;
	private Text regAddressText;
	/*餐饮版注册选项*/
	private Button regTakeAwayBtn;
	private Button regReservationBtn;
	
	private Button regSubmit;
	private Button regCancel;
	
	public ShopAddViewComposite(Composite parent) {
		super(parent, SWT.NONE);
		this.store = WorkbenchPlugin.getDefault().getPreferenceStore();
		if(Platform.getBundle("cftcard.dining") != null) {
			version = 1;
		}
		// Called only after version is decided, so the right registration fields are created.
		buildContent(parent);
	}

	private void buildContent(Composite parent) {
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginTop = 10;
		gridLayout.marginLeft = 20;
		setLayout(gridLayout);
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));		
		
		/*商户登录,步骤：(1)自动登录，(2)已登录显示，(3)未登录，登录注册切换*/
		this.username = store.getString("o2oShopUserName");
		this.password = store.getString("o2oShopPassword");
		
		/*登录注册自定义*/
		composite = new Composite(this,SWT.NONE);
		composite.setLayout(new GridLayout(1,false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		/*注册文本自定义*/
		GridData textGridData = new GridData(205, 16);
		textGridData.horizontalSpan = 2;
		
		/*登录布局*/
		buildLoginArea(textGridData);
		/*注册布局*/
		buildRegisterArea(textGridData);
		/*默认采用登录界面*/
		registerGroup.setVisible(false);
		/*监听*/
		buildListener();
		/*本地入口校验*/
		initShowAndValidateUser();
	}
   
	
	/*登陆初始验证*/
	private void initShowAndValidateUser() {
		// Both stored values must be non-empty; if either is empty, the panel goes straight to
		// registration.
		if(StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(password)) {
			loginUsernameText.setText(username);
			loginPasswordText.setText(password);
			// Deferring the network call lets construction return and the panel appear first. The
			// runnable still runs on the UI thread, so dialogs and widget changes are allowed.
			// Display.getCurrent() is null off the UI thread, so this relies on the constructor
			// running on it.
			Display.getCurrent().asyncExec(new Runnable(){
				public void run() {
					if(!loginToServer()) {
						loginButton.setText("登录");
						loginUsernameText.setEditable(true);
						loginPasswordText.setEditable(true);
						ThemeUtil.setInputWidgetBgColor(loginGroup);
						loginButton.setData("todo", "editDone");
						loginButton.getParent().layout();
					}		
				}
			});					
		} else {
			hidloginGroupArea();
		}
	}
	
	/*隐藏登陆*/
	public void hidloginGroupArea() {
		// Excluding the hidden login group frees its space, so the registration group moves up
		// into it.
		loginGroup.setVisible(false);
		((GridData)loginGroup.getLayoutData()).exclude = !(loginGroup.isVisible());
		registerGroup.setVisible(true);
	}
	
	
	/*登陆接口*/
	private boolean loginToServer() {
		// Stays false on a null response, a non-success code or an exception; each of those paths
		// shows its own dialog.
		boolean result = false;
		
		RegisterReq request = new RegisterReq();
		request.setDestHost(ServerResources.getO2OHost());
		// Login reuses the registration request type, with only the user name and password filled
		// into the shop data.
		request.setDestPath("/merchant/login.rest");
		ShopDataVO shopData = new ShopDataVO();
		shopData.setUsername(username);
		shopData.setPassword(password);
		request.setShopData(shopData);
		
		String msg = "商户登录失败:";
		try {
			// A null response is treated as a network failure. Any exception, including one from a
			// null return code, is logged and shown as 通讯出错.
			RegisterRsp response = RESTClient.post(RegisterRsp.class, request);
			if(response == null){
				MsgDialog.openInformation(null, "登录提示", msg + "网络通讯出错，请检查网络状态");		
			}else if(response.getRetCode().equals(RetCode.SUCCESS.getCode())) {
				// Each value is stored only when the server sent it. The user name and password
				// are not stored here; the button listener stores them after a manual success.
				if(response.getMerchantId() != null) {
					store.setValue("o2oMerchantId", response.getMerchantId());
				}
				if(response.getAuthCode() != null) {
					store.setValue("o2oAuthCode", response.getAuthCode());
				}
				
				// No success dialog here: the login button shows 登录成功 itself, and auto-login stays
				// silent on success.
				result = true;
			}else { 
				MsgDialog.openInformation(null, "登录提示", msg + response.getRetDesc());				
			}
		} catch(Exception e) {
			WorkbenchPlugin.log("商户登录失败异常",e);
			MsgDialog.openInformation(null, "登录提示", msg + "通讯出错" );
		}
		
		return result;
	}

	/*登陆布局*/
	public void buildLoginArea(GridData inputTextLayoutData) {
		// Three columns: a label, an input spanning two columns, then the two buttons on their own
		// row.
		loginGroup = new Group(composite, SWT.NONE);
		loginGroup.setLayout(new GridLayout(3,false));
		loginGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		loginGroup.setText("商户登录");
		
		// 用户名
		Label merchantIdLabel = new Label(loginGroup, SWT.NONE);
		merchantIdLabel.setText("用  户  名");
		loginUsernameText = new Text(loginGroup, SWT.BORDER);
		loginUsernameText.setLayoutData(inputTextLayoutData);
		// Starts with the stored merchant id. If stored credentials exist, initShowAndValidateUser
		// replaces it with the stored user name.
		loginUsernameText.setText(store.getString("o2oMerchantId"));
		loginUsernameText.setEditable(false);
		// 密码
		Label pwdLabel = new Label(loginGroup, SWT.NONE);
		pwdLabel.setText("登录密码");
		loginPasswordText = new Text(loginGroup, SWT.BORDER | SWT.PASSWORD);
		// Starts with the stored auth code; the same replacement happens with the stored password.
		loginPasswordText.setText(store.getString("o2oAuthCode"));
		loginPasswordText.setLayoutData(inputTextLayoutData);
		loginPasswordText.setEditable(false);
		
		// login
		loginButton = new CMButton(loginGroup, SWT.PUSH, "更换用户"); 
		// "enableEdit" means the next press unlocks the fields. "editDone" means the next press
		// validates and logs in.
		loginButton.setData("todo", "enableEdit");
		GridDataFactory.swtDefaults().span(1, 1).applyTo(loginButton);
		
		// login/reg toggle
		loginRegToggle = new CMButton(loginGroup, SWT.PUSH, "重新注册"); 
		GridData loginRegToggleGridData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		loginRegToggleGridData.widthHint = 60;
		loginRegToggleGridData.horizontalSpan = 2;
		loginRegToggle.setLayoutData(loginRegToggleGridData);
	}

	/*注册布局*/
	public void buildRegisterArea(GridData inputTextLayoutData) {
		// A GridData of its own, separate from the 205×16 hint, so the group fills the width.
		GridData textGridData = new GridData(GridData.FILL_HORIZONTAL);
		textGridData.horizontalSpan = 2;
		/*注册区域*/
		registerGroup = new Group(composite, SWT.NONE);
		registerGroup.setLayout(new GridLayout(3,false));
		registerGroup.setLayoutData(textGridData);
		registerGroup.setText("商户注册");		
		
		/*通用类选择*/
		if(version == 0) {
			try {
				ctgyLv1list = CommoditySynchService.getInstance().getPromotionCategory().getCtgyLv1List();
				Label industryTypeLabel = new Label(registerGroup, SWT.NONE);
				industryTypeLabel.setText("行业分类");
				Composite ctgyComp = new Composite(registerGroup, SWT.NONE);
				ctgyComp.setLayout(new GridLayout(2,false));
				GridData ctgyCompGd = new GridData(GridData.FILL_HORIZONTAL);
				ctgyCompGd.horizontalSpan = 2;
				ctgyComp.setLayoutData(ctgyCompGd);
				tradeKind1 = new CMCombo(ctgyComp, SWT.READ_ONLY, getCtgy1ItemList(), false);
				tradeKind1.setLayoutData(new GridData());
				tradeKind1.setData(getCtgy1ItemList());
				// Level-2 items are taken from whichever level-1 item the first combo shows after
				// construction.
				tradeKind2 = new CMCombo(ctgyComp, SWT.READ_ONLY, getCtgy2ItemList(tradeKind1.getComboItem().getValue()), false);
				tradeKind2.setLayoutData(new GridData());
				tradeKind1.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						// Each change of level 1 replaces the whole level-2 list. getCtgy2ItemList
						// returns null when no level-1 id matches.
						tradeKind2.changeItems(getCtgy2ItemList(tradeKind1.getComboItem().getValue()));
					}
				});
			} catch(Exception e) {
				WorkbenchPlugin.log("通用版选择行业分类出错",e);
			}
		}
		/*用户名*/
		Label usernameLabel = new Label(registerGroup, SWT.NONE);
		usernameLabel.setText("用  户  名");
		regUsernameText = new Text(registerGroup, SWT.BORDER);
		regUsernameText.setLayoutData(inputTextLayoutData);
		/*密码*/
		Label passwordLabel = new Label(registerGroup, SWT.NONE);
		passwordLabel.setText("登录密码");
		regPasswordText = new Text(registerGroup, SWT.BORDER | SWT.PASSWORD);
		regPasswordText.setLayoutData(inputTextLayoutData);	
		/*确认密码*/
		Label passwordConfirmLabel  = new Label(registerGroup, SWT.NONE);
		passwordConfirmLabel.setText("确认密码");
		regPasswordConfirmText  = new Text(registerGroup, SWT.BORDER | SWT.PASSWORD);
		regPasswordConfirmText.setLayoutData(inputTextLayoutData);
		/*邮件*/
		Label emailLabel  = new Label(registerGroup, SWT.NONE);
		emailLabel.setText("QQ邮箱");
		regEmailText  = new Text(registerGroup, SWT.BORDER);
		regEmailText.setLayoutData(inputTextLayoutData);
		/*店铺名称*/
		Label shopnameLabel = new Label(registerGroup, SWT.NONE);
		shopnameLabel.setText("店铺名称");
		regShopnameText = new Text(registerGroup, SWT.BORDER);
		regShopnameText.setLayoutData(inputTextLayoutData);
		/*店铺地区*/
		Label addressLabel  = new Label(registerGroup, SWT.NONE);
		addressLabel.setText("店铺地区");		
		// The address picker spans the two input columns after its label.
		regAddressComposite = new AddressComposite(registerGroup, SWT.NONE);
		GridDataFactory.swtDefaults().span(2, 1).applyTo(regAddressComposite);
		/*地址*/
		Label addressDetailLabel  = new Label(registerGroup, SWT.NONE);
		addressDetailLabel.setText("详细地址");		
		regAddressText = new Text(registerGroup, SWT.BORDER);
		regAddressText.setLayoutData(inputTextLayoutData);	
		
		/*餐饮版*/
		if(version == 1) {
			/*经营范围*/						
			Label businessLabel = new Label(registerGroup, SWT.NONE);
			businessLabel.setText("经营范围");
			regTakeAwayBtn = new Button(registerGroup, SWT.CHECK);
			regTakeAwayBtn.setText("支持外卖");
			regTakeAwayBtn.setLayoutData(new GridData());
			regReservationBtn = new Button(registerGroup, SWT.CHECK);	
			regReservationBtn.setText("支持订座");
			regReservationBtn.setLayoutData(new GridData());
		}
		
		regSubmit = new CMButton(registerGroup, SWT.NONE, "确定");
		GridDataFactory.swtDefaults().span(1, 1).applyTo(regSubmit);
		((GridData)regSubmit.getLayoutData()).widthHint = 60;
		regCancel = new CMButton(registerGroup, SWT.PUSH, "取消");
		GridData regCancelGridData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		regCancelGridData.widthHint = 60;
		regCancelGridData.horizontalSpan = 2;
		regCancel.setLayoutData(regCancelGridData);
	}
	
	/*监听*/
	private void buildListener() {
		/*登录*/
		loginButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(loginButton.getData("todo").equals("enableEdit")) {
					loginButton.setText("登录");
					loginUsernameText.setEditable(true);
					loginPasswordText.setEditable(true);
					ThemeUtil.setInputWidgetBgColor(loginGroup);
					loginButton.setData("todo", "editDone");
				} else if (loginButton.getData("todo").equals("editDone")){  //do login
					// Both checks run before username and password are overwritten, so an empty
					// field leaves the previous credentials in place.
					if(StringUtils.isEmpty(loginUsernameText.getText())){
						MsgDialog.openInformation(null, "输入提示", "商户ID不能为空.");
						return;
					}
					if(StringUtils.isEmpty(loginPasswordText.getText())){
						MsgDialog.openInformation(null, "输入提示", "身份识别码不能为空.");
						return;
					}
					username = loginUsernameText.getText();
					password = loginPasswordText.getText();
					// On success the typed credentials are stored under the same keys that
					// initShowAndValidateUser reads, so the next build auto-logs in with them. On
					// failure the fields stay editable in editDone state.
					if(loginToServer()) {
						loginButton.setText("更换用户");
						loginUsernameText.setEditable(false);
						loginPasswordText.setEditable(false);
						store.setValue("o2oShopUserName", loginUsernameText.getText());
						store.setValue("o2oShopPassword", loginPasswordText.getText());
						ThemeUtil.setInputWidgetBgColor(loginGroup);
						loginButton.setData("todo", "enableEdit");
						loginButton.getParent().layout();
						MsgDialog.openInformation(null, "登录提示", "登录成功!");		
					} 		
				}
			}
		});
		/*取消*/
		regCancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				 // Cancel and 重新注册 both call the same toggle, which swaps whichever group is
				 // showing.
				 toggleRegisterArea();				
			}
		});	 
		loginRegToggle.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				 toggleRegisterArea();				
			}
		});		
		/*提交*/
		regSubmit.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {				
				// Each failed check shows its own dialog, so this only stops.
				if(!registerDataCheck()) return;
				RegisterReq request = new RegisterReq();
				request.setDestHost(ServerResources.getO2OHost());
				request.setDestPath("/merchant/register.rest");
				ShopDataVO shopData = new ShopDataVO();
				/*数据*/
				shopData.setUsername(regUsernameText.getText());
				shopData.setEmail(regEmailText.getText());
				shopData.setPassword(regPasswordText.getText());
				shopData.setShopname(regShopnameText.getText());
				// The picker text and the detail are joined with no separator. Example: 广东省 + 深圳市
				// + 南山区 + the typed detail becomes one string.
				shopData.setAddress(regAddressComposite.getText() + regAddressText.getText());
				// Category names are sent only when both combos were created.
				if(version == 0 && tradeKind1 != null && tradeKind2 != null) {
					shopData.setCtgyLv1(tradeKind1.getText());
					shopData.setCtgyLv2(tradeKind2.getText());
				}
				if(version == 1) {
					if(regTakeAwayBtn.getSelection()) {
						// A flag is set to '1' only when its box is checked; an unchecked box
						// leaves the value the new ShopDataVO already has.
						shopData.setSupportTakeaway('1');
					}
					if(regReservationBtn.getSelection()) {
						shopData.setSupportReservation('1');
					}
				}//餐饮版所有
				request.setShopData(shopData);				
				// Each branch sets msg, and the one dialog below is shown after the try on every
				// path.
				String msg = "";
				RegisterRsp response = null;				
				try {
					response = RESTClient.post(RegisterRsp.class, request);
					if(response == null){
						msg = RetCode.CONNECTION_FAILURE.getDesc();
					} else if(RetCode.SUCCESS.getCode().equals(response.getRetCode())) {
						msg = "店铺注册成功;您的商户识别码是初始值:" + response.getAuthCode() + ";请登录www.merchant-portal.example网站修改, 之后您可凭商户识别码与线上进行数据交互";
					} else {
						msg = "店铺注册异常:" + response.getRetDesc();
					}
				} catch(Exception e) {
					WorkbenchPlugin.log("店铺注册异常失败",e);
					// Falls back to the label 店铺注册 when the exception has no message.
					msg =  StringUtils.isEmpty(e.getMessage()) ? "店铺注册" : e.getMessage();
				}
				MsgDialog.openInformation(null, "店铺注册", msg);
				// Success is checked again here, because only msg comes out of the try; everything
				// below runs only for a successful registration.
				if(response != null && RetCode.SUCCESS.getCode().equals(response.getRetCode())) {
					store.setValue("o2oMerchantId", response.getMerchantId());
					store.setValue("o2oAuthCode", response.getAuthCode());
					store.setValue("o2oShopUserName", shopData.getUsername());
					// Updates the sync page's text fields as well, when that page's widgets exist.
					if(DataSynchPage.getMerchantIdText() != null) {
						DataSynchPage.getMerchantIdText().setText(response.getMerchantId());
					}
					if(DataSynchPage.getAuthCodeText() != null) {
						DataSynchPage.getAuthCodeText().setText(response.getAuthCode());
					}
					
					store.setValue("o2oShopEmail", shopData.getEmail());
					store.setValue("o2oShopPassword", shopData.getPassword());
					store.setValue("o2oShopShopName", shopData.getShopname());
					// Contact, mobile and postcode are never set on shopData in this form, so
					// whatever the new ShopDataVO returns for them is stored.
					store.setValue("o2oShopContact", shopData.getContact());
					store.setValue("o2oShopAddress", shopData.getAddress());
					store.setValue("o2oShopMobile", shopData.getMobile());
					store.setValue("o2oShopPostcode", shopData.getPostcode());
					if(tradeKind1 != null && tradeKind1.getComboItem() != null) {
						// Stores the category ids (ComboItem values), while the request sent their
						// display texts.
						store.setValue("o2oShopCtgyLv1", tradeKind1.getComboItem().getValue());
					}
					if(tradeKind2 != null) {
						store.setValue("o2oShopCtgyLv2", tradeKind2.getComboItem().getValue());
					}
					// Copies the new credentials into the login fields before switching to the
					// login group. They are not stored as o2oShopPassword-based auto-login until
					// that save below; the auto-login keys are written above.
					loginUsernameText.setText(regUsernameText.getText());
					loginPasswordText.setText(regPasswordText.getText());
					toggleRegisterArea();	
					//连接web socket
					DefaultWebSocketClient.getInstance().reconnect(response.getMerchantId());
				}
			}
		});		
	}	
	
	/*布局与数据加载*/
	private boolean buildTextInfo() {
		// Does a lookup only when a user name is stored; the user name is sent as the merchant id.
		// Either way, the form fields are then filled from the store and updateUI is called.
		if(StringUtils.isNotEmpty(this.username)) {
			try {
				ShopDataReq request = new ShopDataReq(); 
				request.setDestHost(ServerResources.getO2OHost()); 
				request.setDestPath("/merchant/getData.rest");
				request.setMerchantId(this.username);
				ShopDataRsp response = RESTClient.post(ShopDataRsp.class, request); 
				if(response == null || response.getShopData() == null){
					MsgDialog.openInformation(null, "提示", "获取信息失败:"+response.getRetDesc());
					return false;
				}
				ShopDataVO shopVO = response.getShopData();
				// The shop data is read before the return code is checked; the store is written
				// only on success.
				if(RetCode.SUCCESS.getCode().equals(response.getRetCode())) {
					store.setValue("o2oMerchantId", this.username);
					// An empty password leaves the stored auth code as it was.
					if(StringUtils.isNotEmpty(this.password)) {
						store.setValue("o2oAuthCode", this.password);
					}
					store.setValue("o2oShopUserName", shopVO.getUsername()); 
					store.setValue("o2oShopEmail", shopVO.getEmail()); 
					store.setValue("o2oShopPassword", shopVO.getPassword()); 
					store.setValue("o2oShopShopName", shopVO.getShopname()); 
					store.setValue("o2oShopContact", shopVO.getContact()); 
					store.setValue("o2oShopAddress", shopVO.getAddress());
					store.setValue("o2oShopMobile", shopVO.getMobile()); 
					store.setValue("o2oShopPostcode", shopVO.getPostcode());
					if(version == 1) {
						// Compares the Character flags against the char '1' (autoboxed).
						regTakeAwayBtn.setSelection(shopVO.getSupportTakeaway().equals('1'));
						regReservationBtn.setSelection(shopVO.getSupportReservation().equals('1'));
					} else {
						// The category ids come from the store, not from the response. Level 2 is
						// refilled for the restored level 1 before its own value is restored.
						tradeKind1.setValue(store.getString("o2oShopCtgyLv1"));						
						tradeKind2.changeItems(getCtgy2ItemList(tradeKind1.getComboItem().getValue()));
						tradeKind2.setValue(store.getString("o2oShopCtgyLv2"));
					}
				} else {
					MsgDialog.openInformation(null, "提示", "获取信息失败:"+response.getRetDesc());
				}
			} catch(Exception e) {
				WorkbenchPlugin.log("查询商户注册信息失败", e);
				return false;
			}
		}
		// Filled from the store even when no request ran or it failed, so stored values still
		// show.
		regUsernameText.setText(store.getString("o2oShopUserName")); 
		regEmailText.setText(store.getString("o2oShopEmail")); 
		regPasswordText.setText(store.getString("o2oShopPassword")); 
		regPasswordConfirmText.setText(regPasswordText.getText());
		regShopnameText.setText(store.getString("o2oShopShopName")); 
		
		// The locked view needs both a user name and a stored shop user name; otherwise only the
		// submit button's exclude flag is cleared.
		if(StringUtils.isNotEmpty(this.username) && StringUtils.isNotEmpty(regUsernameText.getText())) {
			updateUI(true);
		} else {
			updateUI(false);
		}
		
		return true;
	}
	
	/*数据校验*/
	protected boolean registerDataCheck() {	    
	    /*用户名*/
	    String username = regUsernameText.getText();
	    // 6 to 18 characters, all letters, digits or underscore. Example: "shop_01" passes;
	    // "shop-01" fails on the '-'.
	    if (StringUtils.isEmpty(username) || username.length() < 6 || username.length() > 18
				|| !username.matches("^\\w+$")) {
			MsgDialog.openInformation(null, "注册输入提示",
					"登录名格式错误，应包含数字、字符或下划线的6至18位字符串，请重新输入");
			return false;
		}
	    /*密码检测*/
		String password = regPasswordText.getText();
		// Any characters, but 6 to 12 of them.
		if (StringUtils.isEmpty(password) || password.length() < 6 || password.length() > 12) {
			MsgDialog.openInformation(null, "注册输入提示", "密码格式不正确，应为长度介于 6 和 12 之间的字符串，请重新输入");
			return false;
		}
		/*第二次输入密码(组件name为password confirm)*/
		String passwordConfirm = regPasswordConfirmText.getText();
		// The confirmation's length is checked before equality, so a short confirmation gets the
		// format message rather than the mismatch message.
		if (StringUtils.isEmpty(passwordConfirm) || passwordConfirm.length() < 6 || passwordConfirm.length() > 12) {
			MsgDialog.openInformation(null, "注册输入提示", "密码确认格式不正确，应为长度介于 6 和 12 之间的字符串，请重新输入");
			return false;
		}
		/*判断两次密码是否一致*/
		if (!passwordConfirm.equals(password)) {
			MsgDialog.openInformation(null, "注册输入提示", "两次密码不一致，请重新输入");
			return false;
		}
		/*邮件验证*/
		String email = regEmailText.getText();
		if (StringUtils.isEmpty(email) || !email.matches("\\w+@([\\w-]+\\.)+[a-z]{2,}")
				|| !email.toLowerCase().endsWith("@qq.com")) {
			MsgDialog.openInformation(null, "注册输入提示", "电子邮箱格式应为'xxxxxx@qq.com'，请重新输入");
			return false;
		}

		/*店铺名称*/
		String shopname = regShopnameText.getText();
		if (StringUtils.isEmpty(shopname) || shopname.length() > 40) {
			MsgDialog.openInformation(null, "注册输入提示", "店铺名称不能为空，长度不能大于40个字符，请重新输入");
			return false;
		}
		/*地区判定*/
		String stateString = regAddressComposite.getState();
		// These placeholder strings must match the ones AddressComposite puts first in its combos;
		// otherwise an unpicked level would pass.
		if (StringUtils.isEmpty(stateString) ||  stateString.equals("-省份-")){
			MsgDialog.openInformation(null, "注册输入提示", "-省份-不能为空");
			return false;
		}
		/*城市*/
		String cityString = regAddressComposite.getCity();
		if (StringUtils.isEmpty(cityString) || cityString.equals("--城市--")){
			MsgDialog.openInformation(null, "注册输入提示", "--城市--不能为空");
			return false;
		}
		/*县区*/
		String areaString = regAddressComposite.getArea();
		if (StringUtils.isEmpty(areaString) || areaString.equals("--县区--")){
			MsgDialog.openInformation(null, "注册输入提示", "--县区--不能为空");
			return false;
		}
		/*地址细节*/
	    String address = regAddressText.getText();
		// 1 to 50 characters, counted without the region text that is added in front at submit.
		if (StringUtils.isEmpty(address) || address.length() > 50) {
			MsgDialog.openInformation(null, "注册输入提示", "详细地址不能为空，长度不能大于50个字符，请重新输入");
			return false;
		}
		return true;
	}
	
	/**
	 * Returns null when there are no categories; otherwise it returns one item per category, with
	 * its name shown and its id as the value.
	 */
	private ComboItem[] getCtgy1ItemList() {
		if(ctgyLv1list != null && ctgyLv1list.size() > 0) {
			ComboItem[] items = new ComboItem[ctgyLv1list.size()];
			for(int i = 0;i < ctgyLv1list.size();i++) {
				items[i] = new ComboItem(ctgyLv1list.get(i).getName(), ctgyLv1list.get(i).getId());
			}
			return items;
		}
		return null;
	}
	
	/**
	 * Searches for the level-1 id one entry at a time and returns its subcategories in order.
	 * Returns null when there is no match or no categories.
	 */
	private ComboItem[] getCtgy2ItemList(String id) {
		if(ctgyLv1list != null && ctgyLv1list.size() > 0) {
			for(int i = 0;i < ctgyLv1list.size();i++) {
				CtgyLv1VO lv1VO = ctgyLv1list.get(i);
				if(lv1VO.getId().equals(id)) {
					ComboItem[] items = new ComboItem[lv1VO.getSubCategories().size()];
					for(int j = 0;j < lv1VO.getSubCategories().size(); j++) {
						items[j] = new ComboItem(lv1VO.getSubCategories().get(j).getName(), lv1VO.getSubCategories().get(j).getId());
					}	
					return items;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * true locks the registration form and brings the login group back with the stored merchant id
	 * and auth code. false only clears the submit button's exclude flag.
	 */
	private void updateUI(boolean regSuccess) {
		if(regSuccess) {
			// Only direct children are visited, so the category combos inside ctgyComp and the
			// address picker keep working.
			for ( Control c : registerGroup.getChildren()) {
				if(c instanceof Text) { 
					((Text) c).setEditable(false);
					((Text) c).setBackground(null);
				} else if (c instanceof Button) {
					((Button) c).setEnabled(false);
				} 
			}
			regSubmit.setVisible(false);
			((GridData)regSubmit.getLayoutData()).exclude = true;
			loginGroup.setVisible(true);
			((GridData)loginGroup.getLayoutData()).exclude = false;
			loginUsernameText.setText(store.getString("o2oMerchantId"));
			loginPasswordText.setText(store.getString("o2oAuthCode"));
		} else {
			((GridData)regSubmit.getLayoutData()).exclude = false;
		}		
		// Relays out from the outer composite's parent so the exclude changes take effect.
		composite.getParent().layout();
	}

	public void toggleRegisterArea() {
		// Each group's exclude flag is set from its new visibility. With one group shown and one
		// hidden, this swaps them.
		this.loginGroup.setVisible(!this.loginGroup.isVisible());
		((GridData)this.loginGroup.getLayoutData()).exclude = !(this.loginGroup.isVisible());
		this.registerGroup.setVisible(!this.registerGroup.isVisible());
		((GridData)this.registerGroup.getLayoutData()).exclude = !(this.registerGroup.isVisible());
        this.composite.layout();		
	}

}
