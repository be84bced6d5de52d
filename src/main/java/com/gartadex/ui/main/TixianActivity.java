/*
 * Shows the driver's newest bank card and wallet balance, and sends a withdrawal request to that
 * card. onCreate first makes sure a usable signature is held, then setlectDriverInfo loads the
 * driver record. On success it chains to setlectDriveBankrList, which picks the card and calls
 * inflateView, so inflateView runs only after both driverInfoModel and blist are set. The confirm
 * tap repeats the signature check before tiXian posts the card id. Card loading and withdrawal
 * share one progress dialog, created on first use and reused afterwards.
 */
package com.gartadex.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cr.http.EncryptRequestParams;
import com.cr.http.HttpRequestUtil;
import com.cr.util.StringUtil;
import com.cr.util.ToastUtil;
import com.cr.widget.LoadingProgressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.gartadex.BaseActivity;
import com.gartadex.R;
import com.gartadex.model.BankList;
import com.gartadex.model.WXLoginUserInfo;
import com.gartadex.sp.UserSPManager;
import com.gartadex.util.SingUtil;
import com.gartadex.util.UIUtils;
import com.gartadex.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * All taps on this screen are routed through onClick, which is registered in initView.
 */
public class TixianActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 银行卡展示的layout
	 */
	private RelativeLayout layout1;
	/**
	 * Shows the card's bank name with its last four digits, filled in by inflateView.
	 */
	private TextView name1;
	/**
	 * Shows the wallet amount, and is reset to 0 after a successful withdrawal.
	 */
	private TextView bank1;
	/**
	 * Shows the withdrawal amount, which is 78% of the wallet, or 0.
	 */
	private TextView province1;
	/**
	 * Success overlay, shown when getIncome returns flag 1 and hidden again by the confirm button.
	 */
	private RelativeLayout tixian_sucess;
	/**
	 * gson转对象的gson
	 */
	private Gson gson = new GsonBuilder().create();
	/**
	 * 司机对象
	 */
	private WXLoginUserInfo driverInfoModel;
	/**
	 * 司机对象type
	 */
	Type driverInfo = new TypeToken<WXLoginUserInfo>() {
	}.getType();
	/**
	 * 银行卡列表type
	 */
	Type bankListType = new TypeToken<List<BankList>>() {
	}.getType();
	/**
	 * Cards as returned by selectDriverBackCards; only the last entry is used.
	 */
	List<BankList> list;
	/**
	 * Static, but cleared in onCreate, so a card of an earlier screen or driver is never sent;
	 * tiXian refuses the tap while it is null.
	 */
	private static BankList blist;
	/**
	 * 进度条
	 */
	private LoadingProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		initView();
		blist = null;
		// A stored signature whose singTime still passes juageSingTime is reused; otherwise a new
		// one is fetched and loading resumes from its success callback.
		if (UIUtils.juageSingTime(UserSPManager.getLongValueByKey("singTime"), System.currentTimeMillis())) {
			setlectDriverInfo();
		} else {
			// 请求签名
			SingUtil.getSing(new SingUtil.GetSingInterface() {

				@Override
				public void sucess() {

					setlectDriverInfo();
				}

				@Override
				public void faild() {
					// Nothing is loaded on this path, so blist stays null and a confirm tap is
					// refused.
					ToastUtil.shortShow("网络故障，请检查您的网络连接");
				}
			});
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	private void initView() {
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		findViewById(R.id.queren1).setOnClickListener(this);
		layout1.setOnClickListener(this);
		name1 = (TextView) findViewById(R.id.name1);
		bank1 = (TextView) findViewById(R.id.bank1);
		province1 = (TextView) findViewById(R.id.province1);
		findViewById(R.id.toBack).setOnClickListener(this);
		tixian_sucess = (RelativeLayout) findViewById(R.id.tixian_sucess);
		findViewById(R.id.tixian_sucess).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
	}

	/**
	 * Posts unionId and the current signature as a JSON string under "data". Only flag 1 goes on
	 * to the card list; any other flag or a parse error stops here silently, before any dialog is
	 * shown.
	 */
	private void setlectDriverInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("unionId", UserUtil.getUID());
		map.put("sing", UserSPManager.getVlaueByKey("sing"));
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("data", gson.toJson(map));
		HttpRequestUtil.requestFromURL("https://api.driver-app.example/app/selectDriverInfo", params.getRequestParams(),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getInt("flag") == 1) {
								driverInfoModel = gson.fromJson(response.getString("data"), driverInfo);
								setlectDriveBankrList();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						ToastUtil.shortShow("网络故障，请检查您的网络连接");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						// Failures with a JSON body are passed to the string overload, so both
						// kinds show the same toast.
						onFailure(statusCode, headers, (String) null, throwable);
					}

				});

	}

	/**
	 * Shows the progress dialog, reusing it if tiXian or an earlier call already created it, then
	 * loads the driver's cards by login id.
	 */
	private void setlectDriveBankrList() {
		if (dialog == null) {
			dialog = LoadingProgressDialog.show(this, "正在操作...", true);
		} else {
			dialog.show();
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("driverId", UserUtil.getLoginUID());
		map.put("sing", UserSPManager.getVlaueByKey("sing"));
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("data", gson.toJson(map));
		HttpRequestUtil.requestFromURL("https://api.driver-app.example/app/selectDriverBackCards", params.getRequestParams(),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getInt("flag") == 1) {
								list = gson.fromJson(response.getString("data"), bankListType);
								// The last card in the server's order is the one shown and used
								// for withdrawal. An empty list throws here, the exception is
								// caught below, and blist stays null.
								blist = list.get(list.size() - 1);
								inflateView();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Placed after the try, so a bad flag or a parse error still closes the
						// dialog.
						dialog.dismiss();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						dialog.dismiss();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						onFailure(statusCode, headers, (String) null, throwable);
					}
				});
	}

	private void inflateView() {
		// Keeps only the last four digits, e.g. "6222021234" is shown as "1234"; numbers shorter
		// than four characters are shown whole.
		String cardTail = blist.getBackcardNumber();
		if (blist.getBackcardNumber().length() >= 4) {
			cardTail = blist.getBackcardNumber().substring(blist.getBackcardNumber().length() - 4);
		}
		name1.setText(blist.getBankName() + "（" + cardTail + ")");


		String income;
		// An empty or null income is treated as "0" for parsing.
		if (StringUtil.isEmpty(driverInfoModel.getDricverIncome())) {
			income = "0";
		} else {
			income = driverInfoModel.getDricverIncome();
		}

		// A null income shows 0 for both amounts without any parsing.
		if (driverInfoModel.getDricverIncome()==null) {
			bank1.setText("￥钱包金额：" + 0 + "元");
			province1.setText("￥提现金额：" + 0  + "元");
		}else {
			Float incomeFloat = Float.parseFloat(income);
			// 提现金额为钱包金额的78%，保留两位小数
			float cash = (float) (Math.round(incomeFloat * 100 * 0.78)) / 100;
			bank1.setText("￥钱包金额：" + driverInfoModel.getDricverIncome() + "元");
			province1.setText("￥提现金额：" + cash + "元");

		}
	}

	/**
	 * Posts the shown card's autoId and the driver's login id to getIncome; with no card loaded it
	 * only shows a toast.
	 */
	private void tiXian() {
		if (blist == null) {
			ToastUtil.shortShow("银行卡不能为空");
			return;
		}
		if (dialog == null) {
			dialog = LoadingProgressDialog.show(this, "正在操作...", true);
		} else {
			dialog.show();
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("bankcardId", blist.getAutoId());
		map.put("driverId", UserUtil.getLoginUID());
		map.put("sing", UserSPManager.getVlaueByKey("sing"));
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("data", gson.toJson(map));
		HttpRequestUtil.requestFromURL("https://api.driver-app.example/app/getIncome", params.getRequestParams(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getInt("flag") == 1) {
						// On flag 1 the overlay appears and both amounts are zeroed on screen
						// rather than reloaded.
						tixian_sucess.setVisibility(View.VISIBLE);
						bank1.setText("￥钱包金额：" + 0 + "元");
						province1.setText("￥提现金额：" + 0 + "元");
					} else {
						ToastUtil.shortShow("提现失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Dismissed outside the try, so any response closes the dialog.
				dialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				dialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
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
		case R.id.layout1:
			Intent intent = new Intent();
			intent.setClass(this, BankInfo.class);
			// SINGLE_TOP together with REORDER_TO_FRONT brings an existing BankInfo forward
			// instead of stacking a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent);
			break;
		// 成功以后具体操作
		case R.id.confirm:
			tixian_sucess.setVisibility(View.GONE);
			Intent wxIntent = new Intent();
			wxIntent.setClass(this, WXTiXianActivity.class);
			wxIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(wxIntent);
			// This screen closes once it has handed over to WXTiXianActivity.
			closeActivity();
			break;
		case R.id.queren1:
			// Uses the same signature check as onCreate, so a stale signature is renewed before
			// the withdrawal is posted.
			if (UIUtils.juageSingTime(UserSPManager.getLongValueByKey("singTime"), System.currentTimeMillis())) {
				tiXian();
			} else {
				// 请求签名
				SingUtil.getSing(new SingUtil.GetSingInterface() {
					@Override
					public void sucess() {
						tiXian();
					}

					@Override
					public void faild() {
						ToastUtil.shortShow("网络故障，请检查您的网络连接");
					}
				});
			}
			break;
		}

	}

}
