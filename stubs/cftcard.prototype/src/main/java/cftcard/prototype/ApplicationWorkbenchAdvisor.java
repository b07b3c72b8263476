/*
 * Builds the main window (1024×700, no cool bar, fixed title) and fills its menu bar through
 * fillMenus. The first menu opens the about dialog, the guide dialog, and a resizable shell
 * holding ShopAddViewComposite, centred on the main window. The help menu asks every registered
 * IBundleInfoService, sorted by getMenuOrder, for help nodes: node[0] is the item label and
 * node[1] an entry path in that service's bundle. openPage shows the page as plain text with its
 * tags removed. Any exception while reading services is printed, and the help menu keeps only the
 * items added before it.
 */
package cftcard.prototype;

import com.veldanex.help.composite.valueadded.ShopAddViewComposite;
import com.veldanex.help.dialog.AboutDialog;
import com.veldanex.help.dialog.GuideDialog;
import com.veldanex.server.service.IBundleInfoService;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * Stand-in for the product's workbench: one main window whose menu has an item for each dialog and
 * view of the help plug-in, and a help menu with the rows of every registered IBundleInfoService.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	public String getInitialWindowPerspectiveId() {
		return "cftcard.prototype.perspective";
	}

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new WorkbenchWindowAdvisor(configurer) {
			public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
				return new ActionBarAdvisor(configurer) {
					protected void fillMenuBar(IMenuManager menuBar) {
						fillMenus(menuBar, configurer.getWindowConfigurer().getWindow());
					}
				};
			}

			public void preWindowOpen() {
				getWindowConfigurer().setInitialSize(new Point(1024, 700));
				getWindowConfigurer().setShowCoolBar(false);
				getWindowConfigurer().setTitle("维欧管理软件");
			}
		};
	}

	private void fillMenus(IMenuManager menuBar, IWorkbenchWindow window) {
		MenuManager system = new MenuManager("系统");
		system.add(new Action("关于") {
			public void run() {
				new AboutDialog().openDialog(window);
			}
		});
		system.add(new Action("向导") {
			public void run() {
				new GuideDialog(window.getShell()).open();
			}
		});
		system.add(new Action("增值服务") {
			public void run() {
				Shell shell = new Shell(window.getShell(), SWT.DIALOG_TRIM | SWT.RESIZE);
				shell.setText("增值服务");
				shell.setLayout(new GridLayout());
				new ShopAddViewComposite(shell);
				Rectangle main = window.getShell().getBounds();
				shell.setBounds(main.x + (main.width - 520) / 2, main.y + (main.height - 560) / 2, 520, 560);
				shell.open();
				// laid out again once shown: a Group's title is measured only then
				shell.layout(true, true);
			}
		});
		menuBar.add(system);

		MenuManager help = new MenuManager("帮助");
		BundleContext context = FrameworkUtil.getBundle(getClass()).getBundleContext();
		try {
			List<ServiceReference<IBundleInfoService>> refs = new ArrayList<ServiceReference<IBundleInfoService>>(
					context.getServiceReferences(IBundleInfoService.class, null));
			refs.sort(Comparator.comparingInt(ref -> context.getService(ref).getMenuOrder()));
			for (ServiceReference<IBundleInfoService> ref : refs) {
				for (String[] node : context.getService(ref).getHelpFileNodes()) {
					URL page = ref.getBundle().getEntry(node[1]);
					help.add(new Action(node[0]) {
						public void run() {
							openPage(window.getShell(), node[0], page);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		menuBar.add(help);
	}

	/** Shows a help page as text: no web browser widget runs here. */
	private static void openPage(Shell parent, String title, URL page) {
		Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.RESIZE);
		shell.setText(title);
		shell.setLayout(new FillLayout());
		Text text = new Text(shell, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		try (InputStream in = page.openStream()) {
			text.setText(new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("<[^>]*>", "").replaceAll("\n\\s*\n\\s*", "\n").trim());
		} catch (Exception e) {
			text.setText("无法打开 " + page);
		}
		shell.setSize(600, 400);
		shell.open();
	}
}
