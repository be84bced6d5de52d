/*
 * Opens bst.db at schema version 1 and creates the car_bst table, whose columns follow
 * CarBstInfo's fields, with Id as a text primary key.
 */
package com.gartadex.ui.carbrand;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CarBSTOpenHelper extends SQLiteOpenHelper {
    public CarBSTOpenHelper(Context context) {
        super(context, "bst.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // "if not exists" makes creation a no-op when the table is already present; the Id primary
        // key rejects a duplicate id on a plain insert.
        String sql = "create table if not exists car_bst(Id varchar(50) PRIMARY KEY " +
                ",Pid varchar(50) " +
                ",Name varchar(50) " +
                ",AStore varchar(10)" +
                ",ImageURL varchar(100)" +
                ");";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
