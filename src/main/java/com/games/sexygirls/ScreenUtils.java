/*
 * Answers screen questions from the current resources. The tablet test uses the smallest width in
 * dp, so it holds in both orientations; the width is the raw pixel count.
 */
package com.games.sexygirls;

import android.content.Context;

public final class ScreenUtils {

	/** A tablet is a screen at least 600dp wide at its smallest. */
	public static boolean isTablet(Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	/** The width of the screen in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
