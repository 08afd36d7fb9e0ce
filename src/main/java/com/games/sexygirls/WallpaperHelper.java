/*
 * Groups the wallpaper choices: a fixed flag for preferring the set-as chooser, and a fallback
 * that sends ACTION_SET_WALLPAPER once hasFallback finds an app that answers it.
 */
package com.games.sexygirls;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {

	/** Below API 9, whether the "set as" chooser is offered instead of setting the wallpaper directly. */
	private static final boolean SET_AS_CHOOSER = false;

	public static boolean prefersSetAsChooser() {
		return SET_AS_CHOOSER;
	}

	/** True when an installed app answers the system's wallpaper picker. */
	public static boolean hasFallback() {
		AndromoApplication application = AndromoApplication.getInstance();
		// Resolving through the application's package manager works without an activity, but
		// AndromoApplication must already be created.
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(application.getPackageManager()) != null;
	}

	/** Opens the system's wallpaper picker. */
	public static void runFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
