package com.valnorix.flydoumangguo.adp.s2s;

/**
 * Whether the ad page counts its clicks itself (the answer's jscount), so the adapter does not
 * count them again.
 */
public final class JsBridge {
	private boolean isJsCount;

	public boolean getIsJsCount() {
		return isJsCount;
	}

	public void setIsJsCount(boolean isJsCount) {
		this.isJsCount = isJsCount;
	}
}
