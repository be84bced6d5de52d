/*
 * Lets the user pick a car brand, then a series, then optionally a type, and returns the choice to
 * the caller with result code 50. On first launch, a preference flag triggers a download of every
 * record into the local car_bst table; on later launches, brands are read straight from that
 * table. The three lists share one screen: a click hides the current list and fills the next one
 * from the DAO. The result is returned from the last level that has entries. An alphabet bar jumps
 * the brand list to the first brand with the touched initial.
 */
package com.gartadex.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cr.http.EncryptRequestParams;
import com.cr.http.HttpRequestUtil;
import com.cr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.gartadex.R;
import com.gartadex.model.CarBrand;
import com.gartadex.model.CarBstInfo;
import com.gartadex.model.CarSeries;
import com.gartadex.model.CarType;
import com.gartadex.ui.carbrand.CarBSTDao;
import com.gartadex.ui.carbrand.CarBSTOpenHelper;
import com.gartadex.ui.carbrand.CarBst;
import com.gartadex.ui.carbrand.JsonUtil;
import com.gartadex.ui.carbrand.PrefUtil;
import com.gartadex.widget.QuickIndexBar;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * 汽车品牌类
 */
public class CarBrandActivity extends Activity implements View.OnClickListener {
	private TextView currentWord;
	private ListView listview;
	private QuickIndexBar quickIndexBar;
    private Handler handler = new Handler();
	private LoadingProgressDialog showLoadDialog;
	/**
	 * Holds brands in sorted order; the index bar, the brand adapter and the brand click handler
	 * all use positions in this list.
	 */
	private ArrayList<CarBrand> carBrand = new ArrayList<CarBrand>();
	private RelativeLayout head,rl_carbrand_root;
	private TextView title;
	private ArrayList<CarSeries> carSeries = new ArrayList<CarSeries>();
	private ArrayList<CarType> carType = new ArrayList<CarType>();
	private String carBrandName;
	private String carSeriesName;
	private String carTypeName;
	
	/**
	 * Only message 0 is handled: it is sent after the download is stored, so the brand list is
	 * filled only once the rows exist in the database.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				//获取网络数据后,把数据库中查出来的记录填入到LIstview里面	
				ArrayList<CarBrand> list=CarBSTDao.getInstance(getApplicationContext()).findAll("0");//调用dao方法，查询所有品牌
				carBrand.addAll(list);
				// Sorting first lets the adapter group brands by initial and lets the index bar
				// take the first match.
				Collections.sort(carBrand);
				listview.setAdapter(new CarBrandApdater());
				// showLoadDialog was created in initData before the request, so it is non-null
				// here.
				showLoadDialog.dismiss();
				break;
			}
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//去除Title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carbrand);
		
		// The flag defaults to true and is set to false only after a successful download and
		// insert, so a failed or interrupted download is retried on the next launch.
		boolean flag = PrefUtil.getBoolean("isinitdata", true, getApplicationContext());
		if(flag){
			//表示是刚安装第一次进入,从网络加载数据,并填充ListView
			initData();
		}
		quickIndexBar = (QuickIndexBar) findViewById(R.id.quickIndexBar);
		listview = (ListView) findViewById(R.id.listview);
		currentWord = (TextView) findViewById(R.id.currentWord);
		head = (RelativeLayout) findViewById(R.id.rl_tophead_carbrand);
		head.setBackgroundColor(getResources().getColor(R.color.quick_find_top));
		ImageButton back = (ImageButton) findViewById(R.id.head_button_01);
		back.setImageResource(R.mipmap.back);
		title =(TextView) findViewById(R.id.head_title);
		title.setText("选择品牌");
		rl_carbrand_root = (RelativeLayout) findViewById(R.id.rl_carbrand_root);
		back.setOnClickListener(this);
		
		//实现品牌列表的联动字母索引表
		quickIndexBar.setOnTouchLetterListener(new QuickIndexBar.OnTouchLetterListener() {	
			@Override
			public void onTouchLetter(String word) {
				//把手指触摸的位置对应的word传入显示到TextView中
				for (int i = 0; i < carBrand.size(); i++) {
					String currentFirtWord = "" + (carBrand.get(i)).getPinyin().charAt(0);
					/**
					 * 点击右边的字母索引,使得左侧首字母相同的第一个品牌被选中
					 */
					if (currentFirtWord.equals(word)) {
						//移动listView，让第i个条目处于手机屏幕的顶端
						listview.setSelection(i);
						break;
					}
				}
				//显示当前触摸的字母
				showWord(word);
			}
		});
		//显示效果方法
		if(flag==false){
			fillList();
		}
		//显示车系
		final ListView lv_carseries = (ListView) findViewById(R.id.lv_carseries);
		CarSeriesAdapter carSeriesAdapter = new CarSeriesAdapter();
		lv_carseries.setAdapter(carSeriesAdapter);
		/*
		 * AdapterView 相关常用功能:
		 * 1. 绑定数据 ——》通过Adapter 绑定数据
		 * 2. 处理点击事件 ——》 通过setOnItemClickListener 方法设置监听器
		 * 3. 获取选择的条目——》 通过 getSelectedView() 或者 getSelectedItem()
		 * 4. 改变其外观
		 */
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				/**
				 * 点击品牌后,记录下所选的品牌,然后显示该品牌的车系列表
				 */
				carBrandName = carBrand.get(position).getName();
				//选择完品牌后 将隐藏carbrand 即整个页面 显示车系lv
				rl_carbrand_root.setVisibility(View.GONE);
				lv_carseries.setVisibility(View.VISIBLE);
				title.setText("选择车系");
				//根据第position个品牌id找车系
				CarBSTDao dao = CarBSTDao.getInstance(getApplicationContext());
				//调用dao方法，查询该品牌的所有车系
				ArrayList<CarSeries> list=dao.findAllSeries(carBrand.get(position).getId());
				// The series list is appended to, and the adapter is notified so that it redraws
				// from the shared carSeries list.
				carSeries.addAll(list);
				carSeriesAdapter.notifyDataSetChanged();
			}
		});
		//显示品牌的车型
		final ListView lv_cartypes = (ListView) findViewById(R.id.lv_cartypes);
		CarTypeAdapter carTypeAdapter = new CarTypeAdapter();
		lv_cartypes.setAdapter(carTypeAdapter);
		lv_carseries.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				carSeriesName = carSeries.get(position).getName();
				/*
				 * 点车系item就找该车系的车型 
				 * 如果子车型的集合大于0,则跳转到车型页面,否则利用车系的id作为返回
				 */
				//根据第position个车系id找车型
				CarBSTDao dao = CarBSTDao.getInstance(getApplicationContext());
				//调用dao方法，查询所有车型
				ArrayList<CarType> list = dao.findAllCarType(carSeries.get(position).getId());
				// A series with no types ends the selection here: its own id is returned as
				// car_type_id and no carTypeName extra is set.
				if(list.size()>0){
					rl_carbrand_root.setVisibility(View.GONE);
					lv_carseries.setVisibility(View.GONE);
					lv_cartypes.setVisibility(View.VISIBLE);
					title.setText("选择车型");
					carType.addAll(list);
					carTypeAdapter.notifyDataSetChanged();
				}else{
					//用这个车系的id作为car_type_id返回
					Intent intent = new Intent();
					intent.putExtra("carBrandName", carBrandName);
					intent.putExtra("carSeriesName", carSeriesName);
					intent.putExtra("car_type_id", carSeries.get(position).getId());
					// Result code 50 is used for every exit, including back, so the caller tells
					// the cases apart by the extras.
					CarBrandActivity.this.setResult(50, intent);
					CarBrandActivity.this.finish();
				}
			}
		});
		
		
		// The deepest level always finishes the activity, returning the brand, series and type
		// names plus the type id.
		lv_cartypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				carTypeName = carType.get(position).getName();
				Intent intent = new Intent();
				intent.putExtra("carBrandName", carBrandName);
				intent.putExtra("carSeriesName", carSeriesName);
				intent.putExtra("carTypeName", carTypeName);
				intent.putExtra("car_type_id", carType.get(position).getId());
				CarBrandActivity.this.setResult(50, intent);
				CarBrandActivity.this.finish();
			}
		});
	}

	/**
	 * 数据已初始化时,从数据库加载品牌并显示
	 */
	private void fillList(){
		// The dialog is shown and dismissed within the same synchronous call.
		showLoadDialog = LoadingProgressDialog.show(CarBrandActivity.this, "正在加载...",true);
		//把数据库中查出来的记录填入到LIstview里面
		ArrayList<CarBrand> list = CarBSTDao.getInstance(getApplicationContext()).findAll("0");//调用dao方法，查询所有品牌
		carBrand.addAll(list);
		Collections.sort(carBrand);
		listview.setAdapter(new CarBrandApdater());
		showLoadDialog.dismiss();
	}
	
	/**
	 * 首次进入: 做初始化数据工作
	 * 并在pref文件中写上第一次加载标示
	 * ,以后进来时根据标志判断显示
	 */
	private void initData(){
		showLoadDialog = LoadingProgressDialog.show(CarBrandActivity.this, "正在加载...",true);
		//1,从网络上获取数据
		getCarBrandFromServer();
	}

	
	/**
	 * Posts the request through HttpRequestUtil; the JSON body is parsed into CarBst, and its
	 * allList rows are inserted into car_bst.
	 */
	private void getCarBrandFromServer() {
		//1: 请求参数
		EncryptRequestParams formData = new EncryptRequestParams();
		//2: URL接口地址
		String url = "http://app.carbrand.example/MobileWebService.asmx/CarBrandSelectAll";
		//3: 发送请求
		HttpRequestUtil.requestFromURL(url, formData.getRequestParams(),new JsonHttpResponseHandler(){
			@Override
			//statusCode 状态码
			//headers: 服务器返回的头部信息
			//response 服务器返回的json格式数据
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				String result = response.toString();
				CarBst carBst = JsonUtil.parseJsonToBean(result,CarBst.class);
				
				//1:拿到数据，将数据存到数据库中
				CarBSTOpenHelper mHelper = new CarBSTOpenHelper(getApplicationContext());
				SQLiteDatabase database = mHelper.getWritableDatabase();
				// All inserts run in one transaction; if an insert throws, endTransaction runs
				// without the success mark, so no rows are kept, and the flag and message below
				// are skipped.
				database.beginTransaction();//开启事务
				try {
					ArrayList<CarBstInfo> list = carBst.allList;
					for (CarBstInfo carBstInfo : list) {
						database.execSQL("insert into car_bst(Id,Pid,Name,AStore,ImageURL) values (?,?,?,?,?);", new String[]{carBstInfo.Id,carBstInfo.Pid,carBstInfo.Name,carBstInfo.A_Store,carBstInfo.ImageURL});
					}
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
					mHelper.close();
				}
				//2：增加或修改shared 表示数据库里数据已经初始化
				PrefUtil.putBoolean("isinitdata", false, getApplicationContext());
				//3:发送空消息  通知主线程刷新列表
				mHandler.sendEmptyMessage(0);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				showLoadDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// The JSON failure overload delegates to the String overload, so both failure
				// paths dismiss the dialog in one place.
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
	}
/**
	 * @param word  当前手指触摸的字母 
	 */
	private void showWord(String word) {
		//1.赋值
		currentWord.setText(word);
		//2.让TextView可见
		currentWord.setVisibility(View.VISIBLE);
		//把上一个任务的删除
		handler.removeCallbacksAndMessages(null);
		//3.经两秒后让TextView隐藏
		handler.postDelayed(new Runnable() {	
			@Override
			public void run() {
				currentWord.setVisibility(View.INVISIBLE);
			}
		}, 2000);
	}

	/**
	 * listview的设配器
	 * 输入ViewHelder实现缓存优化
	 * View复用
	 */
	class CarBrandApdater extends BaseAdapter {
		//1:返回多少个条目数
		@Override
		public int getCount() {
			return carBrand.size();
		}

		//返回当前索引位置为position的数据
		@Override
		public Object getItem(int position) {
			return carBrand.get(position);
		}

		//返回索引位置的ID
		@Override
		public long getItemId(int position) {
			return position;
		}

		//代表该条目对应的view对象
		@SuppressLint("DefaultLocale")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			//1:填充孩子条目的布局 list_carbrand
			if(convertView == null){
				convertView = View.inflate(CarBrandActivity.this, R.layout.list_carbrand, null);
			}
			//2:找到对应的控件
			ViewHolder holder = ViewHolder.getHolder(convertView);
			//3:拿到当前索引位置的CarBrand对象数据
			CarBrand brand = carBrand.get(position);
			//4:绑定数据到孩子条目控件上
			holder.name.setText(brand.getName());
			
			/**
			 * 根据首字母的排序,按照分组的方式显示,把一样的首字母放到一起
			 */
			//获取当前首字母
			String firstWord = "" + brand.getPinyin().charAt(0);
			//5: 按照分组方式显示首字母TextView控件
			if(position > 0){
				String preFirstWord = "" + carBrand.get(position-1).getPinyin().charAt(0);
				//与上一条首字母一样则隐藏
				if(firstWord.equals(preFirstWord)){
					holder.letter.setVisibility(View.GONE);
				}else{
					holder.letter.setVisibility(View.VISIBLE);
					holder.letter.setText(firstWord);
				}
			}else{
				//第一个都显字母
				holder.letter.setVisibility(View.VISIBLE);
				holder.letter.setText(firstWord);
			}
			
			return convertView;
		}
	}
	
	
	
	static class ViewHolder{
		TextView name;
		TextView letter;
		ImageView iv_brand;
		public ViewHolder(View convertView){
			name = (TextView) convertView.findViewById(R.id.name);
			letter = (TextView) convertView.findViewById(R.id.letter);
			iv_brand = (ImageView) convertView.findViewById(R.id.iv_brand);
		}
		/**
		 * Caches the holder in the view's tag, so findViewById runs only once per inflated row,
		 * even for recycled views.
		 */
		public static ViewHolder getHolder(View convertView){
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			if(viewHolder == null){
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			return viewHolder;
		}
	}
	
	//缓存TextView
	static class SeriesViewHolder{
		public TextView textView;
	}
	
	/**
	 * 进入车系的adpter
	 */
	class CarSeriesAdapter extends BaseAdapter{

		//返回多少个条目
		@Override
		public int getCount() {
			return carSeries.size();
		}

		//返回当前索引位置的数据
		@Override
		public Object getItem(int position) {
			return carSeries.get(position);
		}
		//返回 position位置的id
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				//条目的布局文件选择
				convertView=View.inflate(getApplicationContext(), R.layout.list_carseries, null);
				SeriesViewHolder holder = new SeriesViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.carseries);
				//放标记对象，为了复用优化
				convertView.setTag(holder);
			}
			//获取缓存
			SeriesViewHolder holder = (SeriesViewHolder) convertView.getTag();
			CarSeries info = carSeries.get(position);
			//设置数据
			holder.textView.setText(info.getName());
			
			return convertView;
		}
		
	}
	
	
	/**
	 * 进入车型的adpter
	 */
	class CarTypeAdapter extends BaseAdapter{
		
		//返回多少个条目
		@Override
		public int getCount() {
			return carType.size();
		}
		
		//返回当前索引位置的数据
		@Override
		public Object getItem(int position) {
			return carType.get(position);
		}
		//返回 position位置的id
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SeriesViewHolder holder ;
			if(convertView==null){
				//条目的布局文件选择
				convertView=View.inflate(getApplicationContext(), R.layout.list_carseries, null);
				TextView textView = (TextView) convertView.findViewById(R.id.carseries);
				holder = new SeriesViewHolder();
				holder.textView = textView;
				convertView.setTag(holder);
			}else{
				holder = ((SeriesViewHolder)convertView.getTag());
			}
			CarType info = carType.get(position);
			//设置数据
			holder.textView.setText(info.getName());
			
			return convertView;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back returns "没选" as the brand and an empty series, with no car_type_id, so the caller
		// can detect that nothing was chosen.
		case R.id.head_button_01:
			Intent intent = new Intent();
			intent.putExtra("carBrandName", "没选");	
			intent.putExtra("carSeriesName", "");	
			setResult(50, intent);
			this.finish();
			break;

		default:
			break;
		}
	}


}
