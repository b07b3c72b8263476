package com.veldanex.server.service;

/** Stand-in for the maker's service of table CFT_CARD_INFO. */
public class CftCardInfoService extends TableService {
	public CftCardInfoService() {
		super("CFT_CARD_INFO");
	}
}
