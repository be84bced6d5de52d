/*
 * Reads the car brand, series and type tree from the car_bst SQLite table, where each row has an
 * Id, a Name and a parent Pid. Each of the three public finders fetches the children of one node
 * and wraps each row in its matching model.
 */
package com.gartadex.ui.carbrand;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartadex.model.CarBrand;
import com.gartadex.model.CarSeries;
import com.gartadex.model.CarType;

import java.util.ArrayList;

public class CarBSTDao {
    private CarBSTOpenHelper helper;

    private CarBSTDao(Context context) {
        helper = new CarBSTOpenHelper(context);
    }

    /**
     * Each call makes a new DAO with its own open helper; nothing is shared between instances.
     */
    public static CarBSTDao getInstance(Context context) {
        return new CarBSTDao(context);
    }

    private ArrayList<String[]> findChildren(String pid) {
        ArrayList<String[]> rows = new ArrayList<String[]>();
        // The database is opened and closed within each query, so callers hold no connection
        // between calls.
        SQLiteDatabase db = helper.getReadableDatabase();
        // Pid is bound as a parameter; a pid with no children gives an empty list, not null.
        Cursor cursor = db.rawQuery("select Id,Name from car_bst where Pid=?", new String[]{pid});
        while (cursor.moveToNext()) {
            rows.add(new String[]{cursor.getString(0), cursor.getString(1)});
        }
        cursor.close();
        db.close();
        return rows;
    }

    public ArrayList<CarBrand> findAll(String pid) {
        ArrayList<CarBrand> list = new ArrayList<CarBrand>();
        for (String[] row : findChildren(pid)) {
            list.add(new CarBrand(row[0], row[1]));
        }
        return list;
    }

    public ArrayList<CarSeries> findAllSeries(String brandId) {
        ArrayList<CarSeries> list = new ArrayList<CarSeries>();
        for (String[] row : findChildren(brandId)) {
            list.add(new CarSeries(row[0], row[1]));
        }
        return list;
    }

    public ArrayList<CarType> findAllCarType(String seriesId) {
        ArrayList<CarType> list = new ArrayList<CarType>();
        for (String[] row : findChildren(seriesId)) {
            list.add(new CarType(row[0], row[1]));
        }
        return list;
    }
}
