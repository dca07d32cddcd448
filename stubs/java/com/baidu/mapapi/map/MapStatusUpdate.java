// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's centre, of its zoom, or of both.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	// null: the centre stays
	final LatLng target;
	// NaN: the zoom stays
	final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
