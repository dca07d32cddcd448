// Stand-in for the Baidu map SDK's Projection: converts between map points and the MapView's screen points.
// A plain linear scale: 256 * 2^zoom / 360 pixels per degree, the map's centre at the view's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final LatLng mCentre;
	private final double mPixelsPerDegree;
	private final int mWidth;
	private final int mHeight;

	Projection(LatLng centre, float zoom, int width, int height) {
		mCentre = centre;
		mPixelsPerDegree = 256 * Math.pow(2, zoom) / 360;
		mWidth = width;
		mHeight = height;
	}

	public Point toScreenLocation(LatLng latLng) {
		double x = mWidth / 2.0 + (latLng.longitude - mCentre.longitude) * mPixelsPerDegree;
		// Latitude scales linearly here, but Baidu's map is Mercator, so points far from the
		// centre sit at other heights there.
		double y = mHeight / 2.0 - (latLng.latitude - mCentre.latitude) * mPixelsPerDegree;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public LatLng fromScreenLocation(Point point) {
		double longitude = mCentre.longitude + (point.x - mWidth / 2.0) / mPixelsPerDegree;
		double latitude = mCentre.latitude - (point.y - mHeight / 2.0) / mPixelsPerDegree;
		return new LatLng(latitude, longitude);
	}
}
