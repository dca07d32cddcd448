// Stand-in for the Baidu map SDK's BitmapDescriptor: the Bitmap of a marker's icon or of an info window.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	private final Bitmap mBitmap;

	BitmapDescriptor(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	Bitmap getBitmap() {
		return mBitmap;
	}

	public void recycle() {
		mBitmap.recycle();
	}
}
