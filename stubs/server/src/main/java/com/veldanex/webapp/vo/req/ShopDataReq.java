package com.veldanex.webapp.vo.req;

import com.veldanex.server.communication.RESTRequest;

/** Stand-in for the webapp plug-in's request of a merchant's shop data. */
public class ShopDataReq extends RESTRequest {
	private String merchantId;

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
}
