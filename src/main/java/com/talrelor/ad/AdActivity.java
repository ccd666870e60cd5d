/*
 * Ties the advert's open and close reports to this activity's lifecycle. The open report goes out
 * once per launch, not per recreation, and the close report goes out once, when the page really
 * ends. Without the web view flag, the page shows nothing, but both reports are still sent.
 */
package com.talrelor.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.ArrayList;

/**
 * 广告页面：AdFloatWindow 打开它，"iswebview" 为 true 时在 WebView 中显示 "url"；
 * 打开时上报 "idn_callback"，关闭时上报 "clz_callback"（AdReporter）
 */
public class AdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (savedInstanceState == null) { // not again when a rotation recreates the page
			new AdReporter(this, (ArrayList<String>) intent.getSerializableExtra("idn_callback"), null);
		}
		if (intent.getBooleanExtra("iswebview", false)) {
			WebView webView = new WebView(this);
			webView.loadUrl(intent.getStringExtra("url"));
			setContentView(webView);
		} else {
			// Nothing to display, so the page closes at once; the open report above has already
			// gone out, and this finish also leads to the close report in onDestroy.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// isFinishing is false when the system destroys the page only to recreate it, such as on
		// rotation, so the close report pairs with the single open report.
		if (isFinishing()) {
			new AdReporter(this, (ArrayList<String>) getIntent().getSerializableExtra("clz_callback"), null);
		}
		super.onDestroy();
	}
}
