/*
 * Shows a map centred on coordinates from the Intent and, when asked, downloads the guides for the
 * chosen city. The button starts ShowGuideThread, which posts the city to the showguide servlet,
 * splits the body on "~" into records and parses each record's "@"-separated fields into Users;
 * the result goes to the UI-thread Handler. Code 0 replaces the contents of the static listuser
 * and opens MainActivity_list_guide, which reads listuser and city. Code 1 means a non-success
 * reply or a malformed record; code 2 means no HTTP 200 or a failed request. MapView lifecycle
 * calls are forwarded in onPause, onResume and onDestroy.
 */
package com.example.see_user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.example.entity.Users;
import com.example.list.guide.MainActivity_list_guide;
import com.example.zhuzhu.BuildConfig;
import com.example.zhuzhu.R;

import java.util.ArrayList;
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

/**
 * 类说明：游客查看所选城市的地图，并可查看该城市的导游列表
 */
public class See_guide_map extends Activity {
	/** 所选城市，MainActivity_list_guide 读取 */
	public static String city;
	/** 该城市的导游，MainActivity_list_guide 读取 */
	public static List<Users> listuser = new ArrayList<Users>();
	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒钟
	private static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时时间10秒钟
	MapView mMapView;
	BaiduMap mBaiduMap;
	private Button guide_list_int;
	private ImageView receiveclose;
	/**
	 * Set by showGuideServer only on HTTP 200; element 0 is the status and the rest are guide
	 * records.
	 */
	String[] responseMsg;
	/**
	 * The parts of the record being parsed, used only inside the worker loop.
	 */
	String[] fields;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 此行取消标题栏的代码一定要放在setContentView()之前
		setContentView(R.layout.see_user_guide);
		Intent intent = getIntent();
		double longitude = intent.getDoubleExtra("Longitude", 0);
		double latitude = intent.getDoubleExtra("Latitude", 0);
		// Stored in the static field so the list screen shows the same city that is posted to the
		// server.
		city = intent.getStringExtra("citys");
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 与 See_send_guide_map 相同的参数顺序
		LatLng ll = new LatLng(longitude, latitude);
		// Centres the map on that point at zoom level 14.5.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 14.5f);
		mBaiduMap.setMapStatus(u);
		guide_list_int = (Button) findViewById(R.id.guide_list_int);
		receiveclose = (ImageView) findViewById(R.id.receiveclose);
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.guide_list_int:
					// Each tap starts a new thread, so the network call stays off the UI thread.
					Thread showGuideThread = new Thread(new ShowGuideThread());
					showGuideThread.start();// 打开线程
					break;
				case R.id.receiveclose:
					finish();
					break;
				}
			}
		};
		guide_list_int.setOnClickListener(listener);
		receiveclose.setOnClickListener(listener);
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// clear plus addAll changes the existing list in place, so anyone holding this
				// reference sees the new guides.
				listuser.clear();
				listuser.addAll((List<Users>) msg.obj);
				Intent intent = new Intent(See_guide_map.this, MainActivity_list_guide.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);// 切换动画
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "网络链接失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	class ShowGuideThread implements Runnable {
		public void run() {
			Message msg = handler.obtainMessage();
			if (showGuideServer(city)) {
				// A bare "success" with no records gives an empty list, which still counts as code
				// 0 and opens the list screen.
				if (responseMsg[0].equals("success")) {
					List<Users> guides = new ArrayList<Users>();
					try {
						// Starts at 1 because element 0 is the status; for example, "success~A~B"
						// yields records A and B.
						for (int i = 1; i < responseMsg.length; i++) {
							// id@手机号@昵称@年龄@性别@备注@认证@城市
							fields = responseMsg[i].split("@");
							Users user = new Users();
							// A record with fewer than eight fields throws
							// ArrayIndexOutOfBoundsException, and a non-numeric id, phone or age
							// throws NumberFormatException. Both are caught below, and every guide
							// parsed so far is dropped.
							user.setId(Integer.parseInt(fields[0]));
							user.setPhone(Long.parseLong(fields[1]));
							user.setUsername(fields[2]);
							user.setAge(Integer.parseInt(fields[3]));
							user.setSex(fields[4]);
							user.setRemarks(fields[5]);
							user.setAuthentication(fields[6]);
							user.setCity(fields[7]);
							guides.add(user);
						}
						msg.obj = guides;// 在主线程中放入 listuser
						msg.what = 0;
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = 1;// 数据格式不对，按查询失败处理
					}
				} else {
					msg.what = 1;// 查询失败
				}
			} else {
				msg.what = 2;// 网络链接失败
			}
			handler.sendMessage(msg);
		}
	}

	private boolean showGuideServer(String citys) {
		boolean loginValidate = false;
		String urlStr = BuildConfig.SERVER + "/Ball_Servets/servlet/showguide";
		HttpPost request = new HttpPost(urlStr);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("citys", citys));
		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				loginValidate = true;
				// "~" separates records, and "@" separates fields inside a record; split also
				// drops trailing empty parts.
				responseMsg = EntityUtils.toString(response.getEntity()).split("~");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginValidate;
	}

	/**
	 * Builds a new client on each call with the 5 s connect and 10 s read timeouts.
	 */
	public HttpClient getHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);
		return client;
	}

	@Override
	protected void onPause() {
		// Forwarded so the map stops and restarts its rendering together with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the map's resources along with the activity.
		mMapView.onDestroy();
		super.onDestroy();
	}
}
