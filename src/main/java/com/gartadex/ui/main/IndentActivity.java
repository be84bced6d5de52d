/*
 * Driver home screen: it loads a summary, the list of today's and tomorrow's orders and the driver
 * profile in a fixed chain, and shows an order-grab panel above them for orders queued in
 * MainApplication.reciverMap and orderIdList. getData hands off to getTwoDaysLisyInfo, which hands
 * off to setlectDriverInfo, whose success calls inflateView to fill the list, any in-progress
 * order detail and the left drawer; the shared loading dialog opened at the start is dismissed at
 * the end of the chain or at the first failure. The grab panel is driven by static methods and
 * static view references, so it acts on the instance that last ran onCreate, and every candidate
 * order is checked for time conflicts against twodayModel. A MyHandler counts down 120 seconds per
 * shown order and, three seconds after an accept, a loss or a timeout, either shows the next
 * queued order or closes the panel. onPause cancels those messages and hides the overlays;
 * onResume shows queued orders again and reloads.
 */
package com.gartadex.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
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
import com.cr.util.ImageLoadUtil;
import com.cr.util.StringUtil;
import com.cr.util.ToastUtil;
import com.cr.widget.LoadingProgressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.gartadex.BaseActivity;
import com.gartadex.MainApplication;
import com.gartadex.R;
import com.gartadex.model.DriverInfoModel;
import com.gartadex.model.FristPageModel;
import com.gartadex.model.JpushModel;
import com.gartadex.model.TwoDaysModel;
import com.gartadex.sp.UserSPManager;
import com.gartadex.ui.map.RouteActivity;
import com.gartadex.util.UIUtils;
import com.gartadex.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页
 */
public class IndentActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private DrawerLayout myDrawerLayout;
	private RelativeLayout leftMenu; //左侧页面
	private ImageView driverHeader;//司机头像
	private TextView leftName,howTask,myMoney,howSystemNews;//司机名，今日进行中的订单，余额,系统消息
	private TextView money;//今日收入
	private TextView todayIndent,completeIndent;//今日预约订单和已完成订单
	private ListView myTask;
	private RelativeLayout indentDetail;//订单遮罩布局
	private ImageView indentImage;
	/**
	 * Static like the other grab-panel views below, so the static methods of this class can update
	 * them; each holds the view found by the most recent initView call.
	 */
	private static TextView noTask,driverStatus;//没有任务提示，离线提示
	private LoadingProgressDialog dialog;
	/**
	 * Last driver profile parsed from the profile request; replaced by both reload and
	 * setlectDriverInfo, and read by inflateLeftView.
	 */
	private static DriverInfoModel driverInfoModel;
	private static TextView upCarAddress,endAddress;//上车地址和终点
	/**
	 * One Gson instance both turns each request map into the JSON 'data' parameter and parses the
	 * 'data' field of every response.
	 */
	private static Gson gson=new GsonBuilder().create();
	/**
	 * Today's and tomorrow's orders from the last successful list load; null until then, so the
	 * conflict checks, the adapter and the detail views all need a completed load first.
	 */
	static TwoDaysModel twodayModel;
	private static ImageView closeAccept,cancleIndent,nextOrder,close,customNumber;//关闭抢单遮罩，取消订单按钮，抢单下一个，关闭订单详情,客户电话
	private static TextView customName;//客户名字
	private static LinearLayout airPalanLayout;//航班遮罩
	private static TextView howMuch,accept;//一口价，是否接单
	static Type driverInfo = new TypeToken<DriverInfoModel>() {}.getType();
	private RelativeLayout imporTantTip;//注意事项
	private TextView tipText;//注意事项
	private LinearLayout  airPalan;//航班遮罩
	private TextView passengerName;//乘客名字
	private ImageView passengerNumber;//乘客电话
	private TextView yikoujia,hanbanInfo,jieJiTime,upAddress,downAddress,jieDanState;//一口价，航班编号，接机时间，上车地址，下车地址，接单状态按钮
	private static RelativeLayout acceptOrder;//接单页面
	private static TextView yuyueTime,airplaneInfo;//用车时间，航班编号
	/**
	 * Assigned in onCreate to this instance's handler, so the static methods can post countdown
	 * and follow-up messages; within one instance it is the same object as handler.
	 */
	private static MyHandler myHandler;//用来倒计时
	private ImageView cancelOrder;//取消订单
	private RelativeLayout cancleOrderTip;
	/**
	 * Today-list index of the order whose action button was last tapped; the goOn case and
	 * updateIndentStatus's success path both read it to choose the order.
	 */
	private int position;//被点击行的position
	FristPageModel model;//首页数据
	/**
	 * TypeTokens give Gson the target type when parsing the summary and the two-day list.
	 */
	Type  modelType = new TypeToken<FristPageModel> (){}.getType(); 
	Type  twoDayType = new TypeToken<TwoDaysModel> (){}.getType(); 
	private static final int DAO_JI_SHI=200;//倒计时
	/**
	 * Seconds left for the shown order; set to 120 each time an order is shown and lowered by one
	 * on every DAO_JI_SHI message.
	 */
	private static int time;
	/**
	 * Compared with incoming ids in changeJieDanState and removed from the queue by the close and
	 * next buttons and by setAcceptFailedLayout.
	 */
	private static String orderId;//接单框当前显示的订单id
	private MyHandler handler=new MyHandler();//用来发送倒计时
	/**
	 * Posted three seconds after a result is shown when orders remain queued; its handler
	 * re-enables the accept button and shows the next order.
	 */
	private static final int SLEEP_TIME=300;//继续接下一单
	/**
	 * Posted three seconds after a result when nothing is left to show; its handler hides the grab
	 * panel and re-enables the accept button.
	 */
	private static final int CLOSE_TIME=400;//关闭接单框
	private LoadingProgressDialog loadingProgressDialog;//加载框
	/**
	 * No code in this class assigns it, so orderIdList.get(TAG) is always the queue head, the same
	 * order whose use time the conflict check reads through get(0).
	 */
	private static int TAG=0;//接单框显示的订单在订单列表中的位置
	/**
	 * 1 between onResume and onPause; acceptOrders2 and changeJieDanState touch the panel only
	 * while it is 1.
	 */
	private static int isResume=0;//此页面是否可见
	/**
	 * Reset to 0 whenever a new order is shown or a countdown expires, so the skip-ahead behaviour
	 * lasts only through the success message.
	 */
	private static int ACCEPT_TAG=0;//接单成功后为1，再次点击接单按钮时据此处理剩余的订单
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_indent);		
		// Must happen before initView and before any grab-panel method runs, because those methods
		// post their messages through myHandler.
		myHandler=handler;
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Marks the screen as visible so pushed-order callbacks may update the grab panel again.
		isResume=1;
		// Finishes the splash screen if it is still alive once this screen is showing.
		if(SplashActivity.activity!=null){
			SplashActivity.activity.finish();
		}
		//刷新此页面本地数据
		if (accept!=null&&!jieDanState.getText().toString().trim().equals("订单超时")) {
			accept.setOnClickListener(this);
		}
		// Orders queued while the screen was paused are shown again with a fresh 120-second
		// countdown, but only once a list exists to check conflicts against and neither overlay is
		// open.
		if (twodayModel!=null&&acceptOrder.getVisibility()==View.GONE&&indentDetail.getVisibility()==View.GONE) {
			acceptOrders();
		}
		// tag 0 is a plain refresh: the chain reloads summary, list and profile without putting
		// the accept button into its success state.
		getData(0);
	}
	/**
	 * 判断正在进行中的订单
	 * @return	返回进行中的订单是第几个，如果没有返回100
	 */
	private int judgeIsHaveOrdering(){
		// 100 is the 'none' value that inflateView compares against.
		int flag=100;
		for (int i = 0; i < twodayModel.getTodayOrders().size(); i++) {
			// Statuses 1 (accepted), 5 (completed) and 6 (cancelled) are skipped, so the first
			// order in status 2, 3 or 4 is the in-progress one; e.g. statuses 1, 5, 3 return 2.
			// Integer.parseInt throws on a non-numeric status.
			if (Integer.parseInt(twodayModel.getTodayOrders().get(i).getOrderDriverStatus())!=1&&
					Integer.parseInt(twodayModel.getTodayOrders().get(i).getOrderDriverStatus())!=6&&
					Integer.parseInt(twodayModel.getTodayOrders().get(i).getOrderDriverStatus())!=5) {
				flag=i;
				break;
			}
		}		
		return flag;
	}
	/**
	 * 根据待接订单的个数显示下一单按钮
	 */
	public static void showNextButton(){
		// With more than one order waiting, the panel offers 'next' in place of the close control.
		if (MainApplication.reciverMap.size()>1) {
			if (nextOrder!=null&&close!=null) {
				nextOrder.setVisibility(View.VISIBLE);
				closeAccept.setVisibility(View.GONE);
			}	
		}else{
			// A single remaining order after a timeout is shown at once: the pending SLEEP_TIME or
			// CLOSE_TIME message is dropped and acceptOrders takes over.
			if (acceptOrder.getVisibility()==View.VISIBLE&&accept.getText().toString().equals("订单超时")&&MainApplication.orderIdList.size()==1) {
				myHandler.removeCallbacksAndMessages(null);
				acceptOrders();
			}
		}
	}
	/**
	 * 重新查询司机状态
	 */
	public static void reload(){
	    Map<String, String> map=new HashMap<String, String>();
	    map.put("unionId", UserUtil.getUID());
	   EncryptRequestParams httpparams=new EncryptRequestParams();	   
	      httpparams.put("data", gson.toJson(map));
        // Each response is a JSON object with an int 'flag', where 1 means success, and a 'data'
        // string parsed with Gson; every request in this class reads the same shape.
        HttpRequestUtil.requestFromURL("http://203.0.113.10:8180/jjx_api/selectDriverInfo", httpparams.getRequestParams(), new JsonHttpResponseHandler(){
               @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
	                int flag=response.getInt("flag");
	                if (flag==1) {
	                	 //获取数据成功
	                	driverInfoModel=gson.fromJson(response.getString("data"), driverInfo);
	                	// An online driver gets the no-task hint instead of the offline notice;
	                	// the opposite switch happens only in inflateLeftView.
	                	if ("1".equals(driverInfoModel.getDriverStatus())) {//司机状态为1时隐藏离线提示
	                		driverStatus.setVisibility(View.GONE);
        					noTask.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            @Override
                public void onFailure(int statusCode, Header[] headers,
                        String responseString, Throwable throwable) {
                // Failures leave the screen unchanged.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });	
	}
	/**
	 * 查询司机信息
	 */
	private void setlectDriverInfo(){
		/**
		 * 调用接口，获取数据
		 */
	    Map<String, String> map=new HashMap<String, String>();
	    // Keyed by UserUtil.getUID as unionId, while the order requests send UserUtil.getLoginUID
	    // as driverId.
	    map.put("unionId", UserUtil.getUID());
	   EncryptRequestParams httpparams=new EncryptRequestParams();	   
	      httpparams.put("data", gson.toJson(map));
        HttpRequestUtil.requestFromURL("http://203.0.113.10:8180/jjx_api/selectDriverInfo", httpparams.getRequestParams(), new JsonHttpResponseHandler(){
               @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
	                int flag=response.getInt("flag");
	                if (flag==1) {
	                	 //获取数据成功
	                	driverInfoModel=gson.fromJson(response.getString("data"), driverInfo);
	                	// Last step of the load chain; needs model and twodayModel already set by
	                	// the two earlier requests.
	                	inflateView(); //填充页面数据
					}
				} catch (Exception e) {
					// A parse error or an exception thrown while filling the views ends here; it
					// is only logged and the dialog closed.
					e.printStackTrace();
					dialog.dismiss();
				}
                // Dismisses the shared dialog opened by getData or jiedan, so that dialog must
                // exist before this request is made.
                dialog.dismiss();
            }
            @Override
                public void onFailure(int statusCode, Header[] headers,
                        String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                dialog.dismiss();
            }
            @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The JSON-error overload forwards to the string overload so both kinds of failure
                // close the dialog.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
	}
	/*填充左边栏内容*/
	private void inflateLeftView() {
		// Nothing is filled until a profile has been loaded.
		if (driverInfoModel!=null) {
			if (StringUtil.isNotBlank(driverInfoModel.getDriverImg())) {
				//加载司机头像
				ImageLoadUtil.loadCirImage(driverInfoModel.getDriverImg(), driverHeader, 0);
			}
			leftName.setText(driverInfoModel.getDriverName());//司机名字
			howTask.setText(driverInfoModel.getNotCompleteOrderNum());//今天的任务数量
			myMoney.setText(driverInfoModel.getDricverIncome());//余额
			//系统消息
			if (Integer.parseInt(driverInfoModel.getSystemMsgNum())>0) {
				howSystemNews.setVisibility(View.VISIBLE);
				howSystemNews.setText(driverInfoModel.getSystemMsgNum());//系统消息
			}else{
				howSystemNews.setVisibility(View.GONE);
			}
			//如果司机当前为离线，则提示
			if ("0".equals(driverInfoModel.getDriverStatus())) {
				driverStatus.setVisibility(View.VISIBLE);
				noTask.setVisibility(View.GONE);
				myTask.setVisibility(View.GONE);
			}else{
				driverStatus.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 接单方法
	 * 首先判断是否有准备抢的单，如果有的话，就接一个抢一个，如果没有准备抢的单，则把抢单框隐藏
	 */
	public static void acceptOrders(){
		// reciverMap maps order id to the pushed order and orderIdList keeps their arrival order;
		// each id in the list is expected to have a map entry, since the gets below read the map
		// without a null check.
		if (MainApplication.reciverMap.size()>0) {
			// The candidate is the queue head; if its use time clashes with any order in
			// twodayModel it is discarded below and the next one tried.
			if (yesOrNoCanJieDan(MainApplication.reciverMap.get(MainApplication.orderIdList.get(0)).getUseTime())) {
				// Example: 120 is shown at once, each DAO_JI_SHI tick lowers it by one, and the
				// tick that takes it to -1, about 121 seconds after showing, times the order out.
				time=120;
				ACCEPT_TAG=0;
				if (myHandler!=null) {
					// Drops any pending tick or follow-up message so an earlier countdown does not
					// keep running against the new order.
					myHandler.removeCallbacksAndMessages(null);
				}
		  		final JpushModel model=MainApplication.reciverMap.get(MainApplication.orderIdList.get(TAG));
		  		airPalanLayout.setVisibility(View.VISIBLE);
		  		closeAccept.setVisibility(View.VISIBLE);
		  		customName.setText(model.getCustomerName());
		  		customNumber.setVisibility(View.GONE);
		  		cancleIndent.setVisibility(View.GONE);
		  		airPalanLayout.setVisibility(View.GONE);
		  		howMuch.setText("一口价："+UIUtils.getPrice(model.getPrice()));
		  		airplaneInfo.setText(model.getFilghtNumber());
		  		yuyueTime.setText("用车时间"+UIUtils.getTime(model.getUseTime()));
		  		upCarAddress.setText(model.getDuseLocationDetailAddress());
		  		endAddress.setText(model.getAuseLocationDetailAddress());
		  		accept.setText("接单（"+time+"秒)");
		  		// orderId and the button tag both record the shown order: the click handler reads
		  		// the tag, while changeJieDanState and the close and next buttons read orderId.
		  		orderId=model.getOrderId();
		  		accept.setTag(model.getOrderId());
		  		accept.setBackgroundResource(R.drawable.common_circle_background_blcak);
		  		acceptOrder.setVisibility(View.VISIBLE);
		  		// 'next' is offered while other orders wait and 'close' when this is the last one.
		  		if (MainApplication.reciverMap.size()>1) {
		  			close.setVisibility(View.GONE);
		  			nextOrder.setVisibility(View.VISIBLE);
				}else if (MainApplication.reciverMap.size()==1) {
					close.setVisibility(View.VISIBLE);
					nextOrder.setVisibility(View.GONE);
				}
		  		// Starts the countdown; MyHandler reschedules each following tick itself.
		  		myHandler.sendEmptyMessageDelayed(DAO_JI_SHI, 1000);
			}else{
				// Conflicting head: it is removed from both collections and the method calls
				// itself, ending when a fitting order is found or the queue is empty.
				String orderid=MainApplication.orderIdList.get(0);
		  		/**
		  		 * 判断接单状态时，如果改单变成了无法命中，则删除缓存的订单，接下一单
		  		 */
		  		if (MainApplication.reciverMap.containsKey(orderid)) {
		  			MainApplication.reciverMap.remove(MainApplication.orderIdList.get(0));
		  			MainApplication.orderIdList.remove(orderid);
		  		}
				acceptOrders();
			}
					
		}else{
			// Empty queue: the button shows '订单被抢' (order taken) in grey and the panel closes
			// itself three seconds later.
			accept.setText("订单被抢");
			accept.setBackgroundResource(R.drawable.common_circle_background_gray);
			myHandler.sendEmptyMessageDelayed(CLOSE_TIME, 3000);
			nextOrder.setVisibility(View.GONE);
			closeAccept.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 接单方法
	 * 只在页面可见且接单框隐藏时显示第一个待接订单
	 */
	public static void acceptOrders2(){
		//假如此页面是可见的，准备抢的单不为0，且此抢单框已经隐藏了
		if (isResume==1&&MainApplication.reciverMap.size()>0&&acceptOrder.getVisibility()==View.GONE) {
			// Same conflict test as acceptOrders, made on the queue head, but reached only when
			// the screen is visible, orders are waiting and the panel is hidden.
			if (yesOrNoCanJieDan(MainApplication.reciverMap.get(MainApplication.orderIdList.get(0)).getUseTime())) {
				if (myHandler!=null) {
					myHandler.removeCallbacksAndMessages(null);
				}
				time=120;
				ACCEPT_TAG=0;
		  		final JpushModel model=MainApplication.reciverMap.get(MainApplication.orderIdList.get(TAG));
		  		closeAccept.setVisibility(View.VISIBLE);
		  		// 'next' is always hidden here and the close control is left unchanged, unlike
		  		// acceptOrders, which chooses between them by queue size.
		  		nextOrder.setVisibility(View.GONE);
		  		airPalanLayout.setVisibility(View.GONE);
		  		customName.setText(model.getCustomerName());
		  		customNumber.setVisibility(View.GONE);
		  		cancleIndent.setVisibility(View.GONE);
		  		airPalanLayout.setVisibility(View.GONE);
		  		howMuch.setText("一口价："+UIUtils.getPrice(model.getPrice()));
		  		airplaneInfo.setText(model.getFilghtNumber());
		  		yuyueTime.setText("用车时间："+UIUtils.getTime(model.getUseTime()));
		  		upCarAddress.setText(model.getDuseLocationDetailAddress());
		  		endAddress.setText(model.getAuseLocationDetailAddress());
		  		accept.setText("接单（"+time+"秒)");
		  		accept.setTag(model.getOrderId());
		  		orderId=model.getOrderId();
		  		accept.setBackgroundResource(R.drawable.common_circle_background_blcak);
		  		acceptOrder.setVisibility(View.VISIBLE);
		  		myHandler.sendEmptyMessageDelayed(DAO_JI_SHI, 1000);
			}else{
				String orderid=MainApplication.orderIdList.get(0);
		  		/**
		  		 * 判断接单状态时，如果改单变成了无法命中，则删除缓存的订单，接下一单
		  		 */
		  		if (MainApplication.reciverMap.containsKey(orderid)) {
		  			MainApplication.reciverMap.remove(MainApplication.orderIdList.get(0));
		  			MainApplication.orderIdList.remove(orderid);
		  		}
				// After the conflicting head is dropped, acceptOrders continues with the rest of
				// the queue without re-checking this method's guard.
				acceptOrders();
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Cleared first so that callbacks arriving while paused leave the panel alone.
		isResume=0;
		if (handler!=null) {
			// Stops the countdown; the shown order stays queued, and onResume shows it again with
			// a new 120 seconds.
			handler.removeCallbacksAndMessages(null);
		}
		if (acceptOrder.getVisibility()==View.VISIBLE) {//如果没有接单完成，但是页面需要不可见了，则把接单页面隐藏掉
			acceptOrder.setVisibility(View.GONE);
		}
		if  (indentDetail.getVisibility()==View.VISIBLE) {
			indentDetail.setVisibility(View.GONE);
		}
		/**
		 * 如果左边侧拉页面打开了，则关闭
		 */
		if (myDrawerLayout.isDrawerOpen(leftMenu)) {
			myDrawerLayout.closeDrawers();
		}
	}
	/*初始化控件引用*/
	private void initView() {
		/*******************************************左边左拉栏********************************************************/
		myDrawerLayout=(DrawerLayout)findViewById(R.id.myDrawerLayout);
		leftMenu=(RelativeLayout)findViewById(R.id.leftMenu);
		driverHeader=(ImageView)findViewById(R.id.driverHeader);
		leftName=(TextView)findViewById(R.id.leftName);
		money=(TextView)findViewById(R.id.money);
		todayIndent=(TextView)findViewById(R.id.todayIndent);
		completeIndent=(TextView)findViewById(R.id.completeIndent);
		myTask=(ListView)findViewById(R.id.myTask);
		indentDetail=(RelativeLayout)findViewById(R.id.indentDetail);
		// The overlay gets a listener even though onClick has no case for its id, so taps on its
		// background are consumed there without any action.
		indentDetail.setOnClickListener(this);
		indentImage=(ImageView)findViewById(R.id.indentImage);
		noTask=(TextView)findViewById(R.id.noTask);
		driverStatus=(TextView)findViewById(R.id.driverStatus);
		myMoney=(TextView)findViewById(R.id.myMoney);
		howTask=(TextView)findViewById(R.id.howTask);
		howSystemNews=(TextView)findViewById(R.id.howSystemNews);
		findViewById(R.id.mine).setOnClickListener(this);
		findViewById(R.id.indent).setOnClickListener(this);
		findViewById(R.id.callCenter).setOnClickListener(this);
		findViewById(R.id.setting).setOnClickListener(this);
		findViewById(R.id.leftOne).setOnClickListener(this);
		findViewById(R.id.leftTwo).setOnClickListener(this);
		findViewById(R.id.leftThree).setOnClickListener(this);
		findViewById(R.id.leftFour).setOnClickListener(this);
		findViewById(R.id.leftFive).setOnClickListener(this);
		// This listener and the close field looked up further down refer to the same view; its tap
		// hides the order detail.
		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.tuiChuLogin).setOnClickListener(this);
		/*******************************************左边左拉栏********************************************************/
		
		/*****************************************注意事项*******************************************************/
		imporTantTip=(RelativeLayout)findViewById(R.id.imporTantTip);
		imporTantTip.setOnClickListener(this);
		findViewById(R.id.toSee).setOnClickListener(this);
		findViewById(R.id.goOn).setOnClickListener(this);
		tipText=(TextView)findViewById(R.id.tipText);
		/*****************************************注意事项*******************************************************/
		
		/***************************************点击订单后页面详情***********************************************/
		airPalan=(LinearLayout)findViewById(R.id.airPalan);
	  	passengerName=(TextView)findViewById(R.id.passengerName);
	  	passengerNumber=(ImageView)findViewById(R.id.passengerNumber);
	  	// The number to call is read from this view's tag, which onItemClick sets to the tapped
	  	// order's customer mobile.
	  	passengerNumber.setOnClickListener(this);
	  	yikoujia=(TextView)findViewById(R.id.yikoujia);
	  	hanbanInfo=(TextView)findViewById(R.id.hanbanInfo);
	  	jieJiTime=(TextView)findViewById(R.id.jieJiTime);
	  	upAddress=(TextView)findViewById(R.id.upAddress);
	  	downAddress=(TextView)findViewById(R.id.downAddress);
	  	jieDanState=(TextView)findViewById(R.id.jieDanState);
	  	acceptOrder=(RelativeLayout)findViewById(R.id.acceptOrder);
	  	// bg2 also has no case in onClick, so its taps are consumed without effect.
	  	findViewById(R.id.bg2).setOnClickListener(this);
	  	customName=(TextView)findViewById(R.id.customName);
	  	customNumber=(ImageView)findViewById(R.id.customNumber);
	  	customNumber.setOnClickListener(this);
	  	howMuch=(TextView)findViewById(R.id.howMuch);
	  	airplaneInfo=(TextView)findViewById(R.id.airplaneInfo);
	  	yuyueTime=(TextView)findViewById(R.id.yuyueTime);
	  	upCarAddress=(TextView)findViewById(R.id.upCarAddress);
	  	endAddress=(TextView)findViewById(R.id.endAddress);
	  	accept=(TextView)findViewById(R.id.accept);
		  // Several paths later set this listener to null to block taps, and SLEEP_TIME,
		  // CLOSE_TIME, the next button and onResume attach it again.
		  accept.setOnClickListener(this);
		  nextOrder=(ImageView)findViewById(R.id.nextOrder);
		  close=(ImageView)findViewById(R.id.close);
		  airPalanLayout=(LinearLayout)findViewById(R.id.airPalanLayout);
		  findViewById(R.id.closeAccept).setOnClickListener(this);
		  closeAccept=(ImageView)findViewById(R.id.closeAccept);
		  findViewById(R.id.nextOrder).setOnClickListener(this);
		  cancelOrder=(ImageView)findViewById(R.id.cancelOrder);
		  cancleIndent=(ImageView)findViewById(R.id.cancleIndent);
		  cancleIndent.setOnClickListener(this);
		  cancleOrderTip=(RelativeLayout)findViewById(R.id.cancleOrderTip);
		  // Buttons of the cancel-order prompt: yes calls customer service, no only hides the
		  // prompt.
		  findViewById(R.id.yes).setOnClickListener(this);
		  findViewById(R.id.no).setOnClickListener(this);
	  	/***************************************点击订单后页面详情***********************************************/
	}
	/**
	 * 显示加载圈并加载首页数据
	 */
	public void getData(final int tag) {
		// One dialog is reused for the whole load chain and for jiedan; later steps of the chain
		// dismiss it.
		if (dialog == null) {
			dialog = LoadingProgressDialog.show(IndentActivity.this, "正在加载...", true);
		} else {
			dialog.show();
			}
	     Map<String, String> map=new HashMap<String, String>();
	     // The map becomes JSON in the single encrypted 'data' parameter, the request shape used
	     // by every call in this class.
	     map.put("driverId", UserUtil.getLoginUID());
	    EncryptRequestParams httpparams=new EncryptRequestParams();	   
	      httpparams.put("data", gson.toJson(map));
         HttpRequestUtil.requestFromURL("http://203.0.113.10:8180/jjx_api/selectIncomeAndOrderBaseinfo", httpparams.getRequestParams(), new JsonHttpResponseHandler(){
                @Override
         public void onSuccess(int statusCode, Header[] headers,
                 JSONObject response) {
             super.onSuccess(statusCode, headers, response);
             try {
 	                int flag=response.getInt("flag");
 	                if (flag==1) {
 	                	 //获取数据成功
 	                	 String data=response.getString("data");
 	                	model=gson.fromJson(data, modelType);
 	                	//加载第二份数据
 	                	getTwoDaysLisyInfo(tag);
 	                	return;
 					}
 				} catch (Exception e) {
 					e.printStackTrace();
 				}
             // Reached when flag is not 1 or parsing threw.
             dialog.dismiss();
         }
         @Override
             public void onFailure(int statusCode, Header[] headers,
                     String responseString, Throwable throwable) {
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
	 * 获得列表数据并填充
	 */
	private void getTwoDaysLisyInfo(final int tag) {
	     Map<String, String> map=new HashMap<String, String>();
	     map.put("driverId", UserUtil.getLoginUID());
	    EncryptRequestParams httpparams=new EncryptRequestParams();	   
	      httpparams.put("data", gson.toJson(map));
         HttpRequestUtil.requestFromURL("http://203.0.113.10:8180/jjx_api/selectTowDayDriverOrders", httpparams.getRequestParams(), new JsonHttpResponseHandler(){
                @Override
         public void onSuccess(int statusCode, Header[] headers,
                 JSONObject response) {
             super.onSuccess(statusCode, headers, response);
             try {
 	                int flag=response.getInt("flag");
 	                if (flag==1) {
 	                	 //获取数据成功
 	                	 String data=response.getString("data");
 	                	// The list every conflict check reads is replaced before any queued order
 	                	// is shown.
 	                	twodayModel=gson.fromJson(data, twoDayType);	                	
	                	// Shows orders that arrived before the screen was ready, if the screen is
	                	// visible and the panel is hidden.
	                	acceptOrders2();//首页打开前收到的订单
 	                	if (tag==2) {
						//tag=2表示接单成功后再次刷新订单列表
	                	accept.setText("接单成功");
						accept.setBackgroundResource(R.drawable.common_circle_background_blcak);
  		  				airPalanLayout.setVisibility(View.VISIBLE);
  		  				customNumber.setVisibility(View.GONE);
  		  				cancleIndent.setVisibility(View.GONE);
  		  				if (MainApplication.orderIdList.size()>0) {
  		  					// The success label stays for three seconds, then the next queued
  		  					// order appears through SLEEP_TIME or the panel closes through
  		  					// CLOSE_TIME.
  		  					handler.sendEmptyMessageDelayed(SLEEP_TIME, 3000);
						}else{
							handler.sendEmptyMessageDelayed(CLOSE_TIME, 3000);
						}
  		  				
						// During those three seconds a tap on the accept button skips ahead
						// through onClick's ACCEPT_TAG branch instead of accepting again.
						ACCEPT_TAG=1;
						}
	                	// Continues the chain; its handler calls inflateView and dismisses the
	                	// dialog.
	                	setlectDriverInfo();
	                	return;
 					}
 				} catch (Exception e) {
 					e.printStackTrace();
 				}
             dialog.dismiss();
         }
         @Override
             public void onFailure(int statusCode, Header[] headers,
                     String responseString, Throwable throwable) {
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//今日与明日订单之间的分隔行不处理
		if (position==twodayModel.getTodayOrders().size()) {
			return;
		}
		// The order comes from the row's tag, set in getView, because the adapter's getItem
		// returns null.
		TwoDaysModel.Orders model=(TwoDaysModel.Orders) view.getTag();
		if (position<twodayModel.getTodayOrders().size()) {
			//今天的订单
			airPalan.setVisibility(View.VISIBLE);
			passengerName.setText(model.getCustomerName());
			passengerNumber.setTag(model.getCustomerMobile());
			// Pattern type '1' shows the flight number and arrival hour; any other type gets the
			// 'not provided by passenger' text.
			if ("1".equals(model.getPatternType())) {
				hanbanInfo.setText(model.getFilghtNumber()+" / "+UIUtils.getHour(model.getUseTime())+" 抵达");
			}else{
				hanbanInfo.setText("乘客木有提供");
			}
			jieJiTime.setText("用车时间："+UIUtils.getTime(model.getUseTime()));
			yikoujia.setText("一口价：¥"+UIUtils.getPrice(model.getPrice()));
			upAddress.setText(model.getDuseLocationDetailAddress());
			downAddress.setText(model.getAuseLocationDetailAddress());
			// Flag '1' is an active order, '2' cancelled and anything else reassigned, as in
			// getDriverOrderStatus. Within flag '1', status 5 opens the fare screen with flag '4',
			// statuses 2-4 offer to continue, status 1 offers to start or cancel, and any other
			// status shows a grey button without a listener.
			if ("1".equals(model.getOrderDriverFlag())) {
				if ("5".equals(model.getOrderDriverStatus())) {
	            	Intent intent=new Intent();
					intent.setClass(this, CarFareActivity.class);
					intent.putExtra("orderId", twodayModel.getTodayOrders().get(position).getOrderId());
					intent.putExtra("flag", "4");
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intentTo(intent);
				}else if ("2".equals(model.getOrderDriverStatus())||"3".equals(model.getOrderDriverStatus())||"4".equals(model.getOrderDriverStatus())) {
					jieDanState.setText("继续未完成订单");
					cancelOrder.setVisibility(View.GONE);
					indentDetail.setVisibility(View.VISIBLE);
					passengerNumber.setVisibility(View.VISIBLE);
					jieDanState.setBackgroundResource(R.drawable.common_circle_background_blcak);
					jieDanState.setOnClickListener(this);
					}else if ("1".equals(model.getOrderDriverStatus())) {
						jieDanState.setText("开始服务");
						cancelOrder.setVisibility(View.VISIBLE);
						indentDetail.setVisibility(View.VISIBLE);
						passengerNumber.setVisibility(View.VISIBLE);
						cancelOrder.setOnClickListener(this);
						jieDanState.setOnClickListener(this);
						jieDanState.setBackgroundResource(R.drawable.common_circle_background_blcak);
				}else {
					jieDanState.setText("订单已取消");
					cancelOrder.setVisibility(View.GONE);
					passengerNumber.setVisibility(View.GONE);
					indentDetail.setVisibility(View.VISIBLE);
					jieDanState.setOnClickListener(null);
					jieDanState.setBackgroundResource(R.drawable.common_circle_background_gray);
				}
			}else if ("2".equals(model.getOrderDriverFlag())) {
				jieDanState.setText("订单已取消");
				cancelOrder.setVisibility(View.GONE);
				passengerNumber.setVisibility(View.GONE);
				indentDetail.setVisibility(View.VISIBLE);
				jieDanState.setOnClickListener(null);
				jieDanState.setBackgroundResource(R.drawable.common_circle_background_gray);
			}else {
				jieDanState.setText("订单已改派");
				cancelOrder.setVisibility(View.GONE);
				passengerNumber.setVisibility(View.GONE);
				indentDetail.setVisibility(View.VISIBLE);
				jieDanState.setOnClickListener(null);
				jieDanState.setBackgroundResource(R.drawable.common_circle_background_gray);
			}
			// onClick's jieDanState case reads this tag as an index into today's orders.
			jieDanState.setTag(position);
			close.setVisibility(View.VISIBLE);
		}else{
			airPalan.setVisibility(View.VISIBLE);
			passengerName.setText(model.getCustomerName());
			passengerNumber.setTag(model.getCustomerMobile());
			if ("1".equals(model.getPatternType())) {
				hanbanInfo.setText(model.getFilghtNumber()+" / "+UIUtils.getHour(model.getUseTime())+" 抵达");
			}else{
				hanbanInfo.setText("乘客木有提供");
			}
			// Tomorrow's detail is filled the same way, but the action button is enabled only in
			// the case just below.
			jieJiTime.setText(UIUtils.getTime(model.getUseTime()));
			yikoujia.setText("一口价：¥"+UIUtils.getPrice(model.getPrice()));
			upAddress.setText(model.getDuseLocationDetailAddress());
			downAddress.setText(model.getAuseLocationDetailAddress());
			indentDetail.setVisibility(View.VISIBLE);
			cancelOrder.setVisibility(View.VISIBLE);
			cancelOrder.setOnClickListener(this);
			//大于22点的时候可以操作明日的第一个订单
			if (DateUtil.getMore22(System.currentTimeMillis())&&position==twodayModel.getTodayOrders().size()+1) {
				if ("1".equals(model.getOrderDriverFlag())) {
					if ("5".equals(model.getOrderDriverStatus())) {
		            	Intent intent=new Intent();
						intent.setClass(this, CarFareActivity.class);
						// The id comes from the tapped order, as position here is beyond the end
						// of today's list.
						intent.putExtra("orderId", model.getOrderId());
						intent.putExtra("flag", "4");
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intentTo(intent);
					}else if ("2".equals(model.getOrderDriverStatus())||"3".equals(model.getOrderDriverStatus())||"4".equals(model.getOrderDriverStatus())) {
						jieDanState.setText("继续未完成订单");
						cancelOrder.setVisibility(View.GONE);
						indentDetail.setVisibility(View.VISIBLE);
						passengerNumber.setVisibility(View.VISIBLE);
						jieDanState.setBackgroundResource(R.drawable.common_circle_background_blcak);
						jieDanState.setOnClickListener(this);
						}else if ("1".equals(model.getOrderDriverStatus())) {
							jieDanState.setText("开始服务");
							cancelOrder.setVisibility(View.VISIBLE);
							indentDetail.setVisibility(View.VISIBLE);
							passengerNumber.setVisibility(View.VISIBLE);
							cancelOrder.setOnClickListener(this);
							jieDanState.setOnClickListener(this);
							jieDanState.setBackgroundResource(R.drawable.common_circle_background_blcak);
					}else {
						jieDanState.setText("订单已取消");
						cancelOrder.setVisibility(View.GONE);
						passengerNumber.setVisibility(View.GONE);
						indentDetail.setVisibility(View.VISIBLE);
						jieDanState.setOnClickListener(null);
						jieDanState.setBackgroundResource(R.drawable.common_circle_background_gray);
					}
				}else if ("2".equals(model.getOrderDriverFlag())) {
					jieDanState.setText("订单已取消");
					cancelOrder.setVisibility(View.GONE);
					passengerNumber.setVisibility(View.GONE);
					indentDetail.setVisibility(View.VISIBLE);
					jieDanState.setOnClickListener(null);
					jieDanState.setBackgroundResource(R.drawable.common_circle_background_gray);
				}else {
			       jieDanState.setText("订单已改派");
			       cancelOrder.setVisibility(View.GONE);
			       passengerNumber.setVisibility(View.GONE);
		          	indentDetail.setVisibility(View.VISIBLE);
					 jieDanState.setOnClickListener(null);
					 jieDanState.setBackgroundResource(R.drawable.common_circle_background_gray);
				}
			}else if ("2".equals(model.getOrderDriverFlag())) {
				jieDanState.setText("订单已取消");
				cancelOrder.setVisibility(View.GONE);
				passengerNumber.setVisibility(View.GONE);
				indentDetail.setVisibility(View.VISIBLE);
				jieDanState.setOnClickListener(null);
				jieDanState.setBackgroundResource(R.drawable.common_circle_background_gray);
			}else if ("3".equals(model.getOrderDriverFlag())) {
				jieDanState.setText("订单已改派");
				cancelOrder.setVisibility(View.GONE);
				passengerNumber.setVisibility(View.GONE);
				indentDetail.setVisibility(View.VISIBLE);
				jieDanState.setOnClickListener(null);
				jieDanState.setBackgroundResource(R.drawable.common_circle_background_gray);
			}else {
				jieDanState.setBackgroundResource(R.drawable.common_circle_background_gray);
				jieDanState.setOnClickListener(null);
				jieDanState.setText("今日22:00后才可操作明日订单");
			}
			close.setVisibility(View.VISIBLE);
			
		}
	 
	}
	/**
	 * 根据状态码设置不同的文字和颜色
	 */
	private void getDriverOrderStatus(String status,String flag,TextView textStatus){
		// Flag '1' maps status 1-6 to a step label, green only for 5 (completed); an unknown
		// status leaves the inflated text and colour. Flag '2' shows cancelled and any other flag
		// shows reassigned.
		if ( "1".equals(flag)) {
			switch (status) {
			case "1":
				textStatus.setText("接受订单");
				textStatus.setTextColor(getResources().getColor(R.color.common_red));
				break;
			case "2":
				textStatus.setText("出发前往约车地点");
				textStatus.setTextColor(getResources().getColor(R.color.common_red));
				break;
			case "3":
				textStatus.setText("到达约车地点");
				textStatus.setTextColor(getResources().getColor(R.color.common_red));
				break;
			case "4":
				textStatus.setText("接到乘客");
				textStatus.setTextColor(getResources().getColor(R.color.common_red));
				break;
			case "5":
				textStatus.setText("完成订单");
				textStatus.setTextColor(getResources().getColor(R.color.money_green));
				break;
			case "6":
				textStatus.setText("取消订单");
				textStatus.setTextColor(getResources().getColor(R.color.common_red));
				break;
	
			default:
				break;
			}
		} else if ("2".equals(flag)) {
			textStatus.setText("取消订单");
			textStatus.setTextColor(getResources().getColor(R.color.common_red));
		} else {//改派
			textStatus.setText("已改派");
			textStatus.setTextColor(getResources().getColor(R.color.common_red));
		}
	}
	/**
	 * 抢单前判断是否能够接单
	 * @param time	待接订单的用车时间
	 * @return 能够接单返回true
	 */
	public static boolean yesOrNoCanJieDan(String time){
		// Starts true, so empty lists mean no conflict.
		boolean flag=true;
		// Today's and tomorrow's orders are walked as one index range, each counted whatever its
		// status or flag; the first order for which UIUtils.judageTime returns false makes the
		// result false.
		for (int i = 0; i < twodayModel.getTodayOrders().size()+twodayModel.getTomorrowOrders().size(); i++) {
			if (i<twodayModel.getTodayOrders().size()) {
				if(!UIUtils.judageTime(time, twodayModel.getTodayOrders().get(i).getUseTime())){
					flag=false;
					break;
				}
			}else{
				// Example: with 2 today orders and 3 tomorrow, i 0-1 read today and i 2-4 read
				// tomorrow at index i-2.
				if (!UIUtils.judageTime(time, twodayModel.getTomorrowOrders().get(i-twodayModel.getTodayOrders().size()).getUseTime())) {
					flag=false;
					break;
				}
			}
		}
		return flag;
	}
	private void inflateView() {
		// Needs model and twodayModel; setlectDriverInfo's success handler is its only caller,
		// after both loads.
		money.setText(model.getTodayIncom());
		todayIndent.setText("今日预约订单："+model.getPrepareOrderNum()+"单");
		completeIndent.setText("已完成订单数："+model.getCompleteOrderNum()+"单");
		// A blank or zero unfinished count gets the plain order icon; isNotBlank is tested first
		// so parseInt never sees a blank value.
		if (StringUtil.isNotBlank(model.getNotCompleteOrderNumber())&&Integer.parseInt(model.getNotCompleteOrderNumber())>0) {
			indentImage.setImageResource(R.mipmap.order_2);
		}else{
			indentImage.setImageResource(R.mipmap.order);
		}
		/**
		 * 处理一次没有任务的情况
		 */
		if ((twodayModel.getTodayOrders().size()+twodayModel.getTomorrowOrders().size())>0) {//两天订单数量之和为0才是没有任务
			myTask.setVisibility(View.VISIBLE);
			// A new adapter is set on each load, so the rows always come from the current
			// twodayModel.
			myTask.setAdapter(new MyAdapter());
			myTask.setOnItemClickListener(this);
			noTask.setVisibility(View.GONE);
		}else{
			myTask.setVisibility(View.GONE);
			noTask.setVisibility(View.VISIBLE);
		}
		/**
		 * 判断是否有正在进行中的订单，有的话展示这个单子的信息
		 */
		if (judgeIsHaveOrdering()!=100) {
			close.setVisibility(View.VISIBLE);
			passengerName.setText(twodayModel.getTodayOrders().get(judgeIsHaveOrdering()).getCustomerName());
			hanbanInfo.setText(twodayModel.getTodayOrders().get(judgeIsHaveOrdering()).getFilghtNumber()+" / "+UIUtils.getHour(twodayModel.getTodayOrders().get(judgeIsHaveOrdering()).getUseTime())+" 抵达");
			jieJiTime.setText("用车时间"+UIUtils.getTime(twodayModel.getTodayOrders().get(judgeIsHaveOrdering()).getUseTime()));
			yikoujia.setText("一口价：¥"+UIUtils.getPrice(twodayModel.getTodayOrders().get(judgeIsHaveOrdering()).getPrice()));
			upAddress.setText(twodayModel.getTodayOrders().get(judgeIsHaveOrdering()).getDuseLocationDetailAddress());
			downAddress.setText(twodayModel.getTodayOrders().get(judgeIsHaveOrdering()).getAuseLocationDetailAddress());
			indentDetail.setVisibility(View.VISIBLE);
			
			jieDanState.setText("继续未完成订单");
			cancelOrder.setVisibility(View.GONE);
			jieDanState.setBackgroundResource(R.drawable.common_circle_background_blcak);
			jieDanState.setTag(judgeIsHaveOrdering());
			jieDanState.setOnClickListener(this);
		}
		
	    // Runs last, so an offline status can still hide the list that was made visible above.
	    inflateLeftView();//加载左边栏内容
	}
	/**
	 * Holder for one row's views; it is not stored on the row, whose tag carries the order
	 * instead.
	 */
	class ViewHolder {
		ImageView state;//用车类型
		TextView name;//乘客名字
		TextView hangBan;//航班号
		TextView date;//车费
		TextView dingDanBianHao;//订单状态
		TextView checkSee;//检查一下
	}
	/**
	 * Adapter over twodayModel that adds one separator row between today's and tomorrow's orders.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getItemViewType(int position) {
			// Type 0 is the separator at index n, present even when tomorrow has no orders.
			return (position==twodayModel.getTodayOrders().size())?0:1;
		}
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		@Override
		public int getCount() {
			// Example: 2 today and 1 tomorrow give 4 rows: 0-1 today, 2 separator, 3 tomorrow.
			return twodayModel.getTodayOrders().size()+twodayModel.getTomorrowOrders().size()+1;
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
			View view = null;
			ViewHolder holder=null;
			//0为今日与明日订单之间的分隔行，1为订单行
			int type=getItemViewType(position);
			if (type == 1){
				// convertView is not used; each call inflates a new row and fills it.
				view = View.inflate(getApplicationContext(),R.layout.my_indent_list_item, null);
				holder = new ViewHolder();
				holder.state = (ImageView) view
						.findViewById(R.id.state);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.hangBan = (TextView) view
						.findViewById(R.id.hangBan);
				holder.date = (TextView) view.findViewById(R.id.date);
				holder.dingDanBianHao = (TextView) view
						.findViewById(R.id.dingDanBianHao);
				holder.checkSee = (TextView) view.findViewById(R.id.checkSee);
				if (position<twodayModel.getTodayOrders().size()) {
					/**
					 * 今天的单子  
					 */
					//用车类型：1接机，其他送机
					if ("1".equals(twodayModel.getTodayOrders().get(position).getPatternType())) {
						holder.state.setImageResource(R.mipmap.connect);
						holder.hangBan.setText(twodayModel.getTodayOrders().get(position).getFilghtNumber());
					}else {
						holder.state.setImageResource(R.mipmap.song);
						holder.hangBan.setText("乘客木有提供");
					}
					holder.name.setText(twodayModel.getTodayOrders().get(position).getCustomerName());
					// The price is shown as received, followed by the fixed-price note.
					holder.date.setText("车费："+twodayModel.getTodayOrders().get(position).getPrice()+"（一口价）");
					/**
					 * 显示订单状态
					 */
					getDriverOrderStatus(twodayModel.getTodayOrders().get(position).getOrderDriverStatus(),twodayModel.getTodayOrders().get(position).getOrderDriverFlag(),holder.dingDanBianHao);
					//用于点击时取出对应的订单
					view.setTag(twodayModel.getTodayOrders().get(position));
				} else {
					/**
					 * 明天的单子 
					 */
					//用车类型：1接机，其他送机
					if ("1".equals(twodayModel.getTomorrowOrders().get(position-twodayModel.getTodayOrders().size()-1).getPatternType())) {
						holder.state.setImageResource(R.mipmap.connect);
						holder.hangBan.setText(twodayModel.getTomorrowOrders().get(position-twodayModel.getTodayOrders().size()-1).getFilghtNumber());
					}else {
						holder.state.setImageResource(R.mipmap.song);
						holder.hangBan.setText("乘客木有提供");
					}
					holder.name.setText(twodayModel.getTomorrowOrders().get(position-twodayModel.getTodayOrders().size()-1).getCustomerName());
					holder.date.setText("车费："+twodayModel.getTomorrowOrders().get(position-twodayModel.getTodayOrders().size()-1).getPrice()+"（一口价）");
					/**
					 * 显示订单状态
					 */
					getDriverOrderStatus(twodayModel.getTomorrowOrders().get(position-twodayModel.getTodayOrders().size()-1).getOrderDriverStatus(),twodayModel.getTomorrowOrders().get(position-twodayModel.getTodayOrders().size()-1).getOrderDriverFlag(),holder.dingDanBianHao);
					//用于点击时取出对应的订单
					view.setTag(twodayModel.getTomorrowOrders().get(position-twodayModel.getTodayOrders().size()-1));
				}
			} else {
				// The separator uses a fixed layout without data.
				view = View.inflate(getApplicationContext(),R.layout.my_indent_list_item_toomrrow, null);
			}
			return view;
		}

	}
	/**
	 * 更改接单按钮的状态
	 * @param indentId	被抢的订单id
	 */
	public static void changeJieDanState(String indentId) {
		// Needs initView to have run; only the order on a visible panel is marked taken, its
		// countdown stopped, and the next order or closing follows three seconds later.
		if (isResume==1&&indentId.equals(orderId)&&acceptOrder.getVisibility()==View.VISIBLE) {//正在显示的订单被抢
			myHandler.removeCallbacksAndMessages(null);
			accept.setText("订单被抢");
			accept.setOnClickListener(null);
			accept.setBackgroundResource(R.drawable.common_circle_background_gray);
			if (MainApplication.orderIdList.size()>0) {
				myHandler.sendEmptyMessageDelayed(SLEEP_TIME, 3000);
			}else{
				closeAccept.setVisibility(View.VISIBLE);
				nextOrder.setVisibility(View.GONE);
				myHandler.sendEmptyMessageDelayed(CLOSE_TIME, 3000);
			}

		}else if (acceptOrder.getVisibility()==View.VISIBLE&&MainApplication.orderIdList.size()==1&&MainApplication.orderIdList.contains(orderId)) {
			 nextOrder.setVisibility(View.GONE);
			 closeAccept.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		// A single listener serves every clickable view; the case is chosen by view id.
		switch (v.getId()) {
		case R.id.mine:
			// 侧边栏滑出项目开始
			myDrawerLayout.openDrawer(leftMenu);
			break;
		/********************************************注意事项***********************************************/
		case R.id.toSee:	//关闭注意事项
			imporTantTip.setVisibility(View.GONE);
			break;
		case R.id.goOn:	//继续服务
			// Continuing despite a time conflict sets status '2' on the order picked by the last
			// jieDanState tap and opens navigation on success.
			updateIndentStatus(twodayModel.getTodayOrders().get(position).getOrderId(),"2");
			break;
		/********************************************注意事项***********************************************/
			
			/*******************************************侧拉页面所有操作**********************************************/
			case R.id.indent:	//我的订单
				Intent intent1=new Intent();
				intent1.setClass(this, MyIndentActivity.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intentTo(intent1);
				break;
			case R.id.callCenter:	//帮助中心
				Intent intent2=new Intent();
				intent2.setClass(this, NeedHelpActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intentTo(intent2);
				break;
			case R.id.setting:	//设置界面
				Intent intent3=new Intent();
				intent3.setClass(this, SettingActivity.class);
				intent3.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intentTo(intent3);
				break;
			/********************************************订单操作***********************************************/
		  case R.id.passengerNumber:	//联系乘客电话
			  // 打电话
			  String phone=(String)v.getTag();
			  // On Android 6.0 and later the call starts only if CALL_PHONE is already granted;
			  // earlier versions grant it at install.
			  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				    //判断是否有权限
			        if(checkSelfPermission(Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED){
			        	 Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
						 startActivity(intent);
			        } 
			    }else{
			    	 Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
					 startActivity(intent);
			    }
			  break;
		  case R.id.cancelOrder:	//取消订单
			  cancleOrderTip.setVisibility(View.VISIBLE);
			  break;
		  case R.id.jieDanState:	//开始服务
			  // The tag is a today-list index set by onItemClick or inflateView.
			  position=(Integer)v.getTag();//加载item时设置的当前tag
			  // Completed orders go to the fare screen; otherwise navigation opens only when
			  // judgeJIeDanTime finds no clash with other unfinished orders, else the
			  // important-tip overlay lets the driver close it or continue through goOn.
			  if ("5".equals(twodayModel.getTodayOrders().get(position).getOrderDriverStatus())) {
	            	Intent intent=new Intent();
					intent.setClass(this, CarFareActivity.class);
					intent.putExtra("orderId", twodayModel.getTodayOrders().get(position).getOrderId());
					intent.putExtra("flag", "4");
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intentTo(intent);
					// The detail overlay is hidden in all three outcomes.
					indentDetail.setVisibility(View.GONE);
				} else if (judgeJIeDanTime(position)) {
					//与其他未完成订单的时间不冲突，打开导航页面
					startRouteAvtivity(position);
					indentDetail.setVisibility(View.GONE);
				} else {
					imporTantTip.setVisibility(View.VISIBLE);
					indentDetail.setVisibility(View.GONE);
				}
			 break;
		  case R.id.close:	//关闭订单详情
			  	indentDetail.setVisibility(View.GONE);
			  break;
		  case R.id.customNumber:	//联系乘客
			  // 打电话
			  String phone2=(String)v.getTag();
			  // Same permission rule as the passenger call.
			  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				    //判断是否有权限
			        if(checkSelfPermission(Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED){
			        	 Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone2));
						 startActivity(intent);
			        } 
			    }else{
			    	 Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone2));
					 startActivity(intent);
			    }
			  break;
		  case R.id.cancleIndent:	//取消订单
			  cancleOrderTip.setVisibility(View.VISIBLE);
			  break;
			/********************************************订单操作***********************************************/
	
			/*********************************************************是否抢单************************************/
		  case R.id.accept:	//是否抢单
			  	// The countdown stops before anything else, so a tick cannot expire the order
			  	// while the accept request runs.
			  	handler.removeCallbacksAndMessages(null);
	  			// This local orderId, read from the button tag, shadows the static field, which is
	  			// why other cases write IndentActivity.orderId.
	  			final String orderId=(String) v.getTag();
	  			if (ACCEPT_TAG==0) {
					//正常接单
	  			if (yesOrNoCanJieDan(MainApplication.reciverMap.get(orderId).getUseTime())) {
	  				//能够接单
		  			accept.setText("正在接单");
		  			jiedan(orderId);
		  			if (handler!=null) {
		  				handler.removeCallbacksAndMessages(null);
		  			}
		  		}else {
		  			//不能接单
		  			MainApplication.orderIdList.remove(orderId);
	  				MainApplication.reciverMap.remove(orderId);
					acceptOrders();
		  		}
				}else {
					/**
					 * 接单成功后再次点击，处理剩余的订单
					 */
					if (MainApplication.orderIdList.contains(orderId)) {
		  				MainApplication.orderIdList.remove(orderId);
		  				MainApplication.reciverMap.remove(orderId);
					}
					if (MainApplication.reciverMap.size()>0) {
						acceptOrders();
						ACCEPT_TAG=0;
					} else {
						acceptOrder.setVisibility(View.GONE);
						// With nothing queued the panel closes and the profile request refreshes
						// the page through inflateView.
						setlectDriverInfo(); //没有待接的单子时刷新底层单子列表
						ACCEPT_TAG=0;
					}
				}
	  			break;
		  case R.id.closeAccept:	//关闭面板
			  	acceptOrder.setVisibility(View.GONE);
	  			// Closing drops only the shown order; others stay queued for onResume or later
	  			// pushes.
	  			if (MainApplication.orderIdList.contains(IndentActivity.orderId)) {
	  				MainApplication.orderIdList.remove(IndentActivity.orderId);
	  				MainApplication.reciverMap.remove(IndentActivity.orderId);
				}
	  			if (handler!=null) {
	  				handler.removeCallbacksAndMessages(null);
	  			}
			  break;
		  case R.id.nextOrder:	//接下一单
			  // Re-attaches the accept listener that the timeout, loss and failure paths remove.
			  accept.setOnClickListener(this);
			  if (MainApplication.orderIdList.contains(IndentActivity.orderId)) {
	  				MainApplication.orderIdList.remove(IndentActivity.orderId);
	  				MainApplication.reciverMap.remove(IndentActivity.orderId);
	  				acceptOrders();
				}else{
					acceptOrders();
				}
			  break;
			
			/*********************************************************是否抢单************************************/
			
			/***************************************************取消订单提示框**************************************************/
		  case R.id.yes:	//取消订单框确定，拨打客服电话
		  	// Same permission rule, dialling the fixed customer service number.
		  	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			    //判断是否有权限
		        if(checkSelfPermission(Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED){
		        	 Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:021-00000000"));
					 startActivity(intent);
		        } 
		    }else{
		    	 Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:021-00000000"));
				 startActivity(intent);
		    }
			  cancleOrderTip.setVisibility(View.GONE);
			  break;
		  case R.id.no:	//取消订单框关闭
			  
			cancleOrderTip.setVisibility(View.GONE);
			  break;
			  /***************************************************取消订单提示框**************************************************/
			
			
			/**************************侧拉框系列***********************************************/
		  case R.id.leftOne:	//司机个人信息
			  Intent intent4=new Intent();
			intent4.setClass(this, DriverInfoActivity.class);
			intent4.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent4);
			break;
		  case R.id.leftTwo:	//微信提现
			Intent intent7=new Intent();
			intent7.setClass(this, WXTiXianActivity.class);
			intent7.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent7);
			break;
		  case R.id.leftThree:	//行程管理
			Intent intent5=new Intent();
			intent5.setClass(this, MyIndentActivity.class);
			intent5.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent5);
			break;
		  case R.id.leftFour:	//系统消息
			Intent intent6=new Intent();
			intent6.setClass(this, SystemNewsActivity.class);
			intent6.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent6);
			  break;
		  case R.id.leftFive:	//意见反馈
			Intent intent8=new Intent();
			intent8.setClass(this, FeedBackActivity.class);
			intent8.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent8);
			  break;
		  case R.id.tuiChuLogin:	//退出登录
			// Stored login is cleared before the splash screen opens and this screen closes.
			UserSPManager.ClearLogin();
			Intent intent9=new Intent();
			intent9.setClass(this,SplashActivity.class);
			intent9.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent9);
			closeActivity();
			  break;
			  
			/**************************侧拉框系列***********************************************/
		}
	
	}
	/**
	 * 接单方法
	 * @param orderId	要接的订单
	 */
	private void jiedan(final String orderId) {
		if (dialog == null) {
			dialog = LoadingProgressDialog.show(IndentActivity.this, "正在加载...", true);
		} else {
			dialog.show();
			}
	     Map<String, String> map=new HashMap<String, String>();
	     map.put("driverId", UserUtil.getLoginUID());
	     map.put("orderId", orderId);
	     // Status '1' marks the order as accepted by this driver; updateIndentStatus uses the same
	     // endpoint for later statuses.
	     map.put("orderDriverStatus", "1");
	    EncryptRequestParams httpparams=new EncryptRequestParams();	   
	      httpparams.put("data", gson.toJson(map));
        HttpRequestUtil.requestFromURL("http://203.0.113.10:8180/jjx_api/updateOrdersStatus", httpparams.getRequestParams(), new JsonHttpResponseHandler(){
               @Override
        public void onSuccess(int statusCode, Header[] headers,
                JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
	                int flag=response.getInt("flag");
	                if (1==flag) {
	                	//接单成功
	                	if (handler!=null) {
	                		handler.removeCallbacksAndMessages(null);
			  		    }
	                	// The accepted order leaves both collections if it is still queued.
	                	if (MainApplication.orderIdList.contains(orderId)) {
		  				MainApplication.orderIdList.remove(orderId);
		  				MainApplication.reciverMap.remove(orderId);
	                	}
	                	// With two or more still waiting, the head is checked with the server;
	                	// juadgeOrder drops any order that can no longer be taken and then shows
	                	// 'next'.
	                	if (MainApplication.orderIdList.size()>1) {
                			//如果还有多个订单没接，则接着接
                			juadgeOrder(MainApplication.orderIdList.get(0));
						}
	                	// tag 2 reloads list and profile and makes getTwoDaysLisyInfo show the
	                	// success label and schedule the follow-up.
	                	getData(2);
					} else {
						//无法命中
						if (MainApplication.orderIdList.contains(orderId)) {
			  				MainApplication.orderIdList.remove(orderId);
			  				MainApplication.reciverMap.remove(orderId);
			  				/**
			  				 * 设置接单失败，如果有第二行订单，则点击后接第二行的数据
			  				 */
							accept.setText("订单被抢");
							// With the listener removed, taps do nothing until SLEEP_TIME,
							// CLOSE_TIME, the next button or onResume attaches it again.
							accept.setOnClickListener(null);
							accept.setBackgroundResource(R.drawable.common_circle_background_gray);
							if (handler!=null) {
		  				   handler.removeCallbacksAndMessages(null);
		  			    }
		  				// More than one left shows 'next'; exactly one keeps the close control but
		  				// still shows that order after three seconds; none closes the panel after
		  				// three seconds.
		  				if (MainApplication.orderIdList.size()>1) {
							nextOrder.setVisibility(View.VISIBLE);
							close.setVisibility(View.GONE);
							handler.sendEmptyMessageDelayed(SLEEP_TIME, 3000);
						}else if (MainApplication.orderIdList.size()==1) {
							handler.sendEmptyMessageDelayed(SLEEP_TIME, 3000);
							nextOrder.setVisibility(View.GONE);
							close.setVisibility(View.VISIBLE);
						}else{
							nextOrder.setVisibility(View.GONE);
							close.setVisibility(View.VISIBLE);
							handler.sendEmptyMessageDelayed(CLOSE_TIME, 3000);
						}
		  			}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
            dialog.dismiss();
        }
        @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        	// Network or HTTP failure marks the shown order as failed through
        	// setAcceptFailedLayout.
        	setAcceptFailedLayout();
            dialog.dismiss();
        }
        @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            onFailure(statusCode, headers, (String) null, throwable);
        }
    });		
	}
	/**
	 * Handler for the grab panel's timed messages; created with the activity on the main thread,
	 * so its messages run there and may touch views.
	 */
	public class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//设置接单按钮显示时间
			case DAO_JI_SHI:
				//倒计时
				time--;
				if (time>=0) {
					accept.setText("接单（"+time+"秒)");
					myHandler.sendEmptyMessageDelayed(DAO_JI_SHI, 1000);
				}else{
					/**
					 * 接单超时，逻辑按照'订单被抢'处理
					 */
					myHandler.removeCallbacksAndMessages(null);
					String id=(String) accept.getTag();
					if (MainApplication.orderIdList.contains(id)) {
						MainApplication.reciverMap.remove(id);
						MainApplication.orderIdList.remove(id);
					}
					if (MainApplication.orderIdList.size()>0) {
						accept.setText("订单超时");
						accept.setOnClickListener(null);
						accept.setBackgroundResource(R.drawable.common_circle_background_gray);
						handler.sendEmptyMessageDelayed(SLEEP_TIME, 3000);
					}else{
						accept.setText("订单超时");
						accept.setOnClickListener(null);
						accept.setBackgroundResource(R.drawable.common_circle_background_gray);
						myHandler.sendEmptyMessageDelayed(CLOSE_TIME, 3000);
					}
			     ACCEPT_TAG=0;
				}
				break;
			case SLEEP_TIME:
				    // Re-attaches the button disabled by the result state, clears stray messages
				    // and shows the next fitting order, or the '订单被抢' state if none fits.
				    accept.setOnClickListener(IndentActivity.this);
			       	handler.removeCallbacksAndMessages(null);
					acceptOrders();
				break;
			case CLOSE_TIME:
				//如果接单已经接完，则需要将接单屏幕隐藏掉
				acceptOrder.setVisibility(View.GONE);
				// Re-attaches the button so the next order shown later can be accepted.
				accept.setOnClickListener(IndentActivity.this);
				break;
				default:
					break;
			}
		}
	}
	/**
	 * 判断当前是否能够开始接机服务
	 * @param position	当前所在的是第几个item
	 */
	private boolean judgeJIeDanTime(final int position){
		boolean falg=true;
		// Compares the chosen order's use time with every other today order not in status 5
		// through UIUtils.judageTime2; the first rejected pair returns false, and an order alone
		// in the list passes.
		for (int i = 0; i < twodayModel.getTodayOrders().size(); i++) {
			if (i==position) {
				continue;
			}else{
				if (!twodayModel.getTodayOrders().get(i).getOrderDriverStatus().equals("5")) { //5.完成订单
					String time2=twodayModel.getTodayOrders().get(i).getUseTime();
					String time=twodayModel.getTodayOrders().get(position).getUseTime();
					if (!UIUtils.judageTime2(time, time2)) {
						falg=false;
						break;
					}
				}
			}
		}
		return falg;
	}
	/**
	 * 接单后,订单是否还得必要存在,不存在的话删除缓存，跑去下一个接单，或者初始化接单页面为原始状态
	 * @param orderId	要处理的订单id
	 */
	private void juadgeOrder(final String orderId) {
	     Map<String, String> map=new HashMap<String, String>();
	     map.put("driverId", UserUtil.getLoginUID());
	     map.put("orderId", orderId);
	    EncryptRequestParams httpparams=new EncryptRequestParams();	   
	      httpparams.put("data", gson.toJson(map));
         HttpRequestUtil.requestFromURL("http://203.0.113.10:8180/jjx_api/selectOrdersStatus", httpparams.getRequestParams(), new JsonHttpResponseHandler(){
                @Override
         public void onSuccess(int statusCode, Header[] headers,
                 JSONObject response) {
             super.onSuccess(statusCode, headers, response);
             try {
 	                // flag 1: the head can still be taken, so the panel offers 'next' instead of
 	                // the close control while the success label shows.
 	                int flag=response.getInt("flag");
 	                if (flag==1) {
 	                	//可以接单，展示接单页面
 	               		close.setVisibility(View.GONE);
 	       				nextOrder.setVisibility(View.VISIBLE);
 					}else {
						//无法接单
 				  		if (MainApplication.orderIdList.contains(orderId)) {
						// An order that can no longer be taken is dropped and the new head
						// checked, one request at a time, until one passes or the queue is empty.
						MainApplication.orderIdList.remove(orderId);
						MainApplication.reciverMap.remove(orderId);
 				  		}
 				  		//如果还有订单，则递归调用
 				  		if (MainApplication.orderIdList.size()>0) {
 				  			juadgeOrder(MainApplication.orderIdList.get(0));
						}

 				  		// Closes the shared dialog after each rejection; the flag 1 path leaves it
 				  		// to the load chain.
 				  		dialog.dismiss();
 					}
 				} catch (Exception e) {
 					e.printStackTrace();
 				}
         }
         @Override
             public void onFailure(int statusCode, Header[] headers,
                     String responseString, Throwable throwable) {
             super.onFailure(statusCode, headers, responseString, throwable);
         	// Request failures fall back to marking the shown order as failed.
         	setAcceptFailedLayout();
         }
         @Override
             public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
             onFailure(statusCode, headers, (String) null, throwable);
         }
     });	
	}
	/**
	 * 接单失败时候要做的UI处理，抽出方法
	 */
	private void setAcceptFailedLayout() {
  		// Acts on the static orderId, the order on the panel, and only while it is still queued,
  		// so a repeated call after removal changes nothing.
  		if (MainApplication.orderIdList.contains(orderId)) {
			MainApplication.orderIdList.remove(orderId);
			MainApplication.reciverMap.remove(orderId);
			/**
			 * 设置接单失败，如果有第二行订单，则点击后接第二行的数据
			 */
			accept.setText("接单失败");
			accept.setOnClickListener(null);
			accept.setBackgroundResource(R.drawable.common_circle_background_gray);
			if (handler!=null) {
			   handler.removeCallbacksAndMessages(null);
		    }
			// Same size-based follow-up as a lost order in jiedan, with '接单失败' (accept failed) as
			// the label.
			if (MainApplication.orderIdList.size()>1) {
				nextOrder.setVisibility(View.VISIBLE);
				close.setVisibility(View.GONE);
				handler.sendEmptyMessageDelayed(SLEEP_TIME, 3000);
			}else if (MainApplication.orderIdList.size()==1) {
				handler.sendEmptyMessageDelayed(SLEEP_TIME, 3000);
				nextOrder.setVisibility(View.GONE);
				close.setVisibility(View.VISIBLE);
			}else{
				nextOrder.setVisibility(View.GONE);
				close.setVisibility(View.VISIBLE);
				handler.sendEmptyMessageDelayed(CLOSE_TIME, 3000);
			}
		}
	
	}
	 @Override
	// 捕获返回按键
	public void onBackPressed() {
	  	// Back first closes an open drawer; only a later press leaves the screen.
	  	if (myDrawerLayout.isDrawerOpen(leftMenu)) {
			myDrawerLayout.closeDrawers();
		  } else {
	           super.onBackPressed();
		  }
	  }
	 /**
		 * 更改行程信息
		 */
		private void updateIndentStatus(String orderId,String orderStatus) {
			// Uses its own dialog, separate from the one shared by the load chain and jiedan.
			loadingProgressDialog=LoadingProgressDialog.show(this, "载入中", true);
		     Map<String, String> map=new HashMap<String, String>();
		     map.put("driverId", UserUtil.getLoginUID());
		     map.put("orderId", orderId);
		     map.put("orderDriverStatus", orderStatus);
		    EncryptRequestParams httpparams=new EncryptRequestParams();	   
		      httpparams.put("data", gson.toJson(map));
	         HttpRequestUtil.requestFromURL("http://203.0.113.10:8180/jjx_api/updateOrdersStatus", httpparams.getRequestParams(), new JsonHttpResponseHandler(){
	                @Override
	         public void onSuccess(int statusCode, Header[] headers,
	                 JSONObject response) {
	             super.onSuccess(statusCode, headers, response);
	             try {
	 	                int flag=response.getInt("flag");
	 	                if (flag==1) {
	 	                	//成功
	 	                	startRouteAvtivity(position);
	 					}else {
							// The server's message is shown as a toast when the update is
							// rejected.
							ToastUtil.shortShow(response.getString("msg"));
						}
	 				} catch (Exception e) {
	 					e.printStackTrace();
	 				}
	             loadingProgressDialog.dismiss();
	         }
	         @Override
	             public void onFailure(int statusCode, Header[] headers,
	                     String responseString, Throwable throwable) {
	             super.onFailure(statusCode, headers, responseString, throwable);
	             loadingProgressDialog.dismiss();
	         }
	         @Override
	             public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
	             onFailure(statusCode, headers, (String) null, throwable);
	         }
	     });	
		}
		/**
		 * 打开导航页面，传入导航页面所需要的经纬度参数，以及订单id
		 * @param position	今日订单中的位置
		 */
		private void startRouteAvtivity(int position) {
			// All values come from today's list, so position must be a valid index into it.
			String startJindDu=twodayModel.getTodayOrders().get(position).getDuseLocationLongitude();
			String startWeidDu=twodayModel.getTodayOrders().get(position).getDuseLocationLatitude();
			String endJindDu=twodayModel.getTodayOrders().get(position).getAuseLocationLongitude();
			String endWeidDu=twodayModel.getTodayOrders().get(position).getAuseLocationLatitude();
			String startAddress=twodayModel.getTodayOrders().get(position).getDuseLocationDetailAddress();
			String endAddress=twodayModel.getTodayOrders().get(position).getAuseLocationDetailAddress();
			String orderId=twodayModel.getTodayOrders().get(position).getOrderId();
			String phone=twodayModel.getTodayOrders().get(position).getCustomerMobile();
			// Navigation starts only when all four coordinates are present; otherwise the method
			// returns without opening anything.
			if (startJindDu!=null&&StringUtil.isNotBlank(startJindDu)&&startWeidDu!=null&&StringUtil.isNotBlank(startWeidDu)&&endJindDu!=null&&StringUtil.isNotBlank(endJindDu)
					&&endWeidDu!=null&&StringUtil.isNotBlank(endWeidDu)) {	
				// Coordinates and order id are also saved through UserSPManager under
				// RouteActivity's keys, in addition to the intent extras below.
				UserSPManager.saveVlaueByKey(RouteActivity.START_JING_DU, startJindDu);
				UserSPManager.saveVlaueByKey(RouteActivity.START_WEI_DU,startWeidDu);
				UserSPManager.saveVlaueByKey(RouteActivity.END_JING_DU, endJindDu);
				UserSPManager.saveVlaueByKey(RouteActivity.END_WEI_DU, endWeidDu);
				UserSPManager.saveVlaueByKey(RouteActivity.ORDER_ID, orderId);
				  Intent intent=new Intent();
					intent.setClass(this, RouteActivity.class);
					intent.putExtra(RouteActivity.START_JING_DU, startJindDu);
					intent.putExtra(RouteActivity.START_WEI_DU, startWeidDu);
					intent.putExtra(RouteActivity.END_JING_DU, endJindDu);
					intent.putExtra(RouteActivity.END_WEI_DU, endWeidDu);
					intent.putExtra(RouteActivity.ORDER_ID, orderId);
					intent.putExtra(RouteActivity.SYART_ADRESS, startAddress);
					intent.putExtra(RouteActivity.END_ADRESS, endAddress);
					intent.putExtra(RouteActivity.CUSTOM_PHONE, phone);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intentTo(intent);
			}
		}
}
