/*
 * Parses each city_list entry of the form province:city,city into an ordered map. It feeds the
 * province names to the left wheel and the chosen province's cities to the right one. Picking a
 * province refills the city wheel and resets the current city to that province's first city.
 * Picking a city records it, and getCity_string returns whichever value was set last.
 */
package com.gartadex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.gartadex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Two wheels, province then city, over the list res/values/login.xml city_list ("省:市,市").
 */
public class CityPicker extends LinearLayout {
    private final Map<String, List<String>> cities = new LinkedHashMap<String, List<String>>();
    private final PickerView cityView;
    private String city;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each entry needs a colon, and the array needs at least one entry because the first
        // province is shown at once. A repeated province replaces the earlier cities but keeps its
        // first position.
        for (String item : getResources().getStringArray(R.array.city_list)) {
            String[] parts = item.split(":");
            cities.put(parts[0], Arrays.asList(parts[1].split(",")));
        }
        PickerView provinceView = new PickerView(context, null);
        cityView = new PickerView(context, null);
        addView(provinceView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(cityView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        List<String> provinces = new ArrayList<String>(cities.keySet());
        provinceView.setData(provinces);
        showCities(provinces.get(0));
        provinceView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                showCities(text);
            }
        });
        cityView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                city = text;
            }
        });
    }

    private void showCities(String province) {
        cityView.setData(cities.get(province));
        city = cities.get(province).get(0);
    }

    public String getCity_string() {
        return city;
    }
}
