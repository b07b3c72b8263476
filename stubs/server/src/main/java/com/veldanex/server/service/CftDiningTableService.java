package com.veldanex.server.service;

/** Stand-in for the maker's service of table CFT_DINING_TABLE. */
public class CftDiningTableService extends TableService {
	public CftDiningTableService() {
		super("CFT_DINING_TABLE");
	}
}
