/*
 * Shows a map screen for a guide that tracks the device, posts its position to the server and
 * marks open demand records as pins. Once the Baidu location client starts, every fix updates the
 * stored coordinates and city and starts an upload thread; only the first fix also centres the map
 * and asks for a reverse geocode, which fills the centre popup. A worker thread fetches and parses
 * the records into the static list li, then redraws one marker per record on the UI thread.
 * Tapping a marker shows an info window that opens Receive_send_work with that record's fields.
 * The toggle and list button run their own server threads. Each network method stores its raw
 * response in a field that its thread reads right after the call returns.
 */
package com.example.map;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.address.guide_Address;
import com.example.baiduMap.customer.CenterIcon;
import com.example.commom.L;
import com.example.commom.T;
import com.example.dibulan.MainActivity_Work;
import com.example.entity.Users;
import com.example.entity.lives;
import com.example.list.receive.MainActivity_list;
import com.example.list.receive.Receive_send_work;
import com.example.login.Login;
import com.example.zhuzhu.BuildConfig;
import com.example.zhuzhu.R;
import com.umeng.analytics.MobclickAgent;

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

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class See_send_guide_map extends Activity
		implements
		OnClickListener,OnGetGeoCoderResultListener {
	private final static String TAG=See_send_guide_map.class.getSimpleName();

	private ToggleButton btn_start_guide;
	/**
	 * Split fields of the record livesThread is parsing right now; it is overwritten for every
	 * record.
	 */
	String[] fields;
	private ImageView mclose;
	private Button mpop;
	/**
	 * Availability value sent by reviseGuideStateThread; the toggle listener sets it before
	 * starting the thread that reads it.
	 */
	String state;
	String stateseMsg;
	String addmsg;
	public SharedPreferences sp;
	private ImageView ll_new_map;
	private ImageView imv_doCenter;
	private LinearLayout plus_layout;
	private LinearLayout sub_layout;
	private ImageView list_work;
	MapView mMapView;
	BaiduMap mBaiduMap;
    TextView locationNameTextView;
	TextView locationTipsTextView;
    /**
     * City from the latest location fix, null until the first fix. It is sent as the city in
     * addUserAdder, as the address filter in showListServer and as the city extra for
     * guide_Address. Being static, it outlives this instance.
     */
    public static String mCurrentCity = null;
    String city;
	public MyLocationListenner myListener = new MyLocationListenner();
	GeoCoder mSearch = null;
	/**
	 * Records from showCookServlet: livesThread clears and refills this list, and addInfosOverlay
	 * reads it to draw markers.
	 */
	public static List<lives> li = new ArrayList<lives>();
	/**
	 * Records from showliveslist, refilled by ShowListThread before the handler opens
	 * MainActivity_list.
	 */
	public static List<lives> listli = new ArrayList<lives>();
	/**
	 * Wires the list button, the availability toggle and the reload button; it runs first in
	 * onCreate, before the map exists.
	 */
	private void initView() {
		list_work = (ImageView) findViewById(R.id.list_work);
		ll_new_map = (ImageView) findViewById(R.id.new_mapp);
		btn_start_guide = (ToggleButton) findViewById(R.id.btn_start_guide);
		list_work.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.list_work:

					Thread showListThread = new Thread(new ShowListThread());
					showListThread.start();
					break;
				default:
					break;
				}
			}
		});
		 // state equals the yes field here, so the toggle starts checked.
		 state = "有空";
		if (state.trim().equals(yes.trim())) {
			btn_start_guide.setChecked(true);
		} else if (state.trim().equals(no.trim())) {
			btn_start_guide.setChecked(false);
		}
		// The listener is attached after setChecked, so setting the initial value does not send a
		// state update to the server.
		btn_start_guide
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {

							System.out.println("isChecked:" + isChecked);
                             // Each change assigns state first and then starts a new thread that
                             // reads it; two quick toggles start two threads that both read the
                             // shared field.
                             state = "有空";
                            Thread reviseUserStateThread = new Thread(
                                    new reviseGuideStateThread());
                            reviseUserStateThread.start();

						} else {
							System.out.println("isChecked:" + isChecked);
							state = no;
							Thread reviseUserStateThread = new Thread(
									new reviseGuideStateThread());
							reviseUserStateThread.start();
						}
					}
				});
		ll_new_map.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.new_mapp:

					// Restarts the screen by opening a fresh instance and finishing this one,
					// which fetches the markers again and waits for a new first fix.
					Intent intent = new Intent(See_send_guide_map.this,
							See_send_guide_map.class);
					startActivity(intent);
					finish();

					break;
				default:
					break;
				}
			}
		});
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
    /**
     * True until the first location fix; it makes the centring and the reverse geocode happen only
     * once.
     */
    boolean isFirstLoc = true;
    
    /**
     * Pin image shared by every marker; onDestroy recycles it.
     */
    private BitmapDescriptor mIconMarker;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.map_see_guide_map);
		sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		initView();
		setupView();
		initBaidu();
		// The order matters: setLinstener uses mBaiduMap and centerPopView, and initBaidu creates
		// both.
		setLinstener();
	}
	
	public void setupView() {

		imv_doCenter = (ImageView) findViewById(R.id.docenter);
		plus_layout = (LinearLayout) findViewById(R.id.plus_layout);
		sub_layout = (LinearLayout) findViewById(R.id.sub_layout);
		
		mIconMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.current_position_cook);
	}
	
	public void setLinstener() {
		imv_doCenter.setOnClickListener(this);
		plus_layout.setOnClickListener(this);
		sub_layout.setOnClickListener(this);

		// A tap on empty map closes any open info window; returning false from the POI callback
		// leaves POI taps to the map's default handling.
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			
			@Override
			public void onMapClick(LatLng arg0) {
				mBaiduMap.hideInfoWindow();
			}
		});
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				
				
				return setInfoWindowClick(marker);
			}
		});
		// Opens guide_Address with request code 1; onActivityResult matches that code to move the
		// map to the chosen place.
		centerPopView.findViewById(R.id.pop_home_layout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(See_send_guide_map.this,guide_Address.class);
                intent.putExtra("cityName", mCurrentCity);
                startActivityForResult(intent, 1);
			
			}
		});
	}
	
	/**
	 * Reads the lives record stored under "Overlayinfo" by addInfosOverlay and builds an info
	 * window from it. It returns true only when a projection exists and the window is shown; false
	 * lets the map handle the tap itself.
	 */
	public boolean setInfoWindowClick(Marker marker) {
		final lives lives1 = (lives)marker.getExtraInfo().getSerializable("Overlayinfo");
		View view = LayoutInflater.from(this).inflate(R.layout.pop_map_centure, null);
		TextView textname=(TextView) view.findViewById(R.id.locationName);
		
		textname.setText("导游需求:"+lives1.getTitle()+"     ");
		TextView texthuo=(TextView) view.findViewById(R.id.locationTips);
		texthuo.setText("接应时间:"+lives1.getStarttime()+"     "
				);
		
		TextView choulao=(TextView) view.findViewById(R.id.locationchoulao);
		mpop = (Button) findViewById(R.id.pop_home_layout);
		choulao.setText("酬劳:"+lives1.getMoney());
		boolean flg=false;
		LatLng ll = marker.getPosition();
		Projection mProjection = mBaiduMap.getProjection();
		if (mProjection == null) {
			
		} else {
			
			// Lift in screen pixels. For example, a marker at screen point (300, 800) gives p.y =
			// 753, which is converted back to a LatLng; the window also gets a y offset of -47.
			int imageHeight = 47;
			BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
			
			// Place the info window just above the marker
			Point p = mBaiduMap
					.getProjection().toScreenLocation(
							ll );
			L.i(TAG, "p.x="+p.x);
			L.i(TAG, "p.y="+p.y);
			p.y -= imageHeight;
			LatLng llInfo = mBaiduMap
					.getProjection().fromScreenLocation(p);
			
			 // The window is a bitmap of the inflated view, so its text views cannot be clicked
			 // one by one; one tap anywhere passes all record fields on and closes the window.
			 InfoWindow pointWindow = new InfoWindow(bd, llInfo, -imageHeight,
			 new InfoWindow.OnInfoWindowClickListener() {
			
			 @Override
			 public void onInfoWindowClick() {
				 Intent intent = new Intent(See_send_guide_map.this,
							Receive_send_work.class);
					intent.putExtra("id", lives1.getId());
					intent.putExtra("title", lives1.getTitle());
					intent.putExtra("money",
							lives1.getMoney());
					intent.putExtra("starttime", lives1.getStarttime());
					intent.putExtra("endtime",
							lives1.getEndtime());
					intent.putExtra("name", lives1.getContactname());
					intent.putExtra("ipone",
							lives1.getContactphone());
					intent.putExtra("address", lives1.getAddress());
					intent.putExtra("describe",
							lives1.getDescribe());
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
			             mBaiduMap.hideInfoWindow();
			 }
			 });
			mBaiduMap.showInfoWindow(pointWindow);
			 flg=true;
		}
		return flg;
	}
	
    /**
     * Removes every overlay from the map and adds one marker per record in li. It touches map
     * objects, so livesThread calls it through runOnUiThread.
     */
    public void addInfosOverlay() {

        System.out.println("==================进入addInfosOverlay=========================");
        mBaiduMap.clear();
        LatLng latLng = null;
        OverlayOptions overlayOptions = null;
        Marker marker = null;
        
        for (lives ll : li) {
            // The first LatLng argument is latitude. livesThread stores field 8 as longitude and
            // field 9 as latitude, so here field 8 becomes the latitude and field 9 the longitude,
            // the same order ShowListThread uses.
            latLng = new LatLng(ll.getLongitude(), ll.getLatitude());
            L.i(TAG, "ovinfo.getLatitude():"+ll.getLatitude()+"ovinfo.getLongitude():"+ll.getLongitude());
            overlayOptions = new MarkerOptions().position(latLng)
                    .icon(mIconMarker).zIndex(6);
            marker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
            Bundle bundle = new Bundle();
            // This key must match the one setInfoWindowClick reads back from the marker.
            bundle.putSerializable("Overlayinfo", ll);
            marker.setExtraInfo(bundle);
            
        }
    }
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.docenter:
			// Centring is ignored until a location fix has set both coordinates to non-zero
			// values.
			if (mCurrentLantitude != 0.0 && mCurrentLongitude != 0.0) {
				LatLng ll = new LatLng(mCurrentLantitude, mCurrentLongitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
			break;
		case R.id.plus_layout:
			// Each press steps the zoom by 0.9 from the current level, for example 14.5 to 15.4,
			// and sub_layout goes the other way.
			zoomLevel = mBaiduMap.getMapStatus().zoom + 0.9f;
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
			mBaiduMap.setMapStatus(msu);
			
			break;
		case R.id.sub_layout:
			zoomLevel = mBaiduMap.getMapStatus().zoom - 0.9f;
			MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomTo(zoomLevel);
			mBaiduMap.setMapStatus(msu1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Initial zoom applied in initBaidu, before any fix replaces the view.
	 */
	private float zoomLevel = 14.5f;

	/**
	 * Coordinates of the latest fix, 0 until the first one arrives.
	 */
	public double mCurrentLantitude = 0;
	public double mCurrentLongitude = 0;
	MyLocationConfiguration.LocationMode mode;
	
	/**
	 * Creates the geocoder and map, then starts location updates. The options ask for GPS, bd09ll
	 * coordinates, a fix about every 1000 ms and address data, which location.getCity needs. It
	 * also starts the marker fetch and builds the centre popup.
	 */
	public void initBaidu() {

		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomTo(zoomLevel);
		mBaiduMap.setMapStatus(msu1);
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(getApplicationContext());

		mode = MyLocationConfiguration.LocationMode.NORMAL;
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		Thread livesThread1 = new Thread(new livesThread());
		livesThread1.start();
		initCenterAddrPop();
		hideZoomControls();
	}
	/**
	 * Hides any ZoomControls child of the MapView; plus_layout and sub_layout do the zooming
	 * instead.
	 */
	public void hideZoomControls() {
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Runs on each fix. It returns early once onDestroy has set mMapView to null. Every fix starts
	 * an adduserThread, so with a 1000 ms scan span an upload starts about once a second.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			mCurrentLantitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();
			mCurrentCity=location.getCity();
			float f = mBaiduMap.getMaxZoomLevel();
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,
						f - 6);
				mBaiduMap.animateMapStatus(u);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
			}
			    Thread addThread = new Thread(new adduserThread());
				addThread.start();
		}
	}
	
	/**
	 * Inflates the centre popup once, not focusable and closable by an outside touch, and caches
	 * its two text views for showCenterAddrPop.
	 */
	public void initCenterAddrPop() {
	    centerInflater = (LayoutInflater) getApplicationContext()
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    centerPopView = centerInflater.inflate(R.layout.pop_map_centure, null, false);
	     
	    centerPopWindow = new PopupWindow(centerPopView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
	    centerPopWindow.setOutsideTouchable(true);
	    
	    locationNameTextView = (TextView)centerPopView.findViewById(R.id.locationName);
	    locationTipsTextView = (TextView) centerPopView.findViewById(R.id.locationTips);
	}
	
	LayoutInflater centerInflater;
	View centerPopView;
	PopupWindow centerPopWindow;
    public void showCenterAddrPop(Double latitude,Double longitude,String name,String address) {
        
         
        // A null or empty name hides the name line entirely instead of showing an empty row.
        if(name == null || name.length() == 0){
            locationNameTextView.setVisibility(View.GONE);
        }else{
            locationNameTextView.setVisibility(View.VISIBLE);
            locationNameTextView.setText(name);
        }
         
        locationTipsTextView.setText(address);
        // Shown centred on the map and lifted by the height of CenterIcon.mBitmap.
        centerPopWindow.showAtLocation(mMapView, Gravity.CENTER, 0, -CenterIcon.mBitmap.getHeight());
    }

	LocationClient mLocClient;

	@Override
	protected void onPause() {
		mMapView.onPause();

		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Location updates stop before the map is destroyed; the null check on mMapView in the
		// listener covers any callback that still arrives.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mIconMarker.recycle();
		mMapView = null;
		mSearch.destroy();
		super.onDestroy();
	}

	
	/**
	 * Left empty: this screen only ever calls reverseGeoCode on mSearch.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			   // The business circle is used as the popup's name line and the full address as its
			   // tips line.
			   showCenterAddrPop(mCurrentLantitude, mCurrentLongitude, result.getBusinessCircle(), result.getAddress() );
			   System.out.println(mCurrentLantitude+","+mCurrentLongitude);
		 }else{
			 T.showLong(getApplicationContext(), "抱歉，未能找到结果");
		 }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 matches the startActivityForResult call; a missing lat or lng extra becomes 0.
        if (requestCode==1 && resultCode==RESULT_OK) {
            LatLng ll = new LatLng(data.getDoubleExtra("lat", 0),data.getDoubleExtra("lng", 0));
            city = data.getStringExtra("city");
            String address=data.getStringExtra("address");
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u);
            showCenterAddrPop(mCurrentLantitude, mCurrentLongitude, city, address);
            T.showShort(getApplicationContext(), "已移动到所选位置");
        }
	}
    
	// Response body: status field followed by records, separated by '~'
	private boolean ShowInfoW() {
		// True only on HTTP 200, with the body split on '~' into responseMsg; any other status or
		// an exception leaves responseMsg unchanged and returns false. The finally block always
		// shuts the client down.
		boolean loginValidate = false;

		String urlStr= BuildConfig.SERVER + "/Ball_Servets/servlet/showCookServlet";
		HttpPost request = new HttpPost(urlStr);
		HttpClient client = getHttpClient();
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				loginValidate = true;
				responseMsg = EntityUtils
						.toString(response.getEntity())
						.split("~");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return loginValidate;
	}
	
	/**
	 * Posts the phone number, coordinates and city as a UTF-8 form and keeps the reply body in
	 * addmsg. The client is shut down only when no exception is thrown.
	 */
	private boolean addUserAdder(long phone,double latitude,double longitude,String city) {
		boolean loginValidate = false;
		String urlStr = BuildConfig.SERVER + "/Ball_Servets/servlet/addUseradder";
		String spone = String.valueOf(phone);
		String slatitude = String.valueOf(latitude);
		String slongitude = String.valueOf(longitude);
		HttpPost request = new HttpPost(urlStr);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pone", spone));
		params.add(new BasicNameValuePair("latitude", slatitude));
		params.add(new BasicNameValuePair("longitude", slongitude));
		params.add(new BasicNameValuePair("city", city));
		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				loginValidate = true;
				 addmsg = EntityUtils.toString(response
						.getEntity());
			}
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginValidate;
	}
	
	/**
	 * Sends mCurrentCity under the "address" key and splits the reply on '~' into responseMsglist,
	 * index 0 being the status.
	 */
	private boolean showListServer() {

		boolean loginValidate = false;

		String urlStr= BuildConfig.SERVER + "/Ball_Servets/servlet/showliveslist";
		HttpPost request = new HttpPost(urlStr);
		HttpClient client = getHttpClient();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("address",
				mCurrentCity));
		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				loginValidate = true;
				responseMsglist = EntityUtils
						.toString(response.getEntity())
						.split("~");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return loginValidate;
	}
	
	/**
	 * Timeouts in milliseconds: 5 s to connect and 10 s to wait for data.
	 */
	private static final int REQUEST_TIMEOUT = 5 * 1000;
	private static final int SO_TIMEOUT = 10 * 1000;
	
	/**
	 * Returns a new client for each request; callers must shut down its connection manager.
	 */
	public HttpClient getHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);

		return client;
	}

	 /**
	  * Taken from Login.user when this activity is created; adduserThread writes the current
	  * coordinates into it.
	  */
	 Users user = Login.user;
	String[] responseMsg;
	String[] responseMsglist;
	String[] listFields;
	/**
	 * Values for state: they are compared with state in initView and sent to the server by the
	 * toggle.
	 */
	String yes="有空";
	String no="没空";

	/**
	 * Posts the phone and availability state and keeps the reply body in stateseMsg. It returns
	 * true only on HTTP 200.
	 */
	private boolean reviseUserStateValidateServer(String pone,String state) {
		boolean loginValidate = false;
		String urlStr = BuildConfig.SERVER + "/Ball_Servets/servlet/reviseguideStateServlet";
		HttpPost request = new HttpPost(urlStr);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pone", pone));
		params.add(new BasicNameValuePair("state", state));
		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				loginValidate = true;
				stateseMsg = EntityUtils
						.toString(response.getEntity());
			}
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginValidate;
	}

	/**
	 * Created on the main thread, so worker threads use it to reach the UI. The codes are: 0 opens
	 * the list, 1 a failed query, 2 a network failure, 3 empty credentials.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent = new Intent();
				intent.setClass(See_send_guide_map.this, MainActivity_list.class);
				startActivity(intent);
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "查询失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "网络链接失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "帐号和密码不能为空",
						Toast.LENGTH_SHORT).show();
			default:
				break;
			}
		}
	};

	/**
	 * Body format: status~record~record, each record split on '@'. For "success~7@t@…" index 0 is
	 * checked and the loop starts at 1. Each record needs at least 13 fields with numeric id,
	 * phone, money and coordinates.
	 */
	class ShowListThread implements Runnable {
		@Override
		public void run() {
			boolean loginValidate = showListServer();
			Message msg = handler.obtainMessage();
			if (loginValidate) {
				if (responseMsglist[0].equals("success")) {
					listli.clear();
					for (int i = 1; i < responseMsglist.length; i++) {
						// Fields of one record are separated by '@'
						listFields = responseMsglist[i].split("@");
						lives lie = new lives();
						lie.setId(Integer.parseInt(listFields[0]));
						lie.setTitle(listFields[1]);
						lie.setStarttime(listFields[2]);
						lie.setContactname(listFields[3]);
						lie.setContactphone(Long.parseLong(listFields[4]));
						lie.setMoney(Integer.parseInt(listFields[5]));
						lie.setDescribe(listFields[6]);
						lie.setAddress(listFields[7]);
						// In this parser field 8 is stored as latitude and field 9 as longitude.
						lie.setLatitude(Double.parseDouble(listFields[8]));
						lie.setLongitude(Double.parseDouble(listFields[9]));
						lie.setEndtime(listFields[10]);
						lie.setIndustry(listFields[11]);
						lie.setCity(listFields[12]);
						listli.add(lie);
					}
					msg.what = 0;
					handler.sendMessage(msg);
				} else if (responseMsglist[0].equals("failed")) {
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
	 * Copies the latest fix into the shared user and uploads it with the phone stored under
	 * "ipone" in the login preferences, which defaults to 0 when absent.
	 */
	class adduserThread implements Runnable {
		@Override
		public void run() {
			user.setLongitude(mCurrentLongitude);
			user.setLatitude(mCurrentLantitude);

			  long pone = sp.getLong("ipone", 0);
			  double latitude = user.getLatitude();
			  double longitude = user.getLongitude();

			boolean loginValidate = addUserAdder(pone, latitude, longitude,mCurrentCity);
			if (loginValidate) {
				if (addmsg.equals("success")) {
					
				}
			}
		}
	}
	
	/**
	 * Fetches all records and rebuilds li. On HTTP 200 li is cleared even when the status is not
	 * success, and the overlay is redrawn anyway, which leaves the map empty.
	 */
	class livesThread implements Runnable {
		@Override
		public void run() {
			boolean loginValidate = ShowInfoW();
			if(loginValidate){
				li.clear();
				if (responseMsg[0].equals("success")) {
					for (int i = 1; i < responseMsg.length; i++) {
						fields = responseMsg[i].split("@");
						// Reading index 12 first requires every record to have at least 13 fields.
						System.out.println(fields[12]);
						for (int j = 0; j < fields.length; j++) {
							
							System.out.println(" responseMsg :++++++++++"
									+ fields[j]);
						}
						lives live = new lives();
						live.setId(Integer.parseInt(fields[0]));
						live.setTitle(fields[1].trim());
						live.setStarttime(fields[2]);
						live.setContactname(fields[3]);
						live.setContactphone(Long.parseLong(fields[4]));
						live.setMoney(Integer.parseInt(fields[5]));
						live.setDescribe(fields[6]);
						live.setAddress(fields[7]);
						live.setLongitude(Double.parseDouble(fields[8]));
						live.setLatitude(Double.parseDouble(fields[9]));
						live.setEndtime(fields[10]);
						live.setIndustry(fields[11]);
						live.setCity(fields[12]);
						li.add(live);
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						addInfosOverlay();
					}
				});
			}	
		}
	}
	
	/**
	 * Sends the current state; on success it opens MainActivity_Work and finishes this screen. A
	 * failed reply shows handler code 1, a network failure code 2, and any other body does
	 * nothing.
	 */
	class reviseGuideStateThread implements Runnable {
		@Override
		public void run() {
			long pone = sp.getLong("ipone", 0);
			String spone = String.valueOf(pone);
			Message msg = handler.obtainMessage();
			boolean loginValidate = reviseUserStateValidateServer(spone, state);
			if (loginValidate) {
				if (stateseMsg.equals("success")) {
					Intent intent = new Intent(See_send_guide_map.this, MainActivity_Work.class);
					startActivity(intent);
					finish();
				} else if (stateseMsg.equals("failed")) {
					msg.what = 1;
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
	}

	// Back key sends the app to the home screen instead of closing this screen
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only the key-down event opens the home screen; both down and up return false without
		// calling super, so the default back handling never finishes this screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() != KeyEvent.ACTION_DOWN) {
				return false;
			}

			Intent intent = new Intent();

			intent.setAction(Intent.ACTION_MAIN);

			intent.addCategory(Intent.CATEGORY_HOME);

			startActivity(intent);
			Toast.makeText(getApplicationContext(), "最小化成功，如果退出请先关闭在线接单模式", Toast.LENGTH_SHORT).show();
			return false;
		}

		return super.dispatchKeyEvent(event);
	}

}
