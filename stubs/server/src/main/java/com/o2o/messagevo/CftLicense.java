package com.o2o.messagevo;

/** Stand-in for the maker's licence message: the base licence text. */
public class CftLicense {
	private String baseLicense;

	public String getBaseLicense() {
		return baseLicense;
	}
}
