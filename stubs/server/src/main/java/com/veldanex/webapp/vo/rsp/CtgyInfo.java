package com.veldanex.webapp.vo.rsp;

import com.veldanex.server.communication.RESTResponse;
import com.veldanex.webapp.vo.CtgyLv1VO;

import java.util.List;

/** Stand-in for the webapp plug-in's answer with the category list. */
public class CtgyInfo extends RESTResponse {
	private List<CtgyLv1VO> ctgyLv1List;

	public List<CtgyLv1VO> getCtgyLv1List() {
		return ctgyLv1List;
	}
}
