package com.dalrinex.m.web.policy;

import android.util.Log;

/**
* 위치 관련 계산 유틸 
*/
public class LocationUtils {
	/*::  This routine calculates the distance between two points (given the     :*/
	/*::  latitude/longitude of those points).                                   :*/
	public static   double distance(double lat1, double lon1, double lat2, double lon2) {
		double theta, dist;
		theta = lon1 - lon2;
		dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
		dist = Math.acos(Math.max(-1.0, Math.min(1.0, dist)));
		dist = rad2deg(dist);
		// Spherical law of cosines. The arc in degrees times 60 gives nautical miles, times 1.1515
		// gives statute miles, and times 1.609344 × 1000 gives meters. One degree of arc ≈ 111,190
		// m.
		dist = dist * 60 * 1.1515;

		dist = dist*1.609344 * 1000; // meter

		return (dist);
	}

	/*::  This function converts decimal degrees to radians             :*/
	public static  double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}

	/*::  This function converts radians to decimal degrees         :*/
	public static  double rad2deg(double rad) {
		return rad / Math.PI * 180.0;
	}

	/**
	 * Every area is checked. A covering area that is not accessible throws at once. Otherwise the
	 * last covering area's watermark id wins, and no covering area, including an empty list,
	 * throws.
	 */
	public static String findCurrentPostionId(WebPolicy wp, android.location.Location location) throws NoRightLocationException {
		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		String watermarkId = null;
		boolean accessable = false;
		for (Location area : wp.getLocations()) {
			if (hasRightsInArea(area.getRadius(), latitude, longitude, area.getLatitude(), area.getlongitude())) {
				accessable = area.isAccessable();
				watermarkId = area.getWatermarkId();
				Log.i("Rights", "in-bound: " + accessable);
				if (!accessable)
					throw new NoRightLocationException();
				continue;
			}
			Log.i("Rights", "out-bound: " + accessable);
		}
		if (!accessable)
			throw new NoRightLocationException();
		return watermarkId;
	}

	/* the area is widened by a 100 meter margin */
	public static boolean hasRightsInArea(int radius, double lat1, double lon1, double lat2, double lon2) {
		// Radius 500 admits points up to 600 m from the center.
		return distance(lat1, lon1, lat2, lon2) <= radius + 100;
	}
}
