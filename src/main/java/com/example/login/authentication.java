/*
 * Shows the name and phone that Login saved in the "login" SharedPreferences, and closes when the
 * close icon is tapped. Before any successful login these reads fall back to the defaults, so the
 * screen then shows "name" and 0.
 */
package com.example.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhuzhu.R;

/**
 * 类说明：导游认证界面，显示导游的姓名和手机号
 */
public class authentication extends Activity {
	private TextView au_name;
	private TextView au_phone;
	private ImageView authenticationclose;
	public SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 此行取消标题栏的代码一定要放在setContentView()之前
		setContentView(R.layout.authentication_main);
		sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		au_name = (TextView) findViewById(R.id.au_name);
		au_phone = (TextView) findViewById(R.id.au_phone);
		authenticationclose = (ImageView) findViewById(R.id.authenticationclose);
		au_name.setText(sp.getString("name", "name"));
		// The key "ipone" must match the one Login writes; the long is converted to text so
		// setText does not treat it as a resource id.
		au_phone.setText(String.valueOf(sp.getLong("ipone", 0)));
		authenticationclose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.authenticationclose:
					finish();
					break;
				}
			}
		});
	}
}
