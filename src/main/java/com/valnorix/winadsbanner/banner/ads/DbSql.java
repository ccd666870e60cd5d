package com.valnorix.winadsbanner.banner.ads;

final class DbSql {
	/** each show of a banner, kept until the show records are submitted */
	static final String createBannerTable = "CREATE TABLE banner (_id INTEGER PRIMARY KEY AUTOINCREMENT, adId TEXT, adType TEXT, showTime TEXT)";
	/** each "s" report that could not be sent, with its param */
	static final String createUnUploadTable = "CREATE TABLE AdInfoUnUpload (_id INTEGER PRIMARY KEY AUTOINCREMENT, adId TEXT, param TEXT)";
}
