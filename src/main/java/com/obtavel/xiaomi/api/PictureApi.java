/*
 * Fetches picture lists from a remote endpoint and sends usage counters. getTuShuo sets the url
 * and params inherited from BaseApi, gets the JSON and turns each entry of its data array into a
 * PictureModel. It returns a map holding that list under data and the page count under pageTotal.
 * The public string fields serve both as JSON keys and as map keys, so callers read the results
 * with them. sendStatistics builds a URL from application fields and a state code and requests it
 * on a separate thread.
 */
package com.obtavel.xiaomi.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.obtavel.xiaomi.MyApplication;
import com.obtavel.xiaomi.model.PictureModel;
import com.obtavel.xiaomi.util.NetHttp;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class PictureApi extends BaseApi {

	// 返回数据开始
	public final String idp_url = "idp_url";
	public final String small_url = "small_url";
	public final String short_title = "short_title";
	public final String pageTotal = "pageTotal";
	public final String data = "data";
	public final String title = "title";
	public final String picUrlAll = "picUrlAll";

	// 返回数据结束

	public HashMap<String, Object> getTuShuo(int labelId, int page, int isList)
			throws JSONException {
		url = "http://app.example/ipj/doc_tushuo_mitv.php?";
		// params belongs to this instance and keeps entries across calls; each call overwrites
		// these three keys.
		params.put("labelId", "" + labelId);
		params.put("isList", "" + isList);
		params.put("page", "" + page);

		HashMap<String, Object> map = new HashMap<String, Object>();
		PictureModel picModel;
		JSONObject jsonObject, returnJsonObject;
		JSONArray returnJsonArray;
		int picNumber;
		ArrayList<PictureModel> picModelList;
		returnJsonObject = getFunction(params);
		// A missing data array throws JSONException, which goes up to the caller uncaught.
		returnJsonArray = returnJsonObject.getJSONArray(data);
		picNumber = returnJsonArray.length();
		picModelList = new ArrayList<PictureModel>();

		for (int i = 0; i < picNumber; i++) {
			jsonObject = returnJsonArray.getJSONObject(i);
			picModel = new PictureModel();
			picModel.setShort_title(jsonObject
					.getString(short_title));// 标题
			picModel.setSmall_url(jsonObject.getString(small_url));
			picModel.setIdp_url(jsonObject.getString(idp_url));
			picModel.setTitle(jsonObject.getString(title));
			// When picUrlAll is absent or holds the text "null", the model's picUrlAll is left
			// unset; otherwise every element is copied in order.
			if (jsonObject.has(picUrlAll)) {
				ArrayList<String> list = new ArrayList<String>();
				if (jsonObject.has(picUrlAll)
						&& !jsonObject.getString(picUrlAll).equals("null")) {
					JSONArray returnJsonArrayPic = jsonObject
							.getJSONArray(picUrlAll);
					int picNumberArray = returnJsonArrayPic.length();
					for (int j = 0; j < picNumberArray; j++) {
						String picUrl = returnJsonArrayPic.getString(j);
						list.add(picUrl);
					}
					picModel.setPicUrlAll(list);
				}
			}
			picModelList.add(picModel);
		}

		map.put(data, picModelList);
		// getInt also throws JSONException if pageTotal is missing or not numeric.
		map.put(pageTotal,
				returnJsonObject.getInt(pageTotal));
		return map;

	}

	private static final String STATE_URL = "http://app.example/app_stat.gif?sys=%s&vs=%s&UserIMEI=%s&osname=%s&type=23&state=%d";

	/**
	 * 小米TV 统计点
	 */
	@SuppressLint("DefaultLocale")
	public static void sendStatistics(final Context c, int state) {
		MyApplication ap = (MyApplication) c.getApplicationContext();
		// The four application fields fill the %s slots and state fills %d, so state 3 ends the
		// query with state=3.
		final String url = String.format(
				STATE_URL,
				ap.sys,
				ap.vs,
				ap.imei,
				ap.osname,
				state);
		// The request runs on a new thread so the caller never blocks; any exception is only
		// logged, so the caller gets no success or failure signal.
		new Thread() {
			public void run() {
				try {
					Log.v("uvstate", url);
					NetHttp.doRequestNoimei(url);
					System.out.println("fdssdfs:" + url);
				} catch (Exception e) {
					Log.e("error", e.toString());
					return;
				}
			}
		}.start();
	}

}
