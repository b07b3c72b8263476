package com.veldanex.server.common;

/** Stand-in for the maker's server resources. */
public class ServerResources {

	/** The online platform's address: the setting cftcard.o2oHost, by default this machine. */
	public static String getO2OHost() {
		return System.getProperty("cftcard.o2oHost", "http://localhost:18080");
	}
}
