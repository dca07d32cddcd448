/*
 * Shows an ad page in a WebView loaded from the app's bundled assets, and finishes when the close
 * image is tapped; no state is kept beyond the two views found in onCreate.
 */
package com.example.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.zhuzhu.R;

/**
 * 类说明：广告页面，由城市选择界面的广告图片打开
 */
public class Ad_web extends Activity {
	private WebView web_view;
	private ImageView ad_web_close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 此行取消标题栏的代码一定要放在setContentView()之前
		setContentView(R.layout.web_main);
		web_view = (WebView) findViewById(R.id.web_view);
		ad_web_close = (ImageView) findViewById(R.id.ad_web_close);
		// 广告服务在此无法访问，改为显示本地页面
		web_view.loadUrl("file:///android_asset/ad.html");
		ad_web_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only ad_web_close has this listener, so the case always matches and the tap
				// finishes the screen.
				switch (v.getId()) {
				case R.id.ad_web_close:
					finish();
					break;
				}
			}
		});
	}
}
