/*
 * Sends form POSTs for the SDK. startPost starts a new HttpAsynTask with the request and returns
 * it so it can be cancelled. postMethod does one blocking POST with retries, checks the task's
 * cancellation between attempts, and decodes answers in the caller's charset.
 */
package com.evvofen.sdk.pay.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/**
	 * Posts pars to url on a new HttpAsynTask; the Lua bridge gets the answer under flag.
	 */
	public static HttpAsynTask startPost(String url, String pars, String charset, String flag) {
		HttpAsynTask task = new HttpAsynTask();
		task.setFlag(flag);
		task.setPars(pars);
		task.execute(url, pars, charset, flag);
		return task;
	}

	/**
	 * Posts pars (form text, may be null) in charset and returns the answer; tries again up to
	 * retries times when no answer came, and returns "" when none came or the task was cancelled.
	 */
	public static String postMethod(HttpAsynTask task, String url, String pars, String charset, int retries) {
		// retries counts extra attempts: 1 gives up to two tries, and a negative value makes no
		// request and returns "".
		for (int i = 0; i <= retries; i++) {
			// Cancellation is only seen between attempts; an attempt already running goes on until
			// it finishes or times out.
			if (task != null && task.isCancelled()) {
				break;
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
				OutputStream out = conn.getOutputStream();
				if (pars != null) {
					out.write(pars.getBytes(charset));
				}
				out.close();
				// Any status other than 200 is not reported; it falls through to the next attempt,
				// as an IOException does. If all attempts end this way, the caller gets "", the
				// same as an empty body.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n = in.read(buf); n != -1; n = in.read(buf)) {
						bos.write(buf, 0, n);
					}
					in.close();
					return bos.toString(charset);
				}
			} catch (IOException e) {
				Log.w("HttpUtils", url + " " + e);
			} finally {
				// Disconnects on every path, success included, so each attempt starts a new
				// connection.
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return "";
	}
}
