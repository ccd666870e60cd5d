package com.valnorix.flydoumangguo.controller.adsmogoconfigsource;

import android.view.ViewGroup;

import java.util.HashMap;

/**
 * What an ad request asks for: the app, the ad's size, layout and position (adps), its ad type
 * (32 splash, 128 interstitial), the country and the picture size.
 */
public class FlydoumangguoConfigCenter {

	private int width;
	private int height;
	private String appid;
	private ViewGroup view;
	private ViewGroup customView;
	private boolean expressMode;
	private int adps;
	private int adType;
	private String countryCode;
	private String pngSize;
	private final HashMap<String, String> nidAndType = new HashMap<String, String>();

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	/** The layout the ad goes into. */
	public ViewGroup getView() {
		return view;
	}

	public void setView(ViewGroup view) {
		this.view = view;
	}

	/** The app's own view shown with the ad, if any. */
	public void setCustomView(ViewGroup customView) {
		this.customView = customView;
	}

	public boolean isExpressMode() {
		return expressMode;
	}

	public void setExpressMode(boolean expressMode) {
		this.expressMode = expressMode;
	}

	public int getAdps() {
		return adps;
	}

	public void setAdps(int adps) {
		this.adps = adps;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getPngSize() {
		return pngSize;
	}

	public void setPngSize(String pngSize) {
		this.pngSize = pngSize;
	}

	/** The original type of each SDK network tried, by the type its adapter was built for. */
	public HashMap<String, String> getNidAndType() {
		return nidAndType;
	}
}
