package com.talrelor.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 广告页面：AdFloatWindow 打开它，"iswebview" 为 true 时在 WebView 中显示 "url"
 */
public class AdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent.getBooleanExtra("iswebview", false)) {
			WebView webView = new WebView(this);
			webView.loadUrl(intent.getStringExtra("url"));
			setContentView(webView);
		} else {
			finish();
		}
	}
}
