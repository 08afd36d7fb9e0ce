/*
 * Tests smaller pieces on their own: the banner added once a screen is set up,
 * ColumnGridLayoutManager's span on phones and tablets, DetachingRecyclerView's release of its
 * adapter, and AudioItem's parcel round trip.
 */
package com.games.sexygirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

	@Test
	public void aScreenShowsOneBannerAfterItsCreationAndDelayedLoad() {
		Activity grid = Robolectric.buildActivity(Gallery90545.class).setup().get();
		LinearLayout ads = (LinearLayout) grid.findViewById(R.id.contentAdLayout);
		// Setup runs onPostCreate and so the delayed ad load; after it exactly one view, reading
		// Ad, sits in the content ad layout.
		assertEquals(1, ads.getChildCount());
		assertEquals("Ad", ((TextView) ads.getChildAt(0)).getText().toString());
	}

	/** A grid 2400 pixels wide whose ColumnGridLayoutManager was asked for two columns, after its first layout. */
	static RecyclerView aWideGrid() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecyclerView grid = new RecyclerView(activity);
		grid.setLayoutManager(new ColumnGridLayoutManager(activity, 2));
		// The fixed 2400-pixel width is what the layout manager sees on its first layout, which
		// the looper idle lets run.
		activity.setContentView(grid, new FrameLayout.LayoutParams(2400, 500));
		shadowOf(Looper.getMainLooper()).idle();
		return grid;
	}

	static int spanOf(RecyclerView grid) {
		return ((ColumnGridLayoutManager) grid.getLayoutManager()).getSpanCount();
	}

	@Test
	@Config(qualifiers = "sw600dp-w1200dp-h800dp-mdpi")
	public void onATabletTheGridWidensItsSpanFromTheRequestedCountEachTimeItIsAttached() {
		RecyclerView grid = aWideGrid();
		// On the sw600dp configuration the requested 2 becomes 4. After detaching and reattaching,
		// the span is 4 again, not 8, so each attach starts from the requested count.
		assertEquals(4, spanOf(grid));
		ViewGroup parent = (ViewGroup) grid.getParent();
		parent.removeView(grid);
		parent.addView(grid, new FrameLayout.LayoutParams(2400, 500));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, spanOf(grid));
	}

	@Test
	public void onAPhoneTheGridKeepsItsSpan() {
		// Under the default phone configuration the requested 2 stays.
		assertEquals(2, spanOf(aWideGrid()));
	}

	@Test
	public void aDetachingRecyclerViewReleasesItsAdapterWhenItLeavesTheWindow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DetachingRecyclerView list = new DetachingRecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity));
		list.setAdapter(new Gallery90540.PhotoAdapter(activity, 10, null));
		activity.setContentView(list);
		assertNotNull(list.getAdapter());
		((ViewGroup) list.getParent()).removeView(list);
		// Removing the view from its parent detaches it from the window, and that is when the
		// adapter is released.
		assertNull(list.getAdapter());
	}

	@Test
	public void anAudioItemComesBackFromAParcel() {
		Parcel parcel = Parcel.obtain();
		// The item is built from the still empty parcel, written into it and read back from
		// position 0; only its class is checked.
		parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
		parcel.setDataPosition(0);
		assertEquals(AudioItem.class, parcel.readParcelable(AudioItem.class.getClassLoader()).getClass());
		parcel.recycle();
	}
}
