/*
 * Shows the profile held in the static Login.user in five text views and finishes when the close
 * image is tapped. Login.user is read once in onCreate, so it must already be filled before this
 * screen starts, and later changes to it are not shown.
 */
package com.example.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.entity.Users;
import com.example.login.Login;
import com.example.zhuzhu.R;

/**
 * 类说明：个人资料界面，显示设置界面查询到的用户信息（Login.user）
 */
public class UserActivity extends Activity {
	private TextView user_name;
	private TextView gender_btn;
	private TextView user_age;
	private TextView user_phone;
	private TextView user_remarks;
	private ImageView userclose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 此行取消标题栏的代码一定要放在setContentView()之前
		setContentView(R.layout.user_main);
		user_name = (TextView) findViewById(R.id.user_name);
		gender_btn = (TextView) findViewById(R.id.gender_btn);
		user_age = (TextView) findViewById(R.id.user_age);
		user_phone = (TextView) findViewById(R.id.user_phone);
		user_remarks = (TextView) findViewById(R.id.user_remarks);
		userclose = (ImageView) findViewById(R.id.userclose);
		// If Login.user is null, the first getter call below throws a NullPointerException.
		Users user = Login.user;
		user_name.setText(user.getUsername());
		gender_btn.setText(user.getSex());
		// Numbers go through String.valueOf so setText receives text; an int passed to
		// setText(int) would be taken as a string resource id.
		user_age.setText(String.valueOf(user.getAge()));
		user_phone.setText(String.valueOf(user.getPhone()));
		user_remarks.setText(user.getRemarks());
		userclose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is only attached to userclose, so this case is always the one
				// taken.
				switch (v.getId()) {
				case R.id.userclose:
					finish();
					break;
				}
			}
		});
	}
}
