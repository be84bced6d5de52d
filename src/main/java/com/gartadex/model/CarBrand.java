/*
 * Car brand whose constructor builds an upper-case pinyin key from its name, so sorting a list of
 * brands orders them alphabetically by pronunciation.
 */
package com.gartadex.model;

import net.sourceforge.pinyin4j.PinyinHelper;

public class CarBrand implements Comparable<CarBrand> {
    private String id;
    private String name;
    private String pinyin;

    public CarBrand(String id, String name) {
        this.id = id;
        this.name = name;
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
            // Takes the first reading of each character and strips tone digits; characters with no
            // reading, such as Latin letters, are kept as they are and upper-cased later.
            sb.append(py != null && py.length > 0 ? py[0].replaceAll("[^a-z]", "") : String.valueOf(c));
        }
        pinyin = sb.toString().toUpperCase();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    @Override
    public int compareTo(CarBrand another) {
        return pinyin.compareTo(another.pinyin);
    }
}
