/*
 * Shows the logged-in driver's profile and vehicle on one screen. onCreate binds the views first
 * and then requests the driver's details from the server. The response handler parses the "data"
 * field into driverInfoModel and only then fills the views. initView must run before the response
 * arrives, or inflateView would write into null views. A failed request or a flag other than 1
 * leaves the screen as the layout defines it.
 */
package com.gartadex.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cr.http.EncryptRequestParams;
import com.cr.http.HttpRequestUtil;
import com.cr.util.ImageLoadUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.gartadex.BaseActivity;
import com.gartadex.R;
import com.gartadex.model.DriverInfoModel;
import com.gartadex.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DriverInfoActivity extends BaseActivity implements View.OnClickListener{
	private ImageView driverHeader;
	private TextView drivferName;
	private TextView driverNumber;
	private TextView carStyle;
	private TextView carNumber;
	DriverInfoModel driverInfoModel;
	/**
	 * Gson type token used to deserialize the response's data string into a single
	 * DriverInfoModel.
	 */
	Type driverInfo = new TypeToken<DriverInfoModel>() {}.getType();
	Gson gson = new GsonBuilder().create();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_info_activity);
		initView();
		getData();
		
	}
	
	/**
	 * Sends one request whose "data" parameter is the JSON of a one-entry map keyed "unionId" with
	 * the user's id, wrapped by EncryptRequestParams; the result arrives later in the handler
	 * below.
	 */
	private void getData() {
		Map<String, String>  map = new HashMap<>();
		map.put("unionId", UserUtil.getUID());
		EncryptRequestParams params = new EncryptRequestParams();
	      params.put("data", gson.toJson(map));
		HttpRequestUtil.requestFromURL("http://203.0.113.10:8180/jjx_api/selectDriverInfo",params.getRequestParams(), new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Only flag 1 counts as success; a missing key or a parse error is caught and
					// only printed, so the views keep their defaults.
					if (response.getInt("flag")==1) {
						driverInfoModel= gson.fromJson(response.getString("data"), driverInfo);
						inflateView();
					 }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
		
	}

	private void initView() {
		((TextView)findViewById(R.id.title)).setText("个人信息") ;
		driverHeader=(ImageView) findViewById(R.id.driverHeader);
		drivferName=(TextView) findViewById(R.id.driverName);
		driverNumber=(TextView) findViewById(R.id.driverNumber);
		carStyle=(TextView) findViewById(R.id.carStyle);
		carNumber=(TextView) findViewById(R.id.carNumber);
		
		findViewById(R.id.toBack).setOnClickListener(this);
	}
	private void inflateView() {
		// Gson can return null, for example when data is the JSON literal null, so this check
		// prevents a null dereference on the getters below.
		if (driverInfoModel !=null) {
			ImageLoadUtil.loadCirImage(driverInfoModel.getDriverImg(), driverHeader, 0) ;
			drivferName.setText(driverInfoModel.getDriverName());
			driverNumber.setText(driverInfoModel.getDriverPhone());
			// Joins brand and mapped type label, e.g. brand "X" with type "3" gives "X(豪华型)".
			carStyle.setText(driverInfoModel.getVehicleTypeBrand()+"("+getCarType(driverInfoModel.getVehicleType())+")");
			carNumber.setText(driverInfoModel.getVehicleNumber());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;

		default:
			break;
		}
	}
	

	
	/**
	 * Maps the server's vehicle type code to a display label; null and any code not listed fall
	 * back to the same label as "2".
	 */
	private String getCarType(String type) {
		return "1".equals(type) ? "经济型" : "2".equals(type) ? "舒适型" : "3".equals(type) ? "豪华型"
				: "4".equals(type) ? "奢华型" : "5".equals(type) ? "商务型" : "14".equals(type) ? "十座小巴"
						: "18".equals(type) ? "豪华商务型" : "20".equals(type) ? "八座小巴" : "舒适型";
	}

}
