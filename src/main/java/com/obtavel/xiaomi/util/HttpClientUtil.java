/*
 * Performs a blocking HTTP GET with a new client for each call and builds the query from a map.
 * Any network failure or non-200 answer becomes an empty string, so callers can't tell an error
 * from an empty body.
 */
package com.obtavel.xiaomi.util;

import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpClientUtil {
	/**
	 * Milliseconds, used both for connecting and for waiting on socket reads.
	 */
	private static final int TIMEOUT_VALUE = 20000;

	/**
	 * GET请求，url以'?'结尾，参数按charset编码后接在其后。
	 * @return 响应内容；网络错误或状态码不是200时返回空串
	 */
	public static String get(String url, Map<String, String> params,
			String charset) {
		try {
			StringBuilder sb = new StringBuilder(url);
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.charAt(sb.length() - 1) != '?')
					sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), charset)).append('=')
						.append(URLEncoder.encode(e.getValue(), charset));
			}
			HttpParams param = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(param, TIMEOUT_VALUE);
			HttpConnectionParams.setSoTimeout(param, TIMEOUT_VALUE);
			DefaultHttpClient client = new DefaultHttpClient(param);
			try {
				HttpResponse response = client.execute(new HttpGet(sb.toString()));
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
					return EntityUtils.toString(response.getEntity(), charset);
				Log.e("HttpClientUtil", "status " + response.getStatusLine());
			} finally {
				// Releases the connection whether or not the body was read; the client is never
				// reused.
				client.getConnectionManager().shutdown();
			}
		} catch (IOException e) {
			Log.e("HttpClientUtil", e.toString());
		}
		return "";
	}
}
