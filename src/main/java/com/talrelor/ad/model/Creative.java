package com.talrelor.ad.model;

/**
 * 广告素材实体类
 */
public final class Creative {
	private String title;
	private String iconUrl;
	private String description;
	@SuppressWarnings("unused")
	private int type;

	public final String getTitle() {
		return title;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getIconUrl() {
		return iconUrl;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final int getType() {
		return type;
	}
}
