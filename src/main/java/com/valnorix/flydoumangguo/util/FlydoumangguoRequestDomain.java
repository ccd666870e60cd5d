package com.valnorix.flydoumangguo.util;

import java.util.Arrays;
import java.util.List;

/**
 * The count and config servers' domain: a service prefix (req., imp., blk., cfg.) + the second
 * domain + the third domain.
 */
public final class FlydoumangguoRequestDomain {

	/**
	 * The click count's path: appid, country, nid, type, adtype, download, action tag, ext, uuid,
	 * imei, android id, mac.
	 */
	public static String urlClick = "/exclick.ashx?appid=%s&country=%s&nid=%s&type=%s&adtype=%s&download=%s"
			+ "&tag=%s&ext=%s&uuid=%s&imei=%s&ouid=%s&mac=%s";

	public static String getSecondDomain() {
		return "flydoumangguo.";
	}

	public static String getThirdDomain() {
		return "example";
	}

	/** The third domains in the order they are tried; the counts use the first. */
	public static List<String> getThirdDomains() {
		return Arrays.asList(getThirdDomain());
	}
}
