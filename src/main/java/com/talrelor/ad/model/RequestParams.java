package com.talrelor.ad.model;

import java.net.URLEncoder;

/**
 * 广告请求参数，封装设备信息
 */
public final class RequestParams {
	/**
	 * Most string fields default to "" so that toString can encode them. mcc, mnc, lac and cid
	 * have no default and stay null until set.
	 */
	private String apiKey = "";
	private int showTypeValue;
	private long dateCreation;
	private String advertSize = "";
	private String advertSource="";
	private String imei = "";
	private String macAddress = "";
	private String ipAddress = "";
	private String platform = "";
	private String sdkVersion = "";
	private String deviceBrand = "";
	private String osVersion = "";
	private float latitude;
	private float longitude;
	private String imsi = "";
	private String openudid = "";
	private String net = "";
	private int deviceWidth;
	private int deviceHeight;
	private String channel = "";
	private String language = "";
	private String countryCode = "";
	private String timezone = "";
	private String model = "";
	/**
	 * These four must be set before toString, because URLEncoder.encode throws on null.
	 */
	private String mcc;
	private String mnc;
	private String lac;
	private String cid;
	
	public final void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}


	public final void setLatitude(float latitude) {
		this.latitude = latitude;
	}


	public final void setShowTypeValue(int showTypeValue) {
		this.showTypeValue = showTypeValue;
	}


	public final void setDateCreation(long dateCreation) {
		this.dateCreation = dateCreation;
	}


	public final void setAdvertSize(String advertSize) {
		this.advertSize = advertSize;
	}


	public final void setLongitude(float longitude) {
		this.longitude = longitude;
	}


	public final void setDeviceWidth(int deviceWidth) {
		this.deviceWidth = deviceWidth;
	}


	public final void setAdvertSource(String advertSource) {
		this.advertSource = advertSource;
	}


	public final void setDeviceHeight(int deviceHeight) {
		this.deviceHeight = deviceHeight;
	}


	public final void setImei(String imei) {
		this.imei = imei;
	}


	public final void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}


	public final void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}


	public final void setPlatform(String platform) {
		this.platform = platform;
	}


	public final void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}


	public final void setDeviceBrand(String deviceBrand) {
		this.deviceBrand = deviceBrand;
	}


	public final void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}


	public final void setImsi(String imsi) {
		this.imsi = imsi;
	}


	public final void setOpenudid(String openudid) {
		this.openudid = openudid;
	}


	public final void setNet(String net) {
		this.net = net;
	}


	public final void setChannel(String channel) {
		this.channel = channel;
	}


	public final void setLanguage(String language) {
		this.language = language;
	}


	public final void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}


	public final void setTimezone(String timezone) {
		this.timezone = timezone;
	}


	public final void setModel(String model) {
		this.model = model;
	}
	public final void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public final void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public final void setLac(String lac) {
		this.lac = lac;
	}

	public final void setCid(String cid) {
		this.cid = cid;
	}


	/**
	 * 返回http 参数字符串
	 * @see Object#toString()
	 */
	@Override
	public final String toString() {
		// 进行url编码
		return new StringBuffer()
		.append(String.format("api_key=%s&", URLEncoder.encode(apiKey)))
		.append(String.format("show_type_value=%d&", showTypeValue))
		.append(String.format("date_creation=%d&", dateCreation))
		.append(String.format("advert_size=%s&", URLEncoder.encode(advertSize)))
		.append(String.format("advert_source=%s&", URLEncoder.encode(advertSource)))
		.append(String.format("imei=%s&", URLEncoder.encode(imei)))
		.append(String.format("mac_address=%s&", URLEncoder.encode(macAddress)))
		.append(String.format("ip_address=%s&", URLEncoder.encode(ipAddress)))
		.append(String.format("platform=%s&", URLEncoder.encode(platform)))
		.append(String.format("sdk_version=%s&", URLEncoder.encode(sdkVersion)))
		.append(String.format("device_brand=%s&", URLEncoder.encode(deviceBrand)))
		.append(String.format("os_version=%s&", URLEncoder.encode(osVersion)))
		.append(String.format("latitude=%f&", latitude))
		.append(String.format("longitude=%f&", longitude))
		.append(String.format("imsi=%s&", URLEncoder.encode(imsi)))
		.append(String.format("openudid=%s&", URLEncoder.encode(openudid)))
		.append(String.format("net=%s&", URLEncoder.encode(net)))
		.append(String.format("device_width=%d&", deviceWidth))
		.append(String.format("device_height=%d&", deviceHeight))
		.append(String.format("channel=%s&", URLEncoder.encode(channel)))
		.append(String.format("language=%s&", URLEncoder.encode(language)))
		.append(String.format("country_code=%s&", URLEncoder.encode(countryCode)))
		.append(String.format("timezone=%s&", URLEncoder.encode(timezone)))
		.append(String.format("model=%s&", URLEncoder.encode(model)))
		.append(String.format("MCC=%s&", URLEncoder.encode(mcc)))
		.append(String.format("MNC=%s&", URLEncoder.encode(mnc)))
		.append(String.format("LAC=%s&", URLEncoder.encode(lac)))
		.append(String.format("CID=%s", URLEncoder.encode(cid)))
		.toString();
	}
	
}
