package com.veldanex.server.util;

import org.eclipse.core.runtime.Platform;

/** Stand-in for the maker's bundle utility. */
public class CftBundleUtil {

	/** The dining edition: bundle cftcard.dining is installed. */
	public static boolean haveDiningPlugin() {
		return havePluginByName("cftcard.dining");
	}

	public static boolean havePluginByName(String name) {
		return Platform.getBundle(name) != null;
	}
}
