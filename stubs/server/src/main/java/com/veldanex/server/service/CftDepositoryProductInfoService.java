package com.veldanex.server.service;

/** Stand-in for the maker's service of table CFT_DEPOSITORY_PRODUCT_INFO. */
public class CftDepositoryProductInfoService extends TableService {
	public CftDepositoryProductInfoService() {
		super("CFT_DEPOSITORY_PRODUCT_INFO");
	}
}
