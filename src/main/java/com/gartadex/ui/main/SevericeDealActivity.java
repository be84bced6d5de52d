/*
 * Shows the static driver usage agreement page under a fixed title; the back control closes it
 * through BaseActivity.closeActivity.
 */
package com.gartadex.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartadex.BaseActivity;
import com.gartadex.R;

public class SevericeDealActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_deal);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("星途快车司机使用协议");
        findViewById(R.id.toBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }
}
