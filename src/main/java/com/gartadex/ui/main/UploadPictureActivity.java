/*
 * Shows the upload_picture_activity layout and adds no other behaviour of its own.
 */
package com.gartadex.ui.main;

import android.os.Bundle;

import com.gartadex.BaseActivity;
import com.gartadex.R;

public class UploadPictureActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_picture_activity);
	}
}
