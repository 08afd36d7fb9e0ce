/*
 * Answers asset image requests from a memory cache keyed by asset path. On a miss it hands the
 * load to Glide, whose result is stored and then passed to the caller's ImageLoadCallback. One
 * instance is shared per application context.
 */
package com.games.sexygirls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/** The app's one cache of asset images, decoded through Glide off the main thread. */
public final class ImageCache {

	private static ImageCache instance;

	private final Context context;
	private final LruCache<String, BitmapDrawable> drawables;

	private ImageCache(Context context) {
		this.context = context;
		// The limit is an eighth of the heap ceiling in bytes, matched by sizeOf counting bitmap
		// bytes: a 256MB heap lets the cache hold 32MB before it drops the least recently used
		// images.
		drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String assetPath, BitmapDrawable drawable) {
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	/** The cache of the app that the context belongs to. */
	public static synchronized ImageCache getInstance(Context context) {
		// A different application context replaces the instance, which then starts with an empty
		// cache.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the cached image of the asset at once, or null after starting its load; the loaded
	 * image then goes to the callback.
	 */
	public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
		BitmapDrawable drawable = drawables.get(assetPath);
		if (drawable != null) {
			return drawable;
		}
		final Resources resources = context.getResources();
		// Each miss starts its own load, so two requests for one path before the first finishes
		// decode it twice; only a successful load reaches the cache and the callback.
		Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
				BitmapDrawable loaded = new BitmapDrawable(resources, bitmap);
				drawables.put(assetPath, loaded);
				callback.onImageLoaded(loaded);
			}
		});
		return null;
	}
}
