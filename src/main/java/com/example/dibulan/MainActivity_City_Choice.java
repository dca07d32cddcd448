/*
 * Shows a city-picker screen: on creation it reads the stored display name from the "login"
 * preferences into a label and attaches one click listener to each city tile. Each city listener
 * starts See_guide_map with a fixed pair of doubles and a city-name string as extras. A menu icon
 * opens User_SetMainActivity and an advertisement image opens Ad_web, all with the same fade/hold
 * transition. Back must be pressed twice within two seconds to close the screen.
 */
package com.example.dibulan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.entity.Users;
import com.example.login.Login;
import com.example.see_user.See_guide_map;
import com.example.set.User_SetMainActivity;
import com.example.web.Ad_web;
import com.example.zhuzhu.R;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity_City_Choice extends Activity {
	
	
	private ImageView caidan;
	private RelativeLayout city_int;
	private TextView city_name;
	private ImageView img_curtain_ad;
	public SharedPreferences sp;
	private RelativeLayout city_int_suzhou;
	private RelativeLayout city_int_xg;
	private RelativeLayout city_int_am;
	private RelativeLayout city_int_dl;
	private RelativeLayout city_int_sipsong; //西双版纳
	private RelativeLayout city_int_lijiang;
	/**
	 * Copied from Login.user once, when this class is initialised; a later reassignment of
	 * Login.user is not seen here because only the reference held at that moment was copied.
	 */
	public static Users user = Login.user;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);//此行取消标题栏的代码一定要放在setContentView()之前
		setContentView(R.layout.mainactivity_city_choice);
		 UmengUpdateAgent.update(this);
		// Same "login" preference file that MainActivity_Work reads, so the name shown here is
		// whatever the login flow stored under the "name" key.
		sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		// 获取控件对象
		city_int = (RelativeLayout)findViewById(R.id.city_int_sz);
		city_name = (TextView)findViewById(R.id.city_name);
		img_curtain_ad = (ImageView)findViewById(R.id.img_curtain_ad);
		city_int_suzhou = (RelativeLayout)findViewById(R.id.city_int_suzhou);
		city_int_xg = (RelativeLayout)findViewById(R.id.city_int_xg);
		city_int_am = (RelativeLayout)findViewById(R.id.city_int_am);
		city_int_dl = (RelativeLayout)findViewById(R.id.city_int_dl);
		city_int_sipsong = (RelativeLayout)findViewById(R.id.city_int_sipsong);
		city_int_lijiang = (RelativeLayout)findViewById(R.id.city_int_lijiang);
		// When no "name" entry exists the fallback is the literal word "name", so the label then
		// shows that word instead of being empty.
		city_name.setText(sp.getString("name", "name"));
		caidan = (ImageView)findViewById(R.id.caidan);
		caidan.setOnClickListener(new OnClickListener() {
			//设置菜单的监听事件
			@Override
			public void onClick(View v) {
				// Each listener is attached to exactly one view, so the switch only ever matches
				// its own case; reusing this listener on another view would silently do nothing.
				switch (v.getId()) {
				case R.id.caidan:
					Intent intent = new Intent(MainActivity_City_Choice.this, User_SetMainActivity.class);
					startActivity(intent);// 跳转
					overridePendingTransition(R.anim.fade, R.anim.hold);// 切换动画
					break;
				}

			}
		});
		city_int.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.city_int_sz:
					Intent intent = new Intent(MainActivity_City_Choice.this,See_guide_map.class);
					// The receiving screen looks these extras up by the exact key strings, so
					// renaming a key here breaks the lookup there. The first double goes under
					// "Longitude" and the second under "Latitude", and every city tile below keeps
					// the same order.
					intent.putExtra("Longitude",22.616579);
					intent.putExtra("Latitude",114.036937);
					intent.putExtra("citys","深圳市");
					startActivity(intent);
					// overridePendingTransition applies only to the transition just requested, so
					// it has to follow startActivity directly to animate this jump.
					overridePendingTransition(R.anim.fade, R.anim.hold);// 切换动画
					break;

				}
			}
		});
		city_int_suzhou.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.city_int_suzhou:
					Intent intent = new Intent(MainActivity_City_Choice.this,See_guide_map.class);
					intent.putExtra("Longitude",31.33634);
					intent.putExtra("Latitude",120.617065);
					intent.putExtra("citys","苏州市");
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);// 切换动画
					break;
				}
				
			}
		});

		city_int_xg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.city_int_xg:
					Intent intent = new Intent(MainActivity_City_Choice.this,See_guide_map.class);
					intent.putExtra("Longitude",22.312322);
					intent.putExtra("Latitude",114.182414);
					intent.putExtra("citys","香港特别行政区");
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);// 切换动画
					break;
				}
				
			}
		});

		city_int_am.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.city_int_am:
					Intent intent = new Intent(MainActivity_City_Choice.this,See_guide_map.class);
					intent.putExtra("Longitude",22.164560);
					intent.putExtra("Latitude",113.558813);
					intent.putExtra("citys","澳门特别行政区");
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);// 切换动画
					break;
				}
				
			}
		});
		
		city_int_sipsong.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.city_int_sipsong:
					Intent intent = new Intent(MainActivity_City_Choice.this,See_guide_map.class);
					intent.putExtra("Longitude",22.003629);
					intent.putExtra("Latitude",100.781734);
					intent.putExtra("citys","景洪市");
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);// 切换动画
					break;
				}
				
			}
		});
		
		city_int_lijiang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.city_int_lijiang:
					Intent intent = new Intent(MainActivity_City_Choice.this,See_guide_map.class);
					intent.putExtra("Longitude",26.886948);
					intent.putExtra("Latitude",100.227102);
					intent.putExtra("citys","丽江市");
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);// 切换动画
					break;
				}
				
			}
		});
		
		city_int_dl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.city_int_dl:
					Intent intent = new Intent(MainActivity_City_Choice.this,See_guide_map.class);
					intent.putExtra("Longitude",25.611469);
					intent.putExtra("Latitude",100.258915);
					intent.putExtra("citys","大理市");
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);// 切换动画
					break;
				}
				
			}
		});
		
		
		img_curtain_ad.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.img_curtain_ad:
					// The advertisement screen gets no extras, unlike the city tiles.
					Intent intent = new Intent(MainActivity_City_Choice.this,Ad_web.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);// 切换动画
					break;
				}
				
			}
		});
		

		
	}
	/**
	 * Time of the last prompting back press in milliseconds. Starting at 0 means the first press
	 * is always far outside the 2000 ms window and only shows the prompt.
	 */
	long exitTime = 0;
	// 两秒内连按两次返回键才退出
	@Override
	public void onBackPressed() {
		// Example: a press at t shows the toast and stores t; a second press at t+1500 finishes
		// the screen, but one at t+2500 shows the toast again and resets the window.
		if (System.currentTimeMillis() - exitTime > 2000) {
			System.out.println("=================哈哈哈哈==================");
			Toast.makeText(MainActivity_City_Choice.this, "再按一次退出猪猪旅行", Toast.LENGTH_SHORT)
					.show();
			exitTime = System.currentTimeMillis();
		} else {
			// Finishes only this activity, not the whole task.
			finish();
		}
	}
	
	
}
