/*
 * The watchdog, the advisor's hooks and runTests share two fields. exitCode stays 1 unless
 * runTests sees at least one test run and all of them pass. done switches the shutdown listener
 * from refusing to allowing.
 */
package com.veldanex.help.tests;

import cftcard.prototype.ApplicationWorkbenchAdvisor;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the program's workbench, runs the tests on the UI thread once it has started, prints
 * "N passed, M failed" and returns 0 or 1. While the tests run, a restart of the workbench is
 * counted in UI.restarts and refused, so that the run goes on.
 */
public class TestApplication implements IApplication {
	/**
	 * Run in this order by a single JUnitCore call.
	 */
	static final Class<?>[] TESTS = { HelpPluginTest.class, AboutDialogTest.class, GuideDialogTest.class, GuideShopAddTest.class, ShopAddViewTest.class };
	private volatile int exitCode = 1;
	private boolean done;

	public Object start(IApplicationContext context) throws Exception {
		Thread watchdog = new Thread(() -> {
			try {
				// 300000 ms is five minutes for the whole run; halt ends the process at once,
				// without shutdown hooks, even while the UI thread is stuck.
				Thread.sleep(300000L);
			} catch (InterruptedException e) {
				return;
			}
			System.out.println("0 passed, 1 failed (timeout)");
			Runtime.getRuntime().halt(1);
		});
		// A daemon thread, so it cannot keep the JVM alive after start returns.
		watchdog.setDaemon(true);
		watchdog.start();
		Display display = PlatformUI.createDisplay();
		try {
			PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor() {
				public void preStartup() {
					IEventBroker broker = PlatformUI.getWorkbench().getService(IEventBroker.class);
					// Queued with asyncExec so the tests run on the UI thread from the running
					// event loop, not inside the event handler.
					broker.subscribe(UIEvents.UILifeCycle.APP_STARTUP_COMPLETE, event -> display.asyncExec(this::runTests));
					PlatformUI.getWorkbench().addWorkbenchListener(new IWorkbenchListener() {
						public boolean preShutdown(IWorkbench workbench, boolean forced) {
							UI.restarts += done ? 0 : 1;
							return done;
						}

						public void postShutdown(IWorkbench workbench) {
						}
					});
				}

				private void runTests() {
					UI.answerMessageBoxes(display);
					try {
						Result r = new JUnitCore().run(TESTS);
						for (Failure f : r.getFailures()) {
							System.out.println("FAILED " + f.getTestHeader());
							System.out.println(f.getTrace());
						}
						System.out.println((r.getRunCount() - r.getFailureCount()) + " passed, " + r.getFailureCount() + " failed");
						// A run of zero tests also counts as a failure.
						exitCode = r.wasSuccessful() && r.getRunCount() > 0 ? 0 : 1;
					} finally {
						done = true;
						// The close is delayed by 200 ms and comes after done is set, so
						// preShutdown lets it through.
						display.timerExec(200, () -> PlatformUI.getWorkbench().close());
					}
				}
			});
		} finally {
			display.dispose();
			// Interrupting the sleeping watchdog makes it return without halting.
			watchdog.interrupt();
		}
		return Integer.valueOf(exitCode);
	}

	public void stop() {
	}
}
