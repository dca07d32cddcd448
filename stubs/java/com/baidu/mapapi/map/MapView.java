// Stand-in for the Baidu map SDK's MapView: a ViewGroup for layouts that shows its BaiduMap (a plain
// background, the markers' icons and the info window, no tiles) and hands a tap to the map's listeners.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap mMap;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		BitmapDescriptorFactory.sAppContext = context.getApplicationContext();
		mMap = new BaiduMap(this);
		setWillNotDraw(false);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	// Nothing runs in the background of this stand-in: nothing to pause, resume or free.
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mMap.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a lifted finger counts here: drags and pinches neither pan nor zoom the map, unlike
		// the Baidu MapView.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			mMap.tap(event.getX(), event.getY());
		}
		return true;
	}
}
