// Stand-in for xUtils' RequestParams (com.lidroid.xutils.http), written from the app's callers.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The named values of a request, in the order they were added. */
public class RequestParams {

	/** Separates the parts of a multipart/form-data body. */
	public static final String BOUNDARY = "----RequestParamsBoundary";

	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private final List<Object[]> fileParams = new ArrayList<Object[]>();

	/** A null value is sent as an empty one. */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value == null ? "" : value });
	}

	/** A file makes the body multipart/form-data. */
	public void addBodyParameter(String name, File file) {
		fileParams.add(new Object[] { name, file });
	}

	public boolean hasFiles() {
		return !fileParams.isEmpty();
	}

	/** The values and files as a multipart/form-data body split by BOUNDARY. */
	public byte[] toMultipartBody() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String[] p : bodyParams) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n" + p[1] + "\r\n").getBytes("UTF-8"));
		}
		for (Object[] f : fileParams) {
			File file = (File) f[1];
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			out.write(Files.readAllBytes(file.toPath()));
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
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
