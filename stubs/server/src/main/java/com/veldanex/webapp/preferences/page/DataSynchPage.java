package com.veldanex.webapp.preferences.page;

import org.eclipse.swt.widgets.Text;

/**
 * Stand-in for the webapp plug-in's data synchronisation preference page. That page is not part
 * of the stand-in, so it is never open and its two fields stay null.
 */
public class DataSynchPage {
	private static Text merchantIdText;
	private static Text authCodeText;

	public static Text getMerchantIdText() {
		return merchantIdText;
	}

	public static Text getAuthCodeText() {
		return authCodeText;
	}
}
