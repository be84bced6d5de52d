/*
 * Base activity whose helpers wrap finish and the startActivity calls, so subclasses close or open
 * screens through one place.
 */
package com.gartadex;

import android.app.Activity;
import android.content.Intent;

public class BaseActivity extends Activity {

    public void closeActivity() {
        finish();
    }

    public void intentTo(Intent intent) {
        startActivity(intent);
    }

    public void intentToResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
