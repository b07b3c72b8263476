package com.veldanex.server.service;

/** Stand-in for the maker's service of table CFT_ACCOUNT. */
public class CftAccountService extends TableService {
	public CftAccountService() {
		super("CFT_ACCOUNT");
	}
}
