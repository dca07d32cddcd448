/*
 * Shows the guide_money layout as a full-screen page without a title bar; tapping the close icon
 * ends the activity and returns to the screen that opened it.
 */
package com.example.service_money;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.example.zhuzhu.R;

public class Guide_money extends Activity{
    private ImageView mClose1;
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Must come before setContentView; Android throws if a window feature is requested after
	    // content is set.
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_money);
		mClose1 = (ImageView) findViewById(R.id.guideclose);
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
			// Only mClose1 is given this listener, so this is the only id that arrives here.
			case R.id.guideclose:
				Guide_money.this.finish();
				break;
			default:
				break;
			}
		 }
	   }
}
