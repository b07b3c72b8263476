package com.veldanex.webapp.vo.rsp;

import com.veldanex.server.communication.RESTResponse;
import com.veldanex.webapp.vo.ShopDataVO;

/** Stand-in for the webapp plug-in's answer with a merchant's shop data. */
public class ShopDataRsp extends RESTResponse {
	private ShopDataVO shopData;

	public ShopDataVO getShopData() {
		return shopData;
	}
}
