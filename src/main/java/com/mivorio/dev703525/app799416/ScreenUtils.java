/*
 * Gives the grid code the display's shorter side as a reference width, and says when the current
 * width is larger than that, as it is in landscape.
 */
package com.mivorio.dev703525.app799416;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes of the display.
 */
public final class ScreenUtils {
	private ScreenUtils() {
	}

	/**
	 * The display's shorter side in pixels: the portrait width that grid columns are sized for.
	 */
	public static int getReferenceWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Example: 1080 by 1920 in portrait and 1920 by 1080 in landscape both give 1080.
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * True when the display is wider than the reference width, so columns keep near their
	 * portrait width.
	 */
	public static boolean useFixedColumnWidth(Context context) {
		// On a square display the width equals the reference width, so this is false.
		return context.getResources().getDisplayMetrics().widthPixels > getReferenceWidth(context);
	}
}
