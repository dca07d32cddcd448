/*
 * Drives the settings screen: it shows the saved user name and turns taps on its rows into a
 * profile fetch, a list of the user's posts, an about page, closing, or logging out. Both network
 * actions run on a fresh worker thread that posts the stored phone number from the "login"
 * preferences as form data and splits the reply. The thread then fills the shared Users object or
 * the static lives list and reports through handler with what 0 (open UserActivity), 1 (query
 * failed) or 2 (request failed). On success the posts thread starts Order_User_list itself instead
 * of messaging the handler.
 */
package com.example.set;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.example.order_user.Order_User_list;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

//个人资料、我的发布、关于我们、退出登录
public class User_SetMainActivity extends Activity {
	//定义请求的超时时间、连接超时
		private static final int REQUEST_TIMEOUT = 5 * 1000;
		private static final int SO_TIMEOUT = 10 * 1000;
	public SharedPreferences sp;
	private ImageView mclose;
	private RelativeLayout mshezhi1, mshezhi4, mshezhi5;
	private TextView user_name;
	private ProgressDialog mDialog;
	/**
	 * Bound once, when the class is initialized, to whatever Login.user held then; showUserThread
	 * writes the fetched profile into that same object.
	 */
	public static Users user = Login.user;
	/**
	 * Static, so every instance shares it; SenduserLiveThread clears and refills it on each
	 * successful posts query.
	 */
	public static List<lives> lis = new ArrayList<lives>();
	 /**
	  * Profile reply split on '@'; showUserServer writes it on the worker thread, and that same
	  * thread reads it right after.
	  */
	 String[] responseMsg;
	 /**
	  * Phone read once in onCreate; 0 means none was stored, and SenduserLiveThread then skips the
	  * request.
	  */
	 long iphon;
	 String[] showlive;
	 String[] fields;
	 String[] statemsg;
	 String[] testshowlive;
	 /**
	  * After a posts query this refers to the same list object as lis, not a copy.
	  */
	 static List li = new ArrayList();
	 List<String> showlivetest = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_set_main);
		// All state comes from the private "login" preferences; iphon defaults to 0 and the shown
		// name to the literal "name" when nothing is saved, for example after logging out.
		sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		iphon = sp.getLong("ipone", 0);
		mshezhi1 = (RelativeLayout)findViewById(R.id.shezhi1);//个人资料设置
		user_name=(TextView) findViewById(R.id.user_name);
		mshezhi5 = (RelativeLayout) findViewById(R.id.shezhi5);//我的发布
		mshezhi4 = (RelativeLayout) findViewById(R.id.shezhi4);//关于app
		mclose = (ImageView) findViewById(R.id.setclose);
		Button forceOffline=(Button)findViewById(R.id.force_offline);
		//取出保存的用户名
		user_name.setText(sp.getString("name","name"));
		
		mshezhi1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.shezhi1:
					//个人资料初始化设置
					Thread showUserThread = new Thread(new showUserThread());
					// The request runs off the main thread, and its result comes back through
					// handler.
					showUserThread.start();//开始线程
					break;
				default:
					break;
				}
				
			}
		});
		
		mshezhi4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int mId = v.getId();
						switch (mId) {
						case R.id.shezhi4:
							//关于我们
							Intent intent5 = new Intent(User_SetMainActivity.this,
									About_App.class);
							startActivity(intent5);
							overridePendingTransition(R.anim.fade, R.anim.hold);
							
							break;
						default:
							break;
						}
					}
				});
		
		mshezhi5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.shezhi5:
					// Network work runs on its own thread; on success that thread itself starts
					// Order_User_list.
					Thread SenduserliveThread = new Thread(new SenduserLiveThread());
					SenduserliveThread.start();//开始线程
					break;
				default:
					break;
				}
			}
		});
		mclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.setclose:
					// 关闭
					finish();
					break;
				default:
					break;
				}
			}
		});
		
		forceOffline.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//清除所存数据
				Editor spEd = sp.edit();
				// Clears every key in "login", including the stored phone and name, so later
				// screens read the defaults 0 and "name".
				spEd.clear();
				spEd.commit();
				Intent intent = new Intent();
				intent.setClass(User_SetMainActivity.this,
						first_layout.class);
				startActivity(intent);
				finish();
				
			}
		});
	}

	//个人资料  用于初始化设置
	Handler handler = new Handler() {
		// Runs on the main thread, because the Handler was created there as a field of the
		// activity. Codes: 0 profile loaded, 1 reply received but not "success" or not parsable, 2
		// no stored phone, a non-200 status or an exception.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				//请求成功跳转
				Intent intent = new Intent();
				intent.setClass(User_SetMainActivity.this, UserActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
				// 销毁当前Activity
				finish();
				break;
			case 1:
				Toast.makeText(getApplicationContext(),
						"查询失败", Toast.LENGTH_SHORT).show();
				break;
			// Also reached when no phone is stored, because the thread then never sends a request.
			case 2:
				Toast.makeText(getApplicationContext(), "URL验证失败",
						Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};

	/**
	 * 到服务器查询用户个人资料的方法
	 */

	
	private boolean showUserServer(long phone) {
		// Returns true only when the server answered 200. Any exception, including a timeout, is
		// printed and yields false, and responseMsg then keeps its old value.
		boolean loginValidate = false;
		// 上传信息到服务器验证
		String urlStr = BuildConfig.SERVER + "/Ball_Servets/servlet/searchUserServlet";

		// 将手机号封装到NameValuePair对象中
		//创建一个httpRequest的post请求
		HttpPost request = new HttpPost(urlStr);				
		String sphone = String.valueOf(phone);
		List<NameValuePair> params = new ArrayList<NameValuePair>();	
		params.add(new BasicNameValuePair("phone", sphone));		
    	System.out.println("手机号是===="+sphone);
		try {		
			//实例化请求的参数，设置UTF-8编码
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			//创建Client对象 定义请求的超时时间和连接超时
			
			HttpClient client = getHttpClient();
			//创建一个response用来接收response，执行请求
			HttpResponse response = client.execute(request);	
			//status==200代表请求成功
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {					
			
				// String.split drops trailing empty strings, so an empty last field makes the
				// array shorter.
				loginValidate = true;
				//按@分割返回的内容
				responseMsg = EntityUtils.toString(response.getEntity()).split("@");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginValidate;
	}
	
	/**
	 * 
	 * @return  定义请求的超时时间
	 */
	public HttpClient getHttpClient() {
		//定义请求的超时时间、连接超时
		BasicHttpParams httpParams = new BasicHttpParams();//请求的参数 设置请求超时和响应超时
        // A new client is built for each call: at most 5 s to connect and 10 s waiting for data.
        HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
        HttpClient client = new DefaultHttpClient(httpParams);
        return client;
	}
	
	
	

	
	/**
	 * 个人资料防止线程阻塞
	 * 
	 */
	class showUserThread implements Runnable {
		public void run() {
		
			boolean loginValidate = false;
		
			
			System.out.println("手机号为：====="+user.getPhone());
			// Reads the phone again from preferences instead of the iphon field, so a value saved
			// after onCreate is used.
			long iphon = sp.getLong("ipone", 0);
			if(iphon != 0)
			{
			loginValidate = showUserServer(iphon);
			}
			
			Message msg = handler.obtainMessage();// 实例化Message
			if (loginValidate) {
				// 成功查到
				if (responseMsg.length >= 8 && responseMsg[0].equals("success")) {
					long rphone;
					int rage;
					try {
						// Both numbers are parsed before anything is written, so a bad number
						// leaves user unchanged.
						rphone = Long.parseLong(responseMsg[1]);
						rage = Integer.parseInt(responseMsg[3]);
					} catch (NumberFormatException e) {
						msg.what = 1; // 说明查询失败
						handler.sendMessage(msg);
						return;
					}
					//存入到本地
					user.setPhone(rphone);
					user.setUsername(responseMsg[2]);
					user.setAge(rage);
					user.setSex(responseMsg[4]);
					user.setLabel(responseMsg[5]);
					user.setRemarks(responseMsg[6]);
					user.setAuthentication(responseMsg[7]);

					Editor editor = sp.edit();
					// Saves the new name so onCreate shows it the next time the screen opens.
					editor.putString("name", user.getUsername());
					editor.commit();
					msg.what = 0;
					handler.sendMessage(msg);
				}
				else
				{
					msg.what = 1; // 说明查询失败
					handler.sendMessage(msg);
				}

			} else {
				msg.what = 2; // 向主线程传参 说明验证失败
				handler.sendMessage(msg);
			}
		}
	}
	
	
	
	
	
	/**
	 * 我的发布  
	 */
	private boolean SendLiveServer(long phone) {
		// Builds the same request as showUserServer, but the body is split on '~': the first piece
		// is a status, and each later piece is one record.
		boolean loginValidate = false;
		// 上传信息到服务器验证
		String urlStr = BuildConfig.SERVER + "/Ball_Servets/servlet/showuserlive";
		// 将手机号封装到NameValuePair对象中
		//创建一个httpRequest的post请求
		HttpPost request = new HttpPost(urlStr);				
		String iphone = String.valueOf(phone);
		List<NameValuePair> params = new ArrayList<NameValuePair>();	
		params.add(new BasicNameValuePair("phone", iphone));		
	    	
		try {		
			//实例化请求的参数，设置UTF-8编码
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			//创建Client对象 定义请求的超时时间和连接超时
			HttpClient client = getHttpClient();
			//创建一个response用来接收response，执行请求
			HttpResponse response = client.execute(request);	
			//status==200代表请求成功
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {					
			
				loginValidate = true;
				//按~分割返回的内容
				showlive = EntityUtils.toString(response.getEntity()).split("~");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginValidate;
	}
	
	
	/**
	 * 我的发布防阻塞
	 * 
	 */
	class SenduserLiveThread implements Runnable {
		public void run() {	
			boolean SendLiveValidate = false;
			
			// Uses the iphon field read in onCreate, not a fresh preferences read.
			if(iphon != 0)
			{
				SendLiveValidate = SendLiveServer(iphon);
			}
			
			Message msg = handler.obtainMessage();// 实例化Message
			if (SendLiveValidate) {
				// 成功查到
				if (showlive[0].equals("success")) {
		  		// Cleared before parsing, so lis holds only this reply's records; records that
		  		// fail the checks below are left out.
		  		lis.clear();
		  		
				for (int i = 1; i < showlive.length; i++)
				{
					System.out.println("循环几次："+i);
				 fields = showlive[i].split("@");
				 if (fields.length < 14) {
					 continue;
				 }
					lives en = new  lives();
		
					//存入链表中
					
		  			try {
		  				// Numeric fields 0, 4, 5, 8 and 9 are parsed first; one bad value skips
		  				// the whole record.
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
				 //直接进行赋值
		  			 li = lis;
		  			  //直接进行跳转
		  			Intent intent5 = new Intent(User_SetMainActivity.this,
							Order_User_list.class);
					// No handler message is sent on this path, and the obtained msg is left
					// unsent.
					startActivity(intent5);
				}
				else
				{
					msg.what = 1; // 说明查询失败
					handler.sendMessage(msg);
				}

			} else {
				msg.what = 2; // 向主线程传参 说明验证失败
				handler.sendMessage(msg);
			}
		}
	}
}
