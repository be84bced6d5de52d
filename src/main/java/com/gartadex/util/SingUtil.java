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

/**
 * Refreshes the "sing" value via the WeChat login endpoint and stores it with its fetch time.
 */
public class SingUtil {

	static Gson gson = new Gson();
	/**
	 * Static, so only one callback is held: a second call before the first finishes replaces it,
	 * and both results go to the newer caller.
	 */
	private static GetSingInterface getSingInterface;

	public static void getSing(final GetSingInterface sgetSingInterface) {
		// 传入null时沿用上一次的回调
		if (sgetSingInterface != null) {
			getSingInterface = sgetSingInterface;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("unionId", UserUtil.getUID());
		map.put("sing", UserSPManager.getVlaueByKey("sing"));
		map.put("openPlatformId", UserSPManager.getVlaueByKey("openid"));
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("data", gson.toJson(map));
		HttpRequestUtil.requestFromURL("https://api.driver-app.example/app/wechatLogin", params.getRequestParams(), new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// A flag of -1 retries at once with no limit and no delay, reusing the stored
					// callback.
					if (response.getInt("flag") == -1) {
						SingUtil.getSing(null);
					} else {
						// The new "sing" value arrives in the "msg" field; the timestamp is what
						// juageSingTime later checks.
						UserSPManager.saveVlaueByKey("sing", response.getString("msg"));
						UserSPManager.saveLongVlaueByKey("singTime", System.currentTimeMillis());
						getSingInterface.sucess();
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Also reached when the callback's own sucess() throws, so one call can report
					// both outcomes.
					getSingInterface.faild();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				getSingInterface.faild();
			}

		});

	}

	public interface GetSingInterface {
		public void sucess();

		public void faild();
	}
}
