/*
 * Handler on the main looper that registers DeviceInfo's location listener with the provider
 * requestLocation chose.
 */
package com.talrelor.ad.util;

import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 更新时使用
 * 
 */
final class LocationHandler extends Handler {

	final DeviceInfo owner;

	LocationHandler(DeviceInfo owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Updates come at most every 5 * 60 * 1000 = 300,000 ms and after 500 m of movement.
			// Message 1 uses network, 2 uses GPS, and any other message is ignored.
			owner.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5 * 60 * 1000, 500, owner.locationListener);
			break;
		case 2:
			owner.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5 * 60 * 1000, 500, owner.locationListener);
			break;
		}
	}

}
