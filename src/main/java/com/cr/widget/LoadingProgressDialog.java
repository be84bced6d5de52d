/*
 * A ProgressDialog whose static show helpers build, configure and display an indeterminate spinner
 * in one call and return it, so the caller can dismiss it later.
 */
package com.cr.widget;

import android.app.ProgressDialog;
import android.content.Context;

/** A modal progress dialog with a message. */
public class LoadingProgressDialog extends ProgressDialog {

    public LoadingProgressDialog(Context context) {
        super(context);
    }

    public static LoadingProgressDialog show(Context context, String message, boolean cancelable) {
        LoadingProgressDialog dialog = new LoadingProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public static LoadingProgressDialog show(Context context, String message) {
        // The two-argument form cannot be cancelled by the user.
        return show(context, message, false);
    }
}
