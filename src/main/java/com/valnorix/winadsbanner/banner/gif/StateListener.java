/*
 * Receives GIF decoding progress as an init flag and a frame index.
 */
package com.valnorix.winadsbanner.banner.gif;

public interface StateListener {
	void onStateChanged(boolean init, int frameIndex);
}
