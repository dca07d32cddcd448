/*
 * Entry screen with two buttons that both start Login and differ only in the boolean "guide"
 * extra, which Login uses to choose the screen after a successful login. This activity is not
 * finished, so Back from Login returns here.
 */
package com.example.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.example.zhuzhu.R;

/**
 * 类说明：启动界面，选择游客或导游身份后进入登录
 */
public class first_layout extends Activity {
	private Button int_user;
	private Button int_guide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 此行取消标题栏的代码一定要放在setContentView()之前
		setContentView(R.layout.login_first_layout);
		int_user = (Button) findViewById(R.id.int_user);
		int_guide = (Button) findViewById(R.id.int_guide);
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// One Intent serves both buttons; the switch only sets the extra.
				Intent intent = new Intent(first_layout.this, Login.class);
				switch (v.getId()) {
				case R.id.int_user:
					intent.putExtra("guide", false);// 游客
					break;
				case R.id.int_guide:
					intent.putExtra("guide", true);// 导游
					break;
				default:
					// For any other view id it returns before startActivity, so Login is never
					// opened without the extra.
					return;
				}
				startActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);// 切换动画
			}
		};
		int_user.setOnClickListener(listener);
		int_guide.setOnClickListener(listener);
	}
}
