/*
 * Modes that choose how GifView responds to decoder progress. Each carries an int code.
 */
package com.valnorix.winadsbanner.banner.gif;

public enum DecodeMode {
	WAIT_FINISH(0),
	SYNC_DECODER(1),
	COVER(2);

	private int value;

	DecodeMode(int value) {
		this.value = value;
	}
}
