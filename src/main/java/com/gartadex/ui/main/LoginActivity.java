/*
 * Signs a user in by phone number and password, then routes them by the returned profile. login
 * validates the input and connectivity, then sends a GET request with a SHA-1 password hash and a
 * timestamp, JSON-encoded into the data query parameter. On success, loginSucc stores the token
 * and, depending on whether the ID card and licence image are present, either registers a push
 * alias or opens registration. The push alias callback picks registration or the order screen. A
 * single static progress dialog is shown at the start, and every exit path hides it.
 */
package com.gartadex.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cr.http.HttpRequestUtil;
import com.cr.util.NetworkUtil;
import com.cr.util.StringUtil;
import com.cr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.gartadex.BaseActivity;
import com.gartadex.R;
import com.gartadex.common.StatusConstant;
import com.gartadex.model.WXLoginUserInfo;
import com.gartadex.sp.UserSPManager;
import com.gartadex.util.EncodeUtil;
import com.gartadex.util.EncryptUtil;
import com.gartadex.util.GsonUtil;
import com.cr.util.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    /**
     * Static so that the null checks in show and hide keep at most one dialog. Hiding resets it to
     * null, so the next login attempt can show a new one.
     */
    public static LoadingProgressDialog loadingProgressDialog;
    private View toBack;
    private TextView title;
    private EditText phoneNumberET;
    private EditText passwordET;
    private TextView loginBtn;

    public static void start(Activity act){
        if(act != null){
            act.startActivity(new Intent(act, LoginActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showLoadingDialog(){
        if(loadingProgressDialog == null){
            loadingProgressDialog = LoadingProgressDialog.show(this, "正在登录...", true);
        }
    }

    private void hideLoadingDialog(){
        if(loadingProgressDialog != null){
            loadingProgressDialog.dismiss();
            loadingProgressDialog = null;
        }
    }

    private void initView(){
        toBack = findViewById(R.id.toBack);
        title = (TextView) findViewById(R.id.title);
        phoneNumberET = (EditText) findViewById(R.id.phoneNumberET);
        passwordET = (EditText) findViewById(R.id.passwordET);
        loginBtn = (TextView) findViewById(R.id.loginBtn);
        toBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        title.setText(R.string.login_title);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void back(){
        finish();
    }

    private void login(){
        String phoneNumber = phoneNumberET.getText().toString();
        if(TextUtils.isEmpty(phoneNumber)){
            ToastUtil.showShort(getApplicationContext(), R.string.phone_number_null);
            return;
        }
        String passWord = passwordET.getText().toString();
        if(TextUtils.isEmpty(passWord)){
            ToastUtil.showShort(getApplicationContext(), R.string.password_null);
            return;
        }
        // Both fields must be non-empty and the network must be connected before any request is
        // made. Each failed check shows a toast and returns before the dialog is shown.
        if(!NetworkUtil.isNetworkConnected()){
            ToastUtil.showShort(getApplicationContext(), R.string.network_disconnect);
            return;
        }
        showLoadingDialog();
        Map<String,String> params = new HashMap<String, String>();
        params.put("phone",phoneNumber);
        // Only the SHA-1 hash of the password is sent, never the plain text. The timestamp gives
        // each request a different payload.
        params.put("passwd", EncryptUtil.SHA1(passWord));
        params.put("timestamp",String.valueOf(System.currentTimeMillis()));
        // The parameters are serialized to JSON and encoded with EncodeUtil before being appended
        // as the single data parameter.
        String serverUrl = "https://api.driver.example/app/userpasswdLogin?data=" + EncodeUtil.encode(GsonUtil.mapToJson(params));
        HttpRequestUtil.getFromURL(serverUrl, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        loginSucc(response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        loginFail();
                    }
                }, 30
        );
    }

    private void loginSucc(JSONObject response){
        try {
            int flag = response.getInt("flag");
            // Flag 1 means success, and msg then carries the token saved as "sing"; for any other
            // flag, msg is shown to the user as the error text.
            if (flag == 1) {
                UserSPManager.saveVlaueByKey("sing", response.getString("msg"));
                //保存sing的获取时间
                UserSPManager.saveLongVlaueByKey("singTime", System.currentTimeMillis());
                String data = response.getString("data");
                WXLoginUserInfo userInfo = GsonUtil.jsonToObject(data, WXLoginUserInfo.class);
                // If both the ID card and the licence image are present, the driver fields are
                // stored and the push alias is set. That callback then hides the dialog and
                // navigates, so this branch leaves the dialog showing until then.
                if (StringUtil.isNotBlank(userInfo.getIdcard()) && StringUtil.isNotBlank(userInfo.getDriverLicenseImg())) {
                    UserSPManager.saveVlaueByKey(UserSPManager.DRIVERSTATUS, userInfo.getStatus());
                    UserSPManager.saveVlaueByKey(UserSPManager.DRIVERID, userInfo.getDriverId());
                    UserSPManager.saveVlaueByKey(UserSPManager.UNIONID, userInfo.getUnionId());
                    UserSPManager.saveVlaueByKey(UserSPManager.CITY, userInfo.getCityCode());
                    setJPushAlias(userInfo);
                } else {
                    // An ID card without a licence image opens registration prefilled with
                    // userInfo; a missing ID card opens an empty registration.
                    if (StringUtil.isNotBlank(userInfo.getIdcard()) && StringUtil.isBlank(userInfo.getDriverLicenseImg())) {
                        hideLoadingDialog();
                        RegistActivity.start(this, userInfo);
                        closeActivity();
                    } else {
                        hideLoadingDialog();
                        RegistActivity.start(this);
                        closeActivity();
                    }
                }
            }else{
                hideLoadingDialog();
                ToastUtil.showShort(getApplication(), response.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideLoadingDialog();
            ToastUtil.showShort(getApplication(), R.string.login_fail);
        }
    }

    private void loginFail(){
        ToastUtil.showShort(getApplication(), R.string.login_fail);
        hideLoadingDialog();
    }

    private void setJPushAlias(final WXLoginUserInfo userInfo){
        JPushInterface.setAlias(getApplicationContext(), userInfo.getDriverId(), new TagAliasCallback() {
            @Override
            public void gotResult(final int code, String alias, Set<String> tags) {
                // The dialog is hidden before any branch runs, so even a failed alias registration
                // does not leave it on screen.
                hideLoadingDialog();
                if (code == 0) {
                    if (userInfo.getIdcard() != null && !StringUtil.isEmpty(userInfo.getIdcard())) {
                        // Drivers whose status equals DRIVER_STATUS_EXAMINE_FAIL are sent back to
                        // registration with that status. All other drivers with an ID card go to
                        // IndentActivity.
                        if (StatusConstant.DRIVER_STATUS_EXAMINE_FAIL.equals(userInfo.getStatus())) {
                            Intent intentRegist = new Intent();
                            intentRegist.setClass(LoginActivity.this, RegistActivity.class);
                            intentRegist.putExtra(RegistActivity.DRIVER_STATUS, StatusConstant.DRIVER_STATUS_EXAMINE_FAIL);
                            intentTo(intentRegist);
                            closeActivity();
                        } else {
                            ToastUtil.showShort(getApplication(), R.string.login_succ);
                            Intent intentIndent = new Intent();
                            intentIndent.setClass(LoginActivity.this, IndentActivity.class);
                            intentTo(intentIndent);
                            closeActivity();
                        }
                    } else {
                        RegistActivity.start(LoginActivity.this);
                        closeActivity();
                    }
                } else {
                    // A non-zero alias result keeps the user on this screen, even though the
                    // credentials were accepted and the token was already saved.
                    ToastUtil.showShort(getApplication(), R.string.login_fail);
                }
            }
        });
    }

}
