/*
 * Lists orders for the signed-in phone number in a pull-to-refresh XListView and opens
 * Order_Guide_Receive for the tapped order. onCreate first shows the rows already held in
 * SetMainActivity.lis. A pull to refresh or load more waits two seconds on the main-thread
 * handler, then starts networkTask on a new thread. networkTask posts the phone number to the
 * server, parses the ~ and @ separated reply into lives objects, stores them in the static lis and
 * in li, and posts a new adapter back to the main thread. Tapping a row copies that order's fields
 * into extras and replaces this screen with the detail screen.
 */
package com.example.order_guide;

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
import com.example.set.SetMainActivity;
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

public class Order_Guide_list extends Activity implements XListView.IXListViewListener {
	private XListView mListView;
	List<lives> li;
	private ArrayList<HashMap<String, Object>> dlist;
	public SharedPreferences sp;
	/**
	 * Phone number read from the login preferences; it is 0 when none is stored and is then sent
	 * as "0".
	 */
	long iphon;
	private Handler mHandler;
	private static String[] responseMsg;
	private static String[] fields;
	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒钟
	private static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时时间10秒钟
	/**
	 * Replaced by a new list on each successful fetch; li is then pointed at that list.
	 */
	public static List<lives> lis = new ArrayList<lives>();
	
	private ImageView list_close;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_guide_list);
		
		
		sp = this.getSharedPreferences("login", Context.MODE_PRIVATE);
		iphon = sp.getLong("ipone", 0);

		list_close = (ImageView) findViewById(R.id.list_close);
		list_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.list_close:
					finish();
					break;
				}
			}
		});
		
		dlist = new ArrayList<HashMap<String, Object>>();
		mListView = (XListView) findViewById(R.id.list);
		mListView.setPullLoadEnable(true);
		
			// The adapter holds this same list by reference until a fetch swaps in a new one.
			li = SetMainActivity.lis;
		

		mListView.setAdapter(new MyAdaper_Order_Guide(Order_Guide_list.this,
				li, R.layout.order_guide_scenic_item_list));

		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new OnItemClickListenerImpl());
		// Created on the main thread, so Runnables posted to it from networkTask run there; the
		// refresh callbacks rely on it being set.
		mHandler = new Handler();
	}

	private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			System.out.println(position);
			Intent intent = new Intent();
			intent.setClass(Order_Guide_list.this, Order_Guide_Receive.class);
			// The clicked position is one past the index in li, so position - 1 picks the order;
			// id and ipone are sent along with the fields the detail screen shows.
			intent.putExtra("id", li.get(position - 1).getId());
			intent.putExtra("name", li.get(position - 1).getContactname());
			intent.putExtra("des", li.get(position - 1).getDescribe());
			intent.putExtra("money", li.get(position - 1).getMoney());
			intent.putExtra("time", li.get(position - 1).getStarttime());
			intent.putExtra("title", li.get(position - 1).getTitle());
			intent.putExtra("address", li.get(position - 1).getAddress());
			intent.putExtra("ipone", li.get(position - 1).getContactphone());
			System.out.println("tile:++++++++++++"
					+ li.get(position - 1).getContactphone());
			startActivity(intent);
			// Because this screen finishes, going back from the detail screen does not return to
			// this list.
			finish();
		}
	}

	/**
	 * Stops both the refresh and the load-more indicators and sets the refresh time label.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	Runnable networkTask = new Runnable() {

		// Runs off the main thread, so it reaches views only through mHandler.
		public synchronized void run() {
			// 在这里进行 http request.网络请求相关操作
			String urlStr = BuildConfig.SERVER + "/Ball_Servets/servlet/searchSendLive";
			HttpPost request = new HttpPost(urlStr);
			HttpClient httpClient = getHttpClient();

			String iphone = "" + iphon;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone", iphone));
			try {
				request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse response = httpClient.execute(request);
				System.out.println("反映信息：+" + response.getStatusLine().getStatusCode());
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					System.out.println("进入：+" + response.getStatusLine().getStatusCode());
					// A reply looks like success~rec~rec; each rec holds 14 @-separated fields in
					// this order: id, title, start time, contact name, phone, money, description,
					// address, latitude, longitude, end time, industry, city, guide.
					responseMsg = EntityUtils.toString(response.getEntity())
							.split("~");
					System.out.println(responseMsg.length);
					for (int i = 0; i < responseMsg.length; i++) {
						System.out.println(responseMsg[i]);
					}

					// A non-200 status or any other first token leaves lis and li unchanged.
					if (responseMsg[0].equals("success")) {
						lis = new ArrayList<lives>();
						System.out.println("进入中：+"
								+ response.getStatusLine().getStatusCode());
						for (int i = 1; i < responseMsg.length; i++) {
							System.out.println("进入后：+"
									+ response.getStatusLine().getStatusCode());
							System.out.println("循环几次：" + i);
							fields = responseMsg[i].split("@");

							lives en = new lives();
							// A record with fewer than 14 fields, or a non-numeric id, phone,
							// money or coordinate, throws; lis then keeps only the records parsed
							// before it, while li and the adapter keep the old list.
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
						li = lis;
						// The adapter must be replaced on the main thread; it is built with the
						// application context.
						mHandler.post(new Runnable() {
							public void run() {
								mListView.setAdapter(new MyAdaper_Order_Guide(Order_Guide_list.this
										.getApplicationContext(), li,
										R.layout.order_guide_scenic_item_list));
							}
						});
						// The finally block still shuts the client down after this return.
						return;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

		}
	};

	public void onRefresh() {
		// After two seconds the fetch starts on its own thread, and the indicators stop at once
		// without waiting for the reply.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				try {
					new Thread(networkTask).start();

				} catch (Exception e) {
					e.printStackTrace();
				}
				onLoad();

			}
		}, 2000);
	}

	/**
	 * Load more runs the same full fetch as refresh and replaces the list instead of adding to it.
	 */
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				try {
					new Thread(networkTask).start();

				} catch (Exception e) {
					e.printStackTrace();
				}
				onLoad();

			}
		}, 2000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press closes the screen; every key returns false, so no key event is
		// consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			return false;
		}
		return false;
	}
	
	/**
	 * Builds a new client with a 5 s connect timeout and a 10 s read timeout; each fetch shuts its
	 * own client down.
	 */
	public static HttpClient getHttpClient() {
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParameters);
		return client;
	}
}
