package com.veldanex.server.service;

/** Stand-in for the maker's service of table CFT_DINING_PLACE. */
public class CftDiningPlaceService extends TableService {
	public CftDiningPlaceService() {
		super("CFT_DINING_PLACE");
	}
}
