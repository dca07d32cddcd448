// Stand-in for the Baidu location SDK's BDLocation: one fix of the device's place, with its accuracy radius
// in metres and the city there (null when the host's geocoder knows none).
package com.baidu.location;

public class BDLocation {
	private final double mLatitude;
	private final double mLongitude;
	private final float mRadius;
	private final String mCity;

	BDLocation(double latitude, double longitude, float radius, String city) {
		mLatitude = latitude;
		mLongitude = longitude;
		mRadius = radius;
		mCity = city;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public float getRadius() {
		return mRadius;
	}

	public String getCity() {
		return mCity;
	}
}
