/*
 * Checks the host app's declared permission list against the ones the ad code uses and logs each
 * missing one. It reads requestedPermissions, so it reflects what the manifest declares, not what
 * the user has granted at run time.
 */
package com.talrelor.ad.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * 权限检查
 * 
 */
public final class PermissionChecker {

	/**
	 * Runs every check before returning, so one call logs every gap. Returns false if any checked
	 * permission other than WRITE_EXTERNAL_STORAGE is absent.
	 */
	public static boolean hasRequiredPermissions(Context context) {
	    boolean hasAllPermissions = true;
	    
	    try {
	        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
	        String[] permissions = pi.requestedPermissions;
	        
	        // A null array means the manifest declares no permissions at all, which fails the
	        // check.
	        if (permissions != null) {
	            List<String> permissionList = Arrays.asList(permissions);
	            
	            if (!permissionList.contains("android.permission.INTERNET")) {
		            Log.e("Acme: ", "缺少权限声明：android.permission.INTERNET");
		            hasAllPermissions = false;
	            }
	            
	            if (!permissionList.contains("android.permission.READ_PHONE_STATE")) {
		            Log.e("Acme: ", "缺少权限声明：android.permission.READ_PHONE_STATE");
		            hasAllPermissions = false;
	            }
	            
	            if (!permissionList.contains("android.permission.ACCESS_WIFI_STATE")) {
		            Log.e("Acme: ", "缺少权限声明：android.permission.ACCESS_WIFI_STATE");
		            hasAllPermissions = false;
	            }

	            if (!permissionList.contains("android.permission.ACCESS_NETWORK_STATE")) {
		            Log.e("Acme: ", "缺少权限声明：android.permission.ACCESS_NETWORK_STATE");
		            hasAllPermissions = false;
	            }

	            if (!permissionList.contains("android.permission.ACCESS_COARSE_LOCATION")) {
		            Log.e("Acme: ", "缺少权限声明：android.permission.ACCESS_COARSE_LOCATION");
		            hasAllPermissions = false;
	            }
	            
	            // A missing storage permission is only logged and does not change the result.
	            if (!permissionList.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
		            Log.e("Acme: ", "缺少权限声明：android.permission.WRITE_EXTERNAL_STORAGE");
	            }
	            
	            if (!permissionList.contains("android.permission.SYSTEM_ALERT_WINDOW")) {
		            Log.e("Acme: ", "缺少权限声明：android.permission.SYSTEM_ALERT_WINDOW");
		            hasAllPermissions = false;
	            }
	            
	            if (!permissionList.contains("android.permission.VIBRATE")) {
		            Log.e("Acme: ", "缺少权限声明：android.permission.VIBRATE");
		            hasAllPermissions = false;
	            }
	        } else {
	            Log.e("Acme: ", pi.packageName + ": no permissions");
	            hasAllPermissions = false;
	        }
	    } catch (Exception e) {
	        // A lookup failure also counts as failing the check.
	        e.printStackTrace();
	        hasAllPermissions = false;
	    }
	    
	    return hasAllPermissions;
	}

}
