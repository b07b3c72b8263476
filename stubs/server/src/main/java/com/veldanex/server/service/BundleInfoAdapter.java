package com.veldanex.server.service;

/** Stand-in for the maker's adapter: a plug-in with no help rows, placed first. */
public class BundleInfoAdapter implements IBundleInfoService {

	public String[][] getHelpFileNodes() {
		return new String[0][];
	}

	public int getMenuOrder() {
		return 0;
	}
}
