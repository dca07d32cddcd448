/*
 * Payment screen that shows the guide's phone (the "pone" extra) and city and reads an amount. It
 * calls Billing.pay with that phone and amount and reports the boolean result in a toast. The
 * screen stays open after either result; only the close icon finishes it.
 */
package com.example.paytest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.billing.Billing;
import com.example.zhuzhu.R;

/**
 * 类说明：帮工完成后给导游付款
 */
public class Pay_Choice extends Activity {
	private TextView tv_name;
	private TextView tv_title;
	private EditText price;
	private Button bmob_pay;
	private ImageView setclose;
	long pone;
	String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 此行取消标题栏的代码一定要放在setContentView()之前
		setContentView(R.layout.pay_test_pay_choice);
		Intent intent = getIntent();
		// A missing extra gives 0, which the name field then shows as "0".
		pone = intent.getLongExtra("pone", 0);
		city = intent.getStringExtra("city");
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_title = (TextView) findViewById(R.id.tv_title);
		price = (EditText) findViewById(R.id.price);
		bmob_pay = (Button) findViewById(R.id.bmob_pay);
		setclose = (ImageView) findViewById(R.id.setclose);
		tv_name.setText(String.valueOf(pone));// 导游手机号
		tv_title.setText(city);// 城市
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.bmob_pay:
					String money = price.getText().toString().trim();
					// Empty, non-numeric or out-of-int-range text throws NumberFormatException and
					// becomes 0. Examples: "" and "abc" give 0, "-5" gives -5, all rejected below;
					// "30" pays 30.
					int amount = 0;
					try {
						amount = Integer.parseInt(money);
					} catch (NumberFormatException e) {
						amount = 0;
					}
					if (amount <= 0) {
						Toast.makeText(getApplicationContext(), "请输入金额", Toast.LENGTH_SHORT).show();
						break;
					}
					// Called synchronously on the UI thread, and its return value alone picks the
					// toast.
					if (Billing.pay(pone, amount)) {
						Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "支付未完成", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.setclose:
					finish();
					break;
				}
			}
		};
		bmob_pay.setOnClickListener(listener);
		setclose.setOnClickListener(listener);
	}
}
