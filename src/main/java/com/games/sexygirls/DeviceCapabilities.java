/*
 * Asks the system WallpaperManager, reached through AndromoApplication's static instance, whether
 * wallpaper can be set, so it must not run before the application's onCreate.
 */
package com.games.sexygirls;

import android.app.WallpaperManager;

public final class DeviceCapabilities {

	/** True when the device has no wallpaper, or setting it is not allowed. */
	public static boolean isWallpaperUnsupported() {
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(AndromoApplication.getInstance());
		return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
	}
}
