package com.veldanex.server.service;

/** Stand-in for the maker's service of table COMMONDITY_UNIT. */
public class CommondityUnitService extends TableService {
	public CommondityUnitService() {
		super("COMMONDITY_UNIT");
	}
}
