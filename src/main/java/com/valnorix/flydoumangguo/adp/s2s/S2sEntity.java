package com.valnorix.flydoumangguo.adp.s2s;

import com.valnorix.flydoumangguo.model.obj.Ration;

import java.util.ArrayList;
import java.util.List;

/**
 * A server-to-server answer: the ad (its sid, its form as type: 1 HTML, 2 image, 3 rich media, its
 * status, HTML, image, image count, click URL and whether its page counts itself), and the SDK
 * networks to try first with their impression and click URLs.
 */
public final class S2sEntity {
	String sid;
	int type;
	int status;
	String clk;
	String ad_html;
	String img;
	int imgcount;
	boolean jscount;
	final List<String> sdk_imp_url = new ArrayList<String>();
	final List<String> sdk_clk_url = new ArrayList<String>();
	final ArrayList<Ration> networks = new ArrayList<Ration>();

	public String getSid() {
		return sid;
	}

	public int getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public String getClk() {
		return clk;
	}

	public String getAd_html() {
		return ad_html;
	}

	public void setAd_html(String ad_html) {
		this.ad_html = ad_html;
	}

	public List<String> getSdk_imp_url() {
		return sdk_imp_url;
	}

	public List<String> getSdk_clk_url() {
		return sdk_clk_url;
	}

	public ArrayList<Ration> getNetworks() {
		return networks;
	}
}
