package com.veldanex.webapp.vo.rsp;

import com.veldanex.server.communication.RESTResponse;

/** Stand-in for the webapp plug-in's register and login answer. */
public class RegisterRsp extends RESTResponse {
	private String merchantId;
	private String authCode;

	public String getMerchantId() {
		return merchantId;
	}

	public String getAuthCode() {
		return authCode;
	}
}
