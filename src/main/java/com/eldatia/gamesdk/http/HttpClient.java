/*
 * Sends an AbstractApi request on a new thread and reports the outcome on the main looper. request
 * calls startRequest on the caller's thread, then the worker runs send. send form-encodes the api
 * parameters, appends them to the URL for GET or writes them as the body otherwise, and returns
 * the body of a 200 response. An IOException, including one for a non-200 status, is logged and
 * delivered to onFail.
 */
package com.eldatia.gamesdk.http;

import android.os.Handler;
import android.os.Looper;

import com.eldatia.gamesdk.api.AbstractApi;
import com.eldatia.gamesdk.util.SDKLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 在子线程中请求接口，在主线程中回调结果
 */
public class HttpClient {
	private static final String TAG = "HttpClient";
	private static final int TIMEOUT = 15000;

	public static void request(final AbstractApi api, final IHttpListener listener) {
		// startRequest runs synchronously, before the worker thread starts.
		listener.startRequest(api);
		// Bound to the main looper, so onSuccess and onFail run there whichever thread called
		// request.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final byte[] data = send(api);
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onSuccess(data);
						}
					});
				} catch (final IOException e) {
					SDKLog.e(TAG, api.getApiUrl() + " " + e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							// String.valueOf turns a null exception message into "null".
							listener.onFail(String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}).start();
	}

	private static byte[] send(AbstractApi api) throws IOException {
		String query = encode(api.getRequestParams());
		boolean isGet = api.getMethed() == HttpMethed.GET;
		String url = api.getApiUrl();
		if (isGet && query.length() > 0) {
			// Uses & when the URL already has a query, e.g. /a?x=1 plus y=2 gives /a?x=1&y=2.
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any method other than GET is sent as POST, with the query in the body.
			if (!isGet) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// Any other status, e.g. 404, throws IOException "HTTP 404" and is reported as a
			// failure.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4 * 1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toByteArray();
		} finally {
			// Runs after success and after every exception, so each connection is released.
			conn.disconnect();
		}
	}

	private static String encode(List<BasicNameValuePair> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (BasicNameValuePair pair : params) {
			// Pairs are joined with &, and names and values are URL-encoded as UTF-8, so a space
			// becomes + and a&b becomes a%26b.
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
