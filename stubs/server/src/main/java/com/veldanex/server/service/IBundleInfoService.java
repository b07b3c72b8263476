package com.veldanex.server.service;

/**
 * Stand-in for the maker's bundle information service: what a plug-in registers so that the
 * program can list its help pages.
 */
public interface IBundleInfoService {

	/** Rows of title, page path inside the registering bundle, and a third value. */
	String[][] getHelpFileNodes();

	/** The place of the plug-in's rows in the help menu, lower first. */
	int getMenuOrder();
}
