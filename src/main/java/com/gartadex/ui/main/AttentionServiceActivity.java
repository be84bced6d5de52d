/*
 * Static screen: it shows its layout, sets the title text and closes through
 * BaseActivity.closeActivity when the back control is tapped; it loads no data.
 */
package com.gartadex.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartadex.BaseActivity;
import com.gartadex.R;

public class AttentionServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_service);
        ((TextView) findViewById(R.id.title)).setText("关注官方微信");
        findViewById(R.id.toBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }
}
