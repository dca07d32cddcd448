// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address and the name of the area (business
// circle) found at a point (null when error is RESULT_NOT_FOUND).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	private final LatLng mLocation;
	private final String mAddress;
	private final String mBusinessCircle;

	ReverseGeoCodeResult(ERRORNO error, LatLng location, String address, String businessCircle) {
		this.error = error;
		mLocation = location;
		mAddress = address;
		mBusinessCircle = businessCircle;
	}

	public LatLng getLocation() {
		return mLocation;
	}

	public String getAddress() {
		return mAddress;
	}

	public String getBusinessCircle() {
		return mBusinessCircle;
	}
}
