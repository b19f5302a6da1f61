package com.welvera.abdalbasitMjwad;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fetches a JSON array over HTTP.
 */
public class RestJsonClient {

	/** GETs url and parses the body, read as UTF-8, as a JSON array. */
	public static JSONArray connect(String url) throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream input = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int count; (count = input.read(buffer)) != -1;) {
				body.write(buffer, 0, count);
			}
			return new JSONArray(body.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}
}
