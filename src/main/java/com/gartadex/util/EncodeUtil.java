/*
 * URL-encodes and decodes strings, with UTF-8 as the default charset, and returns the input
 * unchanged whenever conversion is skipped or fails.
 */
package com.gartadex.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class EncodeUtil {
    private static final String TAG = "EncodeUtil";
    public static final String UTF8 = "UTF-8";
    public EncodeUtil() {
    }

    public static String encode(String inputStr) {
        return encode(inputStr, UTF8);
    }

    /**
     * A null or empty input or charset skips encoding, e.g. encode("a b") gives "a+b". An
     * unsupported charset is logged and the input is returned as it was.
     */
    public static String encode(String inputStr, String charsetName) {
        String retStr = inputStr;
        if (!TextUtils.isEmpty(inputStr) && !TextUtils.isEmpty(charsetName)) {
            try {
                retStr = URLEncoder.encode(inputStr, charsetName);
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.toString());
            }
        }

        return retStr;
    }

    public static String decode(String inputStr) {
        return decode(inputStr, UTF8);
    }

    /**
     * Follows the same skip rules as encode, e.g. "a+b" decodes to "a b". Only an unsupported
     * charset is caught.
     */
    public static String decode(String inputStr, String charsetName) {
        String retStr = inputStr;
        if (!TextUtils.isEmpty(inputStr) && !TextUtils.isEmpty(charsetName)) {
            try {
                retStr = URLDecoder.decode(inputStr, charsetName);
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.toString());
            }
        }

        return retStr;
    }
}
