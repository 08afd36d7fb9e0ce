/*
 * Tests the wallpaper and share paths from grid long-press menus and viewer option menus. They
 * cover the storage permission flow, the copy written to public Pictures and recorded in
 * MediaStore, the asset content provider, and the direct wallpaper set used when nothing can take
 * the chooser. Helpers read expected bytes straight from the assets, pick menu entries by group
 * and name copies in the app's Pictures folder. GridWithABlankEntry feeds a blank photo path
 * through a resources wrapper.
 */
package com.games.sexygirls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {

	static byte[] read(InputStream in) throws IOException {
		try (InputStream stream = in) {
			// Closing the passed stream in try-with-resources frees the asset or file handle even
			// when reading fails.
			return stream.readAllBytes();
		}
	}

	static byte[] asset(String path) throws IOException {
		return read(RuntimeEnvironment.getApplication().getAssets().open(path));
	}

	/** Long-presses a grid's thumbnail and picks the entry of the given group from its menu. */
	static void pickFromThumbnailMenu(Activity grid, int position, int group) {
		RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
		ContextMenuBuilder menu = new ContextMenuBuilder(grid);
		// The menu is built from the thumbnail cell as a long press would build it; group 1 is the
		// wallpaper entry and group 3 the share entry, as the tests below use them.
		recycler.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
		// Only the first entry of the group is chosen; reaching the end without one fails the
		// test.
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getGroupId() == group) {
				grid.onContextItemSelected(item);
				return;
			}
		}
		fail("no entry of group " + group);
	}

	static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	static File picture(String name) {
		// The expected path of a copy with the given name, inside the app's subfolder of the
		// public Pictures directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sexy Girls Cosplay/" + name);
	}

	@Test
	public void wallpaperFromAGridOffersTheSetAsChooserForACopyOfThePhoto() throws Exception {
		Gallery90550 grid = Robolectric.buildActivity(Gallery90550.class).setup().get();
		pickFromThumbnailMenu(grid, 1, 1);
		// Without the storage permission the pick only asks for it, with request code 2.
		assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);

		// Drains the intent that the permission request starts, so the next started activity is
		// whatever the granted result triggers.
		shadowOf(grid).getNextStartedActivity();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		// Granting in the shadow first keeps later permission checks in line with the delivered
		// result.
		grid.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
		Intent chooser = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an ATTACH_DATA intent, the set-as action, whose data is a row under
		// MediaStore's external images URI.
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		ShadowContentResolver.InsertStatement row = shadowOf(grid.getContentResolver()).getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
		// The inserted row's DATA column holds the file path; position 1 gives photo2.jpg, copied
		// byte for byte to wallpaper.jpg.
		File copy = new File(row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
		assertEquals(picture("wallpaper.jpg"), copy);
		assertArrayEquals(asset("Gallery90550/gallery_573660_544672_90550/photo2.jpg"), Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void shareFromAViewerOffersTheProviderUriOfThePhoto() {
		Intent open = new Intent().putExtra("index_position", 2);
		Gallery90545_Content viewer = Robolectric.buildActivity(Gallery90545_Content.class, open).setup().get();
		// The share option of a viewer opened at index 2 offers photo3.jpg, the third photo.
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// The stream is a content URI of the app's FileAssetProvider whose path is the asset path,
		// so the photo is served from the assets rather than copied.
		assertEquals(Uri.parse("content://com.games.sexygirls.provider.FileAssetProvider/Gallery90545/gallery_573660_544672_90545/photo3.jpg"),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void providerServesAPhotoAndRefusesAMissingOne() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		String path = "Gallery90548/gallery_573660_544672_90548/photo3.jpg";
		Uri uri = Uri.parse("content://com.games.sexygirls.provider.FileAssetProvider/" + path);
		byte[] photo = asset(path);
		// The provider answers the type, a one-row metadata cursor and the bytes, all taken from
		// the asset; SIZE equals the asset's byte count.
		assertEquals("image/jpeg", resolver.getType(uri));
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("photo3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
			assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
		}
		AssetFileDescriptor file = resolver.openAssetFileDescriptor(uri, "r");
		assertArrayEquals(photo, read(file.createInputStream()));

		Uri missing = Uri.parse("content://com.games.sexygirls.provider.FileAssetProvider/Gallery90548/none.jpg");
		try {
			// A path with no asset fails with FileNotFoundException, whose message is Unable to
			// open followed by the URI.
			resolver.openAssetFileDescriptor(missing, "r");
			fail();
		} catch (FileNotFoundException e) {
			assertEquals("Unable to open " + missing, e.getMessage());
		}
	}

	@Test
	public void theRationaleIsShownFirstAndItsOkAsksForThePermission() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		Gallery90540_Content viewer = Robolectric.buildActivity(Gallery90540_Content.class).setup().get();
		// With the rationale flag set, choosing the wallpaper option shows the explanation dialog
		// and asks for nothing yet.
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		assertNull(shadowOf(viewer).getLastRequestedPermission());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dialog button clicks are sent as a posted message, so the looper is idled before the
		// request with code 2 can be seen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
	}

	/** The grid with a blank first entry in its photo files array, as a resource array loads it. */
	public static class GridWithABlankEntry extends Gallery90545 {
		private Resources resources;

		@Override
		public Resources getResources() {
			// The wrapper is built once and kept, so every call within the activity sees the same
			// altered resources.
			if (resources == null) {
				final Resources base = super.getResources();
				// It shares the base assets, metrics and configuration, and overrides only
				// getStringArray.
				resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public String[] getStringArray(int id) {
						String[] array = base.getStringArray(id);
						// Only Gallery90545's photo files array changes, its first entry replaced
						// by an empty string; every other array passes through as loaded.
						if (id == R.array.Gallery90545_photo_files) {
							array[0] = new String();
						}
						return array;
					}
				};
			}
			return resources;
		}
	}

	@Test
	public void aBlankPhotoEntryIsNeitherCopiedNorShared() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		Gallery90545 grid = Robolectric.buildActivity(GridWithABlankEntry.class).setup().get();
		// The permission is granted beforehand, so the wallpaper and share picks at position 0
		// meet no permission step.
		pickFromThumbnailMenu(grid, 0, 1);
		pickFromThumbnailMenu(grid, 0, 3);
		// Neither pick starts an activity or writes a copy.
		assertNull(shadowOf(grid).getNextStartedActivity());
		assertFalse(picture("wallpaper.jpg").exists());
	}

	@Test
	public void aDeniedPermissionSetsNothing() {
		Gallery90548 grid = Robolectric.buildActivity(Gallery90548.class).setup().get();
		pickFromThumbnailMenu(grid, 0, 1);
		shadowOf(grid).getNextStartedActivity();
		// A denied result, after the request intent is drained, starts nothing and leaves no copy.
		grid.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(grid).getNextStartedActivity());
		assertFalse(picture("wallpaper.jpg").exists());
	}

	@Test
	public void aSecondCopyIsNamedWallpaper1() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		Gallery90547_Content viewer = Robolectric.buildActivity(Gallery90547_Content.class).setup().get();
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		// The second copy finds wallpaper.jpg taken and is written as wallpaper1.jpg; both hold
		// photo1, the photo the viewer opens on by default.
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		byte[] photo = asset("Gallery90547/gallery_573660_544672_90547/photo1.jpg");
		assertArrayEquals(photo, Files.readAllBytes(picture("wallpaper.jpg").toPath()));
		assertArrayEquals(photo, Files.readAllBytes(picture("wallpaper1.jpg").toPath()));
	}

	@Test
	public void whenNoAppTakesTheChooserTheWallpaperIsSetDirectly() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(STORAGE);
		// With checkActivities on, intents that no declared activity resolves cannot be started,
		// which leaves the set-as chooser without a taker.
		shadowOf(app).checkActivities(true);
		Gallery90544 grid = Robolectric.buildActivity(Gallery90544.class).setup().get();
		pickFromThumbnailMenu(grid, 2, 1);
		assertNull(shadowOf(grid).getNextStartedActivity());
		// No activity is started and the system wallpaper holds a bitmap, so the photo was set
		// through WallpaperManager.
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		// The success toast comes from the wallpaper-changed broadcast, which the test sends
		// itself and delivers by idling the looper.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wallpaperEntriesAreLeftOutWhereWallpaperIsUnsupported() {
		// Reporting no wallpaper support makes DeviceCapabilities.isWallpaperUnsupported return
		// true.
		shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsWallpaperSupported(false);
		Gallery90552_Content viewer = Robolectric.buildActivity(Gallery90552_Content.class).setup().get();
		Menu options = shadowOf(viewer).getOptionsMenu();
		// The options menu drops the wallpaper item but keeps share, and the photo's context menu
		// keeps only its group 3 share entry.
		assertNull(options.findItem(R.id.set_as_wallpaper));
		assertNotNull(options.findItem(R.id.share));
		ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
		ViewerTest.page(viewer, 0).findViewById(R.id.photo).createContextMenu(menu);
		assertEquals(1, menu.size());
		assertEquals(3, menu.getItem(0).getGroupId());
	}
}
