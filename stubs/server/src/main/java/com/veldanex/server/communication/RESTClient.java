package com.veldanex.server.communication;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Stand-in for the maker's REST client of the online platform: JSON over HTTP POST. */
public class RESTClient {
	private static final Gson gson = new Gson();

	/**
	 * Posts the request as JSON to its destHost + destPath and parses the answer into the type
	 * asked for; null when the platform cannot be reached.
	 */
	public static <T> T post(Class<T> type, RESTRequest request) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(request.getDestHost() + request.getDestPath()).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(gson.toJson(request).getBytes(StandardCharsets.UTF_8));
			}
			try (Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
				return gson.fromJson(in, type);
			}
		} catch (IOException e) {
			return null;
		}
	}
}
