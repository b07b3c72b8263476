package com.veldanex.server.service;

/** Stand-in for the maker's service of table CFT_TRANS_LINE. */
public class CftTransLineService extends TableService {
	public CftTransLineService() {
		super("CFT_TRANS_LINE");
	}
}
