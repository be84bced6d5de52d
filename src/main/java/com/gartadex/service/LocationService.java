/*
 * Runs as an unbound background service that starts high-accuracy AMap location updates when it is
 * created and releases them when it is destroyed. Each successful fix is sent to a GPS endpoint
 * with an HTTP GET. It is sent only when UserUtil reports a non-empty user id and a driver status
 * equal to StatusConstant.DRIVER_STATUS_EXAMINED; otherwise the fix is dropped.
 */
package com.gartadex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cr.http.HttpRequestUtil;
import com.cr.util.LogUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.gartadex.common.StatusConstant;
import com.gartadex.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class LocationService extends Service implements AMapLocationListener {

    private AMapLocationClient mLocationClient;
    public AMapLocationClientOption mLocationOption = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationOption = new AMapLocationClientOption();
        // The listener is registered before startLocation, so the first fix already reaches
        // onLocationChanged.
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置时间间隔，时间过久，存轨迹点不足
        mLocationOption.setInterval(5000L);
        mLocationClient.setLocationOption(mLocationOption);
        // Options are set on the client before starting, so updates begin in high-accuracy mode
        // every 5000 ms.
        mLocationClient.startLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Updates start in onCreate, so further start requests to an instance that is already
        // running do not restart them.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Releases the AMap client and stops its updates before the service itself is torn down.
        mLocationClient.onDestroy();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 marks a successful fix; null or failed fixes are skipped without
            // any report.
            if (amapLocation.getErrorCode() == 0) {
                LogUtil.dd("LocationService", "onLocationChanged()");
                //定位成功回调信息，设置相关消息
                int locationType = amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                double latitude = amapLocation.getLatitude();//获取纬度
                double longitude = amapLocation.getLongitude();//获取经度
                float accuracy = amapLocation.getAccuracy();//获取精度信息

                // 上报坐标
                String loginUID = UserUtil.getLoginUID();
                // A null or empty user id skips the report.
                if (!TextUtils.isEmpty(loginUID)) {
                    String status = UserUtil.getDriverStatus();
                    //只有审核通过的状态才上报定位信息
                    if (StatusConstant.DRIVER_STATUS_EXAMINED.equals(status)) {
                        String city = UserUtil.getDriverCity();
                        // The status sent here is always "1", because this branch runs only after
                        // the equality check; coordinates are appended as default double strings,
                        // e.g. lat=31.2&lng=121.5.
                        String param = "?driverId=" + loginUID + "&cityCode=" + city
                                + "&status=" + status + "&lat=" + latitude + "&lng=" + longitude
                                + "&SESSIONID=YOUR_SESSION_ID";
                        String url = "http://203.0.113.10:9099/pushgps/push/gps" + param;
                        HttpRequestUtil.getFromURL(url, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                if (response != null) {
                                    int code = response.optInt("code");
                                }
                            }
                        }, 0);
                    }
                }
            }
        }
    }
}
