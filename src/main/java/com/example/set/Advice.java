/*
 * Shows the set_advice_main page without a title bar and finishes when the advice_close icon is
 * tapped.
 */
package com.example.set;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.example.zhuzhu.R;

public class Advice extends Activity{
	private ImageView mclose;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_advice_main);
		initView();
	}
	private void initView() {
		mclose=(ImageView) findViewById(R.id.advice_close);
		// An anonymous listener suffices since only one view is handled; it finishes without
		// checking the id.
		mclose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Advice.this.finish();
			}
		});
	}
}
