package com.talrelor.ad.model;

import java.util.ArrayList;

/**
 * 广告请求返回的数据，可以从中取到广告列表
 */
public final class AdResponse 
{
	private double score;
	@SuppressWarnings("unused")
	private int selectedIndex = -1;
	private long timestamp;
	private ArrayList ads = new ArrayList();
	
	/**
	 * Returns null when there are no ads. Throws if setAds was given null.
	 */
	public final Advert getFirstAd()
	{
		return ads.size() > 0 ? (Advert)ads.get(0) : null;
	}
	
	
	public final void setScore(double score) 
	{
		this.score = score;
	}
	
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public final void setAds(ArrayList ads) {
		this.ads = ads;
	}


	public final double getScore() 
	{
		return score;
	}
	public final ArrayList getAds() 
	{
		return ads;
	}
}
