/*
 * Builds and opens the program's About dialog as a child shell of the workbench window. The top
 * area shows an image beside a styled text filled from the "about.text" resource, with the
 * prototype bundle version and the install sequence inserted. A license group adds one image
 * button per license that is both present and installed, and clicking a button copies its tooltip
 * into a shared label. Closing the dialog re-enables the main window, and disposing it frees the
 * images it created; zoomImage rescales each license icon to the screen size.
 */
package com.veldanex.help.dialog;

import com.veldanex.server.common.LicenseUtil;
import com.veldanex.server.service.ServiceFactory;
import com.veldanex.server.util.CftBundleUtil;
import com.veldanex.server.util.DateUtil;
import com.o2o.messagevo.CftLicense;
import com.o2o.messagevo.CftcardLicenseItem;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.CMButton;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.about.AboutTextManager;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The restriction warning is suppressed because AboutTextManager comes from an Eclipse internal
 * package.
 */
@SuppressWarnings("restriction")  
public class AboutDialog {

    public final static String ID="com.veldanex.help.dialog.AboutDialog";
    
	/**
	 * Loaded once when the class is initialised; a missing "about.text" key throws at the
	 * getString call in openDialog, which is outside the try block.
	 */
	private static final ResourceBundle bundle = ResourceBundle.getBundle("plugin");
	private static final String ABOUT_TEXT = "about.text";
	private AboutTextManager aboutTextManager;
	/**
	 * Shared by all license button listeners, which read it only when clicked, so it can be
	 * assigned after the buttons are created.
	 */
	private Label licenseLabel;
	
	
	/**
	 * Builds the whole dialog synchronously and returns right after open; the workbench's own
	 * event loop drives it afterwards.
	 */
	public void openDialog(IWorkbenchWindow window){
	    Shell mainShell = window.getShell();
		
		final Shell dialogShell = new Shell(mainShell,SWT.DIALOG_TRIM|SWT.MAX);
		//设置对话框左上角的图片
		Image shellImage = AbstractUIPlugin.imageDescriptorFromPlugin("cftcard.help", "icons/about.gif").createImage();
		dialogShell.setImage(shellImage);
		dialogShell.setBackground(dialogShell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		
		GridLayout dialogShellLayout = new GridLayout(1,false);
		dialogShellLayout.verticalSpacing = 0;
		dialogShellLayout.marginTop = 0;
		dialogShellLayout.marginLeft = 0;
		dialogShell.setLayout(dialogShellLayout);
		
		Rectangle rect = mainShell.getBounds();
		// Fixed 450x330 size centred on the main shell, e.g. a main shell at x=100 with width 1250
		// gives x = 100 + (1250-450)/2 = 500.
		dialogShell.setBounds(rect.x + (rect.width - 450) / 2, rect.y + (rect.height - 330) / 2, 450, 330);
		dialogShell.setText("关于维欧管理软件");
		
		//设置上方图片和文字信息的背景色和前景色
		Color background = JFaceColors.getBannerBackground(mainShell.getDisplay());
		Color foreground = JFaceColors.getBannerForeground(mainShell.getDisplay());
		
		Composite content = new Composite(dialogShell, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		content.setBackground(background);
		content.setForeground(foreground);
		content.setLayout(layout);
		content.setLayoutData(new GridData(GridData.FILL_BOTH
				| GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		
		Composite topContainer = new Composite(content, SWT.NONE);
		topContainer.setBackground(background);
		topContainer.setForeground(foreground);
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		topContainer.setLayout(layout);
		topContainer.setLayoutData(new GridData(GridData.FILL_BOTH
				| GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		
		// A temporary GC is needed only to read the font's line height, and it is disposed at once
		// because it holds a native resource.
		GC gc = new GC(dialogShell);
        int lineHeight = gc.getFontMetrics().getHeight();
        gc.dispose();
		
        int topContainerHeightHint = 200;
        topContainerHeightHint = Math.max(topContainerHeightHint, lineHeight * 6);
       
        Label imageLabel = new Label(topContainer, SWT.NONE);
        imageLabel.setBackground(background);
        imageLabel.setForeground(foreground);
        GridData data = new GridData();
        data.horizontalAlignment = GridData.FILL;
        data.verticalAlignment = GridData.BEGINNING;
        data.grabExcessHorizontalSpace = false;
        imageLabel.setLayoutData(data);
       
        //设置标题下面图片
        Image aboutImage = AbstractUIPlugin.imageDescriptorFromPlugin("cftcard.help", "icons/about.gif").createImage();
        imageLabel.setImage(aboutImage);
        topContainerHeightHint = Math.max(topContainerHeightHint, aboutImage
                .getBounds().height);
       
        data = new GridData();
        data.horizontalAlignment = GridData.FILL;
        data.verticalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;
        data.grabExcessVerticalSpace = true;
        data.heightHint = topContainerHeightHint;
        topContainer.setLayoutData(data);
       
        //文字信息
        Composite textComposite = new Composite(topContainer, SWT.NONE);
        textComposite.setBackground(background);
        layout = new GridLayout();
        textComposite.setLayout(layout);
        StyledText text = new StyledText(textComposite, SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
        text.setEditable(false);
        text.setBackground(mainShell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        GridData gd=new GridData();
        gd.verticalAlignment=GridData.BEGINNING;
        gd.horizontalAlignment=GridData.FILL;
        gd.grabExcessHorizontalSpace=true;
        text.setLayoutData(gd);
       
        // The manager renders into the read-only StyledText and is kept in a field across calls.
        aboutTextManager = new AboutTextManager(text);
        
        String aboutText = bundle.getString(ABOUT_TEXT);
        String version = Platform.getResourceBundle(Platform.getBundle("cftcard.prototype")).getString("version");
		// The resource text is expected to hold NLS placeholders {0} for the version and {1} for
		// the install sequence.
		aboutText = NLS.bind(aboutText, new Object[] {version,ServiceFactory.getInstance().getSysParamService().getInstallSeq()});
		// scan turns the formatted string into an item that setItem shows in the StyledText.
		aboutTextManager.setItem(AboutTextManager.scan(NLS.bind(aboutText,new Object() { })));
		
		//许可证书区域
		Group licenseGroup=new Group(content, SWT.NORMAL);
		licenseGroup.setText("高级服务许可证书");
		licenseGroup.setBackground(background);
		layout=new GridLayout(5, false);
		layout.marginLeft=10;
		layout.marginTop=0;
		licenseGroup.setLayout(layout);
		// Five columns let up to five license buttons sit in one row inside a fixed 400x70 area.
		GridData licenseCompositeGridData=new GridData(400, 70);
		licenseCompositeGridData.horizontalSpan=1;
		licenseGroup.setLayoutData(licenseCompositeGridData);
		
		// Any failure while reading licenses, including a malformed base license string, is
		// printed and the remaining buttons and the label are skipped, but the rest of the dialog
		// is still built.
		try {
			CftLicense baseLicense=LicenseUtil.getCftcardLicense();
			
			if(baseLicense!=null){
				final Button baseLicenseBtn=  new Button(licenseGroup, 1);
				baseLicenseBtn.setBackground(background);
				baseLicenseBtn.setImage(zoomImage(AbstractUIPlugin.imageDescriptorFromPlugin("cftcard.help", "icons/base_license.gif").createImage()));
				// The base license is '#'-separated: index 1 is the registration time in
				// milliseconds, index 2 the validity in months, index 3 the concurrency count;
				// fewer fields raise an exception caught below.
				String[] temp = baseLicense.getBaseLicense().split("#");
		        long registerDateL = Long.parseLong(temp[1]);  //基础功能注册时间
		        int monthLength = Integer.parseInt(temp[2]);   //基础功能注册有效期月数
		        
		        Calendar outCalendar=GregorianCalendar.getInstance();
		        outCalendar.setTime(new Date( registerDateL )) ;
		        // Calendar.add clamps to the month's end, so a registration on the 31st plus one
		        // month ends on the last day of a shorter month.
		        outCalendar.add(GregorianCalendar.MONTH, monthLength);	//基础功能有效期
		        
				baseLicenseBtn.setToolTipText(new StringBuilder("基础功能").append(";有效期:")
						.append(DateUtil.getStringDateAsFormat(outCalendar.getTime(), "yyyy-MM-dd"))
						.append(";").toString());
					
				// When the dining plugin is present the tooltip is replaced by one that also shows
				// the concurrency field temp[3].
				if(CftBundleUtil.haveDiningPlugin()){
					baseLicenseBtn.setToolTipText(new StringBuilder("基础功能(pad点餐)").append(";有效期:")
							.append(DateUtil.getStringDateAsFormat(outCalendar.getTime(), "yyyy-MM-dd"))
							.append(";支持并发数:").append(temp[3])
							.toString());
				}
				
				// Clicking shows the tooltip text in the label, so the details can be read without
				// hovering.
				baseLicenseBtn.addSelectionListener(new SelectionAdapter(){
					@Override
					public void widgetSelected(SelectionEvent e) {
						licenseLabel.setText(baseLicenseBtn.getToolTipText());
					}
				});
			}
			
			/**
			 * 点菜宝许可证书
			 */
			CftcardLicenseItem dcbLicense=LicenseUtil.getLicenseItemByPluginId("cftcard.diancaibao");
			// A plugin license button appears only when the license item exists and the plugin is
			// installed, which keeps buttons for uninstalled plugins out of the group.
			if(dcbLicense!=null && CftBundleUtil.havePluginByName("cftcard.diancaibao")){
				final Button dcbLicenseBtn=  new Button(licenseGroup, 1);
				dcbLicenseBtn.setBackground(background);
				dcbLicenseBtn.setImage(zoomImage(AbstractUIPlugin.imageDescriptorFromPlugin("cftcard.help", "icons/dcb_license.png").createImage()));
				
				dcbLicenseBtn.setToolTipText(new StringBuilder("点菜宝").append(";有效期:")
					.append(LicenseUtil.getPluginEndDateByPluginId("cftcard.diancaibao"))
					.append(";支持并发数:")
					.append(LicenseUtil.getPluginConcurrencyNumByPluginId("cftcard.diancaibao"))
					.toString());
					
				dcbLicenseBtn.addSelectionListener(new SelectionAdapter(){
					@Override
					public void widgetSelected(SelectionEvent e) {
						licenseLabel.setText(dcbLicenseBtn.getToolTipText());
					}
				});
			}
			
			/**
			 * 仓储管理许可证书
			 */
			CftcardLicenseItem storageLicense=LicenseUtil.getLicenseItemByPluginId("cftcard.storage");
			if(storageLicense!=null && CftBundleUtil.havePluginByName("cftcard.storage")){
				final Button storageLicenseBtn=  new Button(licenseGroup, 1);
				storageLicenseBtn.setBackground(background);
				storageLicenseBtn.setImage(zoomImage(AbstractUIPlugin.imageDescriptorFromPlugin("cftcard.help", "icons/storage_license.png").createImage()));
				storageLicenseBtn.setToolTipText(new StringBuilder("仓储管理").append(";有效期:")
						.append(LicenseUtil.getPluginEndDateByPluginId("cftcard.storage"))
						.append(";").toString());
					
				storageLicenseBtn.addSelectionListener(new SelectionAdapter(){
					@Override
					public void widgetSelected(SelectionEvent e) {
						licenseLabel.setText(storageLicenseBtn.getToolTipText());
					}
				});
			}
			
			/**
			 * 员工管理许可证书
			 */
			CftcardLicenseItem staffLicense=LicenseUtil.getLicenseItemByPluginId("cftcard.staff");
			if(staffLicense!=null && CftBundleUtil.havePluginByName("cftcard.staff")){
				final Button staffLicenseBtn=  new Button(licenseGroup, 1);
				staffLicenseBtn.setBackground(background);
				staffLicenseBtn.setImage(zoomImage(AbstractUIPlugin.imageDescriptorFromPlugin("cftcard.help", "icons/staff_license.png").createImage()));
				staffLicenseBtn.setToolTipText(new StringBuilder("员工管理").append(";有效期:")
						.append(LicenseUtil.getPluginEndDateByPluginId("cftcard.staff"))
						.append(";").toString());
					
				staffLicenseBtn.addSelectionListener(new SelectionAdapter(){
					@Override
					public void widgetSelected(SelectionEvent e) {
						licenseLabel.setText(staffLicenseBtn.getToolTipText());
					}
				});
			}
			
			/**
			 * 统计管理许可证书
			 */
			CftcardLicenseItem statisLicense=LicenseUtil.getLicenseItemByPluginId("cftcard.statis");
			if(statisLicense!=null && CftBundleUtil.havePluginByName("cftcard.statis")){
				final Button statisLicenseBtn=  new Button(licenseGroup, 1);
				statisLicenseBtn.setBackground(background);
				statisLicenseBtn.setImage(zoomImage(AbstractUIPlugin.imageDescriptorFromPlugin("cftcard.help", "icons/statis_license.png").createImage()));
				statisLicenseBtn.setToolTipText(new StringBuilder("统计管理").append(":有效期:")
						.append(LicenseUtil.getPluginEndDateByPluginId("cftcard.statis"))
						.append(";").toString());
					
				statisLicenseBtn.addSelectionListener(new SelectionAdapter(){
					@Override
					public void widgetSelected(SelectionEvent e) {
						licenseLabel.setText(statisLicenseBtn.getToolTipText());
					}
				});
			}
			
			// Created after every button so the grid places it after them; spanning all five
			// columns puts it on its own row.
			licenseLabel=new Label(licenseGroup, SWT.NONE);
			GridData licenseLabelGD = new GridData(
					GridData.FILL_HORIZONTAL);
			licenseLabelGD.horizontalSpan = 5;
			licenseLabel.setLayoutData(licenseLabelGD);
			licenseLabel.setBackground(background);
			
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
       
		Composite bottom=new Composite(content, SWT.NONE);
		bottom.setBackground(background);
		layout=new GridLayout(1,false);
		layout.marginLeft=150;
		layout.marginTop=20;
		bottom.setLayout(layout);
		// Fixed 400x80 area; the 150-pixel left margin pushes the OK button toward the middle.
		GridData bottomGridData=new GridData(400,80);
		bottomGridData.horizontalSpan=1;
		bottom.setLayoutData(bottomGridData);
		
		CMButton submitBtn=new CMButton(bottom, SWT.PUSH, "确定", 100,25);
		// The code casts the button's existing layout data to GridData and adjusts its alignment
		// in place.
		data = (GridData) submitBtn.getLayoutData();
	        data.horizontalAlignment = GridData.END;
	        data.verticalAlignment = GridData.CENTER;
		// Both a click and default selection (Enter) close the dialog.
		submitBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				dialogShell.close();
			}
			public void widgetSelected(SelectionEvent e) {
				dialogShell.close();
			}
		});
		submitBtn.setFocus();
		
		// Re-enabling happens on close, before disposal, so the main window is usable again as
		// soon as the dialog goes away.
		dialogShell.addShellListener(new ShellAdapter(){
			@Override
			public void shellClosed(ShellEvent e) {
				mainShell.setEnabled(true);
			}
		});
		// The images made above are released with the dialog.
		dialogShell.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e) {
				shellImage.dispose();
				aboutImage.dispose();
				// Button images are the scaled copies from zoomImage, whose originals were already
				// disposed there, so only these copies remain to free.
				for (Control c : licenseGroup.getChildren()) {
					if (c instanceof Button) {
						((Button) c).getImage().dispose();
					}
				}
			}
		});
		
		// The main window stays disabled while this dialog is up and is re-enabled only by the
		// shellClosed listener registered above. It is disabled only now, once the dialog is built,
		// so that a failure while building it leaves the main window usable.
		mainShell.setEnabled(false);
		
		// No event loop runs here, so the method returns while the dialog stays open.
		dialogShell.open();
		
	}

	/**
	 * Scales an image in proportion to a 1280x1024 reference client area, e.g. a 32x32 icon on a
	 * 1920x1080 area becomes 32*1920/1280 = 48 by 32*1080/1024 = 33 (integer division truncates).
	 * It disposes the input image, and the caller owns the returned one.
	 */
	private static Image zoomImage(Image image){
		Rectangle rec= Display.getDefault().getClientArea();
		int width=image.getImageData().width*rec.width/1280;
		int height=image.getImageData().height*rec.height/1024;
		Image zoomed = new Image(Display.getDefault(), image.getImageData().scaledTo(width, height));
		image.dispose();
		return zoomed;
	}
	

}
