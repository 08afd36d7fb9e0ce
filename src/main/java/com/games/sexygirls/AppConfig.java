/*
 * Reads the screen size bucket from the configuration, masking off the other screenLayout bits; an
 * undefined size gives 0.
 */
package com.games.sexygirls;

import android.content.Context;
import android.content.res.Configuration;

public final class AppConfig {

	/** The screen size class of the configuration (small, normal, large or xlarge). */
	public static int getScreenClass(Context context) {
		return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}
}
