/*
 * Saves the logged-in user's profile in a private SharedPreferences file named UserInfo and reads
 * it back. saveLogin writes each UserModel field under its key constant, getCurrentUser rebuilds a
 * UserModel from the same keys, and ClearLogin overwrites them with empty strings. The generic
 * helpers read and write single string, int or long values in the same file. Every caller
 * therefore shares one store through static state.
 */
package com.gartadex.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.cr.util.AppUtil;
import com.gartadex.model.UserModel;

import java.util.HashMap;
import java.util.Map;

public class UserSPManager {
    /**
     * Created when the class is first loaded, so AppUtil.getContext() must already return a usable
     * context by then; otherwise class initialization fails.
     */
    private static final SharedPreferences spLogin = AppUtil.getContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    
    /**
     * 用户openId
     **/
    public static final String OPENID = "openid";
    public static final String SEX = "sex";
    public static final String LANGUAGE = "language";
    public static final String CITY = "city";
    public static final String PROVINCE = "province";
    public static final String COUNTRY = "country";
    public static final String HEADIMGURL = "headimgurl";
    public static final String UNIONID = "unionid";
    /**
     * ClearLogin resets DRIVERSTATUS, but saveLogin does not write it and getCurrentUser does not
     * read it.
     */
    public static final String DRIVERSTATUS = "driverStatus";
    public static final String DRIVERID = "driverid";

    public static final String OPENVERSIONCODE = "openversioncode";


    public static void saveLogin(UserModel userModel) {
        Map<String, String> map = new HashMap<>();
        map.put(OPENID, userModel.getOpenid());
        map.put(SEX, userModel.getSex());
        map.put(LANGUAGE, userModel.getLanguage());
        map.put(CITY, userModel.getCity());
        map.put(PROVINCE, userModel.getProvince());
        map.put(COUNTRY, userModel.getCountry());
        map.put(HEADIMGURL, userModel.getHeadimgurl());
        map.put(UNIONID, userModel.getUnionid());
        map.put(DRIVERID, userModel.getDriverId());

        // Each key gets its own editor and synchronous commit. A null field value passed to
        // putString removes that key, which later reads back as an empty string.
        for (String key : map.keySet()) {
            spLogin.edit().putString(key, map.get(key)).commit();
        }
    }

    public static UserModel getCurrentUser() {
        UserModel user = new UserModel();
        user.setOpenid(getVlaueByKey(OPENID));
        user.setSex(getVlaueByKey(SEX));
        user.setLanguage(getVlaueByKey(LANGUAGE));
        user.setCity(getVlaueByKey(CITY));
        user.setProvince(getVlaueByKey(PROVINCE));
        user.setCountry( getVlaueByKey(COUNTRY) );
        user.setHeadimgurl(getVlaueByKey(HEADIMGURL));
        user.setUnionid( getVlaueByKey(UNIONID));
        user.setDriverId(getVlaueByKey(DRIVERID));

        return user;
    }

    public static String getVlaueByKey(String key) {
        // Missing keys read as the empty string, never as null, so a cleared or never-saved user
        // gives a UserModel whose fields are all empty.
        return spLogin.getString(key, "");
    }

    public static  int getIntValueByKey(String key) {

        // Missing keys read as 0, and reading a key stored as a different type throws
        // ClassCastException.
        return spLogin.getInt(key, 0);
    }


    public static long getLongValueByKey(String key) {
        return spLogin.getLong(key, 0);
    }


    public static void saveVlaueByKey(String key,String vlaue) {
        spLogin.edit().putString(key, vlaue).commit();
    }
    public static void saveIntVlaueByKey(String key,int value) {
        spLogin.edit().putInt(key, value).commit();
    }
    public static void saveLongVlaueByKey(String key,long value) {
        spLogin.edit().putLong(key, value).commit();
    }



    /**
     * Writes empty strings instead of removing keys, which getVlaueByKey reads exactly like
     * missing keys. Int and long values, such as a saved start time, are left untouched.
     */
    public static void ClearLogin() {
        spLogin.edit().putString(OPENID, "").commit();
        spLogin.edit().putString(SEX, "").commit();
        spLogin.edit().putString(LANGUAGE, "").commit();
        spLogin.edit().putString(CITY, "").commit();
        spLogin.edit().putString(PROVINCE, "").commit();
        spLogin.edit().putString(COUNTRY, "").commit();
        spLogin.edit().putString(HEADIMGURL, "").commit();
        spLogin.edit().putString(UNIONID, "").commit();
        spLogin.edit().putString(DRIVERID, "").commit();
        spLogin.edit().putString(DRIVERSTATUS, "").commit();

    }
}
