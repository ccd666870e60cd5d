package com.valnorix.flydoumangguo.controller.count;

import java.util.List;

/**
 * What a count names: the app (aid), the ration (nid, type), the action tag and the third-party
 * impression and click URLs. The count tasks send a clone, so the core may move on meanwhile.
 */
public class AdsCount implements Cloneable {

	private String aid;
	private String nid;
	private int type;
	private String actionTag;
	private List<String> impList;
	private List<String> clickList;

	@Override
	public AdsCount clone() {
		try {
			return (AdsCount) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getActionTag() {
		return actionTag;
	}

	public void setActionTag(String actionTag) {
		this.actionTag = actionTag;
	}

	public List<String> getImpList() {
		return impList;
	}

	public void setImpList(List<String> impList) {
		this.impList = impList;
	}

	public List<String> getClickList() {
		return clickList;
	}

	public void setClickList(List<String> clickList) {
		this.clickList = clickList;
	}
}
