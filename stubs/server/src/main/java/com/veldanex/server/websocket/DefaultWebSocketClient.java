package com.veldanex.server.websocket;

/**
 * Stand-in for the online platform's push channel: it only keeps the merchant that it is
 * connected as.
 */
public class DefaultWebSocketClient {
	private static final DefaultWebSocketClient instance = new DefaultWebSocketClient();
	private String merchantId;

	public static DefaultWebSocketClient getInstance() {
		return instance;
	}

	/** Connects again, as this merchant. */
	public void reconnect(String merchantId) {
		this.merchantId = merchantId;
	}

	/** The merchant that the channel is connected as. */
	public String getMerchantId() {
		return merchantId;
	}
}
