/*
 * Collects feedback text and, on commit, checks only its length before showing a success toast and
 * closing; the back button closes without any check.
 */
package com.gartadex.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cr.util.ToastUtil;
import com.gartadex.BaseActivity;
import com.gartadex.R;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private EditText feed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		initView();
	}

	private void initView() {
		findViewById(R.id.commit).setOnClickListener(this) ;
		findViewById(R.id.toBack).setOnClickListener(this) ;
		TextView title = (TextView) findViewById(R.id.title) ;
		feed = (EditText) findViewById(R.id.feed);
		title.setText("意见反馈");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.commit:
				// The comparison is strictly greater than 20, so 21 characters pass while exactly
				// 20 shows the too-short toast and keeps the screen open.
				if (feed.getText().toString().length()> 20){
					ToastUtil.shortShow("提交成功");
					closeActivity();
				}else {
					ToastUtil.shortShow("内容不能少于20字");
				}
				break;
			case R.id.toBack:
				closeActivity();
				break;
		}
	}

}
