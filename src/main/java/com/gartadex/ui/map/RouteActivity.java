/*
 * Runs one trip for the driver. It fills the screen from the Intent or saved values, loads the
 * order, and moves its driver status forward one step on each tap of nextStep. Every server call
 * goes through post and Reply, which show and dismiss a spinner and pass flag-1 replies to ok.
 * After status 4, tapping opens CarFareActivity.
 */
package com.gartadex.ui.map;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cr.http.EncryptRequestParams;
import com.cr.http.HttpRequestUtil;
import com.cr.util.StringUtil;
import com.cr.util.ToastUtil;
import com.cr.widget.LoadingProgressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.gartadex.BaseActivity;
import com.gartadex.R;
import com.gartadex.model.MyOrders;
import com.gartadex.sp.UserSPManager;
import com.gartadex.ui.main.CarFareActivity;
import com.gartadex.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 行程：上下车地址、联系乘客、按步更新订单状态（1出发 2到达 3接到乘客 4结算）
 */
public class RouteActivity extends BaseActivity implements View.OnClickListener {
	public static final String START_JING_DU = "startJingDu";
	public static final String START_WEI_DU = "startWeiDu";
	public static final String END_JING_DU = "endJingDu";
	public static final String END_WEI_DU = "endWeiDu";
	public static final String ORDER_ID = "routeOrderId";
	public static final String SYART_ADRESS = "startAddress";
	public static final String END_ADRESS = "endAddress";
	public static final String CUSTOM_PHONE = "customPhone";
	/**
	 * STATES and STEPS run in parallel: status STATES[i] labels the button with STEPS[i], so
	 * status "2" shows STEPS[1].
	 */
	private static final List<String> STATES = Arrays.asList("1", "2", "3", "4");
	private static final String[] STEPS = {"出发前往上车地点", "到达上车地点", "接到乘客", "到达目的地，结算"};
	private Gson gson = new GsonBuilder().create();
	private TextView customName, startAddress, endAddress, nextStep;
	private String orderId, phone, status;
	private LoadingProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route);
		customName = (TextView) findViewById(R.id.customName);
		startAddress = (TextView) findViewById(R.id.startAddress);
		endAddress = (TextView) findViewById(R.id.endAddress);
		nextStep = (TextView) findViewById(R.id.nextStep);
		nextStep.setOnClickListener(this);
		findViewById(R.id.callPhone).setOnClickListener(this);
		findViewById(R.id.toBack).setOnClickListener(this);
		orderId = extra(ORDER_ID);
		phone = extra(CUSTOM_PHONE);
		startAddress.setText(extra(SYART_ADRESS));
		endAddress.setText(extra(END_ADRESS));
		selectOrderInfo();
	}

	/** Intent里的值，没有则取保存的值 */
	private String extra(String key) {
		String value = getIntent().getStringExtra(key);
		// Falls back to the value UserSPManager holds under the same key when the Intent lacks it.
		return value != null ? value : UserSPManager.getVlaueByKey(key);
	}

	private void post(String path, Map<String, String> map, Reply handler) {
		dialog = LoadingProgressDialog.show(this, "载入中", true);
		EncryptRequestParams httpparams = new EncryptRequestParams();
		// The whole map becomes one JSON string sent under the form key data, for example
		// data={"orderId":"42"}.
		httpparams.put("data", gson.toJson(map));
		HttpRequestUtil.requestFromURL("http://203.0.113.10:8180/jjx_api/" + path, httpparams.getRequestParams(), handler);
	}

	private void selectOrderInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", orderId);
		post("selectOrderInfo", map, new Reply() {
			@Override
			void ok(JSONObject response) throws Exception {
				// The data value is read as text and parsed into MyOrders by Gson field names; the
				// server's addresses and phone replace the ones taken from the Intent.
				MyOrders order = gson.fromJson(response.getString("data"), MyOrders.class);
				customName.setText(order.getCustomerName());
				phone = order.getCustomerMobile();
				startAddress.setText(order.getDuseLocationDetailAddress());
				endAddress.setText(order.getAuseLocationDetailAddress());
				showStatus(order.getOrderDriverStatus());
			}
		});
	}

	private void showStatus(String s) {
		status = s;
		// An unknown or null code gives index -1, which shows the ended label on the gray
		// background.
		int i = STATES.indexOf(s);
		nextStep.setText(i >= 0 ? STEPS[i] : "订单已结束");
		nextStep.setBackgroundResource(i >= 0 ? R.drawable.common_circle_background_blcak : R.drawable.common_circle_background_gray);
	}

	private void updateOrdersStatus(final String next) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("driverId", UserUtil.getLoginUID());
		map.put("orderId", orderId);
		map.put("orderDriverStatus", next);
		post("updateOrdersStatus", map, new Reply() {
			@Override
			void ok(JSONObject response) {
				// Reaching step 4 stores the current time under startTime; the screen changes only
				// after the server accepts the update.
				if ("4".equals(next)) {
					UserSPManager.saveLongVlaueByKey("startTime", System.currentTimeMillis());
				}
				showStatus(next);
			}
		});
	}

	/** 服务器的回复：flag为1时交给ok，否则提示msg */
	private abstract class Reply extends JsonHttpResponseHandler {
		abstract void ok(JSONObject response) throws Exception;

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			try {
				// A missing flag or msg key throws JSONException, which is caught below, so the
				// dialog is still dismissed.
				if (response.getInt("flag") == 1) {
					ok(response);
				} else {
					ToastUtil.shortShow(response.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog.dismiss();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			dialog.dismiss();
			ToastUtil.shortShow("网络异常");
		}
	}

	/** 上下车点之间的距离（米） */
	private float distance() {
		// If any coordinate fails to parse, result[0] keeps its default of 0, so the distance
		// reported is 0.
		float[] result = new float[1];
		try {
			// distanceBetween takes latitude before longitude, so the WEI_DU values fill the
			// latitude slots of each point.
			Location.distanceBetween(Double.parseDouble(extra(START_WEI_DU)), Double.parseDouble(extra(START_JING_DU)),
					Double.parseDouble(extra(END_WEI_DU)), Double.parseDouble(extra(END_JING_DU)), result);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result[0];
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		case R.id.callPhone:
			// A blank phone does nothing; ACTION_DIAL only opens the dialer with the number and
			// does not place the call.
			if (StringUtil.isNotBlank(phone)) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			}
			break;
		case R.id.nextStep:
			// Statuses 1 to 3 advance to the next code, so "2" sends "3"; the button changes only
			// once the server confirms.
			int i = STATES.indexOf(status);
			if (i >= 0 && i < 3) {
				updateOrdersStatus(STATES.get(i + 1));
			} else if ("4".equals(status)) {
				Intent intent = new Intent(this, CarFareActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("flag", "1");
				intent.putExtra("distance", distance());
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intentTo(intent);
				closeActivity();
			}
			break;
		default:
			break;
		}
	}
}
