/*
 * Settings screen that shows the saved user name and routes taps: two rows query the server on
 * worker threads, others open the money guide or about screens, and a button wipes the stored
 * login. The worker threads use the phone number read from the "login" preferences into iphon,
 * post a form request, keep the split reply in instance arrays, then either fill the shared Users
 * object and move to UserActivity through the handler, or rebuild the static lis list and open
 * Order_Guide_list. Handler codes are 0 success, 1 bad reply, 2 no request made or no HTTP 200.
 */
package com.example.set;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.entity.Users;
import com.example.entity.lives;
import com.example.login.Login;
import com.example.login.first_layout;
import com.example.order_guide.Order_Guide_list;
import com.example.service_money.Guide_money;
import com.example.user.UserActivity;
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
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class SetMainActivity extends Activity {
	private ImageView mclose;
	private RelativeLayout mshezhi1, mshezhi2, mshezhi4, mshezhi5;
	private TextView user_name;
	public SharedPreferences sp;// 登录保存
	/**
	 * Static field set once when the class loads, so it holds the object Login.user referred to at
	 * that moment; showUserThread changes that object in place.
	 */
	public static Users user = Login.user;
	/**
	 * Written by showUserServer on a worker thread and read right after by showUserThread on the
	 * same thread.
	 */
	String[] responseMsg;
	/**
	 * Reply of SendLiveServer split on "~": element 0 is the status, each later element is one
	 * record.
	 */
	String[] showlive;
	String[] fields;
	String[] testshowlive;
	String[] statemsg;
	/**
	 * Phone number from preferences; 0 means none was saved, and both threads then skip the
	 * request and report code 2.
	 */
	long iphon;
	private ProgressDialog mDialog;
	/**
	 * Times in milliseconds: 5 s to connect, 10 s waiting for data; going over either throws
	 * inside the server methods, which then return false.
	 */
	private static final int SO_TIMEOUT = 10000;
	private static final int REQUEST_TIMEOUT = 5000;
	/**
	 * Rebuilt by SendLiveThread on each successful query; li is pointed at this same list
	 * afterwards.
	 */
	public static List<lives> lis = new ArrayList<lives>();
	static List li = new ArrayList<lives>();
	List<String> showlivetest = new ArrayList<String>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_main);
		sp = getSharedPreferences("login", Context.MODE_PRIVATE);	
		
		mshezhi1 = (RelativeLayout) findViewById(R.id.shezhi1);
		mshezhi2 = (RelativeLayout) findViewById(R.id.shezhi2);
		user_name = (TextView) findViewById(R.id.user_name);
		mshezhi5 = (RelativeLayout) findViewById(R.id.shezhi5);
		mshezhi4 = (RelativeLayout) findViewById(R.id.shezhi4);
		mclose = (ImageView) findViewById(R.id.setclose);
		Button forceOffline = (Button) findViewById(R.id.force_offline);

		user_name.setText(sp.getString("name", "name"));
		// Key "ipone" and default 0 must match what the login code stores, or iphon stays 0.
		iphon = sp.getLong("ipone", 0);


		mshezhi1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.shezhi1:

					// Network calls run off the main thread because Android throws
					// NetworkOnMainThreadException for them there.
					Thread showUserThread = new Thread(new showUserThread());
					showUserThread.start();

				// With no break the case falls into default, which only breaks, so nothing more
				// runs.
				default:
					break;
				}
			}
		});

		mshezhi2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.shezhi2:

					// 得到我发布的活动信息
					Thread SendliveThread = new Thread(new SendLiveThread());
					SendliveThread.start();

				default:
					break;
				}
			}
		});

		mshezhi5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.shezhi5:
					Intent intent5 = new Intent(SetMainActivity.this,
							Guide_money.class);
					startActivity(intent5);

				default:
					break;
				}
			}
		});

		mshezhi4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.shezhi4:
					Intent intent5 = new Intent(SetMainActivity.this,
							About_App.class);
					startActivity(intent5);
					overridePendingTransition(R.anim.fade, R.anim.hold);
				default:
					break;
				}
			}
		});

		mclose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.setclose:

					SetMainActivity.this.finish();
				default:
					break;
				}
			}
		});

		forceOffline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears every key in "login", both name and phone, so the next launch has no
				// stored user.
				SharedPreferences.Editor spEd = sp.edit();
				spEd.clear();// 清空之前的
				// commit writes synchronously, so the data is gone before first_layout starts.
				spEd.commit();// 提交数据用来保存信息
				Intent intent = new Intent();
				intent.setClass(SetMainActivity.this, first_layout.class);
				startActivity(intent);
				finish();
			}
		});

	}

	

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the UI thread and may start activities and show toasts.
	 */
	Handler handler = new Handler() { // 用于和主线程传递信息

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent = new Intent();
				intent.setClass(SetMainActivity.this, UserActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
				// Closes the settings screen, so back from UserActivity skips it.
				finish();
				break;
			case 1:
				Toast.makeText(SetMainActivity.this.getApplicationContext(),
						"查询失败", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(SetMainActivity.this.getApplicationContext(),
						"URL验证失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Fetches the profile for iphon, copies it into user, saves the nickname and posts code 0, or
	 * posts 1 or 2 on failure.
	 */
	class showUserThread implements Runnable {
		public void run() {
			boolean loginValidate = false; // 用户登录验证状态
			if (iphon != 0) {
				loginValidate = showUserServer(iphon);
			}
			Message msg = handler.obtainMessage();
			if (loginValidate) { // loginValidate==true
				// The reply is "success" plus seven "@"-separated fields; for example
				// "success@123@nick@20@f@tag@note@yes" splits into 8 parts with the age at index
				// 3. String.split drops trailing empty strings, so blank final fields can shorten
				// the array and fail this check.
				if (responseMsg.length >= 8 && responseMsg[0].equals("success")) {
					// 手机号||昵称||年龄||性别||标签||备注||认证
					long rphone;
					int rage;
					// A non-numeric phone or age ends with code 1 before user is changed.
					try {
						rphone = Long.parseLong(responseMsg[1]);
						rage = Integer.parseInt(responseMsg[3]);
					} catch (NumberFormatException e) {
						msg.what = 1;
						handler.sendMessage(msg);
						return;
					}
					user.setPhone(rphone);
					user.setUsername(responseMsg[2]);
					user.setAge(rage);
					user.setSex(responseMsg[4]);
					user.setLabel(responseMsg[5]);
					user.setRemarks(responseMsg[6]);
					user.setAuthentication(responseMsg[7]);
					// Only the nickname is saved, so the name shown by onCreate next time matches
					// the server.
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("name", user.getUsername());
					editor.commit();
					// 更新用户信息
					msg.what = 0;
					handler.sendMessage(msg);
				} else {
					msg.what = 1;
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Returns true only for HTTP 200 and then stores the reply split on "@" in responseMsg; any
	 * exception, including a timeout, is printed and gives false with responseMsg left unchanged.
	 */
	private boolean showUserServer(long phone) { // 查询用户信息

		boolean loginValidate = false;
		String urlStr = BuildConfig.SERVER + "/Ball_Servets/servlet/searchUserServlet";
		HttpPost request = new HttpPost(urlStr);
		String sphone = String.valueOf(phone);
		// 生成key-value参数对列表
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", sphone));
		System.out.println("手机号是====" + sphone);
		try {

			// Sends the body as a UTF-8 form with a single field, phone=<number>.
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 获得连接
			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				loginValidate = true;
				String mString = EntityUtils.toString(response.getEntity());
				responseMsg = mString.split("@");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginValidate;
	}

	/**
	 * 得到設置了超時的HttpClient客戶端對象
	 */
	public HttpClient getHttpClient() {
		// Builds a new client for every call with the two timeouts above, so no connection state
		// is shared between requests.
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);
		return client;
	}

	/**
	 * Same request pattern as showUserServer against the state servlet, but the reply is split on
	 * "~" into statemsg.
	 */
	private boolean showUserStateServer(long phone) { // 查询用户状态
		boolean loginValidate = false;
		String urlStr = BuildConfig.SERVER + "/Ball_Servets/servlet/searchUserStateServlet";
		HttpPost request = new HttpPost(urlStr);
		String sphone = String.valueOf(phone);
		// 生成key-value参数对列表
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", sphone));
		System.out.println("手机号是====" + sphone);
		try {

			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 获得连接
			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				loginValidate = true;
				String mString = EntityUtils.toString(response.getEntity());
				statemsg = mString.split("~");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginValidate;

	}

	

	 /**
	  * Posts the phone to the searchSendLive servlet; on HTTP 200 it fills showlive and returns
	  * true, otherwise or on any exception it returns false.
	  */
	 private boolean SendLiveServer(long phone){
		 
		 boolean loginValidate = false;
			String urlStr =
					BuildConfig.SERVER + "/Ball_Servets/servlet/searchSendLive";
			HttpPost request = new HttpPost(urlStr);
			
			String iphone = String.valueOf(phone);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone", iphone));
			try {

				request.setEntity(new UrlEncodedFormEntity(params,
						"UTF-8"));
				// 获得连接
				HttpClient client = getHttpClient();
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					loginValidate = true;
					String mString = EntityUtils
							.toString(response.getEntity());
					showlive = mString.split("~");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		 
		return loginValidate;
	 }
	 
	 /**
	  * Turns the SendLiveServer reply into lives objects in lis, then opens the list screen.
	  */
	 class SendLiveThread implements Runnable {
		public void run() {
			boolean SendLiveValidate = false; 
			if (iphon != 0) {
				SendLiveValidate = SendLiveServer(iphon);
			}
			Message msg = handler.obtainMessage();
			if (SendLiveValidate) { 
				// split always returns at least one element, even for an empty body, so index 0
				// exists here.
				if (showlive[0].equals("success")) {
					// Emptied first so repeated taps do not stack copies of the same records.
					lis.clear();	
					// Starts at 1 because element 0 is the status word.
					for (int i = 1; i < showlive.length; i++) {
						System.out.println("循环几次：" + i);
						fields = showlive[i].split("@");
						// A record needs 14 "@" fields, indexes 0 to 13; shorter ones are skipped
						// rather than failing the whole list.
						if (fields.length < 14) {
							continue;
						}
						lives en = new lives();

						try {
							en.setId(Integer.parseInt(fields[0]));
							en.setContactphone(Long.parseLong(fields[4]));
							en.setMoney(Integer.parseInt(fields[5]));
							en.setLatitude(Double.parseDouble(fields[8]));
							en.setLongitude(Double.parseDouble(fields[9]));
						} catch (NumberFormatException e) {
							continue;
						}
						en.setTitle(fields[1]);
						en.setStarttime(fields[2]);
						en.setContactname(fields[3]);
						en.setDescribe(fields[6]);
						en.setAddress(fields[7]);
						en.setEndtime(fields[10]);
						en.setIndustry(fields[11]);
						en.setCity(fields[12]);
						en.setGuide(fields[13]);
						lis.add(en);
					}
					// li and lis now refer to one list object, so a later clear of lis also
					// empties li.
					li = lis;
					// On success no handler message is sent; Order_Guide_list is started straight
					// from this worker thread.
					Intent intent5 = new Intent(SetMainActivity.this,
							Order_Guide_list.class);
					startActivity(intent5);
				} else {
					// Any status other than "success" is shown as code 1, "查询失败".
					msg.what = 1;
					handler.sendMessage(msg);
				}

			} else {
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
	}
	
}
