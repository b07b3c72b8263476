package com.veldanex.server.service;

/** Stand-in for the maker's service of table CFT_PRODUCT. */
public class CftProductService extends TableService {
	public CftProductService() {
		super("CFT_PRODUCT");
	}
}
