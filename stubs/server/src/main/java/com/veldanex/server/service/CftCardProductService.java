package com.veldanex.server.service;

/** Stand-in for the maker's service of table CFT_CARD_PRODUCT. */
public class CftCardProductService extends TableService {
	public CftCardProductService() {
		super("CFT_CARD_PRODUCT");
	}
}
