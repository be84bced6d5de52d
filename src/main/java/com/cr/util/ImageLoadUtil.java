/*
 * Loads a remote image into an ImageView as a circular bitmap. The placeholder resource is shown
 * first, the bytes come through HttpRequestUtil.getFromURL, and on success they are decoded and
 * passed to circle before being shown.
 */
package com.cr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.cr.http.HttpRequestUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class ImageLoadUtil {

    /** Fetches the image and shows it cropped to a circle; defaultRes 0 shows nothing meanwhile. */
    public static void loadCirImage(String url, final ImageView view, int defaultRes) {
        if (defaultRes != 0) {
            view.setImageResource(defaultRes);
        }
        if (StringUtil.isBlank(url)) {
            return;
        }
        // Timeout 0 reuses HttpRequestUtil's shared client; a failed request leaves the
        // placeholder in place.
        HttpRequestUtil.getFromURL(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                // decodeByteArray returns null for bytes it cannot read, so a reply that is not an
                // image is dropped.
                Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                if (bitmap != null) {
                    view.setImageBitmap(circle(bitmap));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            }
        }, 0);
    }

    private static Bitmap circle(Bitmap src) {
        // The shader draws src from its top-left corner, so a 200x100 source gives a 100x100
        // circle cut from its left square.
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
