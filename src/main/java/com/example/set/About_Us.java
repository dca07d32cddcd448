/*
 * Displays the set_about_us_main page with no title bar and closes it when the registclose1 image
 * is tapped, returning to the screen below, such as About_App.
 */
package com.example.set;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.example.zhuzhu.R;

public class About_Us extends Activity {
	
	private ImageView mClose1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Needs to precede setContentView, otherwise Android throws on the feature request.
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_about_us_main);
		mClose1 = (ImageView) findViewById(R.id.registclose1);
		initView();
	}

	private void initView() {
		  MyOnClickListener my = new MyOnClickListener();
		  mClose1.setOnClickListener(my);
	}
	class MyOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			

			int mId = v.getId();
			switch (mId) {
			// mClose1 is the only view given this listener, so this case is the one that fires.
			case R.id.registclose1:
				About_Us.this.finish();
				break;
			default:
				break;
			}
		 }
	   }
}
