package com.veldanex.webapp.vo;

import java.util.List;

/** Stand-in for the webapp plug-in's first-level category. */
public class CtgyLv1VO {
	private String id;
	private String name;
	private List<CtgyLv2VO> subCategories;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<CtgyLv2VO> getSubCategories() {
		return subCategories;
	}
}
