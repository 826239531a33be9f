package net.oblator.ypoeducation;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

public class JsonFindArray {

	/**
	 * GETs url and returns its JSON array, or null when the request or the parsing fails.
	 */
	public static JSONArray getJSONfromURL(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			return new JSONArray(CustomHttpClient.read(connection));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
