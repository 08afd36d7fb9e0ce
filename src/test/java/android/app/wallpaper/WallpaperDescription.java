package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this SDK 36 class in its signatures, which
 * android-all for SDK 35 lacks; this empty class lets the shadow load there.
 */
public final class WallpaperDescription {
}
