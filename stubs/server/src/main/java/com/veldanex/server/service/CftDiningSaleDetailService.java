package com.veldanex.server.service;

/** Stand-in for the maker's service of table CFT_DINING_SALE_DETAIL. */
public class CftDiningSaleDetailService extends TableService {
	public CftDiningSaleDetailService() {
		super("CFT_DINING_SALE_DETAIL");
	}
}
