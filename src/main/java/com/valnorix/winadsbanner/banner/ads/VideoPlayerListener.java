package com.valnorix.winadsbanner.banner.ads;

/** What VideoPlayerView tells: its surface is there, the video is ready to start, it is over. */
interface VideoPlayerListener {
	void prepare();

	void start();

	void release();
}
