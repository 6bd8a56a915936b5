package com.example.polytb.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * HttpAsyncTask.post through the JVM's proxy setting to a small server on this machine, which
 * answers the absolute URI the code names: the body reaches onSuccessCallBack with its request
 * code; with nothing listening, onFailureCallBack gets the request code.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpAsyncTaskTest {

	private static final String URL = "http://203.0.113.10:8009/Start.aspx";

	@Test
	public void postAnswersSuccessOrFailureWithItsRequestCode() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + form)
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		// the proxy setting points at this server (its own port, so that a stand-in on the usual one
		// does not matter), then at nothing once it has stopped
		String proxyPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			RequestParams params = new RequestParams();
			params.addBodyParameter("act", "10002");
			params.addBodyParameter("phonenum", "138 0000");
			Recorder ok = new Recorder();
			HttpAsyncTask.post(RuntimeEnvironment.getApplication(), 3, params, URL, false, null, ok);
			ok.await();
			assertEquals(3, ok.successCode);
			assertEquals("POST /Start.aspx act=10002&phonenum=138+0000", ok.body);

			server.stop(0);
			Recorder failed = new Recorder();
			HttpAsyncTask.post(RuntimeEnvironment.getApplication(), 4, null, URL, false, null, failed);
			failed.await();
			assertEquals(4, failed.failureCode);
			assertEquals(0, failed.error.getExceptionCode());
			assertNull(failed.body);
		} finally {
			server.stop(0);
			if (proxyPort == null) System.clearProperty("http.proxyPort");
			else System.setProperty("http.proxyPort", proxyPort);
		}
	}

	private static class Recorder implements HttpAsyncTask.HttpCallBack {
		int successCode = -1;
		int failureCode = -1;
		String body;
		HttpException error;

		/** Runs the main looper until an answer came, for 10 s at most. */
		void await() throws InterruptedException {
			long end = System.currentTimeMillis() + 10000;
			while (successCode < 0 && failureCode < 0 && System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(10);
			}
		}

		@Override
		public <T> void onSuccessCallBack(int reqCode, ResponseInfo<T> responseInfo) {
			successCode = reqCode;
			body = String.valueOf(responseInfo.result);
		}

		@Override
		public void onFailureCallBack(int reqCode, HttpException e, String s) {
			failureCode = reqCode;
			error = e;
		}

		@Override
		public void onLoadingCallBack(int reqCode, long total, long current, boolean isUploading) {
		}

		@Override
		public void onStartCallBack(int reqCode) {
		}

		@Override
		public void onCancelledCallBack(int reqCode) {
		}

		@Override
		public void onReadCacheCallBack(int reqCode, String result) {
		}
	}
}
