/*
 * Shows the details of one order from values carried in the starting intent. Contact name, title,
 * address, pay, start time and description are read as extras and copied into text views, and the
 * close icon ends the screen. Nothing is loaded from elsewhere, so the screen shows only what the
 * caller put in the intent.
 */
package com.example.order_user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhuzhu.R;

/**
 * 用户发布单子详细信息
 *
 */
public class Order_User_Receive extends Activity {
	private ImageView list_send_close;// 关闭按钮
	private TextView tvname;//用户名字
	private TextView lis_title; // 标题
	private TextView list_send_address; // 发送地址
	private TextView list_detalis_money; // 薪酬
	private TextView list_detalis_starttime;//开始时间
	private TextView list_detalis_content;  //备注
	private Button work_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去标题栏  
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.order_user_detalis);
		tvname = (TextView) findViewById(R.id.order_name);
		lis_title = (TextView) findViewById(R.id.order_send_title);
		list_send_address = (TextView) findViewById(R.id.order_send_address);
		list_detalis_money = (TextView) findViewById(R.id.list_order_money);
		list_detalis_starttime = (TextView) findViewById(R.id.order_detalis_starttime);
		list_detalis_content = (TextView) findViewById(R.id.order_detalis_content);
		work_phone = (Button) findViewById(R.id.work_phone);
		
		list_send_close = (ImageView) findViewById(R.id.list_send_close);

		Intent intent =this.getIntent();// 获取Intent传过来的数据
		// 填充View的内容
		String name =intent.getStringExtra("name");
		String tdes =intent.getStringExtra("des");
		// Pay is read as an int extra, so when it is absent the view shows 0.
		String money =  String.valueOf(intent.getIntExtra("money", 0));
		String time = intent.getStringExtra("time");
		String title = intent.getStringExtra("title");
		String address = intent.getStringExtra("address");
		tvname.setText(name);
		lis_title.setText(title);
		list_detalis_money.setText(money);
		list_detalis_starttime.setText(time);
		list_send_address.setText(address);
		list_detalis_content.setText(tdes);

		list_send_close.setOnClickListener(new View.OnClickListener() { // 设置监听

					@Override
					public void onClick(View v) {
						int mId = v.getId();

						// The switch only matches the close icon, the one view this listener is
						// attached to, so a click here finishes the activity and returns to the
						// previous screen.
						switch (mId) {
						case R.id.list_send_close:
							Order_User_Receive.this.finish();
							break;
						default:
							break;
						}
					}

				});
	}

	
	
	

}
