package com.veldanex.server.communication;

/** Stand-in base of the requests to the online platform: where RESTClient posts it. */
public class RESTRequest {
	private transient String destHost;
	private transient String destPath;

	public String getDestHost() {
		return destHost;
	}

	public void setDestHost(String destHost) {
		this.destHost = destHost;
	}

	public String getDestPath() {
		return destPath;
	}

	public void setDestPath(String destPath) {
		this.destPath = destPath;
	}
}
