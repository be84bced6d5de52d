/*
 * Static helpers read the current user's login state and profile values from UserSPManager, using
 * its stored user object and keyed entries. A non-empty driver id is what counts as logged in.
 */
package com.gartadex.util;

import com.cr.util.StringUtil;
import com.gartadex.model.UserModel;
import com.gartadex.sp.UserSPManager;

public class UserUtil {

    /**
     * 判断用户是否登录
     */
    public static boolean isUserLogin() {
        // Only the driver id decides login; the unionid is not checked.
        return !StringUtil.isEmpty(UserSPManager.getCurrentUser().getDriverId());
    }

    /**
     * 获取当前登录的id
     */
    public static String getLoginUID() {
        // The stored user is read twice, once to test and once to return.
        return (StringUtil.isEmpty(UserSPManager.getCurrentUser().getDriverId()))?"":UserSPManager.getCurrentUser().getDriverId();
    }

    /**
     * 获取当前用户的unionid
     */
    public static String getUID() {
        return (StringUtil.isEmpty(UserSPManager.getCurrentUser().getUnionid()))?"":UserSPManager.getCurrentUser().getUnionid();
    }

    /**
     * 获取登录用户信息
     */
    public static UserModel getLoginUserInfo() {
        return UserSPManager.getCurrentUser();
    }

    /**
     * 获取登录用户司机状态
     * @return driverStatus
     */
    public static String getDriverStatus() {
        // When the stored status is empty, "" is returned instead.
        return (StringUtil.isEmpty(UserSPManager.getVlaueByKey(UserSPManager.DRIVERSTATUS)))?"":UserSPManager.getVlaueByKey(UserSPManager.DRIVERSTATUS);
    }

    /**
     * 获取登录司机所在城市
     */
    public static String getDriverCity() {
        // Unlike the status getter, the stored value is returned as is, with no "" substitution.
        return UserSPManager.getVlaueByKey(UserSPManager.CITY);
    }

}
