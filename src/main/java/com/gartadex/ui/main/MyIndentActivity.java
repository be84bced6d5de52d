/*
 * Shows a driver's orders in two tabbed lists, booked orders and completed orders, plus a detail
 * panel for one booked order. Each onResume calls getData, which requests orders with status "1";
 * only when that succeeds does it chain to getCompleteData, which requests status "5" and then
 * calls inflateView. Both requests share one loading dialog, and the second request closes it.
 * inflateView fills the lists and sets up the detail panel, whose start button is enabled or
 * disabled for each order from its use time and driver status. A start click checks the order's
 * time against the other booked orders, then opens RouteActivity with the order's coordinates.
 */
package com.gartadex.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cr.http.EncryptRequestParams;
import com.cr.http.HttpRequestUtil;
import com.cr.util.DateUtil;
import com.cr.util.StringUtil;
import com.cr.widget.LoadingProgressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.gartadex.BaseActivity;
import com.gartadex.R;
import com.gartadex.model.MyOrders;
import com.gartadex.sp.UserSPManager;
import com.gartadex.ui.map.RouteActivity;
import com.gartadex.util.UIUtils;
import com.gartadex.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyIndentActivity extends BaseActivity implements View.OnClickListener {

	private TextView order;
	private TextView complete;
	private ListView indentInfoListYuyue;
	private ListView indentInfoListComplete;
	private TextView line1;
	private TextView line2;
	private TextView passengerName;
	private ImageView passengerNumber;
	private TextView yikoujia;
	private TextView hanbanInfo;
	private TextView jieJiTime;
	private TextView upAddress;
	private TextView downAddress;
	private ImageView cancleOrder;
	private RelativeLayout indentDetail;
	private TextView startService;
	private RelativeLayout imporTantTip;
	private RelativeLayout cancleOrderTip;

	/**
	 * One Gson instance serializes each request map and parses the "data" array of each response.
	 */
	Gson gson = new GsonBuilder().create();

	/**
	 * Each successful fetch replaces this list with a newly parsed one. The indexes kept in the
	 * startService tag and in position refer to the list as it was when they were set.
	 */
	List<MyOrders> yuyueList = new ArrayList<MyOrders>();
	List<MyOrders> completeList = new ArrayList<MyOrders>();

	/**
	 * Both tokens describe the same List<MyOrders> type that Gson needs to parse a generic list.
	 */
	Type yuyueType = new TypeToken<List<MyOrders>>() {
	}.getType();
	Type completeType = new TypeToken<List<MyOrders>>() {
	}.getType();
	/**
	 * Created by the first load and reused with show() on later loads, so a single dialog serves
	 * every refresh.
	 */
	private LoadingProgressDialog dialog;
	/**
	 * Index into yuyueList of the order whose start button was last clicked. The goOn button reads
	 * it after the conflict tip has been shown.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_indent);
		initView();
	}

	/**
	 * Every clickable view is routed to this activity's onClick. startService gets no listener
	 * here, because inflateView attaches or clears its listener for each order shown.
	 */
	private void initView() {
		((TextView) findViewById(R.id.title)).setText("我的订单");
		order = (TextView) findViewById(R.id.order);
		complete = (TextView) findViewById(R.id.complete);
		indentInfoListYuyue = (ListView) findViewById(R.id.indentInfoListYuyue);
		indentInfoListComplete = (ListView) findViewById(R.id.indentInfoListComplete);
		findViewById(R.id.orderIndent).setOnClickListener(this);
		findViewById(R.id.completeIndent).setOnClickListener(this);
		line1 = (TextView) findViewById(R.id.line1);
		line2 = (TextView) findViewById(R.id.line2);

		findViewById(R.id.toBack).setOnClickListener(this);

		passengerName = (TextView) findViewById(R.id.passengerName);
		passengerNumber = (ImageView) findViewById(R.id.passengerNumber);
		passengerNumber.setOnClickListener(this);
		yikoujia = (TextView) findViewById(R.id.yikoujia);
		hanbanInfo = (TextView) findViewById(R.id.hanbanInfo);
		jieJiTime = (TextView) findViewById(R.id.jieJiTime);
		upAddress = (TextView) findViewById(R.id.upAddress);
		downAddress = (TextView) findViewById(R.id.downAddress);
		cancleOrder = (ImageView) findViewById(R.id.cancelOrder);
		cancleOrder.setOnClickListener(this);
		indentDetail = (RelativeLayout) findViewById(R.id.indentDetail);
		startService = (TextView) findViewById(R.id.startService);
		findViewById(R.id.close).setOnClickListener(this);
		imporTantTip = (RelativeLayout) findViewById(R.id.imporTantTip);
		// Registering a listener makes this overlay clickable. onClick has no case for its id, so
		// its taps end in the default branch.
		imporTantTip.setOnClickListener(this);
		findViewById(R.id.toSee).setOnClickListener(this);
		findViewById(R.id.goOn).setOnClickListener(this);
		findViewById(R.id.indentDetail).setOnClickListener(this);
		findViewById(R.id.yes).setOnClickListener(this);
		findViewById(R.id.no).setOnClickListener(this);
		cancleOrderTip = (RelativeLayout) findViewById(R.id.cancleOrderTip);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading in onResume refreshes both lists and the counts whenever the activity returns
		// to the front, for example after RouteActivity or CarFareActivity.
		getData();
	}

	/**
	 * First step of a two-request chain. The dialog it shows is closed by getCompleteData on
	 * success, or here on any failure.
	 */
	private void getData() {
		if (dialog == null) {
			dialog = LoadingProgressDialog.show(this, "正在加载..", true);
		} else {
			dialog.show();
		}
		Map<String, String> map = new HashMap<String, String>();
		// The map is serialized to JSON and sent under the single parameter "data" through
		// EncryptRequestParams. Status "1" selects the booked orders.
		map.put("driverId", UserUtil.getLoginUID());
		map.put("orderStatus", "1");
		EncryptRequestParams encryptParams = new EncryptRequestParams();
		encryptParams.put("data", gson.toJson(map));
		HttpRequestUtil.requestFromURL("http://203.0.113.10:8180/jjx_api/selectOrders", encryptParams.getRequestParams(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Only a flag of 1 stores the list and chains to the second request. The
					// return keeps the dialog open for that request. Any other flag, or a parse
					// exception, falls through to dismiss, the completed list is not fetched, and
					// the screen keeps its previous content.
					if (response.getInt("flag") == 1) {
						yuyueList = gson.fromJson(response.getString("data"), yuyueType);
						getCompleteData();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				dialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// The JSON-error overload delegates to the string overload, so both failure kinds
				// dismiss the dialog.
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
	}

	/**
	 * Second step, reached only after the booked list was stored. Status "5" selects the completed
	 * orders.
	 */
	private void getCompleteData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("driverId", UserUtil.getLoginUID());
		map.put("orderStatus", "5");
		EncryptRequestParams encryptParams = new EncryptRequestParams();
		encryptParams.put("data", gson.toJson(map));
		HttpRequestUtil.requestFromURL("http://203.0.113.10:8180/jjx_api/selectOrders", encryptParams.getRequestParams(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// inflateView runs inside this try, so any exception it throws is caught and
					// printed here. The dialog is dismissed after it either way.
					if (response.getInt("flag") == 1) {
						completeList = gson.fromJson(response.getString("data"), completeType);
						inflateView();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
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
		// The counts are read from the lists just fetched. For example, 3 booked and 2 completed
		// orders produce "预约订单（3)" and "已完成订单（2)".
		order.setText("预约订单（" + yuyueList.size() + ")");
		complete.setText("已完成订单（" + completeList.size() + ")");
		// New adapters are built on every load. They read the list fields at draw time, not a
		// copy.
		indentInfoListYuyue.setAdapter(new YuYueAdapter());
		indentInfoListComplete.setAdapter(new CompleteAdapter());
		// Tapping a booked order copies its fields into the shared detail panel. The phone number
		// is stored as the tag of passengerNumber, which onClick later dials.
		indentInfoListYuyue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				passengerName.setText(yuyueList.get(position).getCustomerName());
				passengerNumber.setTag(yuyueList.get(position).getCustomerMobile());
				yikoujia.setText("一口价：" + UIUtils.getPrice(yuyueList.get(position).getPrice()));
				// Pattern type "1" shows the flight number. Any other value shows placeholder text
				// instead.
				if ("1".equals(yuyueList.get(position).getPatternType())) {
					hanbanInfo.setText(yuyueList.get(position).getFilghtNumber());
				} else {
					hanbanInfo.setText("乘客木有提供");
				}
				jieJiTime.setText("接机时间：" + UIUtils.getTime(yuyueList.get(position).getUseTime()));
				upAddress.setText(yuyueList.get(position).getDuseLocationDetailAddress());
				downAddress.setText(yuyueList.get(position).getAuseLocationDetailAddress());

				// Compares the first 8 characters of the use time with today's date from
				// DateUtil.getYYYYMMDD(). Use times must therefore be at least 8 characters long
				// and start with the date in that format, or substring throws.
				if (DateUtil.getYYYYMMDD().equals(yuyueList.get(position).getUseTime().substring(0, 8))) {
					// 是今天
					startService.setTag(position);
					startService.setText("开始服务");
					cancleOrder.setVisibility(View.VISIBLE);
					startService.setOnClickListener(MyIndentActivity.this);
					startService.setBackgroundResource(R.drawable.common_circle_background_blcak);
					if (!"1".equals(yuyueList.get(position).getOrderDriverStatus())) {
						startService.setText("继续未完成服务");
						cancleOrder.setVisibility(View.GONE);
					}
				} else {
					// This branch is taken when UIUtils.judageTime3 returns true for the current
					// time against the order's use time. With status "1" the order is shown as
					// expired and its button is disabled; with any other status the button is
					// enabled to continue the service.
					if (UIUtils.judageTime3(DateUtil.getTime(System.currentTimeMillis()), yuyueList.get(position).getUseTime())) {
						if (!"1".equals(yuyueList.get(position).getOrderDriverStatus())) {
							// 可继续未完成服务
							startService.setTag(position);
							startService.setText("继续未完成服务");
							startService.setOnClickListener(MyIndentActivity.this);
							startService.setBackgroundResource(R.drawable.common_circle_background_blcak);
							cancleOrder.setVisibility(View.GONE);
						} else {
							// 订单过期
							startService.setText("订单已过期");
							cancleOrder.setVisibility(View.GONE);
							startService.setBackgroundResource(R.drawable.common_circle_background_gray);
							// startService is one view shared by every order. Each branch sets or
							// clears its listener so that a listener left by a previously tapped
							// order does not remain.
							startService.setOnClickListener(null);
						}
					} else {
						// For orders neither today nor matched by judageTime3, the button stays
						// without a listener and carries the 22:00 notice. A status other than "1"
						// only changes the label, and the listener stays cleared.
						startService.setTag(position);
						// 未到
						cancleOrder.setVisibility(View.VISIBLE);
						startService.setOnClickListener(null);
						startService.setText("今日22:00后才可操作明日订单");
						startService.setBackgroundResource(R.drawable.common_circle_background_gray);
						if (!"1".equals(yuyueList.get(position).getOrderDriverStatus())) {
							startService.setText("继续未完成服务");
							cancleOrder.setVisibility(View.GONE);
						}
					}
				}
				indentDetail.setVisibility(View.VISIBLE);
			}

		});
		// A completed order opens CarFareActivity with the whole MyOrders object as an extra and
		// flag "2". SINGLE_TOP with REORDER_TO_FRONT brings an existing instance forward instead
		// of stacking another.
		indentInfoListComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MyIndentActivity.this, CarFareActivity.class);
				intent.putExtra("orderModel", completeList.get(position));
				intent.putExtra("flag", "2");
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intentTo(intent);
			}

		});
		// When any booked order is in progress, the detail panel opens for it automatically after
		// each load, whatever its date, with the continue action enabled and cancel hidden.
		if (judgeIsHaveOrdering() != -1) {
			int flag = judgeIsHaveOrdering();
			passengerName.setText(yuyueList.get(flag).getCustomerName());
			passengerNumber.setTag(yuyueList.get(flag).getCustomerMobile());
			yikoujia.setText("一口价：" + UIUtils.getPrice(yuyueList.get(flag).getPrice()));
			if ("1".equals(yuyueList.get(flag).getPatternType())) {
				hanbanInfo.setText(yuyueList.get(flag).getFilghtNumber());
			} else {
				hanbanInfo.setText("乘客木有提供");
			}
			jieJiTime.setText("接机时间：" + UIUtils.getTime(yuyueList.get(flag).getUseTime()));
			upAddress.setText(yuyueList.get(flag).getDuseLocationDetailAddress());
			downAddress.setText(yuyueList.get(flag).getAuseLocationDetailAddress());
			startService.setTag(flag);
			cancleOrder.setVisibility(View.GONE);
			startService.setOnClickListener(MyIndentActivity.this);
			startService.setBackgroundResource(R.drawable.common_circle_background_blcak);
			startService.setText("继续未完成服务");
			indentDetail.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 判断是否有订单正在行程中
	 * 
	 * @return 进行中订单的下标，没有则返回-1
	 */
	private int judgeIsHaveOrdering() {
		// Scans in list order and returns the first index whose driver status parses to a value
		// other than 1, 5 or 6. For example, statuses "1", "3", "2" give 1. An empty list gives
		// -1. A null or non-numeric status makes parseInt throw.
		int flag = -1;
		for (int i = 0; i < yuyueList.size(); i++) {
			if (Integer.parseInt(yuyueList.get(i).getOrderDriverStatus()) != 1 && Integer.parseInt(yuyueList.get(i).getOrderDriverStatus()) != 6 && Integer.parseInt(yuyueList.get(i).getOrderDriverStatus()) != 5) {
				flag = i;
				break;
			}
		}
		return flag;
	}

	/**
	 * Caches the row views of my_task_list_item and is stored as the row's tag, so recycled rows
	 * skip findViewById. Both adapters share it.
	 */
	class ViewHolder {
		TextView clientName;
		TextView hangBan;
		TextView carFare;
		TextView indentState;
		ImageView jieSongImg;
		LinearLayout hangBanParent;
	}

	/**
	 * getCount reads yuyueList directly. The click handlers index that list by position, so
	 * getItem and getItemId are not consulted there.
	 */
	class YuYueAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return yuyueList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(MyIndentActivity.this, R.layout.my_task_list_item, null);
				holder = new ViewHolder();
				holder.clientName = (TextView) convertView.findViewById(R.id.clientName);
				holder.hangBan = (TextView) convertView.findViewById(R.id.hangBan);
				holder.carFare = (TextView) convertView.findViewById(R.id.carFare);
				holder.indentState = (TextView) convertView.findViewById(R.id.indentState);
				holder.jieSongImg = (ImageView) convertView.findViewById(R.id.jieSongImg);
				holder.hangBanParent = (LinearLayout) convertView.findViewById(R.id.hangBanParent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Pattern type "1" rows show the flight number with the connect icon. Other rows show
			// placeholder text with the song icon.
			if ("1".equals(yuyueList.get(position).getPatternType())) {
				holder.hangBan.setText(yuyueList.get(position).getFilghtNumber());
				holder.jieSongImg.setImageResource(R.mipmap.connect);
			} else {
				holder.hangBan.setText("乘客木有提供");
				holder.jieSongImg.setImageResource(R.mipmap.song);
			}
			holder.clientName.setText(yuyueList.get(position).getCustomerName());
			holder.carFare.setText("服务时间：" + UIUtils.getTime(yuyueList.get(position).getUseTime()));
			holder.indentState.setText("订单编号：" + yuyueList.get(position).getOrderId());
			return convertView;
		}

	}

	/**
	 * Uses the same row layout as the booked list but always hides the flight row.
	 */
	class CompleteAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return completeList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(MyIndentActivity.this, R.layout.my_task_list_item, null);
				holder = new ViewHolder();
				holder.clientName = (TextView) convertView.findViewById(R.id.clientName);
				holder.hangBan = (TextView) convertView.findViewById(R.id.hangBan);
				holder.carFare = (TextView) convertView.findViewById(R.id.carFare);
				holder.indentState = (TextView) convertView.findViewById(R.id.indentState);
				holder.jieSongImg = (ImageView) convertView.findViewById(R.id.jieSongImg);
				holder.hangBanParent = (LinearLayout) convertView.findViewById(R.id.hangBanParent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if ("1".equals(completeList.get(position).getPatternType())) {
				holder.jieSongImg.setImageResource(R.mipmap.connect);
			} else {
				holder.jieSongImg.setImageResource(R.mipmap.song);
			}
			// Set on every bind, not only on inflation, so the row is hidden whether its view is
			// new or recycled.
			holder.hangBanParent.setVisibility(View.GONE);
			holder.clientName.setText(completeList.get(position).getCustomerName());
			holder.carFare.setText("服务时间：" + UIUtils.getTime(completeList.get(position).getUseTime()));
			holder.indentState.setText("订单编号：" + completeList.get(position).getOrderId());
			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The two tab handlers swap which list is visible and which underline is shown. The data
		// is not reloaded.
		case R.id.orderIndent:
			indentInfoListYuyue.setVisibility(View.VISIBLE);
			indentInfoListComplete.setVisibility(View.GONE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			break;
		case R.id.completeIndent:
			indentInfoListYuyue.setVisibility(View.GONE);
			indentInfoListComplete.setVisibility(View.VISIBLE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.VISIBLE);
			break;
		case R.id.toBack:
			closeActivity();
			break;
		case R.id.passengerNumber:
			// The number comes from the tag set when the detail panel was filled. On API 23 and
			// above the call starts only if CALL_PHONE is already granted; otherwise the click
			// does nothing. Below 23 the permission is granted at install.
			String phone = (String) v.getTag();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				if (this.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
				{
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
					startActivity(intent);
				}
			}else
			{
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
				startActivity(intent);
			}
			break;
		case R.id.cancelOrder:
			// Only shows the confirmation tip. Its "yes" button dials the fixed number and hides
			// the tip, and "no" just hides it.
			cancleOrderTip.setVisibility(View.VISIBLE);
			break;
		case R.id.close:
			indentDetail.setVisibility(View.GONE);
			break;
		case R.id.startService:
			// The tag is the Integer index set whenever startService was given a listener. When
			// judgeJIeDanTime finds a clash, the panel closes and the tip is shown, and goOn then
			// proceeds with this same index.
			position = (Integer) v.getTag();
			if (judgeJIeDanTime(position)) {
				startRouteAvtivity(yuyueList.get(position));
				indentDetail.setVisibility(View.GONE);
			} else {
				indentDetail.setVisibility(View.GONE);
				imporTantTip.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.toSee:
			imporTantTip.setVisibility(View.GONE);
			break;
		case R.id.goOn:
			// Relies on position having been set by a preceding startService click.
			startRouteAvtivity(yuyueList.get(position));
			break;
		case R.id.yes:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				if (this.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
				{
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"000-55501234"));
					startActivity(intent);
				}
			}else
			{
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"000-55501234"));
				startActivity(intent);
			}
			cancleOrderTip.setVisibility(View.GONE);
			break;
		case R.id.no:
			cancleOrderTip.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 判断所选订单的用车时间与其他预约订单是否都不冲突
	 * 
	 * @return 不冲突返回true
	 */
	private boolean judgeJIeDanTime(int position) {
		// Returns false on the first other booked order for which UIUtils.judageTime2 and
		// judageTime3 both return false for the chosen order's time against that order's time.
		// With only one booked order the loop checks nothing and the result is true.
		boolean falg = true;
		for (int i = 0; i < yuyueList.size(); i++) {
			if (i != position) {
				String time2 = yuyueList.get(i).getUseTime();
				String time = yuyueList.get(position).getUseTime();
				if (!UIUtils.judageTime2(time, time2) && !UIUtils.judageTime3(time, time2)) {
					return false;
				}
			}
		}
		return falg;
	}

	/**
	 * Does nothing unless all four coordinate strings are non-null and non-blank, and no message
	 * is shown in that case.
	 */
	private void startRouteAvtivity(MyOrders myOrders) {
		String startJindDu = myOrders.getDuseLocationLongitude();
		String startWeidDu = myOrders.getDuseLocationLatitude();
		String endJindDu = myOrders.getAuseLocationLongitude();
		String endWeidDu = myOrders.getAuseLocationLatitude();
		String startAddress = myOrders.getDuseLocationDetailAddress();
		String endAddress = myOrders.getAuseLocationDetailAddress();
		String phone = myOrders.getCustomerMobile();
		String orderId = myOrders.getOrderId();
		if (startJindDu != null && StringUtil.isNotBlank(startJindDu) && startWeidDu != null && StringUtil.isNotBlank(startWeidDu) && endJindDu != null && StringUtil.isNotBlank(endJindDu) && endWeidDu != null && StringUtil.isNotBlank(endWeidDu)) {
			// Coordinates and the order id are saved in UserSPManager under the same keys used for
			// the intent extras. The addresses and phone number go only into the extras.
			UserSPManager.saveVlaueByKey(RouteActivity.START_JING_DU, startJindDu);
			UserSPManager.saveVlaueByKey(RouteActivity.START_WEI_DU, startWeidDu);
			UserSPManager.saveVlaueByKey(RouteActivity.END_JING_DU, endJindDu);
			UserSPManager.saveVlaueByKey(RouteActivity.END_WEI_DU, endWeidDu);
			UserSPManager.saveVlaueByKey(RouteActivity.ORDER_ID, orderId);
			Intent intent = new Intent();
			intent.setClass(MyIndentActivity.this, RouteActivity.class);
			intent.putExtra(RouteActivity.START_JING_DU, startJindDu);
			intent.putExtra(RouteActivity.START_WEI_DU, startWeidDu);
			intent.putExtra(RouteActivity.END_JING_DU, endJindDu);
			intent.putExtra(RouteActivity.END_WEI_DU, endWeidDu);
			intent.putExtra(RouteActivity.ORDER_ID, orderId);
			intent.putExtra(RouteActivity.SYART_ADRESS, startAddress);
			intent.putExtra(RouteActivity.END_ADRESS, endAddress);
			intent.putExtra(RouteActivity.CUSTOM_PHONE, phone);
			// These flags bring an existing RouteActivity forward rather than creating a second
			// one.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent);
		}
	}
}
