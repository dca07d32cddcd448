/*
 * Lets the user type an address, geocodes it within the city given by the launching Intent, and
 * hands the coordinates back to the caller as an activity result. onCreate creates the GeoCoder
 * and registers this activity as its listener, so the confirm button only starts the lookup and
 * the answer arrives later in onGetGeoCodeResult. That callback either shows a toast and keeps the
 * screen open, or fills a result Intent with lat, lng, city and address, sets RESULT_OK and
 * finishes. The activity owns the GeoCoder and releases it in onDestroy.
 */
package com.example.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.commom.T;
import com.example.zhuzhu.R;

/**
 * 类说明：导游输入地址，在当前城市内查出坐标后返回地图
 */
public class guide_Address extends Activity implements OnGetGeoCoderResultListener {
	private EditText et_search_key;
	private TextView tv_confirm;
	private ImageView imv_back;
	GeoCoder mSearch = null;
	String cityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 此行取消标题栏的代码一定要放在setContentView()之前
		setContentView(R.layout.address_choice_guide_address);
		// Null if the caller left out the "cityName" extra; the value goes unchanged into the
		// geocode option and comes back as the "city" result.
		cityName = getIntent().getStringExtra("cityName");
		mSearch = GeoCoder.newInstance();
		// The listener has to be registered before any geocode call, or results would have no
		// receiver.
		mSearch.setOnGetGeoCodeResultListener(this);
		et_search_key = (EditText) findViewById(R.id.et_search_key);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		imv_back = (ImageView) findViewById(R.id.imv_back);
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_confirm:
					String address = et_search_key.getText().toString().trim();
					// Because the text was trimmed, input of only spaces counts as empty and sends
					// no request.
					if (address.length() == 0) {
						T.showShort(getApplicationContext(), "请输入地址");
						break;
					}
					mSearch.geocode(new GeoCodeOption().city(cityName).address(address));
					break;
				case R.id.imv_back:
					finish();
					break;
				}
			}
		};
		tv_confirm.setOnClickListener(listener);
		imv_back.setOnClickListener(listener);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// On failure setResult is never called, so if the user then leaves, the caller gets the
		// default RESULT_CANCELED.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			T.showLong(getApplicationContext(), "抱歉，未能找到结果");
			return;
		}
		Intent data = new Intent();
		// Both coordinates are stored as doubles under "lat" and "lng", so the caller must read
		// them with getDoubleExtra.
		data.putExtra("lat", result.getLocation().latitude);
		data.putExtra("lng", result.getLocation().longitude);
		data.putExtra("city", cityName);
		data.putExtra("address", result.getAddress());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

	}

	@Override
	protected void onDestroy() {
		// Releases the geocoder created in onCreate before the activity goes away.
		mSearch.destroy();
		super.onDestroy();
	}
}
