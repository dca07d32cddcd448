/*
 * Shows a pull-to-refresh list of guide users for the city held in See_guide_map, and opens a
 * detail screen for a tapped row. Rows start from See_guide_map.listuser. Each refresh or
 * load-more gesture waits two seconds on the main-thread handler, then runs networkTask on a new
 * thread. That task posts the city to the showguide servlet, parses the text reply into Users and
 * posts a new adapter back to the main thread. userli is the list read by both the adapter and the
 * click handler, and it is reassigned just before that adapter is posted.
 */
package com.example.list.guide;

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
import com.example.entity.Users;
import com.example.see_user.See_guide_map;
import com.example.see_user.Give_See_user_detalis;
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

public class MainActivity_list_guide extends Activity implements
		XListView.IXListViewListener {

	/** list_close关闭按钮 */
	private ImageView list_close;
	// 请求超时的常量
	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒
	/**
	 * Socket read timeout: 10 * 1000 = 10000 ms, twice the connect timeout.
	 */
	private static final int SO_TIMEOUT = 10 * 1000;
	private ArrayList<HashMap<String, Object>> dlist;
	private XListView mListView;
	List<Users> userli;
	/**
	 * Static, so the last parsed list is shared by all instances; each successful fetch replaces
	 * it rather than appending to it.
	 */
	public static List<Users> lis = new ArrayList<Users>();

	private Handler mHandler;

	private static String[] fields;
	private static String[] responseMsg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 设置无标题 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.see_user_list_guide);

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
		mListView = (XListView) findViewById(R.id.list_guide);

		// 启用加载更多
		mListView.setPullLoadEnable(true);

		// 设置Adapter
		userli = See_guide_map.listuser;
		mListView.setAdapter(new MyAdaperguide(this, userli,
				R.layout.see_user_scenic_item_list_guide));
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
			intent.setClass(MainActivity_list_guide.this,
					Give_See_user_detalis.class);
			// Rows are read one ahead of the data: position 1 maps to userli.get(0), so position 0
			// would give index -1.
			intent.putExtra("name", userli.get(position-1)
					.getUsername());
			intent.putExtra("sex", userli.get(position-1)
					.getSex());
			intent.putExtra("age", userli.get(position-1)
					.getAge());
			intent.putExtra("remarks", userli.get(position-1)
					.getRemarks());
			intent.putExtra("pone", userli.get(position-1)
					.getPhone());
			intent.putExtra("Authentication", userli.get(position-1)
					.getAuthentication());
			intent.putExtra("city", userli.get(position-1)
					.getCity());
			startActivity(intent);
		}
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Waits 2000 ms before starting the fetch; onLoad runs right after the thread starts, so
		// the indicator stops before the reply arrives.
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
		// Starts the same full request as onRefresh; no page or offset is sent.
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
	 * Both gestures start threads on this one Runnable, so the synchronized run lets one request
	 * proceed at a time while the others wait.
	 */
	Runnable networkTask = new Runnable() {
		@Override
		public synchronized void run() {
			/* 按城市向servlet请求导游列表 */
			String urlStr = BuildConfig.SERVER + "/Ball_Servets/servlet/showguide";
			HttpPost request = new HttpPost(urlStr);
			HttpClient httpClient = getHttpClient();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			/* 获取map的数据城市，传到servlet，然后servlet返回数据 */
			String city = See_guide_map.city;
			System.out.println("city==========" + city);
			params.add(new BasicNameValuePair("citys", city));
			/* 添加请求参数到请求对象 */
			try {
				request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				/* 发送请求并等待响应 */
				HttpResponse response = httpClient.execute(request);
				/* 若状态码为200:请求成功 */
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					/* 解析响应的内容，String形式返回；记录以~分隔，字段以@分隔 */
					String result = EntityUtils.toString(response.getEntity());
					// Records are separated by ~ and the first part is a status word; for example
					// "success~A~B" splits into three parts and yields two users.
					responseMsg = result.split("~");
					System.out.println(responseMsg.length);
					for (int i = 0; i < responseMsg.length; i++) {
						System.out.println(responseMsg[i]);
					}
					/* 首项为success时解析其余记录 */
					if (responseMsg[0].equals("success")) {
						// lis is replaced before parsing, so a record that fails to parse reaches
						// the catch with lis partly filled, while userli and the adapter keep the
						// old list.
						lis = new ArrayList<Users>();
						for (int i = 1; i < responseMsg.length; i++) {
							// Each record needs at least eight @-separated fields in the order id,
							// phone, username, age, sex, remarks, authentication, city; id and age
							// parse as int and phone as long.
							fields = responseMsg[i].split("@");
							Users user = new Users();
							user.setId(Integer.parseInt(fields[0]));
							user.setPhone(Long.parseLong(fields[1]));
							user.setUsername(fields[2]);
							user.setAge(Integer.parseInt(fields[3]));
							user.setSex(fields[4]);
							user.setRemarks(fields[5]);
							user.setAuthentication(fields[6]);
							user.setCity(fields[7]);
							lis.add(user);
						}
						userli = lis;
						// The adapter is set through mHandler because views may only be changed on
						// the main thread.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mListView.setAdapter(new MyAdaperguide(
										getApplicationContext(), userli,
										R.layout.see_user_scenic_item_list_guide));
							}
						});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on success and failure alike, releasing the connections of the client built
				// for this run.
				httpClient.getConnectionManager().shutdown();
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the screen; returning false reports every key as
		// unhandled.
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
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		return httpClient;
	}
}
