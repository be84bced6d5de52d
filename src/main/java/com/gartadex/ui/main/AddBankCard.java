/*
 * Collects a driver's bank card details from a form, checks them, and uploads them to the server,
 * then lets the user move on to WXTiXianActivity. A tap on queren runs judageInfo, which validates
 * the fields and, once a sing value is ready, calls vopdateDriverInfo to send the request. The
 * shared dialog field is opened before each request and closed in every response branch. A success
 * flag reveals the add_sucess layout, and the confirm view then leads to the next screen.
 */
package com.gartadex.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.gartadex.sp.UserSPManager;
import com.gartadex.util.SingUtil;
import com.gartadex.util.UIUtils;
import com.gartadex.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddBankCard extends BaseActivity implements View.OnClickListener {

	/**
	 * bankCodeRepeat2 is only compared with bankCode2 during validation and is never sent.
	 */
	private EditText name2,bank2,province2,bankNet2,bankCode2,bankCodeRepeat2;
	private TextView queren;
	private RelativeLayout add_sucess;
	/**
	 * One Gson instance is shared by every instance of this screen and is used only to serialize
	 * the request map.
	 */
	private static Gson gson = new GsonBuilder().create();
	/**
	 * The response handler reads this field when it runs, so it must be assigned before the
	 * request starts.
	 */
	private LoadingProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_card);
		initView();
	}

	private void initView() {
		name2 = (EditText) findViewById(R.id.name2);
		bank2 = (EditText) findViewById(R.id.bank2);
		province2 = (EditText) findViewById(R.id.province2);
		bankNet2 = (EditText) findViewById(R.id.bankNet2);
		bankCode2 = (EditText) findViewById(R.id.bankCode2);
		bankCodeRepeat2 = (EditText) findViewById(R.id.bankCodeRepeat2);
		queren = (TextView)findViewById(R.id.queren);
		queren.setOnClickListener(this);
		add_sucess = (RelativeLayout) findViewById(R.id.add_sucess);
		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.toBack).setOnClickListener(this);
	}
	
	private void vopdateDriverInfo(){
		dialog = LoadingProgressDialog.show(AddBankCard.this, "正在上传...", true);
		Map<String, String> map = new HashMap<String, String>();
		// The stored sing and the logged-in driver id go with the card fields, and the card number
		// is taken from bankCode2 alone under the key backcardNumber.
		map.put("sing", UserSPManager.getVlaueByKey("sing"));
		map.put("driverId", UserUtil.getLoginUID());
		map.put("cardOwnerName", name2.getText().toString().trim());
		map.put("bankName", bank2.getText().toString().trim());
		map.put("bankCity", province2.getText().toString().trim());
		map.put("bankAddress", bankNet2.getText().toString().trim());
		map.put("backcardNumber", bankCode2.getText().toString().trim());
		EncryptRequestParams params = new EncryptRequestParams();
		// The whole map becomes a single JSON string under the one parameter data, and
		// EncryptRequestParams then supplies the request parameters.
		params.put("data", gson.toJson(map));
		HttpRequestUtil.requestFromURL("https://app-server.example/app/updateDriverBackCard", params.getRequestParams(), new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// A missing flag or msg throws JSONException, which lands in the catch below
					// so the dialog is still dismissed.
					if(response.getInt("flag") == 1){
						// Only flag 1 reveals the success layout; any other flag shows the
						// server's msg as a toast instead.
						add_sucess.setVisibility(View.VISIBLE);
						dialog.dismiss();
					}else{
						dialog.dismiss();
						ToastUtil.shortShow(response.getString("msg"));
					}
				} catch (Exception e) {
					dialog.dismiss();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				dialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// JSON error bodies are routed to the string variant with a null body, so the
				// dialog is dismissed in one place.
				onFailure(statusCode, headers, (String) null, throwable);
			}
			
			
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		case R.id.queren:
			judageInfo();
			break;
		case R.id.confirm:
			Intent	intent = new Intent();
			intent.setClass(this, WXTiXianActivity.class);
			// REORDER_TO_FRONT brings an existing WXTiXianActivity in the task forward instead of
			// creating another, and SINGLE_TOP avoids a duplicate when it is already on top; this
			// screen is then closed.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent);
			closeActivity();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first problem, showing a single toast;
	 * for example, with the name filled and the bank name blank, only the bank-name toast appears
	 * and nothing is sent. Every value is trimmed, so whitespace-only input counts as blank.
	 */
	private void judageInfo(){
		if(StringUtil.isBlank(name2.getText().toString().trim())){
			ToastUtil.shortShow("姓名不能为空");
		}else if(StringUtil.isBlank(bank2.getText().toString().trim())){
			ToastUtil.shortShow("银行名称不能为空");
		}else if(StringUtil.isBlank(province2.getText().toString().trim())){
			ToastUtil.shortShow("开航省市不能为空");
		}else if(StringUtil.isBlank(bankNet2.getText().toString().trim())){
			ToastUtil.shortShow("开行网点不能为空");
		}else if(StringUtil.isBlank(bankCode2.getText().toString().trim())){
			ToastUtil.shortShow("银行卡号不能为空");
		}else if(!bankCode2.getText().toString().trim().equals(bankCodeRepeat2.getText().toString().trim())){
			ToastUtil.shortShow("两次输入卡号不一致");
		}else{
			// fetch a fresh sign first if the stored one has expired
			if (UIUtils.juageSingTime(
					UserSPManager.getLongValueByKey("singTime"),
					System.currentTimeMillis())) {
				vopdateDriverInfo();
			}else{
				// If fetching the sing fails, only a network-error toast is shown and no upload
				// happens.
				SingUtil.getSing(new SingUtil.GetSingInterface(){

					@Override
					public void sucess() {
						vopdateDriverInfo();
					}
					
					@Override
					public void faild(){
						ToastUtil.shortShow("网络故障，请检查您的网络连接");
					}
				});
			}
		}
	}
}
