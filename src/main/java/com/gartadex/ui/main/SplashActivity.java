/*
 * Picks the first screen from UserUtil.isUserLogin and does not finish itself.
 */
package com.gartadex.ui.main;

import android.content.Intent;
import android.os.Bundle;

import com.gartadex.BaseActivity;
import com.gartadex.util.UserUtil;

/** The launcher: the home screen for a signed-in driver, else sign-in. */
public class SplashActivity extends BaseActivity {

    /**
     * Points to the most recently created instance; nothing here ever clears it.
     */
    public static SplashActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (UserUtil.isUserLogin()) {
            intentTo(new Intent(this, IndentActivity.class));
        } else {
            LoginActivity.start(this);
        }
    }

}
