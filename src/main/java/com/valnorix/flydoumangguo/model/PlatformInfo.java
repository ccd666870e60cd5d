package com.valnorix.flydoumangguo.model;

/**
 * The adapter class names of one platform type, API and SDK, per ad format, with each format's
 * type and flag as FlydoumangguoUtilTool.getPlatformInfo sets them.
 */
public class PlatformInfo {
	public int bannerType;
	public String bannerApiAdapter;
	public String bannerSdkAdapter;
	public int interstitialType;
	public String interstitialApiAdapter;
	public String interstitialSdkAdapter;
	public int interstitialFlag;
	public int videoType;
	public String videoApiAdapter;
	public String videoSdkAdapter;
	public int videoFlag;
	public int splashType;
	public String splashApiAdapter;
	public String splashSdkAdapter;
}
