package com.veldanex.webapp.service;

import com.veldanex.server.common.ServerResources;
import com.veldanex.server.communication.RESTClient;
import com.veldanex.server.communication.RESTRequest;
import com.veldanex.webapp.vo.rsp.CtgyInfo;

/** Stand-in for the webapp plug-in's commodity synchronisation with the online platform. */
public class CommoditySynchService {
	private static final CommoditySynchService instance = new CommoditySynchService();

	public static CommoditySynchService getInstance() {
		return instance;
	}

	/** The platform's category list; null when it cannot be reached. */
	public CtgyInfo getPromotionCategory() {
		RESTRequest request = new RESTRequest();
		request.setDestHost(ServerResources.getO2OHost());
		request.setDestPath("/commodity/getPromotionCategory.rest");
		return RESTClient.post(CtgyInfo.class, request);
	}
}
