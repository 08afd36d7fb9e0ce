/*
 * Checks the view's tag when the image is delivered rather than when it was requested.
 */
package com.games.sexygirls;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded image on its view while the view's tag still names the image's asset, then
 * clears the tag; a view recycled for another asset keeps its newer image.
 */
public class ImageLoadCallback {

	private final ImageView view;
	private final String assetPath;

	public ImageLoadCallback(ImageView view, String assetPath) {
		this.view = view;
		this.assetPath = assetPath;
	}

	public void onImageLoaded(BitmapDrawable drawable) {
		// A null tag never equals the path, so a view already served, or never tagged, ignores the
		// delivery.
		if (assetPath.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
