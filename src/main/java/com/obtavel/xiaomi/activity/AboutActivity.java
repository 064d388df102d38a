/*
 * Screen that only shows the about_activity layout; nothing else is set up when it is created.
 */
package com.obtavel.xiaomi.activity;

import android.os.Bundle;

import com.obtavel.xiaomi.BaseActivity;
import com.obtavel.xiaomi.R;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
	}
}
