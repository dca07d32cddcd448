/*
 * Shows a pull-to-refresh list of orders (lives) for the current city held in See_send_guide_map,
 * and hands a tapped order to Receive_send_work. Rows start from See_send_guide_map.listli. A
 * refresh or load-more gesture waits two seconds on the main-thread handler, then runs networkTask
 * on a new thread. That task posts the city to the showliveslist servlet, parses the text reply
 * into lives objects and posts a new adapter back to the main thread. li is shared by the adapter
 * and the click handler, and it is reassigned just before the new adapter is posted.
 */
package com.example.list.receive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.bean.XListView;
import com.example.entity.lives;
import com.example.map.See_send_guide_map;
import com.example.order_guide.MyAdaper_Order_Guide;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class MainActivity_list extends Activity implements XListView.IXListViewListener {

	/** list_close关闭按钮 */
	private ImageView list_close;
	// 请求超时的常量
	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒
	/**
	 * Socket read timeout: 10 * 1000 = 10000 ms.
	 */
	private static final int SO_TIMEOUT = 10 * 1000;
	private ArrayList<HashMap<String, Object>> dlist;
	private XListView mListView;
	List<lives> li;
	/**
	 * Static holder of the last parsed list, shared by all instances and replaced on each
	 * successful fetch.
	 */
	public static List<lives> lis = new ArrayList<lives>();

	private Handler mHandler;

	private static String[] fields;
	private static String[] responseMsg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 设置无标题 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list);

		list_close = (ImageView) findViewById(R.id.list_close);
		list_close.setOnClickListener(new View.OnClickListener() {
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

		// 启用加载更多
		mListView.setPullLoadEnable(true);

		// 设置Adapter
		li = See_send_guide_map.listli;
		mListView.setAdapter(new MyAdaper_Order_Guide(this, li, R.layout.scenic_item_list));
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new OnItemClickListenerImpl());

		mHandler = new Handler();
	}

	private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			System.out.println(position);
			// 使用intent跳转
			Intent intent = new Intent();
			intent.setClass(MainActivity_list.this, Receive_send_work.class);
			// position - 1 maps list position 1 to li.get(0); the detail screen reads the keys id,
			// title, name, ipone and address.
			intent.putExtra("id", li.get(position - 1)
					.getId());
			intent.putExtra("name", li.get(position - 1)
					.getContactname());
			intent.putExtra("des", li.get(position - 1)
					.getDescribe());
			intent.putExtra("money", li.get(position - 1)
					.getMoney());
			intent.putExtra("time", li.get(position - 1)
					.getStarttime());
			intent.putExtra("title", li.get(position - 1)
					.getTitle());
			intent.putExtra("address", li.get(position - 1)
					.getAddress());
			intent.putExtra("ipone", li.get(position - 1)
					.getContactphone());
			System.out.println("tile:++++++++++++" + li.get(position - 1)
					.getContactphone());
			startActivity(intent);
			// This list closes once the detail screen opens; Receive_send_work starts a new list
			// when it cancels or succeeds.
			finish();
		}
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// After 2000 ms the fetch thread starts and onLoad follows at once, so the indicator stops
		// before any reply.
		mHandler.postDelayed(new Runnable() {
			@Override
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
	public void onLoadMore() {
		// Load-more repeats the full request; no page or offset is sent, so it reloads the same
		// city list.
		mHandler.postDelayed(new Runnable() {
			@Override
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
	 * Refresh and load-more share this one Runnable instance, so the synchronized run serializes
	 * overlapping requests.
	 */
	Runnable networkTask = new Runnable() {
		@Override
		public synchronized void run() {
			/* 按当前城市向servlet请求订单列表 */
			String urlStr = BuildConfig.SERVER + "/Ball_Servets/servlet/showliveslist";
			HttpPost request = new HttpPost(urlStr);
			HttpClient httpClient = getHttpClient();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The city is read from See_send_guide_map when the request runs, not when this screen
			// opened.
			params.add(new BasicNameValuePair("address",
					See_send_guide_map.mCurrentCity));
			/* 添加请求参数到请求对象 */
			try {
				request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				/* 发送请求并等待响应 */
				HttpResponse response = httpClient.execute(request);
				System.out.println("反映信息：+" + response.getStatusLine().getStatusCode());
				/* 若状态码为200:请求成功 */
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					System.out.println("进入：+" + response.getStatusLine().getStatusCode());
					/* 解析响应的内容，String形式返回；记录以~分隔，字段以@分隔 */
					String result = EntityUtils.toString(response.getEntity());
					// The reply is ~-separated with a status word first; for example "success~A"
					// gives two parts and one order.
					responseMsg = result.split("~");
					System.out.println(responseMsg.length);
					for (int i = 0; i < responseMsg.length; i++) {
						System.out.println(responseMsg[i]);
					}
					/* 首项为success时解析其余记录 */
					if (responseMsg[0].equals("success")) {
						// lis is replaced before parsing; a failing record jumps to the catch with
						// lis partly filled, while li and the adapter keep the old list.
						lis = new ArrayList<lives>();
						System.out.println("进入中：+" + response.getStatusLine().getStatusCode());
						for (int i = 1; i < responseMsg.length; i++) {
							System.out.println("进入后：+" + response.getStatusLine().getStatusCode());
							System.out.println("循环几次："+i);
							// Each record needs at least 14 @-separated fields: id and money parse
							// as int, the contact phone as long, latitude and longitude at indexes
							// 8 and 9 as double, and the rest are kept as strings.
							fields = responseMsg[i].split("@");
							lives en = new lives();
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
						// Posted to the main thread because views may only be changed there.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mListView.setAdapter(new MyAdaper_Order_Guide(getApplicationContext(),
										li, R.layout.scenic_item_list));
							}
						});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Releases this run's client connections whether the request succeeded or threw.
				httpClient.getConnectionManager().shutdown();
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the screen; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	/**
	 * 获得HttpClient，自带超时设置。
	 */
	public static HttpClient getHttpClient() {
		// 先把基本的初始化设置
		BasicHttpParams httpParams = new BasicHttpParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		// A new client is built per call, with a connect timeout of 5000 ms and a read timeout of
		// 10000 ms.
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		return httpClient;
	}
}
