// Stand-in for the Baidu map SDK's BaiduMap: the state of one MapView (centre, zoom, overlays, info window,
// the device's place) and its listeners. No tiles: the MapView draws a plain background, the markers and the
// info window where this map's Projection puts them. Changes of status take effect at once (no animation).
// addOverlay and clear may be called from any thread.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private static final float MAX_ZOOM = 21f;
	private static final float MIN_ZOOM = 3f;

	private final MapView mView;
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private LatLng mCentre = new LatLng(39.915, 116.404);
	private float mZoom = 12f;
	private volatile InfoWindow mInfoWindow;
	private volatile boolean mMyLocationEnabled;
	private volatile MyLocationData mMyLocationData;
	private volatile OnMapClickListener mMapClickListener;
	private volatile OnMarkerClickListener mMarkerClickListener;

	BaiduMap(MapView view) {
		mView = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		synchronized (this) {
			if (update.target != null) {
				mCentre = update.target;
			}
			if (!Float.isNaN(update.zoom)) {
				mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
			}
		}
		mView.postInvalidate();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public synchronized MapStatus getMapStatus() {
		return new MapStatus(mCentre, mZoom);
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
		mView.postInvalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		mMyLocationData = data;
		mView.postInvalidate();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		synchronized (mOverlays) {
			mOverlays.add(overlay);
		}
		mView.postInvalidate();
		return overlay;
	}

	public void clear() {
		synchronized (mOverlays) {
			mOverlays.clear();
		}
		mView.postInvalidate();
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		mInfoWindow = infoWindow;
		mView.postInvalidate();
	}

	public void hideInfoWindow() {
		mInfoWindow = null;
		mView.postInvalidate();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public synchronized Projection getProjection() {
		return new Projection(mCentre, mZoom, mView.getWidth(), mView.getHeight());
	}

	// The markers from the lowest z-index up (the order they are drawn in).
	private List<Marker> markers() {
		List<Marker> markers = new ArrayList<Marker>();
		synchronized (mOverlays) {
			for (Overlay o : mOverlays) {
				if (o instanceof Marker) {
					Marker m = (Marker) o;
					int i = markers.size();
					while (i > 0 && markers.get(i - 1).getZIndex() > m.getZIndex()) {
						i--;
					}
					markers.add(i, m);
				}
			}
		}
		return markers;
	}

	private static Bitmap bitmapOf(BitmapDescriptor descriptor) {
		if (descriptor == null || descriptor.getBitmap() == null || descriptor.getBitmap().isRecycled()) {
			return null;
		}
		return descriptor.getBitmap();
	}

	// A marker's icon: centred over its point, its bottom on it.
	private static boolean onIcon(Bitmap icon, Point p, float x, float y) {
		return x >= p.x - icon.getWidth() / 2f && x < p.x + icon.getWidth() / 2f
				&& y >= p.y - icon.getHeight() && y < p.y;
	}

	// The info window's bitmap: centred over its point, its bottom yOffset pixels below it.
	private static boolean onWindow(Bitmap b, Point p, int yOffset, float x, float y) {
		return x >= p.x - b.getWidth() / 2f && x < p.x + b.getWidth() / 2f
				&& y >= p.y + yOffset - b.getHeight() && y < p.y + yOffset;
	}

	void draw(Canvas canvas) {
		canvas.drawColor(0xFFF2EFE9);
		Projection projection = getProjection();
		MyLocationData me = mMyLocationData;
		if (mMyLocationEnabled && me != null) {
			Point p = projection.toScreenLocation(new LatLng(me.latitude, me.longitude));
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xFF2F7BEA);
			// A fixed 10-pixel dot that ignores accuracy, where the Baidu map also draws an
			// accuracy circle.
			canvas.drawCircle(p.x, p.y, 10, paint);
		}
		for (Marker m : markers()) {
			Bitmap icon = bitmapOf(m.getIcon());
			if (icon != null) {
				Point p = projection.toScreenLocation(m.getPosition());
				canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
			}
		}
		InfoWindow window = mInfoWindow;
		Bitmap b = window == null ? null : bitmapOf(window.mBitmapDescriptor);
		if (b != null) {
			Point p = projection.toScreenLocation(window.mPosition);
			canvas.drawBitmap(b, p.x - b.getWidth() / 2f, p.y + window.mYOffset - b.getHeight(), null);
		}
	}

	// A tap at (x, y) of the view: the info window, else the topmost marker there, else the map hears it.
	void tap(float x, float y) {
		Projection projection = getProjection();
		InfoWindow window = mInfoWindow;
		Bitmap b = window == null ? null : bitmapOf(window.mBitmapDescriptor);
		if (b != null && onWindow(b, projection.toScreenLocation(window.mPosition), window.mYOffset, x, y)) {
			if (window.mListener != null) {
				window.mListener.onInfoWindowClick();
			}
			return;
		}
		List<Marker> markers = markers();
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker m = markers.get(i);
			Bitmap icon = bitmapOf(m.getIcon());
			if (icon != null && onIcon(icon, projection.toScreenLocation(m.getPosition()), x, y)) {
				OnMarkerClickListener listener = mMarkerClickListener;
				if (listener != null) {
					listener.onMarkerClick(m);
				}
				return;
			}
		}
		OnMapClickListener listener = mMapClickListener;
		if (listener != null) {
			listener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
		}
	}
}
