/*
 * Lists the orders of the signed-in user in a pull-to-refresh list and opens a detail screen on
 * tap. The list starts from a shared static list of another screen. A refresh or load-more gesture
 * waits two seconds, then starts a background thread that posts the stored phone number to the
 * server and parses the reply into lives entries. Back on the main thread, through mHandler, that
 * thread swaps in a new adapter over the result. The field li and the static lis are shared
 * between the main thread and that worker thread.
 */
package com.example.order_user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.bean.XListView;
import com.example.entity.lives;
import com.example.set.User_SetMainActivity;
import com.example.zhuzhu.BuildConfig;
import com.example.zhuzhu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class Order_User_list extends Activity implements XListView.IXListViewListener {

	private Handler mHandler;
	private XListView mListView;
	private ImageView list_close;// 关闭按钮
	private ArrayList<HashMap<String,Object>> dlist;
	/**
	 * Static and replaced on each successful reply, so it holds the most recently parsed result
	 * for any code that reads it.
	 */
	public static List<lives> lis =new ArrayList<lives>();
	private static final int SO_TIMEOUT = 10000;
	private static final int REQUEST_TIMEOUT = 5000;
	/**
	 * Scratch arrays for parsing; being static, they are overwritten by every run of networkTask.
	 */
	private static String responseMsg[];
	private static String fields[];
	long iphon;
	public SharedPreferences sp;
	List<lives> li;
	@Override
	public void onCreate(Bundle savedInstanceState)

	{

		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_user_list);
		sp=getSharedPreferences("login", Context.MODE_PRIVATE);
		// Phone number saved under the key "ipone" in the "login" preferences; when nothing was
		// saved this is 0, and 0 is then what gets sent to the server.
		iphon=sp.getLong("ipone", 0);
		list_close = (ImageView) findViewById(R.id.list_close);
		list_close.setOnClickListener(new View.OnClickListener() { // 设置监听

					@Override
					public void onClick(View v) {
						int mId = v.getId();

						switch (mId) {
						case R.id.list_close:
							Order_User_list.this.finish();
							break;
						default:
							break;
						}
					}
				});
		dlist = new ArrayList<HashMap<String,Object>>();

		mListView = (XListView) findViewById(R.id.list);
		mListView.setPullLoadEnable(true); 
		// This takes the other screen's list reference, not a copy, and the first adapter shows it
		// until a refresh replaces li.
		li= User_SetMainActivity.lis;

		mListView.setAdapter(new MyAdaper_Order_User(this,li,R.layout.order_user_scenic_item_list));

		mListView.setXListViewListener(this);

		mListView.setOnItemClickListener(new OnItemClickListenerImpl());
		// Created on the main thread, so everything posted through it later runs on the UI thread.
		mHandler =new Handler();
	}

	private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			System.out.println(position);
			//创建Intent
			Intent intent = new Intent();
			//设置启动的Class
			intent.setClass(Order_User_list.this, Order_User_Receive.class);
			//发送任务编号
			intent.putExtra("id", li.get(position-1).getId());
			//发送联系人姓名
			intent.putExtra("name", li.get(position-1).getContactname());
			//发送任务描述
			intent.putExtra("des", li.get(position-1).getDescribe());
			//发送钱数
			intent.putExtra("money", li.get(position-1).getMoney());
			//发送开始时间
			intent.putExtra("time", li.get(position-1).getStarttime());
			//发送首部标题
			intent.putExtra("title", li.get(position-1).getTitle());
			//发送地址
			intent.putExtra("address", li.get(position-1).getAddress());
			//发送电话
			intent.putExtra("ipone", li.get(position-1).getContactphone());
			System.out.println("tile:++++++++++++"+li.get(position-1).getContactphone());
			//让当前页面关闭
			Order_User_list.this.startActivity(intent);
			// Finishing after starting means going back from the details does not return to this
			// list.
			Order_User_list.this.finish();
		}


	}	

	/**
	 * Ends both the refresh and load-more indicators and labels the refresh time. It is called
	 * right after the worker thread starts, not when the reply arrives.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
	Runnable networkTask = new Runnable() {   
		@Override
		public synchronized void run() {
			// 在这里进行 http request.网络请求相关操作  
			String urlStr = BuildConfig.SERVER + "/Ball_Servets/servlet/showuserlive";
			HttpPost request = new HttpPost(urlStr);
			HttpClient client = getHttpClient();
			//获取到存入的手机号码
			String iphone = String.valueOf(iphon);
			//创建一个list装载传过去的变量
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			//将值存储在list集合中
			params.add(new BasicNameValuePair("phone", iphone));

			try {
				// The form body is the single field phone=<number>, encoded as UTF-8.
				request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse response = client.execute(request);
				System.out.println("反映信息：+"+response.getStatusLine().getStatusCode());
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

					System.out.println("进入：+"+response.getStatusLine().getStatusCode());
					// The reply is a "~"-separated list whose first token must be "success"; for
					// example "success~A~B" splits into three tokens and yields two entries, A and
					// B.
					responseMsg = EntityUtils.toString(response.getEntity())
							.split("~"); 
					System.out.println(responseMsg.length); 
					for(int i=0;i<responseMsg.length;i++){
						System.out.println(responseMsg[i]);
					}
					if(responseMsg[0].equals("success")){
						lis = new ArrayList<lives>();

						System.out.println("进入中：+"+response.getStatusLine().getStatusCode());
						for (int i = 1; i < responseMsg.length; i++) {
							System.out.println("进入后：+"+response.getStatusLine().getStatusCode());
							System.out.println("循环几次："+i);
							// Each record holds 14 "@"-separated fields in fixed order: id, title,
							// start time, contact name, phone, money, description, address,
							// latitude, longitude, end time, industry, city, guide. A short record
							// or a non-numeric number field throws, and the catch below reports
							// it; lis is then left half filled while li and the adapter keep the
							// old data.
							fields = responseMsg[i].split("@");
							lives en=new lives();
							en.setId(Integer.parseInt(fields[0]));
							en.setTitle(fields[1]);
							en.setStarttime(fields[2]);
							en.setContactname(fields[3]);
							en.setContactphone(Long.parseLong(fields[4]));
							en.setMoney(Integer.parseInt(fields[5]));
							en.setDescribe(fields[6]);
							en.setAddress(fields[7]);
							en.setLatitude(Double.parseDouble(fields[8]));
							en.setLongitude(Double.parseDouble(fields[9]));
							en.setEndtime(fields[10]);
							en.setIndustry(fields[11]);
							en.setCity(fields[12]);
							en.setGuide(fields[13]);
							lis.add(en);
						
						}
						
						li=lis;
						// The adapter must be set on the main thread, so it is posted through
						// mHandler instead of being set from this worker thread.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mListView.setAdapter(new MyAdaper_Order_User(getApplicationContext(), li, R.layout.order_user_scenic_item_list));
							}
						});
						}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Each run builds its own client, so its connection manager is shut down here
				// whatever the outcome.
				client.getConnectionManager().shutdown();
			}

		}};

		@Override
		public void onRefresh() {
			// Waits two seconds on the main thread, then starts networkTask on a new thread, since
			// Android does not allow network calls on the main thread.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						new Thread(networkTask).start();
					}
					catch (Exception e) {
						e.printStackTrace();
					}


					onLoad();
				}
			}, 2000);
		}

		@Override
		public void onLoadMore() {
			// This works like onRefresh: load-more reloads the whole list rather than appending a
			// page.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						new Thread(networkTask).start();
					}
					catch (Exception e) {
						e.printStackTrace();
					}

					onLoad();
				}
			}, 2000);
		}
		@Override 
		public boolean onKeyDown(int keycode, KeyEvent event) { 
			switch(keycode) { 
			case KeyEvent.KEYCODE_BACK: 
				// Only the first press of back finishes the screen, and held-key repeats are
				// ignored. false is returned for every key, so the event is never marked as
				// handled.
				if (event.getRepeatCount() ==0) 
				{ 
					finish (); 
				} 
			} 
			return false; 
		};
		/**
		 * Builds a new client on each call with a 5000 ms connection timeout and a 10000 ms socket
		 * read timeout.
		 */
		public static HttpClient getHttpClient() {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					REQUEST_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
			HttpClient client = new DefaultHttpClient(httpParams);
			return client;
		}


















}
