/*
 * Uploads the given files strictly one at a time, starting each request only after the previous
 * one succeeds, by chaining through the HTTP callback. Every file is posted under a fresh key made
 * of prefix plus a UUID without dashes, and fileNames collects the keys by file position. When the
 * last upload succeeds, the handler receives all the keys. The first failure calls onFailure, and
 * no later files are sent.
 */
package com.gartadex.util;

import com.cr.http.HttpRequestUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.UUID;

import cz.msebera.android.httpclient.Header;

/**
 * Uploads files one after another to the image store, each under a new key beginning with prefix.
 */
public class QiniuFileUpload {
    private static final String UPLOAD_URL = "http://files.example/upload";

    private final String prefix;
    private final File[] files;
    private final UploadHandler handler;
    private final String[] fileNames;

    public QiniuFileUpload(String prefix, File[] files, UploadHandler handler) {
        this.prefix = prefix;
        this.files = files;
        this.handler = handler;
        this.fileNames = new String[files.length];
    }

    public void startUpload() {
        upload(0);
    }

    private void upload(final int index) {
        // Reached after the last file succeeds, or at once for an empty array, which hands the
        // handler an empty key list.
        if (index == files.length) {
            handler.onSuccess(fileNames);
            return;
        }
        // replace drops the four dashes, leaving 32 hex characters after prefix.
        final String key = prefix + UUID.randomUUID().toString().replace("-", "");
        RequestParams params = new RequestParams();
        params.put("key", key);
        try {
            params.put("file", files[index]);
        } catch (FileNotFoundException e) {
            handler.onFailure();
            return;
        }
        HttpRequestUtil.requestFromURL(UPLOAD_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                fileNames[index] = key;
                upload(index + 1);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                handler.onFailure();
            }
        });
    }

    public interface UploadHandler {
        void onSuccess(String[] fileNames);

        void onFailure();
    }
}
