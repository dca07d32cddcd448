/*
 * Shows one order passed in by MainActivity_list and lets the user call its contact, cancel back
 * to the list, or submit the order. Submitting shows a progress dialog and runs livesStateThread
 * on a new thread. That thread posts the order id to the reviserlivesster servlet through
 * livesStateServer, which leaves the reply body in responseMsg. The thread then turns the outcome
 * into a message code that handler acts on in the main thread. responseMsg is always written
 * before the thread reads it, because the thread calls livesStateServer first.
 */
package com.example.list.receive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.entity.lives;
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

public class Receive_send_work extends Activity {
	private Button phone_go, send_work_ok;
	/** 上传进度对话框 */
	private ProgressDialog mDialog;
	TextView contactnameText, contactphoneText, addressText, titleText;
	/**
	 * Order id from the intent; 0 skips the server call and is reported as a connection failure.
	 */
	int id;
	/**
	 * Body of the last 200 reply, set by livesStateServer and read by livesStateThread; null until
	 * a request succeeds.
	 */
	String responseMsg;

	private TextView mclose2;
	// 请求超时的常量
	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒
	private static final int SO_TIMEOUT = 10 * 1000;
	lives live = new lives();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.re_send_detalis);
		initView();
	}

	private void initView() {
		phone_go = (Button) findViewById(R.id.phone_go);
		addressText = (TextView) findViewById(R.id.re_send_detalis_address);
		titleText = (TextView) findViewById(R.id.re_send_detalis_title);
		contactnameText = (TextView) findViewById(R.id.re_send_detalis_contactname);
		contactphoneText = (TextView) findViewById(R.id.re_send_detalis_phone);
		mclose2 = (TextView) findViewById(R.id.re_send_close);
		send_work_ok = (Button) findViewById(R.id.send_work_ok);

		// 获取所有信息
		Intent intent = getIntent();
		// Missing extras fall back: id to 1, and the phone to 0, which is shown as "0".
		id = intent.getIntExtra("id", 1);
		String title = intent.getStringExtra("title");
		String contactname = intent.getStringExtra("name");
		String contactphone = String.valueOf(intent.getLongExtra("ipone", 0));
		String address = intent.getStringExtra("address");
		titleText.setText(title);
		contactnameText.setText(contactname);
		contactphoneText.setText(contactphone);
		addressText.setText(address);

		// 拨打电话点击事件
		phone_go.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String inputStr = contactphoneText.getText().toString().trim();
				// Dials through ACTION_CALL with a tel: URI built from the trimmed text shown in
				// the phone field.
				if (inputStr.trim().length() != 0) {
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + inputStr));
					startActivity(intent);
				} else {
					Toast.makeText(Receive_send_work.this, "联系电话不能为空", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		// 取消
		mclose2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.re_send_close:
					// Cancelling starts a new list screen and closes this one; no request is sent.
					Intent intent = new Intent(Receive_send_work.this,
							MainActivity_list.class);
					Toast.makeText(getApplicationContext(), "取消服务成功",
							Toast.LENGTH_SHORT).show();
					startActivity(intent); // 返回列表界面
					finish();
					break;
				}
			}
		});

		// 直接开工
		send_work_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.send_work_ok:
					// A new dialog is created on each tap and stays up until handler cancels it on
					// one of the three result codes.
					mDialog = new ProgressDialog(Receive_send_work.this);
					mDialog.setTitle("上传");
					mDialog.setMessage("正在递交订单信息，请稍后...");
					mDialog.show();
					Thread livesStateThread1 = new Thread(
							new livesStateThread());
					livesStateThread1.start();
					break;
				}
			}
		});

	}

	// 处理递交结果
	Handler handler = new Handler() {
		// Built as a field on the main thread, so these cases run there: code 0 opens a new list
		// and closes this screen, while codes 1 and 2 only dismiss the dialog and show a toast.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "递交成功！",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(Receive_send_work.this, MainActivity_list.class);
				startActivity(intent);
				finish();
				break;
			case 1:
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "递交失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "与服务器连接失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	class livesStateThread implements Runnable {
		public void run() {
			boolean livesStateValidate = false;
			// id 0 never reaches the server, which leaves the result false and the code 2.
			if (id != 0) {
				livesStateValidate = livesStateServer(id);
			}

			Message msg = handler.obtainMessage();
			if (livesStateValidate) {
				// Code 0 needs the body to equal "success" exactly; any other 200 body, even one
				// with trailing whitespace, gives code 1.
				if (responseMsg.equals("success")) {
					msg.what = 0;
					// 进行页面跳转
					handler.sendMessage(msg);
				} else {

					msg.what = 1;
					handler.sendMessage(msg);
				}
			} else {
				// Code 2 covers a non-200 status, an exception, or id 0.
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
	}

	// 订单修改
	private boolean livesStateServer(int id) {
		boolean loginValidate = false;
		String urlStr = BuildConfig.SERVER + "/Ball_Servets/servlet/reviserlivesster";
		HttpPost request = new HttpPost(urlStr);
		// The id is sent as its decimal string; for example 42 becomes "42".
		String sid = String.valueOf(id);
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("id", sid));

		/* 添加请求参数到请求对象 */
		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8)); // 提交
			/* 发送请求并等待响应 */
			HttpClient httpClient = getHttpClient();
			HttpResponse response = httpClient.execute(request);
			/* 若状态码为200:请求成功 */

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// True means only that the server replied 200; the caller judges the body.
				loginValidate = true;
				responseMsg = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginValidate;
	}

	/**
	 * 获得HttpClient，自带超时设置。
	 * 
	 * @return HttpClient
	 */
	public HttpClient getHttpClient() {
		// 先把基本的初始化设置
		BasicHttpParams httpParams = new BasicHttpParams();

		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		// Connect timeout 5000 ms and read timeout 10 * 1000 = 10000 ms; a new client is built per
		// call.
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);

		HttpClient httpClient = new DefaultHttpClient(httpParams);

		return httpClient;
	}
}
