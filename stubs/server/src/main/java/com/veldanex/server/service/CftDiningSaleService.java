package com.veldanex.server.service;

/** Stand-in for the maker's service of table CFT_DINING_SALE. */
public class CftDiningSaleService extends TableService {
	public CftDiningSaleService() {
		super("CFT_DINING_SALE");
	}
}
