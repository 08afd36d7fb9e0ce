/*
 * Robolectric tests of a gallery grid and of ImageCache. They decode real asset JPEGs with native
 * graphics, so pixel colours and bitmap configs can be compared. The shared helpers wait for
 * Glide's background loads, fetch thumbnails by adapter position and read an asset's colour;
 * ViewerTest reuses them.
 */
package com.games.sexygirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridTest {

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void idleUntil(java.util.function.BooleanSupplier condition) {
		// Glide decodes on its own threads and posts results to the main looper, so the loop takes
		// turns idling the looper and sleeping briefly. It does not fail on timeout, leaving the
		// next assertion to show the missing result.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ImageView thumbnail(RecyclerView grid, int position) {
		// findViewHolderForAdapterPosition returns null for positions not laid out, so only
		// visible cells work here.
		return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
	}

	static int assetColor(String assetPath) {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(assetPath)) {
			// Only the top-left pixel is read, and assertColor compares it with the centre of the
			// loaded bitmap, so each test photo must share one colour at both spots.
			return BitmapFactory.decodeStream(in).getPixel(0, 0);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	static void assertColor(int expected, Bitmap bitmap) {
		int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		// Comparing hex text shows both ARGB values readably when they differ.
		assertEquals(Integer.toHexString(expected), Integer.toHexString(actual));
	}

	@Test
	public void gridShowsEachPhotoAndATapOpensItsViewer() {
		AppCompatActivity grid = Robolectric.buildActivity(Gallery90540.class).setup().get();
		RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
		assertEquals("Cosplay Gallery 1", grid.getTitle().toString());
		assertEquals(3, recycler.getAdapter().getItemCount());
		// Waits for the last of the three cells, then checks every thumbnail's config and colour
		// against photo1 to photo3 of the gallery.
		idleUntil(() -> thumbnail(recycler, 2).getDrawable() != null);
		for (int i = 0; i < 3; i++) {
			Bitmap bitmap = ((BitmapDrawable) thumbnail(recycler, i).getDrawable()).getBitmap();
			// GlideConfiguration, named in the manifest, decodes in ARGB_8888 (Glide 3.7 alone gives RGB_565)
			assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
			assertColor(assetColor("Gallery90540/gallery_573660_544672_90540/photo" + (i + 1) + ".jpg"), bitmap);
		}

		recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent started = shadowOf(grid).getNextStartedActivity();
		assertEquals(Gallery90540_Content.class.getName(), started.getComponent().getClassName());
		// Tapping position 1 starts the viewer with index_position 1, the zero-based index of
		// photo2.
		assertEquals(1, started.getIntExtra("index_position", -1));

		// The grid shows Up, and choosing it starts MainActivity.
		assertTrue((grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		grid.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertEquals(MainActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cacheAnswersAHitAtOnceAndARecycledViewKeepsItsNewerImage() {
		ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
		String path = "Gallery90552/gallery_573660_544672_90552/photo3.jpg";
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		view.setTag(path);
		// The first request is a miss: it returns null and starts a load whose callback is bound
		// to view.
		assertNull(cache.loadDrawable(path, new ImageLoadCallback(view, path)));
		// the view is recycled for another photo before the load ends
		BitmapDrawable newer = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
				Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		view.setTag("other");
		view.setImageDrawable(newer);

		ImageView unrelated = new ImageView(RuntimeEnvironment.getApplication());
		// Polling with a callback on an untagged view starts extra loads harmlessly, since their
		// deliveries are ignored, and stops once the cache holds the photo.
		idleUntil(() -> cache.loadDrawable(path, new ImageLoadCallback(unrelated, path)) != null);
		// The original callback found the tag changed to other, so it left both the newer drawable
		// and the tag alone.
		assertSame(newer, view.getDrawable());
		assertEquals("other", view.getTag());

		BitmapDrawable hit = cache.loadDrawable(path, new ImageLoadCallback(view, path));
		// A hit returns the same cached instance each time and starts no load.
		assertSame(hit, cache.loadDrawable(path, new ImageLoadCallback(view, path)));
		assertColor(assetColor(path), hit.getBitmap());
	}
}
