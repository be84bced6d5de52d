/*
 * Shows an order's fare screen and lets the driver mark the trip finished. onCreate reads the
 * distance, order, order id and a flag string from the Intent. The flag decides whether the order
 * is fetched from the server or shown from the passed-in object, then sets the title, the payment
 * text and what the bottom button does. To complete service, the screen first asks the server for
 * its clock and checks the order time against it, falling back to the device clock on failure.
 * Only if that check passes does it post status 5 with distance and elapsed time. Back navigation
 * either closes the screen or brings the order list forward.
 */
package com.gartadex.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.gartadex.model.MyOrders;
import com.gartadex.sp.UserSPManager;
import com.gartadex.util.UIUtils;
import com.gartadex.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 车费结算
 */
public class CarFareActivity extends BaseActivity implements View.OnClickListener {

    private TextView title,
            name,
            airPlane,
            whatTime,
            upAddress,
            downAddress,
            intentNumber,
            routeMoney,
            careState,
            completeService;
    private ImageView jieOrSong;
    /**
     * Flag values handled here: "1" is an unfinished order awaiting settlement, "2" is already
     * finished, "3" is cancelled, and "4" closes on back like "2". Any other value, null included,
     * fetches the order and displays it as finished.
     */
    private String flag;
    private ImageView callCK;
    /**
     * confirmGetMoney appears after a successful completion and is hidden by the confirm button;
     * imporTantTip appears when the time check refuses completion.
     */
    private RelativeLayout confirmGetMoney, imporTantTip;

    private Gson gson = new GsonBuilder().create();
    private String orderId;
    private MyOrders order;
    private LoadingProgressDialog loadingProgressDialog;
    private float distance;//里程

    /**
     * Gson needs this Type, built from an anonymous TypeToken subclass, to turn the response's
     * data string into a MyOrders.
     */
    Type type = new TypeToken<MyOrders>() {
    }.getType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_fare);
        // When the extra is absent the default 40000 is used; the value is cut to an int before it
        // is sent.
        distance = getIntent().getFloatExtra("distance", 40000);//距离
        // Only flag "2" displays this Intent copy. Other flags replace it with the server copy
        // once getOrder succeeds, and until then it may be null if the extra was not passed.
        order = getIntent().getParcelableExtra("orderModel");
        orderId = getIntent().getStringExtra("orderId");//订单号
        flag = getIntent().getStringExtra("flag");
        initView();
    }

    private void initView() {
        confirmGetMoney = (RelativeLayout) findViewById(R.id.confirmGetMoney);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.completeService).setOnClickListener(this);
        completeService = (TextView) findViewById(R.id.completeService);
        title = (TextView) findViewById(R.id.title);
        name = (TextView) findViewById(R.id.name);
        airPlane = (TextView) findViewById(R.id.airPlane);
        whatTime = (TextView) findViewById(R.id.whatTime);


        upAddress = (TextView) findViewById(R.id.upAddress);
        downAddress = (TextView) findViewById(R.id.downAddress);
        intentNumber = (TextView) findViewById(R.id.intentNumber);
        routeMoney = (TextView) findViewById(R.id.routeMoney);//行程金额
        careState = (TextView) findViewById(R.id.careState);//支付状态
        jieOrSong = (ImageView) findViewById(R.id.jieOrSong);//接机送站图标

        callCK = (ImageView) findViewById(R.id.callCK);//拨打电话
        callCK.setOnClickListener(this);

        imporTantTip = (RelativeLayout) findViewById(R.id.imporTantTip);
        imporTantTip.setOnClickListener(this);

        findViewById(R.id.toSee).setOnClickListener(this);
        findViewById(R.id.toBack).setOnClickListener(this);

        //刷新页面
        if (flag != null && "3".equals(flag)) {
            // Cancelled orders hide the call button, so the passenger cannot be dialed from this
            // screen.
            callCK.setVisibility(View.GONE);//隐藏电话
            getOrder();
        } else if (flag != null && "1".equals(flag)) {//完成服务
            getOrder();
        } else if ("2".equals(flag)) {//已完成
            // This is the only branch that skips the network, so callers using flag "2" must pass
            // orderModel or the screen stays at its layout defaults.
            inflaterView();
        } else {
            getOrder();
        }

    }


    /**
     * 请求订单详情
     */
    private void getOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        EncryptRequestParams requestParams = new EncryptRequestParams();
        // The parameter map is sent as one JSON string under the key data inside
        // EncryptRequestParams.
        requestParams.put("data", gson.toJson(params));
        HttpRequestUtil.requestFromURL("http://203.0.113.10:8180/jjx_api/selectOrderInfo", requestParams.getRequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A flag of 1 means success; any other value shows the server's msg. A missing
                    // field or unparseable data is only printed, which leaves the views unfilled.
                    if (1 == response.getInt("flag")) {
                        order = gson.fromJson(response.getString("data"), type);
                        inflaterView();
                    } else {
                        ToastUtil.shortShow(response.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network failures go only to the base handler, so the views stay blank and no
                // message is shown.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * 填充页面
     */
    private void inflaterView() {
        // A null order leaves every view at its layout default.
        if (order != null) {
            name.setText(order.getCustomerName());
            // Pattern type "1" shows the flight number and arrival hour; every other type is shown
            // as a drop-off with fixed text.
            if ("1".equals(order.getPatternType())) { //接机
                jieOrSong.setImageResource(R.mipmap.connect_2);
                airPlane.setText(order.getFilghtNumber() + " / " + UIUtils.getHour(order.getUseTime()) + "抵达");
            } else {//送机
                jieOrSong.setImageResource(R.mipmap.song);
                airPlane.setText("乘客木有提供");
            }


            whatTime.setText(UIUtils.getTime(order.getUseTime()));
            upAddress.setText(order.getDuseLocationDetailAddress());
            downAddress.setText(order.getAuseLocationDetailAddress());
            intentNumber.setText("订单编号：" + order.getOrderId());
            routeMoney.setText("¥" + order.getPrice());//默认是订单里的价格

            // For cancelled orders the price is replaced by a placeholder. A non-empty order
            // status string means the passenger cancelled; an empty or null one means the driver
            // did.
            if ("3".equals(flag)) {//订单已取消
                title.setText("订单已取消");
                if (order.getCtripOrderStatus() != null && order.getCtripOrderStatus().length() > 0) {
                    routeMoney.setText("▁▁");
                    careState.setText("乘客取消订单");
                } else {
                    routeMoney.setText("▁▁");
                    careState.setText("您主动取消订单");
                }
                completeService.setText("知道了");
            } else {
                if ("1".equals(flag)) {
                    title.setText("车费结算");
                    careState.setText("支付状态：未支付");
                    completeService.setText("完成服务");
                } else {//已完成
                    routeMoney.setText("¥" + order.getPrice());
                    careState.setText("支付状态：已支付");
                    title.setText("订单已完成");
                    completeService.setText("知道了");
                }
            }

        }
    }

    /**
     * 完成服务
     */
    private void updateIndentStatus(String orderId, String status, long sysTime) {
        Map<String, String> map = new HashMap<>();
        map.put("driverId", UserUtil.getLoginUID());
        map.put("orderId", orderId);
        map.put("orderDriverStatus", status);
        // Only status 5 carries trip metrics: the distance cut to an int, and the duration as
        // (sysTime − stored startTime) / 1000 seconds. For example, sysTime 1,000,000 and
        // startTime 400,000 give 600. If startTime was never saved it reads as 0, and the duration
        // becomes the whole timestamp in seconds.
        if ("5".equals(status)) {//完成订单时才要
            map.put("distanceLength", String.valueOf((int) distance));//行驶总里程数
            map.put("timeLength", String.valueOf(((sysTime - UserSPManager.getLongValueByKey("startTime")) / 1000)));//行程时长  long(s) 秒
        }
        EncryptRequestParams requestParams = new EncryptRequestParams();
        requestParams.put("data", gson.toJson(map));
        HttpRequestUtil.requestFromURL("http://203.0.113.10:8180/jjx_api/updateOrdersStatus", requestParams.getRequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // On success the payment text changes and the confirm panel appears. Every
                    // path dismisses the dialog that getSystemTime opened, so this method must
                    // only run after that dialog exists.
                    if (response.getInt("flag") == 1) {
                        careState.setText("支付状态：已支付");
                        confirmGetMoney.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.shortShow(response.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadingProgressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                loadingProgressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // JSON error bodies are passed to the string overload, so the dialog is dismissed
                // the same way.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    /**
     * 硬件返回
     */
    @Override
    public void onBackPressed() {
        // Flags 2 and 4 just close the screen. Other flags first bring the order list screen to
        // the front, reusing an existing instance, and then close.
        if ("2".equals(flag) || "4".equals(flag)) {
            closeActivity();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, IndentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intentTo(intent);
            closeActivity();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Once flag is 3, the bottom button takes the cancelled-order path, which opens
                // the order list, and the back button no longer just closes.
                flag = "3";
                confirmGetMoney.setVisibility(View.GONE);
                break;

            case R.id.callCK:
                // ACTION_CALL dials immediately and needs the CALL_PHONE permission; order must be
                // non-null here.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + order.getCustomerMobile()));
                startActivity(intent);
                break;

            case R.id.completeService:
                // Only flag 1 starts the completion check. Flag 3 opens the order list while
                // leaving this screen open, and any other flag closes it.
                if ("1".equals(flag)) {//完成服务
                    if ("5".equals(flag)) {
                        ToastUtil.shortShow("订单已完成");
                    } else if ("6".equals(flag)) {//已取消
                        ToastUtil.shortShow("订单已取消");
                    } else {
                        getSystemTime();//拿到系统时间  判断时间限制
                    }
                } else if ("3".equals(flag)) {//订单已经取消   知道了  直接回主界面
                    Intent intent1 = new Intent();
                    intent1.setClass(this, IndentActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intentTo(intent1);
                } else {
                    closeActivity();
                }
                break;

            case R.id.toSee: {
                Intent intent1 = new Intent();
                intent1.setClass(this, IndentActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intentTo(intent1);
                closeActivity();
                break;
            }

            case R.id.toBack:
                if ("2".equals(flag) || "4".equals(flag)) {
                    closeActivity();
                } else {
                    Intent intent1 = new Intent();
                    intent1.setClass(this, IndentActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intentTo(intent1);
                    closeActivity();
                }
                break;
        }

    }

    /**
     * 获取系统时间
     */
    private void getSystemTime() {
        // The dialog opens before the request. It is dismissed here when the time check fails, or
        // in updateIndentStatus's callbacks when the check passes.
        loadingProgressDialog = LoadingProgressDialog.show(this, "载入中", false);
        HttpRequestUtil.requestFromURL("http://203.0.113.10:8180/jjx_api/selectSystemTime", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getInt("flag") == 1) {
                        String currentTime = response.getString("data");//系统时间

                        // The server clock arrives as a string of milliseconds. If
                        // judgeCompleteOrderTime accepts the order's use time against it, the
                        // order is completed with status 5; otherwise the tip panel is shown.
                        if (UIUtils.judgeCompleteOrderTime(order.getUseTime(), Long.parseLong(currentTime))) {
                            updateIndentStatus(orderId, "5", Long.parseLong(currentTime));//完成服务
                        } else {
                            imporTantTip.setVisibility(View.VISIBLE);
                            loadingProgressDialog.dismiss();
                        }
                    } else {//不成功
                        // A flag other than 1, a parse error or a network failure all run the same
                        // check against the device clock, so the result then depends on the
                        // phone's time.
                        if (UIUtils.judgeCompleteOrderTime(order.getUseTime(), System.currentTimeMillis())) {
                            updateIndentStatus(orderId, "5", System.currentTimeMillis());//完成服务
                        } else {
                            loadingProgressDialog.dismiss();
                            imporTantTip.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //异常  看系统的
                    if (  UIUtils.judgeCompleteOrderTime(order.getUseTime(), System.currentTimeMillis())){
                        updateIndentStatus(orderId, "5", System.currentTimeMillis());//完成服务
                    } else {
                        loadingProgressDialog.dismiss();
                        imporTantTip.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                //异常  看系统的
                if (  UIUtils.judgeCompleteOrderTime(order.getUseTime(), System.currentTimeMillis())){
                    updateIndentStatus(orderId, "5", System.currentTimeMillis());//完成服务
                } else {
                    loadingProgressDialog.dismiss();
                    imporTantTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });

    }

}
