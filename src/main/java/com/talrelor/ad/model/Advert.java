package com.talrelor.ad.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广告对象
 */
public final class Advert implements Serializable {

	private String imageUrl;
	private String landingUrl;
	private String description;
	// 展示类型
	private int showType;
	private int width;
	private int height;
	private int duration;
	/**
	 * The list fields are raw ArrayLists; element types are decided by whoever fills them.
	 */
	private ArrayList imageUrls;
	private ArrayList clickUrls;
	private ArrayList trackUrls;
	private ArrayList reportUrls;
	/**
	 * idnCallbacks and clzCallbacks are put into the Intent separately, as well as inside the
	 * advert itself.
	 */
	private ArrayList idnCallbacks;
	private ArrayList clzCallbacks;
	private String advertId;
	private String title;


	public final void setImageUrls(ArrayList imageUrls) {
		this.imageUrls = imageUrls;
	}


	public final int getShowType() {
		return showType;
	}


	public final void setShowType(int showType) {
		this.showType = showType;
	}

	public final void setTitle(String title) {
		this.title = title;
	}


	public final String getLandingUrl() {
		return landingUrl;
	}


	public final void setHeight(int height) {
		this.height = height;
	}



	public final int getDuration() {
		return duration;
	}


	public final void setDuration(int duration) {
		this.duration = duration;
	}


	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}


	public final void setReportUrls(ArrayList reportUrls) {
		this.reportUrls = reportUrls;
	}


	public final void setDescription(String description) {
		this.description = description;
	}


	public final void setIdnCallbacks(ArrayList idnCallbacks) {
		this.idnCallbacks = idnCallbacks;
	}


	public final ArrayList getImageUrls() {
		return imageUrls;
	}


	public final void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}


	public final void setWidth(int width) {
		this.width = width;
	}


	public final void setClzCallbacks(ArrayList clzCallbacks) {
		this.clzCallbacks = clzCallbacks;
	}


	public final ArrayList getClickUrls() {
		return clickUrls;
	}


	public final void setTrackUrls(ArrayList trackUrls) {
		this.trackUrls = trackUrls;
	}


	public final String getAdvertId() {
		return advertId;
	}


	public final void setAdvertId(String advertId) {
		this.advertId = advertId;
	}


	public final void setClickUrls(ArrayList clickUrls) {
		this.clickUrls = clickUrls;
	}

	public final ArrayList getReportUrls() {
		return reportUrls;
	}


	public final ArrayList getIdnCallbacks() {
		return idnCallbacks;
	}


	public final ArrayList getClzCallbacks() {
		return clzCallbacks;
	}


	public final ArrayList getTrackUrls() {
		return trackUrls;
	}

}
