package com.veldanex.server.common;

import com.o2o.messagevo.CftLicense;
import com.o2o.messagevo.CftcardLicenseItem;

/**
 * Stand-in for the maker's licence store. The licence check stays in force and this stand-in
 * always refuses: there is no licence and no licence item, for every plug-in.
 */
public class LicenseUtil {

	public static CftLicense getCftcardLicense() {
		return null;
	}

	public static CftcardLicenseItem getLicenseItemByPluginId(String pluginId) {
		return null;
	}

	public static String getPluginEndDateByPluginId(String pluginId) {
		return null;
	}

	public static String getPluginConcurrencyNumByPluginId(String pluginId) {
		return null;
	}
}
