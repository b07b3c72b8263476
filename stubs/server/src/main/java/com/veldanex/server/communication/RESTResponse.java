package com.veldanex.server.communication;

/** Stand-in base of the online platform's answers. */
public class RESTResponse {
	private String retCode;
	private String retDesc;

	public String getRetCode() {
		return retCode;
	}

	public String getRetDesc() {
		return retDesc;
	}
}
