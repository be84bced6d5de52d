/*
 * Application entry point: it stores itself in AppUtil, starts LocationService, and keeps the
 * static pushed-order state that PushReceiver fills and removes from.
 */
package com.gartadex;

import android.app.Application;
import android.content.Intent;

import com.cr.util.AppUtil;
import com.gartadex.model.JpushModel;
import com.gartadex.service.LocationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainApplication extends Application {

    /** Pushed orders waiting to be grabbed, by order id. */
    public static Map<String, JpushModel> reciverMap = new HashMap<String, JpushModel>();
    /** Their ids in arrival order. */
    public static List<String> orderIdList = new ArrayList<String>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the service starts and before any code calls AppUtil.getContext.
        AppUtil.setContext(this);
        startService(new Intent(this, LocationService.class));
    }
}
