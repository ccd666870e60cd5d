/*
 * Gathers device, network and location details for the ad code through one shared instance. Its
 * getInstance call stores the application context in a static field that the other methods read,
 * so getInstance must run before any getter, static ones included. Each getInstance call reloads
 * the last saved coordinates from PrefsStore, reads the current cell and syncs OpenUdidManager.
 * When the saved fix is older than 30 minutes it also starts a location request. That request goes
 * through LocationHandler on the main looper, which registers LocationUpdateListener; the listener
 * writes the next fix into this instance and into PrefsStore, then unregisters itself.
 */
package com.talrelor.ad.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.format.Formatter;
import android.view.WindowManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;

import com.talrelor.ad.openudid.OpenUdidManager;

@SuppressLint("DefaultLocale")
public final class DeviceInfo {

	/**
	 * Both are created lazily by requestLocation and read directly by LocationHandler and
	 * LocationUpdateListener, which is why they are package-visible.
	 */
	LocationManager locationManager;
	LocationListener locationListener;

	/**
	 * Replaced on every getInstance call; the static getters and the location callbacks use
	 * whatever context was stored last.
	 */
	static Context appContext;
    private static DeviceInfo instance = null;

    /**
     * Kept as strings because they are saved to and read from PrefsStore as strings; "0" stays
     * until a saved or fresh fix replaces it, and getLatitude and getLongitude parse them.
     */
    String latitude = "0";
    String longitude = "0";
    /**
     * Set only as a side effect of a successful getSubscriberId call.
     */
    private String mcc = "";
    private String mnc = "";

    private String deviceId;
    private String subscriberId;
    private String macAddress;
    private String ipAddress;
    private String openUdid;

    /**
     * Cell ids as decimal strings; each getInstance call resets them to "0" before reading the
     * current cell.
     */
    private String lac = "";
    private String cid = "";

    private String language;
    private String country;
    private String timeZoneId;
    
    private String extra;

    private DeviceInfo() {}

    /**
     * Returns the one shared instance, refreshing its location and cell fields on every call, not
     * only when it is first created.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        
        appContext = context;

        instance.latitude = PrefsStore.getString(appContext, "LAST_LATITUDE", "0");
        instance.longitude = PrefsStore.getString(appContext, "LAST_LONGITUDE", "0");

        // getLong gives 0 when no fix was ever saved, so the first call always starts a request;
        // otherwise 30 * 60 * 1000 = 1,800,000 ms, so a fix older than 30 minutes triggers a new
        // one.
        long lastTime = PrefsStore.getLong(appContext, "LAST_TIME");
        if (System.currentTimeMillis() - lastTime > 30 * 60 * 1000) {
        	instance.requestLocation();
		}
        
        // GSM: lac, cid
        // CDMA: lac: networkId, cid: baseStationId
        instance.lac = "0";
        instance.cid = "0";
        // Errors from the telephony service, such as a missing permission, are swallowed and leave
        // lac and cid at "0".
        try {
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            CellLocation cellLocation = telephonyManager.getCellLocation();
    		if (cellLocation != null) {
    			// A cell of any other type keeps the "0" values.
    			if (cellLocation instanceof GsmCellLocation) {
    				GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
    	        	if (gsmCellLocation != null) {
    		            instance.lac = String.valueOf(gsmCellLocation.getLac());
    		            instance.cid = String.valueOf(gsmCellLocation.getCid());
    	        	}
    			} else if (cellLocation instanceof CdmaCellLocation) {
    				CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
    	        	if (cdmaCellLocation != null) {
    		            instance.lac = String.valueOf(cdmaCellLocation.getNetworkId());
    		            instance.cid = String.valueOf(cdmaCellLocation.getBaseStationId());
    	        	}
    			}
            }
		} catch (Exception e) {
        	e.printStackTrace();
		}

        // getOpenUdid returns "" until OpenUdidManager.isInitialized() reports true.
        OpenUdidManager.sync(appContext);

        return instance;
    }

	/**
	 * Wi-Fi gives "WiFi"; mobile gives 2G, 3G or 4G by subtype and "WWAN" for any subtype not
	 * listed. No active connection, any other connection type or any exception gives "UNKNOWN".
	 */
	public static String getNetworkType() {
        String networkType = "UNKNOWN";
        try {
            ConnectivityManager mConnectivity = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mConnectivity.getActiveNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = "WiFi";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int subType = info.getSubtype();
                    switch (subType) {
                        // 2G network type
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            networkType = "2G";
                            break;
                        // 3G network type
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            networkType = "3G";
                            break;
                        // 4G network type
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkType = "4G";
                            break;
                        default:
                            networkType = "WWAN";
                    }
                } else {
                    networkType = "UNKNOWN";
                }
            } else {
            	networkType = "UNKNOWN";
            }
        } catch (Exception e) {
        }

        return networkType;
    }

	/**
	 * Both read the default display through the stored context, so getInstance must have run
	 * first.
	 */
	public static int getScreenWidth() {
		WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
    	return windowManager.getDefaultDisplay().getWidth();
    }

	public static int getScreenHeight() {
		WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
    	return windowManager.getDefaultDisplay().getHeight();
    }
    
	/**
	 * Built at construction on the main looper, so location registration runs on the main thread
	 * whatever thread calls getInstance; requestLocationUpdates without a looper argument needs
	 * the calling thread to have one.
	 */
	private Handler handler = new LocationHandler(this, Looper.getMainLooper());
    private synchronized void requestLocation() {
		if (locationManager == null) {
			locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
		}
		if (locationListener == null) {
			locationListener = new LocationUpdateListener(this);
		}
	
		try {
			// Removing first means a repeated request replaces the listener's registration instead
			// of adding a second one.
			locationManager.removeUpdates(locationListener);
			// The network provider wins when enabled and GPS is used only when network is off;
			// with both off nothing is requested. Message 1 asks LocationHandler for network, 2
			// for GPS.
			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
			} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				if (handler != null) {
					handler.sendEmptyMessage(2);
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Re-reads the id on every call and keeps it in the field. A null from the service or a
	 * missing context yields "", while an exception keeps the previously stored value.
	 */
	public final String getDeviceId() {
		if (appContext != null) {
	        TelephonyManager tm = null;
	        try {
	            tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
				deviceId = tm.getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			deviceId = "";
		}
        if (deviceId == null) {
            deviceId = "";
        }
		return deviceId;
	}

	/**
	 * Same pattern as getDeviceId, reading the MAC from the current Wi-Fi connection info.
	 */
	public final String getMacAddress() {
		if (appContext != null) {
	        try {
	            WifiManager wm = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
				macAddress = wm.getConnectionInfo().getMacAddress();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			macAddress = "";
		}
        if (macAddress == null) {
            macAddress = "";
        }
		return macAddress;
	}

	/**
	 * Tries the Wi-Fi address first, and Formatter.formatIpAddress turns the int into dotted form.
	 * When that gives nothing, every non-loopback address on every interface is visited and the
	 * last one seen is kept, which may be IPv4 or IPv6; the result is "" if none is found.
	 */
	public final String getIpAddress() {
		if (appContext != null) {
	        try {
	            WifiManager wm = (WifiManager)appContext.getSystemService(Context.WIFI_SERVICE);
	            int ip = wm.getConnectionInfo().getIpAddress();
	            // 0 means wifi has no address, so the interfaces are asked below.
	            ipAddress = ip == 0 ? null : Formatter.formatIpAddress(ip);
			} catch (Exception e) {
				e.printStackTrace();
				ipAddress = null;
			}
		} else {
			ipAddress = null;
		}
        if (ipAddress == null) {
        	try {
            	for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
            	    NetworkInterface intf = en.nextElement();
            	    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
            	        InetAddress inetAddress = enumIpAddr.nextElement();
            	        if (!inetAddress.isLoopbackAddress()) {
                        	ipAddress = inetAddress.getHostAddress();
            	        }
            	    }
            	}
			} catch (SocketException e) {
			} catch (Exception e) {
			}

        }
        if (ipAddress == null) {
        	ipAddress = "";
        }
		return ipAddress;
	}

	public final String getSubscriberId() {
		if (appContext != null) {
	        TelephonyManager tm = null;
	        try {
	            tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
				subscriberId = tm.getSubscriberId();
	            // Keeps only the first five characters: "1234567890" becomes "12345", with mcc
	            // "123" and mnc "45". A shorter or null id, a missing context or an exception
	            // returns "" and leaves mcc and mnc as they were.
	            if (subscriberId != null && subscriberId.length() >= 5) {
	            	subscriberId = subscriberId.substring(0, 5);
	            	mcc = subscriberId.substring(0, 3);
	            	mnc = subscriberId.substring(3, 5);
	            	
	            	return subscriberId;
		        }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		subscriberId = "";
		return subscriberId;
	}

	/**
	 * Empty until getSubscriberId has succeeded at least once.
	 */
	public final String getMcc() {
		if (mcc.length() > 0) {
			return mcc;
		}
		return "";
	}

	public final String getMnc() {
		if (mnc.length() > 0) {
			return mnc;
		}
		return "";
	}

	public final String getOpenUdid() {
		// Recomputed on every call, so it becomes non-empty as soon as the manager reports
		// initialization.
		openUdid = "";
		if (OpenUdidManager.isInitialized()) {
			openUdid = OpenUdidManager.getOpenUdid();
		}
		
		return openUdid;
	}

	public final String getExtra() {
		extra = "";
		
		return extra;
	}

	public final String getLanguage() {
		// Language, country and time zone come from the JVM defaults at the moment of each call,
		// e.g. "en", "US" and an id such as "Europe/Paris".
		language = Locale.getDefault().getLanguage();
		
		return language;
	}

	public final String getCountry() {
		country = Locale.getDefault().getCountry();
		
		return country;
	}

	public final String getTimeZoneId() {
		timeZoneId = TimeZone.getDefault().getID();
		
		return timeZoneId;
	}

	public final float getLatitude() {
		// Strings written by LocationUpdateListener come from String.valueOf(double) and parse
		// back; a non-numeric saved value would throw NumberFormatException here.
		return Float.parseFloat(latitude);
	}

	public final float getLongitude() {
		return Float.parseFloat(longitude);
	}

	public final String getLac() {
		// Returns the value read by the most recent getInstance call; it is not re-read here.
		return lac;
	}

	public final String getCid() {
		return cid;
	}
	
}
