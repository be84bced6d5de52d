/*
 * Wrapper holding a list of CarBstInfo entries in one public field.
 */
package com.gartadex.ui.carbrand;

import com.gartadex.model.CarBstInfo;

import java.util.ArrayList;

public class CarBst {
    public ArrayList<CarBstInfo> allList;
}
