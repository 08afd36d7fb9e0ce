/*
 * Keeps every page setting in the fragment's arguments bundle, so a page rebuilt by the pager or
 * after recreation shows what it showed before. onCreateView fills the page from those arguments
 * and asks ImageCache for the photo. setCaptionVisible both records and applies caption
 * visibility.
 */
package com.games.sexygirls;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of a photo viewer: the photo full size, with its title and caption. */
public class PhotoViewerFragment extends Fragment {

	private static final String ASSET_PATH = "assetPath";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String SHOW_CAPTION = "showCaption";

	private ImageCache cache;
	private View captionPanel;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean showCaption, ImageCache cache) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle arguments = new Bundle();
		arguments.putString(ASSET_PATH, assetPath);
		arguments.putString(TITLE, title);
		arguments.putString(CAPTION, caption);
		arguments.putBoolean(SHOW_CAPTION, showCaption);
		fragment.setArguments(arguments);
		// The cache is a plain field, not an argument, so a fragment the system recreates has null
		// here and fetches the shared instance in onCreateView.
		fragment.cache = cache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		View page = inflater.inflate(R.layout.photo_page, container, false);
		((TextView) page.findViewById(R.id.title)).setText(arguments.getString(TITLE));
		((TextView) page.findViewById(R.id.caption)).setText(arguments.getString(CAPTION));
		captionPanel = page.findViewById(R.id.caption_panel);
		setCaptionVisible(arguments.getBoolean(SHOW_CAPTION), false);

		ImageView photo = (ImageView) page.findViewById(R.id.photo);
		String assetPath = arguments.getString(ASSET_PATH);
		if (cache == null) {
			cache = ImageCache.getInstance(getActivity());
		}
		// The tag goes on before the request so that a later ImageLoadCallback finds its path; a
		// hit is shown at once, and its tag is cleared as the callback would clear it.
		photo.setTag(assetPath);
		BitmapDrawable drawable = cache.loadDrawable(assetPath, new ImageLoadCallback(photo, assetPath));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
		// The activity, not the fragment, registers the photo, so the hosting activity builds and
		// handles its long-press menu.
		getActivity().registerForContextMenu(photo);
		return page;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// From here on setCaptionVisible only updates the arguments, and the next onCreateView
		// applies them.
		captionPanel = null;
	}

	/** Shows or hides the title and caption, fading them when animate is set. */
	public void setCaptionVisible(boolean visible, boolean animate) {
		// Writing the argument first means pages without a view still pick up the setting; the
		// fade is a view animation started just before visibility changes.
		getArguments().putBoolean(SHOW_CAPTION, visible);
		if (captionPanel != null) {
			if (animate) {
				captionPanel.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						visible ? android.R.anim.fade_in : android.R.anim.fade_out));
			}
			captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
