/*
 * Opens the order.db SQLite file at schema version 1 and, when the file is first created, builds
 * the orders table that OrderDao reads and writes by column name and position.
 */
package com.gartadex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OrderdbHelper extends SQLiteOpenHelper {
    public OrderdbHelper(Context context) {
        super(context, "order.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column, price and time included, is varchar(20) text; _id autoincrements and
        // orderid has no unique constraint, so one orderid can appear in several rows.
        db.execSQL("create table orders (_id integer primary key autoincrement," +
                "orderid varchar(20), " +
                "customname varchar(20)," +
                "customnumber varchar(20), " +
                "filghtnumber varchar(20), " +
                "duseaddress varchar(20), " +
                "auseaddress varchar(20), " +
                "usetime varchar(20), " +
                "orderprice varchar(20))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
