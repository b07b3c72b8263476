package com.veldanex.server.service;

/** Stand-in for the maker's service of table CFT_PLAN. */
public class CftPlanService extends TableService {
	public CftPlanService() {
		super("CFT_PLAN");
	}
}
