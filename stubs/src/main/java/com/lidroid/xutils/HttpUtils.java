// Stand-in for xUtils' HttpUtils (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests with HttpURLConnection on background threads (so the JVM's http.proxyHost /
 * http.proxyPort apply) and calls the RequestCallBack on the main thread.
 */
public class HttpUtils {

	private static final int TIMEOUT_MILLIS = 15000;
	/**
	 * onLoading is sent at most every 200 ms here, and when the count reaches the length; xUtils'
	 * RequestCallBack reports at a default rate of 1000 ms.
	 */
	private static final long PROGRESS_EVERY_MILLIS = 200;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * GET puts the params in the query; POST sends them as a form body, multipart when it holds a
	 * file. The result is the body as text.
	 */
	public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callBack) {
		// GET answers are never cached here and every call reaches the network, while xUtils'
		// HttpUtils keeps GET answers in its HTTP cache for a default expiry.
		String form = params == null ? "" : params.toFormString();
		boolean post = method == HttpRequest.HttpMethod.POST;
		if (!post && form.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + form;
		}
		Call<String> call = new Call<String>(url, post ? form : null, null, false, false, callBack);
		if (post && params != null && params.hasFiles()) call.multipart = params;
		return execute(call);
	}

	/**
	 * Saves the answer to target. autoResume: an existing part of target is kept and only the rest is
	 * asked for (Range). autoRename: the file takes the name the server gives in Content-Disposition.
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		return execute(new Call<File>(url, null, new File(target), autoResume, autoRename, callBack));
	}

	private <T> HttpHandler<T> execute(final Call<T> call) {
		call.main.post(new Runnable() {
			@Override
			public void run() {
				call.callBack.onStart();
			}
		});
		EXECUTOR.execute(call);
		return call;
	}

	private static final class Call<T> extends HttpHandler<T> implements Runnable {
		final Handler main = new Handler(Looper.getMainLooper());
		final RequestCallBack<T> callBack;
		private final String url;
		private final String form;
		private RequestParams multipart;
		private final File file;
		private final boolean autoResume;
		private final boolean autoRename;
		private long lastProgress;

		Call(String url, String form, File file, boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
			this.url = url;
			this.form = form;
			this.file = file;
			this.autoResume = autoResume;
			this.autoRename = autoRename;
			this.callBack = callBack;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void run() {
			try {
				final T result = (T) (file == null ? fetchText() : fetchFile());
				deliver(new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(new ResponseInfo<T>(result));
					}
				});
			} catch (HttpException e) {
				fail(e);
			} catch (IOException e) {
				fail(new HttpException(e));
			}
		}

		private String fetchText() throws IOException, HttpException {
			HttpURLConnection conn = open();
			if (form != null) {
				byte[] body = multipart != null ? multipart.toMultipartBody() : form.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", multipart != null ? "multipart/form-data; boundary="
						+ RequestParams.BOUNDARY : "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			checkStatus(conn, conn.getResponseCode());
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			copy(conn, 0, buf);
			return new String(buf.toByteArray(), charset(conn));
		}

		private File fetchFile() throws IOException, HttpException {
			File parent = file.getParentFile();
			if (parent != null) parent.mkdirs();
			long have = autoResume && file.exists() ? file.length() : 0;
			HttpURLConnection conn = open();
			if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
			int code = conn.getResponseCode();
			if (code == 416 && have > 0) {
				return named(conn); // nothing left to fetch: the file is whole
			}
			checkStatus(conn, code);
			if (code != HttpURLConnection.HTTP_PARTIAL) have = 0; // the whole file came again
			OutputStream out = new FileOutputStream(file, have > 0);
			try {
				copy(conn, have, out);
			} finally {
				out.close();
			}
			return named(conn);
		}

		/**
		 * Each request is sent once and any I/O error goes straight to onFailure with code 0,
		 * while xUtils' client retries a failed request up to three times by default.
		 */
		private HttpURLConnection open() throws IOException {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MILLIS);
			conn.setReadTimeout(TIMEOUT_MILLIS);
			return conn;
		}

		private void checkStatus(HttpURLConnection conn, int code) throws IOException, HttpException {
			if (code >= 200 && code < 300) return;
			String msg = conn.getResponseMessage();
			InputStream err = conn.getErrorStream();
			if (err != null) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				for (int n; (n = err.read(b)) > 0;) buf.write(b, 0, n);
				err.close();
				if (buf.size() > 0) msg = new String(buf.toByteArray(), charset(conn));
			}
			throw new HttpException(code, msg);
		}

		/** Copies the answer, telling onLoading now and then; stops when cancelled. */
		private void copy(HttpURLConnection conn, long done, OutputStream out) throws IOException {
			long length = conn.getContentLengthLong();
			final long total = length < 0 ? -1 : done + length;
			InputStream in = conn.getInputStream();
			try {
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) > 0;) {
					if (isCancelled()) throw new InterruptedIOException("cancelled");
					out.write(b, 0, n);
					done += n;
					long now = System.currentTimeMillis();
					if (now - lastProgress >= PROGRESS_EVERY_MILLIS || done == total) {
						lastProgress = now;
						final long current = done;
						main.post(new Runnable() {
							@Override
							public void run() {
								callBack.onLoading(total, current, false);
							}
						});
					}
				}
			} finally {
				in.close();
			}
		}

		private File named(HttpURLConnection conn) {
			if (!autoRename) return file;
			String disposition = conn.getHeaderField("Content-Disposition");
			int i = disposition == null ? -1 : disposition.indexOf("filename=");
			if (i < 0) return file;
			String name = disposition.substring(i + 9).replace("\"", "").trim();
			int end = name.indexOf(';');
			if (end >= 0) name = name.substring(0, end).trim();
			name = new File(name).getName();
			if (name.length() == 0) return file;
			File renamed = new File(file.getParentFile(), name);
			return file.renameTo(renamed) ? renamed : file;
		}

		private static String charset(HttpURLConnection conn) {
			String type = conn.getContentType();
			int i = type == null ? -1 : type.toLowerCase().indexOf("charset=");
			if (i < 0) return "UTF-8";
			String cs = type.substring(i + 8).replace("\"", "").trim();
			int end = cs.indexOf(';');
			return end < 0 ? cs : cs.substring(0, end).trim();
		}

		private void fail(final HttpException e) {
			deliver(new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(e, e.getMessage());
				}
			});
		}

		/** Runs the outcome on the main thread, or onCancelled once the request was cancelled. */
		private void deliver(final Runnable outcome) {
			main.post(new Runnable() {
				@Override
				public void run() {
					if (isCancelled()) {
						callBack.onCancelled();
					} else {
						outcome.run();
					}
				}
			});
		}
	}
}
