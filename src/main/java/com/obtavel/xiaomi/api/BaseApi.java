/*
 * Base for API classes. Subclasses set url and fill params, then getFunction performs a UTF-8 GET
 * and parses the response body as a JSONObject.
 */
package com.obtavel.xiaomi.api;

import android.util.Log;

import com.obtavel.xiaomi.util.HttpClientUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApi {
	public String url = new String();
	protected HashMap<String, String> params = new HashMap<String, String>();

	protected JSONObject getFunction(HashMap<String, String> params)
			throws JSONException {
		String rs = HttpClientUtil.get(url, params, "UTF-8");
		Log.d("BaseApi", rs);
		return new JSONObject(rs);
	}
}
