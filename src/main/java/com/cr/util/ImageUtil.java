/*
 * Decodes image files from disk and rescales them: one method writes a bounded JPEG copy, the
 * other returns a bitmap scaled to a given width.
 */
package com.cr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /** Writes src as a JPEG no larger than maxWidth x maxHeight to dest. */
    public static void getCompressImage(String src, int maxWidth, int maxHeight, String dest) {
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            return;
        }
        // scale is capped at 1, so images are only shrunk; a 4000x3000 file with limits 1000x1000
        // gets scale 0.25 and becomes 1000x750.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        try (FileOutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The image of file scaled to width, keeping its proportions. */
    public static Bitmap scaleImageFile(File file, int width) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        // Integer math keeps the proportions: a 400x300 file at width 200 gives height 300*200/400
        // = 150, and the result is never below 1.
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
