// Stand-in for the Baidu location SDK's LocationClient: hands on to the host's LocationManager (GPS provider,
// fixes every scan span ms, on the main thread) and gives each fix to its listeners as a BDLocation, the city
// taken from the host's geocoder (GeoCoder.hostGeocoder). Under Robolectric a test gives the fixes with
// ShadowLocationManager.simulateLocation and the city with shadowOf(GeoCoder.hostGeocoder(app)).setFromLocation.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final String TAG = "LocationClient";

	private final Context mContext;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final LocationListener mHostListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}
	};

	public LocationClient(Context context) {
		mContext = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		if (mStarted) {
			return;
		}
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		try {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, mOption.scanSpan, 0f, mHostListener,
					Looper.getMainLooper());
			mStarted = true;
		} catch (RuntimeException e) {
			// no permission or no GPS: no fixes
			Log.w(TAG, "no location updates: " + e);
		}
	}

	public void stop() {
		if (!mStarted) {
			return;
		}
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		manager.removeUpdates(mHostListener);
		mStarted = false;
	}

	private void deliver(Location location) {
		String city = null;
		try {
			List<Address> found = GeoCoder.hostGeocoder(mContext).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				city = found.get(0).getLocality();
			}
		} catch (Exception e) {
			Log.w(TAG, "no city: " + e);
		}
		BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy(),
				city);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
			listener.onReceiveLocation(fix);
		}
	}
}
