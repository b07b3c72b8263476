package com.veldanex.webapp.vo.req;

import com.veldanex.server.communication.RESTRequest;
import com.veldanex.webapp.vo.ShopDataVO;

/** Stand-in for the webapp plug-in's register and login request. */
public class RegisterReq extends RESTRequest {
	private ShopDataVO shopData;

	public void setShopData(ShopDataVO shopData) {
		this.shopData = shopData;
	}
}
