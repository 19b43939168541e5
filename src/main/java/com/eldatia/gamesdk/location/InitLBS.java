/*
 * Fills EldaTiaManager.location from the first enabled provider that has a last known fix, written
 * as latitude,longitude; no new fix is requested.
 */
package com.eldatia.gamesdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.eldatia.gamesdk.manager.EldaTiaManager;

/**
 * 取最后一次的位置，记录为"纬度,经度"
 */
public class InitLBS {

	public void initLBS(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			// Stops at the first non-null location; if no provider has one, or permission is
			// missing, location keeps its earlier value.
			for (String provider : lm.getProviders(true)) {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null) {
					EldaTiaManager.location = location.getLatitude() + "," + location.getLongitude();
					return;
				}
			}
		} catch (SecurityException e) {
			// 没有定位权限，保持原值
		}
	}
}
