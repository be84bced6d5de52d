/*
 * Handles JPush custom messages only: the title picks the kind and the body carries the data. A
 * new order is added once to MainApplication.reciverMap and orderIdList, and a taken order is
 * removed from both. Each kind then calls the static IndentActivity methods to refresh the home
 * screen.
 */
package com.gartadex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.gartadex.MainApplication;
import com.gartadex.model.JpushModel;
import com.gartadex.ui.main.IndentActivity;

/**
 * 极光自定义消息：标题为类别，内容为数据。
 * "newOrder"：待抢订单（JpushModel的JSON）；"orderTaken"：被抢订单的orderId；"driverStatus"：司机的新状态。
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		String kind = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
		String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		try {
			if ("newOrder".equals(kind)) {
				JpushModel model = new Gson().fromJson(message, JpushModel.class);
				// A repeated push for the same orderId is not queued twice, but the screen is
				// still refreshed.
				if (!MainApplication.reciverMap.containsKey(model.getOrderId())) {
					MainApplication.reciverMap.put(model.getOrderId(), model);
					MainApplication.orderIdList.add(model.getOrderId());
				}
				IndentActivity.acceptOrders2();
				IndentActivity.showNextButton();
			} else if ("orderTaken".equals(kind)) {
				// Here the body is the bare orderId, so it removes the entry by key from the map
				// and by value from the list.
				MainApplication.reciverMap.remove(message);
				MainApplication.orderIdList.remove(message);
				IndentActivity.changeJieDanState(message);
			} else if ("driverStatus".equals(kind)) {
				IndentActivity.reload();
			}
		} catch (NullPointerException e) {
			// 首页尚未打开：订单留在reciverMap中，首页打开时再显示
		}
	}
}
