// Stand-in for the Baidu search SDK's GeoCodeResult: the point and address found for a city and address
// (both null when error is RESULT_NOT_FOUND).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	private final LatLng mLocation;
	private final String mAddress;

	GeoCodeResult(ERRORNO error, LatLng location, String address) {
		this.error = error;
		mLocation = location;
		mAddress = address;
	}

	public LatLng getLocation() {
		return mLocation;
	}

	public String getAddress() {
		return mAddress;
	}
}
