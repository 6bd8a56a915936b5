// Stand-in for xUtils' RequestParams (com.lidroid.xutils.http), written from the app's callers.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** The named values of a request, in the order they were added. */
public class RequestParams {

	private final List<String[]> bodyParams = new ArrayList<String[]>();

	/** A null value is sent as an empty one. */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value == null ? "" : value });
	}

	/** The values as application/x-www-form-urlencoded text (UTF-8): the POST body, or the GET query. */
	public String toFormString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : bodyParams) {
				if (sb.length() > 0) sb.append('&');
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
