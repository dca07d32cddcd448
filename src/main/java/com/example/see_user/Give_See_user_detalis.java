/*
 * Shows the details of someone asked to help with work, taken from the launching Intent's extras,
 * and offers three actions. initView must run after setContentView because it looks up views in
 * that layout before binding listeners. The close text shows a toast and finishes. The phone
 * button calls the displayed number directly. The confirm button passes the number and city to
 * Pay_Choice and finishes.
 */
package com.example.see_user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.entity.Users;
import com.example.paytest.Pay_Choice;
import com.example.zhuzhu.R;

//要求他人帮工的详情页面
public class Give_See_user_detalis extends Activity{
	private TextView mdetalis;
	private Button phone_go,work_ok;
	TextView nametext;
	TextView agetext;
	TextView sextext;
	TextView remarkstext;
	TextView phonetext;
	Users user = new Users();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.see_user_give_user_work_detalis);
		//初始化control
		initView();
	}

	//再点查看用户详情界面初始化控件
	private void initView() {
		nametext=(TextView) this.findViewById(R.id.give_re_de_name);
		remarkstext=(TextView) this.findViewById(R.id.give_re_de_content);
		phonetext=(TextView) this.findViewById(R.id.give_re_de_phone);
		mdetalis=(TextView) this.findViewById(R.id.give_detalis_close);
		phone_go=(Button) this.findViewById(R.id.phone_go1);
		work_ok = (Button) this.findViewById(R.id.work_ok);
		Intent intent=getIntent();
		// city and pone are final because the anonymous click listeners below capture them.
		final String	city = intent.getStringExtra("city");
		String username=intent.getStringExtra("name");
		String remarks=intent.getStringExtra("remarks");
		// If the Intent has no "pone" extra, 2 is shown and later forwarded as the number.
		final long pone=intent.getLongExtra("pone", 2);
		nametext.setText(username);
		remarkstext.setText(remarks);
		phonetext.setText(String.valueOf(pone));
		mdetalis.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int id=v.getId();
				switch (id) {
				case R.id.give_detalis_close:
					Toast.makeText(getApplicationContext(), "取消服务成功", Toast.LENGTH_SHORT).show();
					finish();
					break;

				default:
					break;
				}
			}
		});
		phone_go.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number is read from the view at click time rather than from pone, so a blank
				// check is applied to the text actually displayed.
				String phone_number = phonetext.getText().toString();
				if(phone_number.trim().length()!=0){
					// ACTION_CALL places the call at once instead of opening the dialer.
					Intent phone_it = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ phone_number));
					startActivity(phone_it);
				}else{
					Toast.makeText(Give_See_user_detalis.this, "联系电话不能为空", Toast.LENGTH_LONG).show();
				}
			}
		});
		//点击确认帮工完成后，给他转账
		work_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int id=v.getId();
				switch (id) {
				case R.id.work_ok:
					Intent intent_pay = new Intent(Give_See_user_detalis.this,Pay_Choice.class);
					intent_pay.putExtra("pone", pone);
					intent_pay.putExtra("city", city);
					System.out.println("city:"+city);
					startActivity(intent_pay);
					// Finishing removes this screen, so Back from Pay_Choice does not return here;
					// the transition override follows so it replaces the default close animation.
					finish();
					overridePendingTransition(R.anim.fade, R.anim.hold);
					break;
				}
			}
		});
	}
	
}
