/*
 * Sends HTTP requests and returns the replies as text. executeHttpPost builds a form-encoded body
 * from name/value pairs, posts it over HttpURLConnection and passes the connection to read.
 * JsonFindArray also uses read for its GET. Both decode the reply as UTF-8, one line at a time.
 */
package net.oblator.ypoeducation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class CustomHttpClient {

	/**
	 * Posts the pairs form-encoded to url and returns the reply's text.
	 */
	public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception {
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : postParameters) {
			// An ampersand goes only between pairs, so the pairs a=1 and b=2 give "a=1&b=2". An
			// empty list posts an empty body.
			if (body.length() > 0)
				body.append('&');
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// trim drops the newline that read appends after the last line, so a one-line reply
			// "ok" comes back as "ok".
			return read(connection).trim();
		} finally {
			// The disconnect is in finally, so it runs even when writing the body or reading the
			// reply throws.
			connection.disconnect();
		}
	}

	/** The text of the connection's reply. */
	static String read(HttpURLConnection connection) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
		StringBuilder reply = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			reply.append(line).append('\n');
		}
		reader.close();
		return reply.toString();
	}
}
