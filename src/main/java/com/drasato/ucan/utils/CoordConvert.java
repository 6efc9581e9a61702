/*
 * Converts a latitude/longitude pair into an offset coordinate system and back. Each direction
 * returns a new Coord, built latitude first.
 */
package com.drasato.ucan.utils;

public class CoordConvert {

	private static double pi = 3.14159265358979324;
	private static double a = 6378245.0;
	private static double ee = 0.00669342162296594323;
	/**
	 * Equals pi * 3000 / 180; it scales the coordinates inside the small sine and cosine
	 * perturbations.
	 */
	private static double x_pi = 52.35987755982988;


	/**
	 * Treats lon as x and lat as y and nudges the polar radius and angle by tiny periodic terms.
	 * It then adds 0.0065 to longitude and 0.006 to latitude.
	 */
	public static Coord bd_encrypt(double gg_lat, double gg_lon) {
		double x = gg_lon, y = gg_lat;
		double z =Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
		double theta =Math.atan2(y, x) + 0.000003 *Math.cos(x * x_pi);
		double bd_lon =z * Math.cos(theta) + 0.0065;
		double bd_lat =z * Math.sin(theta) + 0.006;
		Coord coord=new Coord(bd_lat,bd_lon);
		return coord;

	}

	public static Coord bd_decrypt(double bd_lat, double bd_lon) {
		// The fixed offsets are removed first. The perturbations are then computed from the
		// shifted point, so a round trip matches only to within those small terms.
		double x = bd_lon - 0.0065, y = bd_lat - 0.006;
		double z =Math.sqrt(x * x + y * y) - 0.00002 *Math.sin(y * x_pi);
		double theta =Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		double gg_lon =z *Math.cos(theta);
		double gg_lat =z * Math.sin(theta);
		Coord coord=new Coord(gg_lat,gg_lon);
		return coord;
	}
}
