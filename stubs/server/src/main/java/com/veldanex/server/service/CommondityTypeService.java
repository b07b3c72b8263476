package com.veldanex.server.service;

/** Stand-in for the maker's service of table COMMONDITY_TYPE. */
public class CommondityTypeService extends TableService {
	public CommondityTypeService() {
		super("COMMONDITY_TYPE");
	}
}
