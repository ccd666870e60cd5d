/*
 * Receives location callbacks for DeviceInfo and makes each registration one-shot: the first fix,
 * or any provider or status change, unregisters the listener.
 */
package com.talrelor.ad.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * 更新监听，为LocationHandler调用
 * 
 */
final class LocationUpdateListener implements LocationListener {

	final DeviceInfo owner;

	LocationUpdateListener(DeviceInfo owner) {
		this.owner = owner;
	}

	@Override
	public final void onLocationChanged(Location location) {
		try {
			owner.latitude = String.valueOf(location.getLatitude());
			owner.longitude = String.valueOf(location.getLongitude());
			
			PrefsStore.putString(DeviceInfo.appContext, "LAST_LATITUDE", owner.latitude);
			PrefsStore.putString(DeviceInfo.appContext, "LAST_LONGITUDE", owner.longitude);
			PrefsStore.putLong(DeviceInfo.appContext, "LAST_TIME", System.currentTimeMillis());

			if (owner.locationManager != null) {
				owner.locationManager.removeUpdates(owner.locationListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onProviderDisabled(String provider) {
		if (owner.locationManager != null) {
			owner.locationManager.removeUpdates(owner.locationListener);
		}
	}

	@Override
	public final void onProviderEnabled(String provider) {
		if (owner.locationManager != null) {
			owner.locationManager.removeUpdates(owner.locationListener);
		}
	}

	@Override
	public final void onStatusChanged(String provider, int status,
			Bundle extras) {
		if (owner.locationManager != null) {
			owner.locationManager.removeUpdates(owner.locationListener);
		}
	}

}
