/*
 * Drives the photo viewer screens: opening one from a grid tap, the chosen page's title, caption
 * and image, the caption toggle across live pages and recreation, and the default first page.
 * Pages are reached through the pager's adapter, and the image checks reuse GridTest's waiting and
 * colour helpers.
 */
package com.games.sexygirls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {

	/** The view of the page at the given position, among the pager's live pages. */
	static View page(Activity viewer, int position) {
		PhotoViewPager pager = (PhotoViewPager) viewer.findViewById(R.id.pager);
		// Takes the adapter's item at the position as a PhotoViewerFragment and returns its view;
		// the tests only ask for the current page and its neighbours.
		return ((PhotoViewerFragment) pager.getAdapter().instantiateItem(pager, position)).getView();
	}

	static int captionVisibility(Activity viewer, int position) {
		return page(viewer, position).findViewById(R.id.caption_panel).getVisibility();
	}

	@Test
	public void viewerOpensAtTheTappedPhotoWithItsTitleAndCaption() {
		Activity grid = Robolectric.buildActivity(Gallery90544.class).setup().get();
		RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
		recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent open = shadowOf(grid).getNextStartedActivity();

		// Replaying the intent the grid started gives the viewer index_position 1, so it opens on
		// the second photo.
		Activity viewer = Robolectric.buildActivity(Gallery90544_Content.class, open).setup().get();
		PhotoViewPager pager = (PhotoViewPager) viewer.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		TypedValue overlay = new TypedValue();
		viewer.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.windowActionBarOverlay, overlay, true);
		// A windowActionBarOverlay value of 0 means false, so the pager is laid out below the
		// action bar rather than under it.
		assertEquals("content stays below the bar", 0, overlay.data);
		View page = page(viewer, 1);
		assertEquals("Photo 2", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("Photo 2 of gallery 2", ((TextView) page.findViewById(R.id.caption)).getText().toString());
		assertEquals(View.VISIBLE, captionVisibility(viewer, 1));
		ImageView photo = (ImageView) page.findViewById(R.id.photo);
		// The photo comes through ImageCache, so the test waits for Glide before comparing colours
		// with photo2.
		GridTest.idleUntil(() -> photo.getDrawable() != null);
		GridTest.assertColor(GridTest.assetColor("Gallery90544/gallery_573660_544672_90544/photo2.jpg"),
				((BitmapDrawable) photo.getDrawable()).getBitmap());

		ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
		photo.createContextMenu(menu);
		// Two entries, wallpaper and share; WallpaperShareTest shows the count falling to one
		// where wallpaper is unsupported.
		assertEquals(2, menu.size());
	}

	@Test
	public void captionsToggleReachesEveryLivePageAndSurvivesRecreation() {
		Intent open = new Intent().putExtra("index_position", 1);
		ActivityController<Gallery90552_Content> controller = Robolectric.buildActivity(Gallery90552_Content.class, open).setup();
		// One toggle hides the caption on the current page 1 and on its live neighbour 2.
		controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		assertEquals(View.GONE, captionVisibility(controller.get(), 1));
		assertEquals(View.GONE, captionVisibility(controller.get(), 2));

		// After recreation the viewer reopens on page 1 with captions still hidden, on the rebuilt
		// page 0 too, because each fragment kept the setting in its arguments.
		controller.recreate();
		assertEquals(View.GONE, captionVisibility(controller.get(), 1));
		assertEquals(View.GONE, captionVisibility(controller.get(), 0));
		// Toggling again shows the caption on page 0 as well, so the toggle reaches restored
		// fragments.
		controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		assertEquals(View.VISIBLE, captionVisibility(controller.get(), 0));
	}

	@Test
	public void withoutAnIndexTheViewerOpensAtTheFirstPhoto() {
		FragmentActivity viewer = Robolectric.buildActivity(Gallery90547_Content.class).setup().get();
		// Without an index_position extra the viewer falls back to position 0.
		assertEquals(0, ((PhotoViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("Photo 1", ((TextView) page(viewer, 0).findViewById(R.id.title)).getText().toString());
	}
}
