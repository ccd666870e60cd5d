package com.valnorix.flydoumangguo.util;

/**
 * Where the splash ad sits: the whole screen, or a band at the top or the bottom.
 */
public enum FlydoumangguoSplashMode {
	FULLSCREEN, TOP, BOTTOM
}
