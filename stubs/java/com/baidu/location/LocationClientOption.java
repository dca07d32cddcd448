// Stand-in for the Baidu location SDK's LocationClientOption. Only the scan span (the time between fixes,
// in ms) changes what the stand-in does; the device's GPS is always asked, coordinates are the host's as
// they are, and the city is always looked up.
package com.baidu.location;

public class LocationClientOption {
	/**
	 * At 0, fixes keep coming here; the Baidu client locates only once for a span under 1000 ms.
	 */
	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
