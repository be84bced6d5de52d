/*
 * Stores pushed order records from JpushModel in the orders table of OrderdbHelper and reads them
 * back into new JpushModel objects. Every method gets its own database handle from the shared
 * helper and closes it before returning, so no connection stays open between calls. Writes bind
 * values through ? parameters, and reads map the eight selected columns by position to setters.
 * Lookup, update and delete are keyed by orderid rather than _id.
 */
package com.gartadex.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartadex.db.OrderdbHelper;
import com.gartadex.model.JpushModel;

import java.util.ArrayList;
import java.util.List;

public class OrderDao {
    /**
     * Shared by all methods; each call asks it for a database handle and closes that handle
     * itself.
     */
    private OrderdbHelper helper;

    public OrderDao(Context context) {
        helper = new OrderdbHelper(context);
    }

    public void addOrder(JpushModel jpushModel) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The eight placeholders bind the model getters in the same order as the column list, so
        // the values array must follow that order exactly or fields land in the wrong columns.
        // Each call adds a new row, even for an orderid already stored.
        db.execSQL("insert into orders (orderid,customname,customnumber,filghtnumber,duseaddress,auseaddress,usetime,orderprice) values (?," +
                        "?," +
                        "?," +
                        "?," +
                        "?," +
                        "?," +
                        "?," +
                        "?)",
                new Object[]{
                        jpushModel.getOrderId(),
                        jpushModel.getCustomerName(),
                        jpushModel.getCustomerMobile(),
                        jpushModel.getFilghtNumber(),
                        jpushModel.getDuseLocationDetailAddress(),
                        jpushModel.getAuseLocationDetailAddress(),
                        jpushModel.getUseTime(),
                        jpushModel.getPrice()});
        db.close();
    }

    public void delete(String orderId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes every row with this orderid, since the column is not unique; an unknown id
        // changes nothing.
        db.execSQL("delete from orders where orderid=?", new Object[]{orderId});
        db.close();
    }

    public void update(String orderid, String newName) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Only customname changes; the bound array lists newName first to match the SET
        // placeholder, then orderid for the WHERE clause.
        db.execSQL("update orders set customname =? where orderid=?",
                new Object[]{newName, orderid});
        db.close();
    }

    public JpushModel find(String orderId) {
        JpushModel jpushModel = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Columns are selected in a fixed order, and the getString indexes 0 to 7 below depend on
        // it.
        Cursor cursor = db.rawQuery("select orderid,customname,customnumber,filghtnumber,duseaddress,auseaddress,usetime,orderprice from orders where orderid=?",
                new String[]{orderId});
        // Only the first matching row is used; with no match the method returns null.
        if (cursor.moveToNext()) {
            String orderid = cursor.getString(0);
            String customname = cursor.getString(1);
            String customnumber = cursor.getString(2);
            String filghtnumber = cursor.getString(3);
            String duseaddress = cursor.getString(4);
            String auseaddress = cursor.getString(5);
            String usetime = cursor.getString(6);
            String orderprice = cursor.getString(7);
            jpushModel = new JpushModel();
            jpushModel.setPrice(orderprice);
            jpushModel.setOrderId(orderid);
            jpushModel.setAuseLocationDetailAddress(auseaddress);
            jpushModel.setDuseLocationDetailAddress(duseaddress);
            jpushModel.setCustomerMobile(customnumber);
            jpushModel.setCustomerName(customname);
            jpushModel.setFilghtNumber(filghtnumber);
            jpushModel.setUseTime(usetime);
        }
        cursor.close();
        db.close();
        return jpushModel;
    }

    public List<JpushModel> findAll() {
        List<JpushModel> orders = new ArrayList<JpushModel>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // There is no ORDER BY, so row order is whatever SQLite returns.
        Cursor cursor = db.rawQuery("select orderid,customname,customnumber,filghtnumber,duseaddress,auseaddress,usetime,orderprice from orders",
                null);
        while (cursor.moveToNext()) {
            String orderId = cursor.getString(0);
            String customname = cursor.getString(1);
            String customnumber = cursor.getString(2);
            String filghtnumber = cursor.getString(3);
            String duseaddress = cursor.getString(4);
            String auseaddress = cursor.getString(5);
            String usetime = cursor.getString(6);
            String orderprice = cursor.getString(7);
            JpushModel jpushModel = new JpushModel();
            jpushModel.setPrice(orderprice);
            jpushModel.setOrderId(orderId);
            jpushModel.setAuseLocationDetailAddress(auseaddress);
            jpushModel.setDuseLocationDetailAddress(duseaddress);
            jpushModel.setCustomerMobile(customnumber);
            jpushModel.setCustomerName(customname);
            jpushModel.setFilghtNumber(filghtnumber);
            jpushModel.setUseTime(usetime);
            // Inserting at index 0 reverses the cursor order: rows read as A, B, C come out as C,
            // B, A. An empty table gives an empty list, not null.
            orders.add(0, jpushModel);
        }
        cursor.close();
        db.close();
        return orders;
    }

    public JpushModel findFirst() {
        JpushModel jpushModel = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select orderid,customname,customnumber,filghtnumber,duseaddress,auseaddress,usetime,orderprice from orders",
                null);
        // Same unordered query as findAll, but only the first cursor row is mapped, which is the
        // row findAll places last; an empty table returns null.
        if (cursor.moveToFirst()) {
            String orderId = cursor.getString(0);
            String customname = cursor.getString(1);
            String customnumber = cursor.getString(2);
            String filghtnumber = cursor.getString(3);
            String duseaddress = cursor.getString(4);
            String auseaddress = cursor.getString(5);
            String usetime = cursor.getString(6);
            String orderprice = cursor.getString(7);
            jpushModel = new JpushModel();
            jpushModel.setPrice(orderprice);
            jpushModel.setOrderId(orderId);
            jpushModel.setAuseLocationDetailAddress(auseaddress);
            jpushModel.setDuseLocationDetailAddress(duseaddress);
            jpushModel.setCustomerMobile(customnumber);
            jpushModel.setCustomerName(customname);
            jpushModel.setFilghtNumber(filghtnumber);
            jpushModel.setUseTime(usetime);
        }
        cursor.close();
        db.close();
        return jpushModel;
    }
}
