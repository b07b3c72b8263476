/*
 * Starts and stops the help plug-in and keeps a static reference to the running instance. On start
 * it also registers an IBundleInfoService in the OSGi registry, and that service hands out this
 * activator's helpFileNodes.
 */
package com.veldanex.help;

import com.veldanex.server.service.BundleInfoAdapter;
import com.veldanex.server.service.IBundleInfoService;

import java.util.Hashtable;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "cftcard.help";

	// The shared instance
	private static Activator plugin;
	
	/**
	 * Each row holds a title, the path of an HTML page and a third value of "0" or "1". Both rows
	 * name the same page.
	 */
	private String[][] helpFileNodes = new String[][]{
			{"系统使用入门指南", "help/help/userGuide.html", "0"},
			{"帮助文档内容", "help/help/userGuide.html", "1"},
	};

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		registerOSGiService(context);
	}

	private void registerOSGiService(BundleContext context){
		Hashtable<String, String> properties = new Hashtable<String, String>();
		properties.put("name", PLUGIN_ID);
		// The service carries a name property equal to PLUGIN_ID, which an OSGi filter can match
		// to pick it out from other IBundleInfoService registrations.
		context.registerService(IBundleInfoService.class, new HelpBundleInfoService(), properties);		
	}
	
	class HelpBundleInfoService extends BundleInfoAdapter{
		public String[][] getHelpFileNodes() {
			// Callers get the activator's own array, so any change they make to it shows up in
			// later calls.
			return helpFileNodes;
		}
	    public int getMenuOrder() {
			// Reports the largest possible int as its menu order.
			return Integer.MAX_VALUE;
	    }
	}

	public void stop(BundleContext context) throws Exception {
		// The instance is cleared before super.stop runs, so getDefault returns null once stopping
		// begins, just as it does before start.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}
	

}
