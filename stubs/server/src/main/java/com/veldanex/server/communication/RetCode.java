package com.veldanex.server.communication;

/** Stand-in for the maker's return codes of the online platform. */
public enum RetCode {
	SUCCESS("00", "成功"),
	CONNECTION_FAILURE("99", "网络通讯出错，请检查网络状态");

	private final String code;
	private final String desc;

	RetCode(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
}
