/*
 * Performs blocking HTTP GET requests: fetch reads a response body as UTF-8 text, and send first
 * appends parameters as an encoded query string, then passes the outcome to a callback.
 */
package com.fennorix.platform.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public final class NetworkClient {
	// GET of the url; the answer's text, or null on failure
	public static String fetch(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each give up after ten seconds, and the exception path then
			// returns null.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// A status of 400 or above makes getInputStream throw, so such answers also come back
			// as null.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Reading stops once read returns zero or less; -1 marks the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Sends the parameters as the url's query and hands the answer to the callback
	public static void send(String url, Map parameters, ResponseCallback callback) {
		StringBuilder query = new StringBuilder(url);
		try {
			char separator = '?';
			// The first pair gets '?', each later one '&': a map holding a=1 and b=2 gives
			// url?a=1&b=2, in the map's iteration order.
			for (Iterator it = parameters.entrySet().iterator(); it.hasNext(); separator = '&') {
				Map.Entry entry = (Map.Entry) it.next();
				query.append(separator).append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		} catch (Exception e) {
			// An encoding failure still fetches the query built so far.
			e.printStackTrace();
		}
		String response = fetch(query.toString());
		if (callback != null) {
			// Status 1 means text came back, 0 that fetch returned null.
			callback.onResponse(response != null ? 1 : 0, response);
		}
	}
}
