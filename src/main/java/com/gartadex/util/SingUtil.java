/*
 * Renews the request signature through the wechatLogin endpoint and reports the outcome to a
 * callback. On success it stores the returned msg as "sing" and the current time as "singTime",
 * which callers compare through juageSingTime before deciding whether to renew. A non-1 flag, a
 * parse error and an HTTP failure all end in faild.
 */
package com.gartadex.util;

import com.cr.http.EncryptRequestParams;
import com.cr.http.HttpRequestUtil;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.gartadex.sp.UserSPManager;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SingUtil {

	static Gson gson = new Gson();
	/**
	 * The last caller's callback; each request reports to the callback it was started with.
	 */
	private static GetSingInterface getSingInterface;

	/**
	 * Posts unionId, the current signature and the stored open-platform id as JSON under "data".
	 */
	public static void getSing(final GetSingInterface sgetSingInterface) {
		// 传入null时沿用上一次的回调
		if (sgetSingInterface != null) {
			getSingInterface = sgetSingInterface;
		}
		// Each request captures the callback into a local, so a later getSing call that replaces
		// the static field cannot redirect an answer already in flight.
		final GetSingInterface callback = getSingInterface;
		Map<String, String> map = new HashMap<String, String>();
		map.put("unionId", UserUtil.getUID());
		map.put("sing", UserSPManager.getVlaueByKey("sing"));
		map.put("openPlatformId", UserSPManager.getVlaueByKey(UserSPManager.OPENID));
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("data", gson.toJson(map));
		HttpRequestUtil.requestFromURL("https://api.driver-app.example/app/wechatLogin", params.getRequestParams(), new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Any flag but 1 (-1 included) is reported as a failure.
					if (response.getInt("flag") != 1) {
						callback.faild();
					} else {
						// Saves the signature and its timestamp before calling sucess, so code run
						// from sucess already reads the new values.
						UserSPManager.saveVlaueByKey("sing", response.getString("msg"));
						UserSPManager.saveLongVlaueByKey("singTime", System.currentTimeMillis());
						callback.sucess();
					}

				} catch (Exception e) {
					e.printStackTrace();
					callback.faild();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				callback.faild();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Failures with a JSON body go through the string overload, so they also end in
				// faild.
				onFailure(statusCode, headers, (String) null, throwable);
			}

		});

	}

	public interface GetSingInterface {
		public void sucess();

		public void faild();
	}
}
