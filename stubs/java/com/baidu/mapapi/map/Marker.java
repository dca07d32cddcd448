// Stand-in for the Baidu map SDK's Marker: an icon drawn at a point of the map, with a Bundle of extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng mPosition;
	private final BitmapDescriptor mIcon;
	private final int mZIndex;
	private volatile Bundle mExtraInfo;

	Marker(LatLng position, BitmapDescriptor icon, int zIndex) {
		mPosition = position;
		mIcon = icon;
		mZIndex = zIndex;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public BitmapDescriptor getIcon() {
		return mIcon;
	}

	public int getZIndex() {
		return mZIndex;
	}

	public void setExtraInfo(Bundle extraInfo) {
		mExtraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return mExtraInfo;
	}
}
