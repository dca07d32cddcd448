// Stand-in for the Baidu search SDK's GeoCoder: geocodes (city + address -> point) and reverse-geocodes
// (point -> address) through the host's android.location.Geocoder on a worker thread, and answers the
// listener on the main thread: NO_ERROR with the first address found, or RESULT_NOT_FOUND when the host
// finds nothing or fails.
// hostGeocoder is not in the Baidu SDK: it is the one host Geocoder of the application that the stand-ins
// ask, so that a Robolectric test can give it answers: shadowOf(GeoCoder.hostGeocoder(app)).setFromLocation(list).
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
	private static Geocoder sHost;
	private static Context sHostContext;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private volatile OnGetGeoCoderResultListener mListener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public static synchronized Geocoder hostGeocoder(Context context) {
		Context app = context.getApplicationContext();
		if (sHost == null || sHostContext != app) {
			sHost = new Geocoder(app);
			sHostContext = app;
		}
		return sHost;
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	public void geocode(GeoCodeOption option) {
		String name = (option.mCity == null ? "" : option.mCity) + (option.mAddress == null ? "" : option.mAddress);
		lookUp(name, null);
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		lookUp(null, option.mLocation);
	}

	// Answers that come after this are dropped.
	public void destroy() {
		mListener = null;
	}

	// The application, which GeoCoder.newInstance() is not given.
	private static Context application() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}

	// Looks up name (geocode) or, when name is null, the point at (reverse geocode).
	private void lookUp(final String name, final LatLng at) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Context app = application();
				if (app == null) {
					answer(name, at, null);
					return;
				}
				Geocoder geocoder = hostGeocoder(app);
				try {
					if (Build.VERSION.SDK_INT >= 33) {
						Geocoder.GeocodeListener listener = new Geocoder.GeocodeListener() {
							@Override
							public void onGeocode(List<Address> found) {
								answer(name, at, found);
							}

							@Override
							public void onError(String message) {
								answer(name, at, null);
							}
						};
						if (name != null) {
							geocoder.getFromLocationName(name, 1, listener);
						} else {
							geocoder.getFromLocation(at.latitude, at.longitude, 1, listener);
						}
					} else if (name != null) {
						answer(name, at, geocoder.getFromLocationName(name, 1));
					} else {
						answer(name, at, geocoder.getFromLocation(at.latitude, at.longitude, 1));
					}
				} catch (Exception e) {
					answer(name, at, null);
				}
			}
		}).start();
	}

	private void answer(final String name, final LatLng at, List<Address> found) {
		final Address a = found == null || found.isEmpty() ? null : found.get(0);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				OnGetGeoCoderResultListener listener = mListener;
				if (listener == null) {
					return;
				}
				LatLng where = a != null && a.hasLatitude() && a.hasLongitude()
						? new LatLng(a.getLatitude(), a.getLongitude()) : at;
				if (name != null) {
					if (where == null) {
						listener.onGetGeoCodeResult(
								new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null));
					} else {
						listener.onGetGeoCodeResult(
								new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, where, addressOf(a)));
					}
				} else if (a == null) {
					listener.onGetReverseGeoCodeResult(
							new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null, null));
				} else {
					String area = a.getFeatureName() != null ? a.getFeatureName() : a.getLocality();
					listener.onGetReverseGeoCodeResult(
							new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, where, addressOf(a), area));
				}
			}
		});
	}

	private static String addressOf(Address a) {
		return a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getFeatureName();
	}
}
