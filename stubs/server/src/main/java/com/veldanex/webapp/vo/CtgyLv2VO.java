package com.veldanex.webapp.vo;

/** Stand-in for the webapp plug-in's second-level category. */
public class CtgyLv2VO {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
