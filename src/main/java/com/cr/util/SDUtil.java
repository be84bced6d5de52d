package com.cr.util;

import java.io.File;

public class SDUtil {

    /** A writable cache folder of the app. */
    public static String getTempDir() {
        File dir = new File(AppUtil.getContext().getCacheDir(), "temp");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
