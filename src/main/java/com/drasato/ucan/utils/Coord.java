/*
 * Holds a latitude/longitude pair in public fields, also readable through getters.
 */
package com.drasato.ucan.utils;

/**
 * 经纬度坐标
 */
public class Coord {

	public double lat;
	public double lon;

	public Coord(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
}
