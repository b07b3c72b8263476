package com.veldanex.server.service;

/** Stand-in for the maker's data creator of a single shop: fills in the initial business rows. */
public class DataCreator {

	public void fillData() {
		try {
			ServiceFactory.getInstance().runScript("data.sql");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
