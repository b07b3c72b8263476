/*
 * Builds a guide page where the user either keeps the preinstalled business data or switches to
 * customizing it, and runs the matching data reset. Both radio buttons go through selectTrial,
 * which chooses which action button is visible, enables or disables the option panel, and passes
 * the choice to the owning GuideDialog when one was given. The visible action button asks for
 * confirmation. It then rebuilds the data, either through ServiceFactory services or through the
 * server bundle's unzipDBFiles, and restarts the workbench. Until selectTrial runs or a radio is
 * clicked, neither radio is selected.
 */
package com.veldanex.help.composite;

import com.veldanex.help.dialog.GuideDialog;
import com.veldanex.server.Activator;
import com.veldanex.server.po.Customer;
import com.veldanex.server.service.ServiceFactory;

import java.util.List;

import org.eclipse.jface.dialogs.MsgDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.CMButton;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

public class GuideDataCleanComposite extends Composite {
	private Label label;
	private Composite checkBtnComposite;
	private Button allBtn;
	private Button transactionBtn;
	private Button commondityBtn;
	private Button userBtn;
	private Button cardBtn;
	private Button diningBtn;
	private Button cleanBtn;
	/**
	 * Both constructors fetch this once from the ServiceFactory singleton, and every data
	 * operation below goes through it.
	 */
	private ServiceFactory serviceFactory;
	private CMButton initDataBtn;
	private Button trialBtn;
	private Button regularBtn;
	
	private GuideDialog guideDialog;

	public GuideDataCleanComposite(Composite parent) {
		super(parent, SWT.NONE);
		serviceFactory = ServiceFactory.getInstance();
		buildContent();
	}
	
	/**
	 * Use this constructor when the guide is to hear the choice of selectTrial. With the
	 * single-argument constructor getGuideDialog() stays null and no guide is told.
	 */
	public GuideDataCleanComposite(GuideDialog guideDialog, Composite parent){
		super(parent, SWT.NONE);
		// The dialog is set before buildContent, so it is already in place by the time any
		// listener can call selectTrial.
		this.guideDialog = guideDialog;
		serviceFactory = ServiceFactory.getInstance();
		buildContent();
	}

	
	private void buildContent() {
		// The page assigns its own GridData, so the parent must use a GridLayout; the page fills
		// the parent and takes extra space in both directions.
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		GridLayout layout = new GridLayout();
		layout.marginTop = 10;
		layout.marginLeft = 20;
		setLayout(layout);

		label = new Label(this, SWT.NONE);
		GridData labelGd = new GridData(GridData.FILL_BOTH);
		labelGd.horizontalSpan = 2;
		label.setLayoutData(labelGd);
		label.setText("是否自定义设置业务数据");
		label.setForeground(new Color(Display.getCurrent(), 51, 51, 51));
		Font font = new Font(Display.getDefault(), "宋体", 14, SWT.BOLD);
		label.setFont(font);
		
		Label tipLabel = new Label(this, SWT.WRAP);
		// The tip gets the same span and fill as the title, in a GridData of its own.
		GridData tipLabelGd = new GridData(GridData.FILL_BOTH);
		tipLabelGd.horizontalSpan = 2;
		tipLabel.setLayoutData(tipLabelGd);
		tipLabel.setText("(为了便于您较快的熟悉软件的使用,系统初始了部分业务数据,您可选择直接试用或进行自定义数据设置)");
		tipLabel.setForeground(new Color(Display.getCurrent(), 195, 0, 0));
		Font tipFont = new Font(Display.getDefault(), "宋体", 9, SWT.NORMAL);
		tipLabel.setFont(tipFont);
		
		Composite comp = new Composite(this, SWT.NONE);
		// Two equal-width columns: each radio sits on the left with its action button on the
		// right, and checkBtnComposite spans both columns on the row below.
		GridLayout compLayout = new GridLayout(2, true);
		compLayout.marginTop = 10;
		compLayout.marginLeft = 50;
		compLayout.marginRight = 30;
		compLayout.verticalSpacing = 15;
		comp.setLayout(compLayout);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		trialBtn = new Button(comp, SWT.RADIO);
		trialBtn.setText("不, 我想使用系统现有业务数据");
		GridData trialBtnGd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, true);
		trialBtnGd.heightHint = 25;
		trialBtn.setLayoutData(trialBtnGd);
		trialBtn.setFont(new Font(Display.getDefault(),"宋体", 9, SWT.NORMAL));
		
		initDataBtn = new CMButton(comp, SWT.PUSH, "恢复初始数据", 85, 18);
		// CMButton already carries layout data, which is fetched and adjusted here rather than
		// replaced; the cast works only if that data is a GridData.
		GridData initDataBtnGD = (GridData)initDataBtn.getLayoutData();
		initDataBtnGD.horizontalAlignment = GridData.END;
		
		regularBtn = new Button(comp, SWT.RADIO);
		regularBtn.setText("是, 现在开始自定义业务数据");
		GridData regularBtnGd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, true);
		regularBtnGd.heightHint = 25;
		regularBtn.setLayoutData(regularBtnGd);
		regularBtn.setFont(new Font(Display.getDefault(),"宋体", 9, SWT.NORMAL));
		
		cleanBtn = new CMButton(comp, SWT.NONE, "开始清理", 85, 18);
		GridData cleanBtnGD = (GridData)cleanBtn.getLayoutData();
		cleanBtnGD.grabExcessHorizontalSpace = true;
		cleanBtnGD.horizontalAlignment = GridData.END;
		
		checkBtnComposite = new Composite(comp, SWT.NONE);
		GridData checkBtnCompGd = new GridData(GridData.FILL_BOTH);
		checkBtnCompGd.horizontalSpan = 2;
		checkBtnComposite.setLayoutData(checkBtnCompGd);
		
		GridLayout checkBtnCompositeLayout = new GridLayout(2, false);
		checkBtnCompositeLayout.marginLeft = 20;
		// The negative top margin pulls the panel 5 pixels up, closer to the radio above it.
		checkBtnCompositeLayout.marginTop = -5;
		checkBtnComposite.setLayout(checkBtnCompositeLayout);
		
		// The fonts made above are released with the page.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				font.dispose();
				tipFont.dispose();
				trialBtn.getFont().dispose();
				regularBtn.getFont().dispose();
			}
		});
		
		// Listeners are attached last, after every widget they refer to has been created.
		initListener();
	}
	
	/**
	 * Applies one of the two modes. For example, selectTrial(true) checks trialBtn, clears
	 * regularBtn, shows initDataBtn, hides cleanBtn and disables the option panel;
	 * selectTrial(false) does the reverse. Both radios are set explicitly because SWT does not
	 * deselect sibling radios when setSelection is called from code.
	 */
	public void selectTrial(boolean trial){
		trialBtn.setSelection(trial);
		regularBtn.setSelection(!trial);
		checkBtnComposite.setEnabled(!trial);
		initDataBtn.setVisible(trial);
		cleanBtn.setVisible(!trial);
		
		if (getGuideDialog() != null) {
			getGuideDialog().trialWithDefaultData(trial);
		}
		
		// Disabling a Composite does not change the enabled flag its children report, so each
		// Button child is disabled separately; other kinds of children are left alone.
		for (Control c : checkBtnComposite.getChildren()) {
			if (c instanceof Button) {
				c.setEnabled(!trial);
			}
		}
	}
	
	private void initListener() {
		trialBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				selectTrial(true);
			}
		});
		
		regularBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				selectTrial(false);
			}
		});
		
		cleanBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// After the user confirms, all data is wiped and refilled, a message is shown and
				// the workbench restarts. Cancelling changes nothing.
				if (MsgDialog.openConfirm(checkBtnComposite.getShell(), "数据清理", "确定执行数据清理吗？")) {
					cleanAndRefill();//重新加载初始化数据
					MsgDialog.openInformation(null, "提示", "数据清理成功，系统将重新启动!");
					try {
						PlatformUI.getWorkbench().restart();
					} catch (Exception e1) {
						e1.printStackTrace();
					} 
				}
			}
		});
		
		initDataBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (MsgDialog.openConfirm(initDataBtn.getShell(), "初始化数据",
						"系统将会清除所有业务数据之后加载初始数据, 确定要执行初始化数据吗?")) {
					// The success message and the restart happen only when unzipDBFiles returns
					// true; on false, this handler shows nothing more.
					if (Activator.unzipDBFiles(true)) {
						MsgDialog.openInformation(initDataBtn.getShell(), "提示",
								"恢复初始数据成功, 程序将重新启动");
						try {
							PlatformUI.getWorkbench().restart();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		});
	}

	private void cleanData(){
		// When allBtn is selected, the full rebuild runs and the return skips the per-area steps.
		// Otherwise each selected area is cleared in turn, and a single completion message
		// follows.
		if (allBtn.getSelection()) {
			cleanAndRefill();//重新加载初始化数据
			MsgDialog.openInformation(getShell(), "数据清理", "数据清理完成");
			return;
		}
		if (userBtn.getSelection()) {
			cleanUserData();
		}
		if (cardBtn.getSelection()) {
			cleanCardData();
		}
		
		if (commondityBtn.getSelection()) {
			cleanCommondityData();
		}
		
		if (transactionBtn.getSelection()) {
			cleanTransactionData();
		}
		
		MsgDialog.openInformation(getShell(), "数据清理", "数据清理完成");
	}
	/**
	 * 清理数据，然后重新填充
	 */
	private void cleanAndRefill() {
		// The cleaner empties the data first, and only then does the single-shop creator fill it
		// again.
		serviceFactory.getDataCleaner().cleanData();
		serviceFactory.getDataCreatorForSingleShop().fillData();
	}
	
	private void cleanTransactionData(){
		//交易单据
		serviceFactory.getCftTransLineService().deleteAll();
	}
	
	/**
	 * Each table is emptied by its own deleteAll call in the order below. If one call throws, the
	 * tables before it are already empty and the ones after it are untouched.
	 */
	private void cleanCommondityData(){
		//盘点数据
		serviceFactory.getDepositoryProductInfoService().deleteAll();
		
		//商品信息
		serviceFactory.getCftProductService().deleteAll();
		
		//商品类别
		serviceFactory.getCommondityTypeService().deleteAll();
					
		//商品单位
		serviceFactory.getCommondityUnitService().deleteAll();
		
		//商品折扣信息
		serviceFactory.getProductDiscountService().deleteAll();
						
	}
	
	private void cleanUserData(){
		//关系人
		serviceFactory.getCftCustomerService().deleteAll();
	}
	
	private void cleanCardData(){
		//查询是否有会员经分配了卡号
		List<Customer> customerList = serviceFactory.getCftCustomerService().findAllHaveCard();
		// The message only informs the user. The deletions below run whether or not any customers
		// with cards were found, and the list is not used after this check.
		if (customerList != null && customerList.size() > 0) {
			MsgDialog.openInformation(getShell(), "清除卡数据", "现已有 " + customerList.size()+" 个会员已分配了卡号，" +
					"已被分配的卡号在删除过程中将被忽略");
		}
		
		//账户信息
		serviceFactory.getCftAccountService().deleteAll();
		
		//卡介质
		serviceFactory.getCftCardInfoService().deleteAll();
		
		//发行产品
		serviceFactory.getCftCardProductService().deleteAll();
		
		//套现方案
		serviceFactory.getCftPlanService().deleteAll();
	}
	
	/**
	 * Sale headers are deleted before their detail lines, then tables and places, each by a
	 * separate deleteAll.
	 */
	private void cleanDiningData(){
		//餐饮单据
		serviceFactory.getDiningSaleService().deleteAll();
		
		//餐饮单据明细
		serviceFactory.getDiningSaleDetailService().deleteAll();
		
		//桌台
		serviceFactory.getDiningTableService().deleteAll();
		
		//餐饮场所
		serviceFactory.getDiningPlaceService().deleteAll();
	}

	public GuideDialog getGuideDialog() {
		return guideDialog;
	}
}
