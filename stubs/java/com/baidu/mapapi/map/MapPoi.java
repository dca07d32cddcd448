// Stand-in for the Baidu map SDK's MapPoi: a place named on the map's tiles. This stand-in draws no tiles,
// so no MapPoi is ever handed to OnMapClickListener.onMapPoiClick.
package com.baidu.mapapi.map;

public class MapPoi {

	MapPoi() {
	}
}
