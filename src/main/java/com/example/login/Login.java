/*
 * The login screen: reads phone and password and posts them to the server's login servlet on a
 * background thread. The thread passes the outcome to the UI-thread Handler as code 0 for success,
 * 1 for rejection, or 2 when there was no HTTP 200 or the request failed. The reply body is split
 * on "@"; when its first part is "success", the phone and name go into the "login"
 * SharedPreferences and the static user. The Handler then opens the guide work screen or the city
 * choice, according to the "guide" extra set by first_layout.
 */
package com.example.login;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.Toast;

import com.example.dibulan.MainActivity_City_Choice;
import com.example.dibulan.MainActivity_Work;
import com.example.entity.Users;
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
 * 类说明：登录界面，游客登录后选城市，导游登录后进入导游界面
 */
public class Login extends Activity {
	/** 当前用户：类加载时创建，之后不再重新赋值，其他界面复制这个引用后设置字段 */
	public static Users user = new Users();
	private EditText Ledit_name;
	private EditText Ledit_password;
	private Button login;
	public SharedPreferences sp;
	/**
	 * Read from the launching Intent (false if absent); picks the screen opened after a successful
	 * login.
	 */
	boolean guide;
	String phone;
	String password;
	/**
	 * Set by loginServer only when the server answered HTTP 200.
	 */
	String[] responseMsg;
	/**
	 * Connection timeout and socket read timeout, both in milliseconds, applied in getHttpClient.
	 */
	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒钟
	private static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时时间10秒钟

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 此行取消标题栏的代码一定要放在setContentView()之前
		setContentView(R.layout.login_activity_login);
		sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		guide = getIntent().getBooleanExtra("guide", false);
		Ledit_name = (EditText) findViewById(R.id.Ledit_name);
		Ledit_password = (EditText) findViewById(R.id.Ledit_password);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.login:
					phone = Ledit_name.getText().toString().trim();
					password = Ledit_password.getText().toString().trim();
					// Either field empty shows a toast and sends no request.
					if (phone.length() == 0 || password.length() == 0) {
						Toast.makeText(getApplicationContext(), "帐号和密码不能为空", Toast.LENGTH_SHORT).show();
						break;
					}
					// Runs off the main thread because Android throws NetworkOnMainThreadException
					// for network calls on the UI thread.
					Thread loginThread = new Thread(new LoginThread());
					loginThread.start();// 打开线程
					break;
				}
			}
		});
	}

	/**
	 * Created while the activity is built on the UI thread, so handleMessage runs there and may
	 * touch views and start activities.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent = new Intent(Login.this,
						guide ? MainActivity_Work.class : MainActivity_City_Choice.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);// 切换动画
				// Finishing removes the login screen, so Back from the next screen does not return
				// here.
				finish();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "帐号或密码错误", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "网络链接失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	class LoginThread implements Runnable {
		public void run() {
			// obtainMessage takes a pooled Message already targeted at this handler.
			Message msg = handler.obtainMessage();
			if (loginServer(phone, password)) {
				long lphone = 0;
				try {
					// A phone that is not a number forces failure, even if the server replied
					// success.
					lphone = Long.parseLong(phone);
				} catch (NumberFormatException e) {
					responseMsg[0] = "failed";// 帐号不是数字
				}
				if (responseMsg[0].equals("success")) {
					// success@昵称
					String name = responseMsg.length > 1 ? responseMsg[1] : "";
					SharedPreferences.Editor editor = sp.edit();
					// Saved under the key "ipone", which authentication reads back; both sides
					// must use the same key.
					editor.putLong("ipone", lphone);
					editor.putString("name", name);
					// commit writes synchronously, which is acceptable because this runs on the
					// worker thread.
					editor.commit();
					user.setPhone(lphone);
					user.setUsername(name);
					msg.what = 0;
				} else {
					msg.what = 1;// 帐号或密码错误
				}
			} else {
				msg.what = 2;// 网络链接失败
			}
			handler.sendMessage(msg);
		}
	}

	/**
	 * Returns true only when HTTP 200 came back and the body was read; any exception, including
	 * timeouts, returns false.
	 */
	private boolean loginServer(String phone, String password) {
		boolean loginValidate = false;
		String urlStr = BuildConfig.SERVER + "/Ball_Servets/servlet/loginServlet";
		HttpPost request = new HttpPost(urlStr);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("password", password));
		try {
			// Form-encoded as UTF-8 so non-ASCII characters in the password reach the server
			// intact.
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				loginValidate = true;
				responseMsg = EntityUtils.toString(response.getEntity()).split("@");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginValidate;
	}

	/**
	 * Builds a new client on each call, with both timeouts set.
	 */
	public HttpClient getHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);
		return client;
	}
}
