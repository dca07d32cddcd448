/*
 * Runs the guide's home screen: it shows the stored name and a start-time string and lets the
 * guide mark themselves available. Tapping the start toggle runs reviseGuideStateThread on a new
 * thread, which posts the stored phone number and an availability value through
 * reviseUserStateValidateServer. That method leaves the reply body in the shared responseMsg field
 * for the thread to check. A "success" body opens See_send_guide_map and finishes this screen,
 * while "failed" or a non-200/exception result is reported as a toast through the main-thread
 * handler. The other icons open the authentication and settings screens, and back must be pressed
 * twice within two seconds.
 */
package com.example.dibulan;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.bean.GetTime;
import com.example.login.authentication;
import com.example.map.See_send_guide_map;
import com.example.set.SetMainActivity;
import com.example.zhuzhu.BuildConfig;
import com.example.zhuzhu.R;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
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

/**
 * 
 * 类说明：导游界面
 * 
 */
public class MainActivity_Work extends Activity {
	private ToggleButton btn_start_guide;
	GetTime time = new GetTime();
	private TextView  guide_name_te;
	private TextView sarttimeText;
	public SharedPreferences sp;
	private LinearLayout more;
	private ImageView mset;
	/**
	 * Written by the worker thread just before the request; it is always set to the yes value.
	 */
	String state;
	long pone;
	String yes = "有空";
	String no = "没空";
	private ImageView Authentication;
	private ImageView caidan;
	 /**
	  * Written only when the server answers HTTP 200, then read by the worker thread right after
	  * the call returns.
	  */
	 String responseMsg;
	/**
	 * Connection timeout of 5000 ms and socket read timeout of 10000 ms, applied in getHttpClient.
	 */
	private static final int REQUEST_TIMEOUT = 5*1000;//设置请求超时5秒钟
	private static final int SO_TIMEOUT = 10*1000;	 //设置等待数据超时时间10秒钟
	/**
	 * Relies on time being initialised above, since field initialisers run top to bottom; the
	 * string is taken once when the activity object is built.
	 */
	private String initStartDateTime = time.getTime();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);//此行取消标题栏的代码一定要放在setContentView()之前
		setContentView(R.layout.mainactivity_guide);
		 UmengUpdateAgent.update(this);
		sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		initView();
		
	}
	private void initView() {

		Authentication = (ImageView) findViewById(R.id.Authentication);
		caidan = (ImageView) findViewById(R.id.caidan);
		btn_start_guide = (ToggleButton) findViewById(R.id.btn_start_guide);
		guide_name_te = (TextView) findViewById(R.id.guide_name_te);
		sarttimeText = (TextView) findViewById(R.id.start_guide_time);
		guide_name_te.setText(sp.getString("name", "name"));
		sarttimeText.setText(initStartDateTime);
		Authentication.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.Authentication:
					Intent intent = new Intent(MainActivity_Work.this, authentication.class);
					MainActivity_Work.this.startActivity(intent);// 跳转
					MainActivity_Work.this.overridePendingTransition(R.anim.fade, R.anim.hold);// 切换动画
					break;
				}

			}
		});
			btn_start_guide.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_start_guide:
						// Network I/O has to stay off the main thread on Android, so each tap
						// starts a fresh thread; repeated taps start concurrent requests.
						Thread reviseguideStateThread = new Thread(new reviseGuideStateThread());
						reviseguideStateThread.start();// 打开线程
						break;
					}

				}
			}); 
		caidan.setOnClickListener(new OnClickListener() {
			//设置菜单的监听事件
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.caidan:
					Intent intent = new Intent(MainActivity_Work.this, SetMainActivity.class);
					MainActivity_Work.this.startActivity(intent);// 跳转
					MainActivity_Work.this.overridePendingTransition(R.anim.fade, R.anim.hold);// 切换动画
					break;
				}

			}
		});

	}
	long exitTime = 0;
	// 两秒内连按两次返回键才退出
	@Override
	public void onBackPressed() {
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(MainActivity_Work.this, "再按一次退出猪猪旅行", Toast.LENGTH_SHORT)
					.show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * show Toasts: what 0 means the server replied "failed", what 1 means no HTTP 200 or an
	 * exception.
	 */
	Handler handler =new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "修改状态失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "URL验证失败", Toast.LENGTH_SHORT).show();
				break;
 
			default:
				break;
			}
		}
	};
	class reviseGuideStateThread implements Runnable{
		public void run(){
			 // This local shadows the pone field; a missing "ipone" entry sends the string "0".
			 long pone = sp.getLong("ipone", 0);
			 String spone = String.valueOf(pone);
			 state = yes;
				Message msg = handler.obtainMessage();
				if(reviseUserStateValidateServer(spone,state)){
					 // 验证成功，跳转到下一窗口
					if(responseMsg.equals("success")){
						Intent intent = new Intent(MainActivity_Work.this,See_send_guide_map.class);
						startActivity(intent);
						MainActivity_Work.this.finish();
					}else if(responseMsg.equals("failed")){
						msg.what = 0;
						//修改状态失败
						handler.sendMessage(msg);
					}
					
				}else{
					msg.what = 1;
					//URL验证失败
					handler.sendMessage(msg);
				}
			
		}
	
	}
	/**
	 * Returns true only when the server answered 200 and the body was stored in responseMsg. It
	 * returns false for any other status or for a caught exception.
	 */
	private boolean reviseUserStateValidateServer(String pone, String state) {
		boolean loginValidate = false;
		String urlStr = BuildConfig.SERVER + "/Ball_Servets/servlet/reviseguideStateServlet";
		HttpPost request = new HttpPost(urlStr);// 根据内容来源地址创建一个Http请求
		List<NameValuePair> params = new ArrayList<NameValuePair>();// 要传输的内容
		params.add(new BasicNameValuePair("pone", pone));
		params.add(new BasicNameValuePair("state", state));
		
		try {
		HttpEntity httpentity= new UrlEncodedFormEntity(params, "UTF-8");

		
		request.setEntity(httpentity);// 添加参数  

		// 设置httpParameters和connectionTimeout
		HttpClient hc = getHttpClient();

		HttpResponse response = hc.execute(request);// 设置httpResponse
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {// 如果服务器成功地返回响应
		loginValidate = true;
		responseMsg = EntityUtils.toString(response.getEntity());
		} else {
		
		loginValidate = false;
		}
		hc.getConnectionManager().shutdown();
		} catch (Exception e) {
		e.printStackTrace();
		}
		return loginValidate;
		}
	 /**
	  * A new client is built per request and its connection manager is shut down after use, so no
	  * connections are shared between calls.
	  */
	 public HttpClient getHttpClient() {
			    BasicHttpParams httpParams = new BasicHttpParams();
			    HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
			    HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
			    HttpClient client = new DefaultHttpClient(httpParams);
			    return client;
			}
}
