package com.talrelor.ad.model;

import java.io.Serializable;

/**
 * Serializable holder of per-ad tracking URLs. Only trackUrl has a getter.
 */
public final class Links implements Serializable {
	String clickUrl;
	String impressionUrl;
	String closeUrl;
	String shareUrl;
	String reportUrl;
	String trackUrl;


	public final String getTrackUrl() {
		return trackUrl;
	}

	public final void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}


	public final void setImpressionUrl(String impressionUrl) {
		this.impressionUrl = impressionUrl;
	}


	public final void setCloseUrl(String closeUrl) {
		this.closeUrl = closeUrl;
	}


	public final void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}


	public final void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}


	public final void setTrackUrl(String trackUrl) {
		this.trackUrl = trackUrl;
	}
}
