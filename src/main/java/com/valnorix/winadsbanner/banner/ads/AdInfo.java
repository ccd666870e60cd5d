package com.valnorix.winadsbanner.banner.ads;

/**
 * An ad, or the server's answer to a report, as ResponseParser reads it. An ad's clickUrl is what
 * its click type acts on: a page, a file, "to#...#subject#body", an image or a video.
 */
public final class AdInfo {
	String result;
	String code;
	String adId;
	String adType;
	String clickType;
	String clickUrl;
	String title;
	String content;
	int backgroundColor;
	int titleColor;
	int contentColor;
	int fontSize;
	/** minutes between two submits of the show records */
	int synuptime;
	/** set when the ad comes from AdInfoUnUpload, so that a sent report removes it there */
	String uploadFlag;
}
