/*
 * Shows the driver's income as an amount prefixed with ¥ and lets the driver withdraw it to
 * WeChat. onCreate binds the views, and getData loads the driver info behind a loading dialog that
 * each outcome dismisses; inflateView then formats the balance. The withdraw button gets a
 * listener only when DateUtil.getWeekOfDate() returns the Tuesday label; otherwise it is greyed
 * out. WXTiXian posts the amount read back from the money label. On success, setMoney rewrites
 * that label and reuses the shared map to report the sum.
 */
package com.gartadex.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cr.http.EncryptRequestParams;
import com.cr.http.HttpRequestUtil;
import com.cr.util.DateUtil;
import com.cr.util.StringUtil;
import com.cr.util.ToastUtil;
import com.cr.widget.LoadingProgressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.gartadex.BaseActivity;
import com.gartadex.R;
import com.gartadex.model.DriverInfoModel;
import com.gartadex.util.UIUtils;
import com.gartadex.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WXTiXianActivity extends BaseActivity implements View.OnClickListener {
	private TextView money,important;

	private LoadingProgressDialog dialog;
	Gson gson = new GsonBuilder().create();
	Type driverInfo = new TypeToken<DriverInfoModel>() {}.getType();
	DriverInfoModel driverInfoModel;
	private RelativeLayout imporTantTip;
	private TextView tipText, toSee;
	private int TAG = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		initView();
		getData();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("我的钱包");
		important = (TextView) findViewById(R.id.important);
		tipText = (TextView) findViewById(R.id.tipText);
		toSee = (TextView) findViewById(R.id.toSee);
		findViewById(R.id.toBack).setOnClickListener(this);
		toSee.setOnClickListener(this);
		findViewById(R.id.attentionWX).setOnClickListener(this);
		TextView tiXian = (TextView) findViewById(R.id.WXTiXian);
		// The day is checked once, when the screen is built, so the button state does not change
		// if the day changes while the screen stays open.
		if("星期二".equals(DateUtil.getWeekOfDate())){
			findViewById(R.id.WXTiXian).setOnClickListener(this);
		}else{
			findViewById(R.id.WXTiXian).setOnClickListener(null);
			tiXian.setBackgroundResource(R.drawable.common_circle_background_gray);
		}
		money = (TextView) findViewById(R.id.money);
		findViewById(R.id.myMoney).setOnClickListener(this);
		imporTantTip = (RelativeLayout) findViewById(R.id.imporTantTip);
		imporTantTip.setOnClickListener(this);
	}

	private void getData() {
		dialog = LoadingProgressDialog.show(this, "正在载入", true);
		Map<String, String> map = new HashMap<>();
		// Unlike the withdrawal request, this one looks the driver up by UserUtil.getUID(), sent
		// as unionId.
		map.put("unionId", UserUtil.getUID());
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("data", gson.toJson(map));
		HttpRequestUtil.requestFromURL("http://203.0.113.10:8180/jjx_api/selectDriverInfo",params.getRequestParams(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// The dialog is dismissed on every branch, including parse errors and
							// both failure callbacks, so it never stays up after a response.
							if (response.getInt("flag") == 1) {
								driverInfoModel = gson.fromJson(response.getString("data"),driverInfo);
								dialog.dismiss();
								inflateView();
							}else{
								dialog.dismiss();
								ToastUtil.shortShow(response.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							dialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,throwable);
						dialog.dismiss();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						onFailure(statusCode, headers, (String) null, throwable);
					}
				});
	}
	
	private void inflateView(){
		// An empty income shows as 0.00; otherwise UIUtils.getPrice formats it. WXTiXian and
		// setMoney later parse this label text back as the balance.
		money.setText("¥"+
				(StringUtil.isEmpty(driverInfoModel.getDricverIncome())?"0.00":UIUtils.getPrice(driverInfoModel.getDricverIncome())));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toSee:
			imporTantTip.setVisibility(View.GONE);
			break;
		case R.id.myMoney:
			Intent intent = new Intent();
			intent.setClass(this, MyBillActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent);
			break;
		case R.id.attentionWX:
			Intent intent1 = new Intent();
			intent1.setClass(this, AttentionServiceActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent1);
			break;
		case R.id.WXTiXian:
			// driverInfoModel stays null until getData succeeds, so a tap before then only shows
			// the network toast. Without a publicPlatformId, the tip panel asks the driver to
			// follow the official WeChat account first.
			if(driverInfoModel == null){
				ToastUtil.shortShow("网络故障，请检查您的网络连接");
			}else if(StringUtil.isNotBlank(driverInfoModel.getPublicPlatformId())){
				WXTiXian();
			}else{
				TAG = 0;
				important.setText("提示");
				tipText.setText("请关注官方微信后提现");
				imporTantTip.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.toBack:
			closeActivity();
			break;

		}
	}

	/**
	 * WXTiXian fills this map and setMoney reads it after success, so setMoney must only run after
	 * the request built here.
	 */
	private Map<String, String> map;

	private void WXTiXian() {
		// Local and final so the handler can dismiss it; it leaves the dialog field untouched.
		final LoadingProgressDialog dialog = LoadingProgressDialog.show(this,"正在提现...", true);
		map = new HashMap<>();
		// substring(1) drops the ¥ sign, and anything above 20000 is capped. For example,
		// ¥25000.00 sends "20000", while ¥150.00 sends "150.00" as written.
		map.put("money",Double.parseDouble(money.getText().toString().substring(1).trim()) > 20000 ? "20000" :money.getText().toString().substring(1).trim());
		map.put("driverId", UserUtil.getLoginUID());
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("data", gson.toJson(map));
		HttpRequestUtil.requestFromURL("http://203.0.113.10:8180/jjx_api/getIncome",params.getRequestParams(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (1 == response.getInt("flag")) {
								dialog.dismiss();
								TAG = 1;
								setMoney();
							} else {
								ToastUtil.shortShow(response.getString("msg"));
								dialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
							dialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						dialog.dismiss();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						onFailure(statusCode, headers, (String) null, throwable);
					}
				});
	}

	private void setMoney() {
		// Mirrors the cap in WXTiXian: above 20000 the remainder stays, so 25000.00 becomes
		// getPrice of "5000.0". Otherwise the whole balance was withdrawn and 0.0 is shown.
		if(Double.parseDouble(money.getText().toString().substring(1).trim()) > 20000){
			money.setText("¥"+UIUtils.getPrice(String.valueOf(Double.parseDouble(money.getText().toString().substring(1).trim())-20000)));
		}else{
			money.setText("¥"+"0.0");
		}
		important.setText("申请成功");
		tipText.setText("提现成功，您已将"+map.get("money")+"元提现到您指定微信账号，请及时查看钱包余额，如有疑问请致电调度中心。");
		imporTantTip.setVisibility(View.VISIBLE);
	}
}
