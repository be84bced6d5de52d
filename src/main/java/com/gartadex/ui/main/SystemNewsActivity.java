/*
 * Shows a fixed layout titled for system messages and finishes on the back control; nothing is
 * fetched or listed.
 */
package com.gartadex.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartadex.BaseActivity;
import com.gartadex.R;

public class SystemNewsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_news);
        ((TextView) findViewById(R.id.title)).setText("系统消息");
        findViewById(R.id.toBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }
}
