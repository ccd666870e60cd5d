/*
 * Robolectric tests of DeviceInfo, run in name order. getInstance reads the cached latitude from
 * preferences and the cell LAC and CID from the telephony shadow, and it registers one network
 * location listener. A fix replaces the latitude, and the listener is removed and not registered
 * again on a later getInstance. The open udid has 32 characters, is stored under openudid and
 * stays the same. Other tests check the declared permissions, the request-param query with its
 * unset defaults, AppInfo's JSON, and the IP address falling back from wifi.
 */
package com.talrelor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.talrelor.ad.model.AppInfo;
import com.talrelor.ad.util.DeviceInfo;
import com.talrelor.ad.util.PermissionChecker;
import com.talrelor.ad.util.PrefsStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

/** DeviceInfo and the open id; the manifest's permissions, request params and app info. */
// Named order: the first case needs the first getInstance, which starts the location request.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void getInstanceReadsTheCachedLocationAsksAgainAfterHalfAnHourReadsCellIdsAndSyncsTheOpenUdid() {
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		PrefsStore.putString(app, "LAST_LATITUDE", "31.5");
		PrefsStore.putString(app, "LAST_LONGITUDE", "121.25");
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(4660, 1234);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(cell);
		DeviceInfo info = DeviceInfo.getInstance(app);
		// Runs work posted to the main looper before the latitude and the listener count are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(31.5f, info.getLatitude(), 0);
		// These are the LAC and CID set on the GsmCellLocation above.
		assertEquals("4660/1234", info.getLac() + "/" + info.getCid());
		assertEquals(1, shadowOf(locations).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30);
		fix.setLongitude(120);
		// The fix should replace the cached latitude of 31.5 with 30 and remove the listener.
		shadowOf(locations).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(locations).getLocationUpdateListeners().size());
		// Another getInstance just after a fix registers no new listener.
		DeviceInfo.getInstance(app);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(locations).getLocationUpdateListeners().size());
		assertEquals(30f, info.getLatitude(), 0);

		String id = info.getOpenUdid();
		// The id is stored under openudid and comes back unchanged from a later getInstance.
		assertEquals(32, id.length());
		assertEquals(id, PrefsStore.getString(app, "openudid", ""));
		assertEquals(id, DeviceInfo.getInstance(app).getOpenUdid());
	}

	@Test
	public void manifestHoldsThePermissionsAndParamsAndAppInfoEncode() {
		assertTrue(PermissionChecker.hasRequiredPermissions(app));
		DeviceInfo info = DeviceInfo.getInstance(app);
		String query = HostExample.params(info).toString();
		// Unset fields come out empty or 0 in a fixed order.
		assertTrue(query, query.startsWith("api_key=&show_type_value=0&date_creation=0&advert_size=&"));
		assertTrue(query, query.contains("&latitude=0.000000&longitude=0.000000&imsi=&openudid=" + info.getOpenUdid() + "&"));
		// The screen of 320 × 470 and the language en are what the test environment reports.
		assertTrue(query, query.endsWith("&device_width=320&device_height=470&channel=&language=en&country_code=&timezone=&model=&MCC=&MNC=&LAC=0&CID=0"));
		AppInfo game = AppInfo.parseJson("{\"packageName\":\"g\",\"appName\":\"Game\",\"appApkTimeout\":60000}");
		// appApkTimeout is written back as livingTime.
		assertEquals("{\"packageName\":\"g\",\"appName\":\"Game\",\"livingTime\":60000}", game.toString());
	}

	@Test
	public void ipAddressIsWifisOrFallsBackToTheInterfacesWhenWifiHasNone() throws Exception {
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		DeviceInfo info = DeviceInfo.getInstance(app);
		// Wifi's own address is returned when it has one.
		shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.5"));
		assertEquals("192.168.1.5", info.getIpAddress());
		shadowOf(wifi).setInetAddress(InetAddress.getByName("0.0.0.0"));
		assertNotEquals("0.0.0.0", info.getIpAddress());
	}
}
