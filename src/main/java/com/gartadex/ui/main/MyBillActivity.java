/*
 * Lists the driver's income and withdrawal records under three tabs: all, withdrawals and income.
 * getData fetches every record once, getInAndOutList splits them by incomeType into inList and
 * outList, and inflateView then attaches the adapter. The adapter reads the field list each time
 * it is called. A tab click therefore only repoints list at one of the three lists and notifies
 * the adapter. The views lineOne to lineThree mark which tab is chosen.
 */
package com.gartadex.ui.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cr.http.EncryptRequestParams;
import com.cr.http.HttpRequestUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.gartadex.BaseActivity;
import com.gartadex.R;
import com.gartadex.model.MyIncomeDetail;
import com.gartadex.util.UIUtils;
import com.gartadex.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyBillActivity extends BaseActivity implements View.OnClickListener {
	private TextView lineOne;
	private TextView lineTwo;
	private TextView lineThree;
	private ListView billClassify;
	private MyAdapter adapter;
	Gson gson = new GsonBuilder().create();
	 /**
	  * Replaced by the parsed response; inList and outList are filled from its records.
	  */
	 List<MyIncomeDetail> allList = new ArrayList<>();
	 List<MyIncomeDetail> inList = new ArrayList<MyIncomeDetail>() ;
	 List<MyIncomeDetail> outList = new ArrayList<MyIncomeDetail>() ;
	 /**
	  * What the adapter shows: empty at first, then allList after loading, then whichever list the
	  * latest tab click selected.
	  */
	 List<MyIncomeDetail> list = new ArrayList<MyIncomeDetail>() ;
	 Type type = new TypeToken<List<MyIncomeDetail>>() {}.getType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bill);
		initView();
		getData();
	}
	private void initView() {
		((TextView)findViewById(R.id.title)).setText("收支明细") ;
		findViewById(R.id.all).setOnClickListener(this) ;
		findViewById(R.id.out).setOnClickListener(this) ;
		findViewById(R.id.in).setOnClickListener(this) ;
		findViewById(R.id.toBack).setOnClickListener(this) ;
		lineOne = (TextView) findViewById(R.id.lineOne);
		lineTwo = (TextView) findViewById(R.id.lineTwo);
		lineThree = (TextView) findViewById(R.id.lineThree);
		billClassify = (ListView) findViewById(R.id.listBill);
	}
	
	private void getData() {
	    // 查询所有明细信息:
		Map<String, String>  map = new HashMap<>();
		map.put("driverId", UserUtil.getLoginUID());
		// An empty incomeType requests records of every type; the split into income and
		// withdrawals is done on the client.
		map.put("incomeType", "");
		
		EncryptRequestParams params = new EncryptRequestParams();

	      params.put("data", gson.toJson(map));
		HttpRequestUtil.requestFromURL("http://203.0.113.10:8180/jjx_api/selectIncomeInfo",params.getRequestParams(), new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getInt("flag")==1) {
						
						allList =gson.fromJson(response.getString("data"), type);
				        
				        // Points list at the same object as allList rather than a copy, so the
				        // default view and the "all" tab show the same records.
				        list=allList;//默认显示全部:
				         //判断是不是空，获取收入和提现列表:
				         getInAndOutList();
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
	
	 /**
	  * Appends without clearing, so it expects one call per loaded response. Records whose type is
	  * neither "1" nor "2" appear only under all; e.g. types 1, 2, 1, 3 give inList two records
	  * and outList one.
	  */
	 private void getInAndOutList() {
		 //1:收入   2：提现:
		 if (allList != null && allList.size()>0) {
			 
		 
			 for (int i = 0; i < allList.size(); i++) {
				 if ("1".equals(allList.get(i).getIncomeType())) {
					 inList.add(allList.get(i));
				 }else if ("2".equals(allList.get(i).getIncomeType())) {
					 outList.add(allList.get(i));
				 }
				 
			 }
		}
		
	 }

	private void inflateView() {
		// The adapter is created only once data arrives; until then adapter stays null, which is
		// why each tab handler checks it before notifying.
		if (list != null) {
			adapter = new MyAdapter();
			billClassify.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		//获取对应的list:刷新:
		switch (v.getId()) {

		case R.id.all:
			lineOne.setVisibility(View.VISIBLE);
			lineTwo.setVisibility(View.GONE);
			lineThree.setVisibility(View.GONE);
			list=allList;
			// notifyDataSetChanged makes the ListView call getCount and getView again, and both
			// now read the reassigned list.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;

		case R.id.out:
			lineOne.setVisibility(View.GONE);
			lineTwo.setVisibility(View.VISIBLE);
			lineThree.setVisibility(View.GONE);
			list=outList;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.in:
			lineOne.setVisibility(View.GONE);
			lineTwo.setVisibility(View.GONE);
			lineThree.setVisibility(View.VISIBLE);
			list=inList;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.toBack:
			closeActivity();
			break;

		default:
			break;
		}
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the activity's list field at call time, so repointing list changes the rows
			// without creating a new adapter.
			return list.size();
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
			ViewHolder holder;
			// Child views are looked up and cached in a ViewHolder only for new rows; recycled
			// rows get them back from the tag, so findViewById is not repeated.
			if (convertView == null) {
				convertView = View.inflate(MyBillActivity.this, R.layout.bill_list_item,
						null);
				holder = new ViewHolder();
				holder.stateImage = (ImageView) convertView
						.findViewById(R.id.stateImage);
				holder.dingDanHao = (TextView) convertView.findViewById(R.id.dingDanHao);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.money = (TextView) convertView.findViewById(R.id.money);
				holder.serviceTime = (TextView) convertView
						.findViewById(R.id.serviceTime);
				holder.bianHao = (LinearLayout) convertView.findViewById(R.id.bianHao);
				holder.time = (LinearLayout) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			

			MyIncomeDetail inCome = list.get(position);
			// Income rows show the customer, service time, order id and a red amount with a "+"
			// prefix. They make both detail rows visible again, undoing any hiding left by a
			// recycled withdrawal row.
			if ("1".equals(inCome.getIncomeType())) {//收入项
				holder.stateImage.setImageResource(R.mipmap.connect);
				holder.name.setText(inCome.getCustomerName());
				holder.serviceTime.setText("服务时间："+inCome.getServiceTime());
				holder.dingDanHao.setText("订单编号："+inCome.getOrderId());
				holder.money.setText("+"+UIUtils.getPrice(inCome.getMoney()));
				holder.bianHao.setVisibility(View.VISIBLE);
				holder.time.setVisibility(View.VISIBLE);
				holder.money.setTextColor(getResources().getColor(R.color.common_red));
			}else if ("2".equals(inCome.getIncomeType())) {//支出项:
				// Withdrawal rows reuse the name field for the creation time and hide the order
				// and time rows. Any other type value sets nothing, so the row keeps what its
				// recycled view last showed.
				holder.stateImage.setImageResource(R.mipmap.ti);
				holder.name.setText("提现时间："+inCome.getCreateTime());
				holder.bianHao.setVisibility(View.GONE);
				holder.time.setVisibility(View.GONE);
				holder.money.setText(UIUtils.getPrice(inCome.getMoney()));
				holder.money.setTextColor(getResources().getColor(R.color.money_green));
			}
		
			
			return convertView;
		}
	}

	/**
	 * Holds one row's child views; it is stored as that row view's tag and read back when the row
	 * is recycled.
	 */
	class ViewHolder {
		ImageView stateImage;
		LinearLayout time;
		LinearLayout bianHao;
		TextView dingDanHao;
		TextView name;
		TextView money;
		TextView serviceTime;
	}

}
