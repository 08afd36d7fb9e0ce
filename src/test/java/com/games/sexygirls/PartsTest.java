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
		assertEquals(1, ads.getChildCount());
		assertEquals("Ad", ((TextView) ads.getChildAt(0)).getText().toString());
	}

	/** The span that a ColumnGridLayoutManager of two columns gives a grid 2400 pixels wide. */
	static int spanOfAWideGrid() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecyclerView grid = new RecyclerView(activity);
		ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 2);
		grid.setLayoutManager(layoutManager);
		activity.setContentView(grid, new FrameLayout.LayoutParams(2400, 500));
		shadowOf(Looper.getMainLooper()).idle();
		return layoutManager.getSpanCount();
	}

	@Test
	@Config(qualifiers = "sw600dp-w1200dp-h800dp-mdpi")
	public void onATabletTheGridWidensItsSpan() {
		assertEquals(4, spanOfAWideGrid());
	}

	@Test
	public void onAPhoneTheGridKeepsItsSpan() {
		assertEquals(2, spanOfAWideGrid());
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
		assertNull(list.getAdapter());
	}

	@Test
	public void anAudioItemComesBackFromAParcel() {
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
		parcel.setDataPosition(0);
		assertEquals(AudioItem.class, parcel.readParcelable(AudioItem.class.getClassLoader()).getClass());
		parcel.recycle();
	}
}
