// Stand-in for the Baidu map SDK's Overlay: something added onto the map (here only Marker).
package com.baidu.mapapi.map;

public abstract class Overlay {

	Overlay() {
	}
}
