/*
 * Shows the driver's bank card details fetched from the server. onCreate builds the views, then
 * either requests the card list at once or first obtains a sing through SingUtil, depending on
 * UIUtils.juageSingTime. The response is parsed into a list of BankList, one entry is kept in
 * blist, and inflateView copies its fields into the text views. The toBack view closes the screen.
 */
package com.gartadex.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cr.http.EncryptRequestParams;
import com.cr.http.HttpRequestUtil;
import com.cr.util.ToastUtil;
import com.cr.widget.LoadingProgressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.gartadex.BaseActivity;
import com.gartadex.R;
import com.gartadex.model.BankList;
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

public class BankInfo extends BaseActivity implements View.OnClickListener {

	private RelativeLayout back;
	private BankList blist;

	private TextView name2, bank2, province12, bankNet2, bankCode2;
	private static Gson gson = new GsonBuilder().create();
	private LoadingProgressDialog dialog;
	/**
	 * Holds the whole parsed list; only its last entry is displayed.
	 */
	List<BankList> list;
	/**
	 * The anonymous TypeToken subclass keeps the generic List<BankList> type that Gson needs,
	 * which a plain List.class would lose to erasure.
	 */
	static Type bankListType = new TypeToken<List<BankList>>() {
	}.getType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_info);
		// initView has to run before the request so the text views exist when inflateView fills
		// them.
		initView();
		// fetch a fresh sign first if the stored one has expired
		if (UIUtils.juageSingTime(
				UserSPManager.getLongValueByKey("singTime"),
				System.currentTimeMillis())) {
			setlectDriveBankrList();
		} else {
			SingUtil.getSing(new SingUtil.GetSingInterface() {
				
				@Override
				public void sucess() {
					setlectDriveBankrList();
					
				}
				
				@Override
				public void faild() {
					// When the sing cannot be obtained, no request is made and the fields stay
					// empty.
					ToastUtil.shortShow("网络故障，请检查您的网络连接");
					
				}
			});
		}
	}

	private void initView() {
		name2 = (TextView) findViewById(R.id.name2);
		bank2 = (TextView) findViewById(R.id.bank2);
		province12 = (TextView) findViewById(R.id.province12);
		bankNet2 = (TextView) findViewById(R.id.bankNet2);
		bankCode2 = (TextView) findViewById(R.id.bankCode2);
		back = (RelativeLayout) findViewById(R.id.toBack);
		back.setOnClickListener(this);
	}

	private void setlectDriveBankrList() {
		dialog = LoadingProgressDialog.show(BankInfo.this, "正在上传...", true);
		Map<String, String> map = new HashMap<String, String>();
		// Only the stored sing and the driver id are sent, serialized as JSON under data, the same
		// request shape AddBankCard uses.
		map.put("sing", UserSPManager.getVlaueByKey("sing"));
		map.put("driverId", UserUtil.getLoginUID());
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("data", gson.toJson(map));
		HttpRequestUtil.requestFromURL("https://app-server.example/app/selectDriverBackCards",
				params.getRequestParams(), new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						int flag = 0;
						try {
							flag = response.getInt("flag");
							if (flag == 1) {
								// An empty list makes list.get(-1) throw
								// IndexOutOfBoundsException, and a JSON null data parses to null
								// so list.size() throws; both end in the catch, which dismisses
								// the dialog and leaves the fields blank.
								list = gson.fromJson(response.getString("data"), bankListType);
								// the most recently added card is shown
								blist = list.get(list.size() - 1);
								// inflateView relies on blist having just been set on this line's
								// preceding step.
								dialog.dismiss();
								inflateView();
							} else {
								dialog.dismiss();
								ToastUtil.shortShow(response.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							dialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						// The JSON-error variant below also ends here, so this is the single place
						// a failed request closes the dialog.
						super.onFailure(statusCode, headers, responseString, throwable);
						dialog.dismiss();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						onFailure(statusCode, headers, (String) null, throwable);
					}

				});
	}

	/**
	 * Copies the five fields of blist into the matching text views; it is called only after a
	 * successful parse has set blist.
	 */
	private void inflateView() {
		name2.setText(blist.getCardOwnerName());
		bank2.setText(blist.getBankName());
		province12.setText(blist.getBankCity());
		bankNet2.setText(blist.getBankAddress());
		bankCode2.setText(blist.getBackcardNumber());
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
}
