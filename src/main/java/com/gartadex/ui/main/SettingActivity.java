/*
 * Lets a driver view and edit order-push settings: a start and end time, the weekdays on which to
 * receive pushes, and an automatic switch. onCreate binds the views, fills the two wheel pickers
 * and marks every day selected. getData then fetches the saved settings, and inflateView
 * overwrites those defaults. Clicks go through onClick, which edits the shared isDays flags, the
 * time labels and flag. commitSet reads the same fields back, turns isDays into the comma list
 * built by getDays, and posts them.
 */
package com.gartadex.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cr.http.EncryptRequestParams;
import com.cr.http.HttpRequestUtil;
import com.cr.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.gartadex.BaseActivity;
import com.gartadex.R;
import com.gartadex.model.DriverSetModel;
import com.gartadex.util.UIUtils;
import com.gartadex.util.UserUtil;
import com.gartadex.widget.PickerView;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * minute_pv shows hours 00-23 and writes hour, while second_pv shows 00-59 and writes minute,
	 * so the picked time is always hour + ":" + minute.
	 */
	private PickerView minute_pv, second_pv;
	List<String> data = new ArrayList<String>();
	List<String> seconds = new ArrayList<String>();
	private String hour = "00", minute = "00";
	/**
	 * Chooses which label the picker writes on confirm: 0 for the start time and 1 for the end
	 * time. At -1 no picker has been opened yet, so confirm only hides the picker.
	 */
	private int TAG = -1;
	/**
	 * Indexes 0 to 6 hold the check icons mondayOk through sundayOk, and index 7 holds everyDayOk.
	 * isDays uses the same indexes, and each click keeps a flag and its icon in step.
	 */
	private ImageView[] isChoosed = new ImageView[8];
	private boolean[] isDays = { false, false, false, false, false, false,
			false, false };
	private RelativeLayout timePicker, weekChoose;
	private TextView beginTime, endTime;
	private ImageView swich;
	private DriverSetModel model;
	Gson gson = new GsonBuilder().create();
	Type modelType = new TypeToken<DriverSetModel>() {
	}.getType();
	/**
	 * 1 when automatic mode is on and 0 when it is off. commitSet sends it unchanged as ifAuto.
	 */
	private int flag = 0;

	/**
	 * 1 while the weekday panel is open, so confirmCommit and toBack close that panel instead of
	 * committing or leaving the screen.
	 */
	private int TAG_REPTER = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Views must be bound before the pickers and the response handler use them, and initDays
		// sets the defaults that getData may later replace.
		initView();
		initTimePicker();
		initDays();
		getData();
	}

	private void initDays() {
		// All eight flags start true, so until the server answers, getDays returns "7".
		for (int i = 0; i < isDays.length; i++) {
			isDays[i] = true;
		}
	}

	/**
	 * 滚动选择器
	 */
	private void initTimePicker() {
		minute_pv = (PickerView) findViewById(R.id.minute_pv);
		second_pv = (PickerView) findViewById(R.id.second_pv);
		// 添加选择器数据
		for (int i = 0; i < 24; i++) {
			// Zero-pads single digits, so 7 becomes "07", matching the HH:mm strings the labels
			// hold.
			data.add(i < 10 ? "0" + i : "" + i);
		}
		for (int i = 0; i < 60; i++) {
			seconds.add(i < 10 ? "0" + i : "" + i);
		}
		minute_pv.setData(data);
		minute_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				// hour and minute keep their last value ("00" at first), so confirming without
				// scrolling uses whatever was picked before.
				hour = text;
			}
		});
		second_pv.setData(seconds);
		second_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				minute = text;
			}
		});
		minute_pv.setSelected(0);

	}

	private void getData() {
		Map<String, String> map = new HashMap<>();
		// The server looks up settings by the logged-in driver id, sent as JSON inside the
		// encrypted data parameter.
		map.put("driverId", UserUtil.getLoginUID());
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("data", gson.toJson(map));
		HttpRequestUtil.requestFromURL("http://203.0.113.10:8180/jjx_api/selectDriverConfig",
				params.getRequestParams(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// flag 1 means success, and data then holds the settings JSON. Any
							// other flag shows the server's msg, and a parse error is only
							// printed, leaving the defaults on screen.
							if (response.getInt("flag") == 1) {
								model = gson.fromJson(response.getString("data"), modelType);
									inflateView();
							}else{
								ToastUtil.shortShow(response.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}
				});
	}

	/**
	 * 填充视图数据
	 */
	private void inflateView() {
		beginTime.setText(model.getPushStartTime());
		endTime.setText(model.getPushEndTime());
		// Keeps the minute part of an HH:mm end time, so "18:30" gives "30". hour is not changed.
		minute = model.getPushEndTime().substring(3);
		// pushType "7" stands for every day, so all eight flags and icons are set, including
		// every-day.
		if("7".equals(model.getPushType())){
			for (int i = 0; i < isDays.length; i++) {
				isDays[i] = true;
				isChoosed[i].setImageResource(R.mipmap.right);
			}
		}else{
			// Otherwise pushType is a comma list of day digits in which 0 is Sunday and 1 to 6 are
			// Monday to Saturday. Commas are dropped and each digit is read alone.
			String days = model.getPushType().replace(",", "");
			Arrays.fill(isDays, false);
			for (int i = 0; i < days.length(); i++) {
				setDays(days.charAt(i));
				// Shifts the digit so Monday lands at 0 and Sunday at 6: '1' gives (1+6)%7 = 0 and
				// '0' gives 6. For "1,3,0", indexes 0, 2 and 6 are set and index 7 stays false.
				isDays[(days.charAt(i) - '0' + 6) % 7] = true;
			}
		}
		if("1".equals(model.getIfAuto())){
			swich.setImageResource(R.mipmap.on);
			flag = 1;
		}else{
			swich.setImageResource(R.mipmap.off);
			flag = 0;
		}
		
	}

	/**
	 * Ticks the icon for one pushType digit, using the same mapping as the index formula in
	 * inflateView. Characters outside 0-6 are ignored.
	 */
	private void setDays(char day) {
		switch (day) {
		case '0':
			isChoosed[6].setImageResource(R.mipmap.right);
			break;
		case '1':
			isChoosed[0].setImageResource(R.mipmap.right);
			break;
		case '2':
			isChoosed[1].setImageResource(R.mipmap.right);
			break;
		case '3':
			isChoosed[2].setImageResource(R.mipmap.right);
			break;
		case '4':
			isChoosed[3].setImageResource(R.mipmap.right);
			break;
		case '5':
			isChoosed[4].setImageResource(R.mipmap.right);
			break;
		case '6':
			isChoosed[5].setImageResource(R.mipmap.right);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化视图控件
	 */
	private void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("接单设置");
		weekChoose = (RelativeLayout) findViewById(R.id.weekChoose);
		findViewById(R.id.toBack).setOnClickListener(this);
		findViewById(R.id.begin).setOnClickListener(this);
		findViewById(R.id.bg).setOnClickListener(this);
		findViewById(R.id.end).setOnClickListener(this);
		findViewById(R.id.cancle).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.monday).setOnClickListener(this);
		findViewById(R.id.tuesday).setOnClickListener(this);
		findViewById(R.id.wensday).setOnClickListener(this);
		findViewById(R.id.thursday).setOnClickListener(this);
		findViewById(R.id.friday).setOnClickListener(this);
		findViewById(R.id.saterday).setOnClickListener(this);
		findViewById(R.id.sunday).setOnClickListener(this);
		findViewById(R.id.everyDay).setOnClickListener(this);
		findViewById(R.id.confirmCommit).setOnClickListener(this);
		timePicker = (RelativeLayout) findViewById(R.id.timePiker);
		beginTime = (TextView) findViewById(R.id.beginTime);
		endTime = (TextView) findViewById(R.id.endTime);
		isChoosed[0] = (ImageView) findViewById(R.id.mondayOk);
		isChoosed[1] = (ImageView) findViewById(R.id.tuesdayOk);
		isChoosed[2] = (ImageView) findViewById(R.id.wensdayOk);
		isChoosed[3] = (ImageView) findViewById(R.id.thursdayOk);
		isChoosed[4] = (ImageView) findViewById(R.id.fridayOk);
		isChoosed[5] = (ImageView) findViewById(R.id.saterdayOk);
		isChoosed[6] = (ImageView) findViewById(R.id.sundayOk);
		isChoosed[7] = (ImageView) findViewById(R.id.everyDayOk);
		findViewById(R.id.repeat).setOnClickListener(this);
		findViewById(R.id.systemTips).setOnClickListener(this);
		swich = (ImageView) findViewById(R.id.swich);
	}

	/**
	 * Checks only indexes 0 to 6. The first unselected day unticks the every-day icon; if none is
	 * found, the icon is ticked. Callers store the result in isDays[7].
	 */
	private boolean everyDayIsOk() {
		boolean flag = true;
		for (int i = 0; i < isDays.length - 1; i++) {
			if (!isDays[i]) {
				flag = false;
				isChoosed[7].setImageResource(R.mipmap.uncheck);
				break;
			}
		}
		if (flag) {
			isChoosed[7].setImageResource(R.mipmap.right);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.end:
			// Marks the end label as the target before showing the shared picker.
			TAG = 1;
			timePicker.setVisibility(View.VISIBLE);
			break;

		case R.id.confirm:
			if (TAG == 0) {
				// The chosen start is written in both branches. When UIUtils.judgeTwoTime rejects
				// it against the current end time, the end is also moved to 23:59.
				if (UIUtils.judgeTwoTime(hour + ":" + minute,
						endTime.getText().toString())) {
					beginTime.setText(hour + ":" + minute);
				} else {
					beginTime.setText(hour + ":" + minute);
					endTime.setText("23:59");
				}
				beginTime.setText(hour + ":" + minute);
			} else if (TAG == 1) {
				// An end time that UIUtils.judgeTwoTime rejects against the start is not written.
				// The toast explains why, and the picker still closes.
				if (UIUtils.judgeTwoTime(beginTime.getText().toString(), hour
						+ ":" + minute)) {
					endTime.setText(hour + ":" + minute);
				} else {
					ToastUtil.shortShow("结束时间应大于开始时间");
				}
			}
			timePicker.setVisibility(View.GONE);
			break;
		case R.id.begin:
			TAG = 0;
			timePicker.setVisibility(View.VISIBLE);
			break;
		case R.id.repeat:
			TAG_REPTER = 1;
			weekChoose.setVisibility(View.VISIBLE);
			break;
		case R.id.systemTips:
			if(flag == 0){
				flag = 1;
				swich.setImageResource(R.mipmap.on);
			}else{
				flag = 0;
				swich.setImageResource(R.mipmap.off);
			}
			break;
		case R.id.confirmCommit:
			// The same button commits only while the weekday panel is closed. While the panel is
			// open, it just closes it.
			if(TAG_REPTER == 0){
				commitSet();
			}else{
				TAG_REPTER = 0;
				weekChoose.setVisibility(View.GONE);
			}
			break;

		case R.id.cancle:
			timePicker.setVisibility(View.GONE);
			break;
		case R.id.monday:
			if (isDays[0]) {
				isDays[0] = false;
				isChoosed[0].setImageResource(R.mipmap.uncheck);
			} else {
				isDays[0] = true;
				isChoosed[0].setImageResource(R.mipmap.right);
			}
			// Each single-day toggle recomputes the every-day flag, so unticking any day clears it
			// and ticking the last missing day sets it.
			isDays[7] = everyDayIsOk();
			break;
		case R.id.tuesday:
			if (isDays[1]) {
				isDays[1] = false;
				isChoosed[1].setImageResource(R.mipmap.uncheck);
			} else {
				isDays[1] = true;
				isChoosed[1].setImageResource(R.mipmap.right);
			}
			isDays[7] = everyDayIsOk();
			break;
		case R.id.wensday:
			if (isDays[2]) {
				isDays[2] = false;
				isChoosed[2].setImageResource(R.mipmap.uncheck);
			} else {
				isDays[2] = true;
				isChoosed[2].setImageResource(R.mipmap.right);
			}
			isDays[7] = everyDayIsOk();
			break;
		case R.id.thursday:
			if (isDays[3]) {
				isDays[3] = false;
				isChoosed[3].setImageResource(R.mipmap.uncheck);
			} else {
				isDays[3] = true;
				isChoosed[3].setImageResource(R.mipmap.right);
			}
			isDays[7] = everyDayIsOk();
			break;
		case R.id.friday:
			if (isDays[4]) {
				isDays[4] = false;
				isChoosed[4].setImageResource(R.mipmap.uncheck);
			} else {
				isDays[4] = true;
				isChoosed[4].setImageResource(R.mipmap.right);
			}
			isDays[7] = everyDayIsOk();
			break;
		case R.id.saterday:
			if (isDays[5]) {
				isDays[5] = false;
				isChoosed[5].setImageResource(R.mipmap.uncheck);
			} else {
				isDays[5] = true;
				isChoosed[5].setImageResource(R.mipmap.right);
			}
			isDays[7] = everyDayIsOk();
			break;
		case R.id.sunday:
			if (isDays[6]) {
				isDays[6] = false;
				isChoosed[6].setImageResource(R.mipmap.uncheck);
			} else {
				isDays[6] = true;
				isChoosed[6].setImageResource(R.mipmap.right);
			}
			isDays[7] = everyDayIsOk();
			break;
		case R.id.everyDay:
			// Every-day flips all eight flags and icons together, based on its own current state.
			if (isDays[7]) {
				for (int i = 0; i < isDays.length; i++) {
					isDays[i] = false;
					isChoosed[i].setImageResource(R.mipmap.uncheck);
				}
			} else {
				for (int i = 0; i < isDays.length; i++) {
					isDays[i] = true;
					isChoosed[i].setImageResource(R.mipmap.right);
				}
			}
			break;
		case R.id.toBack:
			if(TAG_REPTER == 0){
				closeActivity();
			}else{
				TAG_REPTER = 0;
				weekChoose.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Builds pushType from isDays, the reverse of inflateView. Every-day gives "7"; otherwise
	 * index 0-5 becomes i+1 and index 6 becomes 0, each followed by a comma. For example, Monday,
	 * Wednesday and Sunday give "1,3,0,", and cutting the last comma leaves "1,3,0". With nothing
	 * selected the builder is empty and "7" is returned.
	 */
	private String getDays() {
		StringBuilder sb = new StringBuilder("");
		if (isDays[7]) {
			sb.append(7).append(",");
		} else {
			for (int i = 0; i < isDays.length - 1; i++) {
				if (isDays[i]) {
					if (i == isDays.length - 2) {
						sb.append("0").append(",");
					} else {
						sb.append(i + 1).append(",");
					}
				}
			}
		}
		return sb.toString().length() == 0 ? "7" : sb.toString().substring(0, sb.toString().length() - 1);
	}

	private void commitSet() {
		Map<String, String> map = new HashMap<>();
		map.put("driverId", UserUtil.getLoginUID());
		// Times are sent as the labels show them, so whatever getData or the picker last wrote is
		// what gets saved.
		map.put("pushEndTime", endTime.getText().toString().trim());
		map.put("pushStartTime", beginTime.getText().toString().trim());
		map.put("pushType", getDays());
		map.put("ifAuto", String.valueOf(flag));
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("data", gson.toJson(map));
		HttpRequestUtil.requestFromURL("http://203.0.113.10:8180/jjx_api/setDriverConfig",params.getRequestParams(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getInt("flag") == 1) {
								ToastUtil.shortShow("设置成功");
							}else{
								ToastUtil.shortShow(response.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						ToastUtil.shortShow("网络故障，请检查您的网络连接");
					}

					// The JSON-body failure delegates to the string overload, so both kinds of
					// failure show the same network toast.
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						onFailure(statusCode, headers, (String) null, throwable);
					}
				});
	}
}
