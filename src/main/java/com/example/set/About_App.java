/*
 * An "about" menu with three tappable views: a close icon that finishes the screen, and two rows
 * that open About_Us and Advice. One listener instance serves all three views and picks the action
 * from the clicked view's id, so a new row must be both registered in initView and given a case in
 * onClick.
 */
package com.example.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.zhuzhu.R;

public class About_App extends Activity {

	private ImageView mclose;
	private RelativeLayout mabout_us;
	private RelativeLayout mabout_feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView or Android rejects the window feature request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_about_app);
		initView();
	}

	private void initView() {
		mabout_us = (RelativeLayout) findViewById(R.id.about_us);
		mclose = (ImageView) findViewById(R.id.about_us_close);
		mabout_feedback = (RelativeLayout) findViewById(R.id.about_feedback);

		// One listener shared by all three views; onClick tells them apart by getId().
		MyOnClickListener my = new MyOnClickListener();
		mabout_us.setOnClickListener(my);
		mabout_feedback.setOnClickListener(my);
		mclose.setOnClickListener(my);
	}

	class MyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			int mId = v.getId();
			switch (mId) {
			case R.id.about_us_close:
				About_App.this.finish();
				break;
			case R.id.about_us:
				Intent intent = new Intent(About_App.this, About_Us.class);
				startActivity(intent);
				// Applied right after startActivity so the new screen uses the fade animation
				// while this one stays put with hold instead of the default transition.
				overridePendingTransition(R.anim.fade, R.anim.hold);
				break;
			case R.id.about_feedback:
				Intent intent2 = new Intent(About_App.this, Advice.class);
				startActivity(intent2);
				overridePendingTransition(R.anim.fade, R.anim.hold);
				break;
			default:
				break;
			}
		}
	}

}
