/*
 * Shows a swipeable pager of photos bundled as assets, listed by parallel resource string arrays
 * of file names, titles and captions, and lets the user toggle captions, share the current photo
 * or set it as wallpaper. The options and context menus route wallpaper requests through
 * setWallpaperWithPermission, which waits for storage write permission before applyWallpaper runs.
 * applyWallpaper either streams the asset straight to WallpaperManager or copies it to the public
 * pictures folder with savePhotoToStorage, registers it with the media store and offers a set-as
 * chooser. PhotoPagerAdapter builds PhotoViewerFragment pages and keeps weak references to them so
 * a caption toggle reaches every page in memory. captionState is shared by page creation, the
 * captions menu and saved instance state, while wallpaperPending links the direct-set paths to
 * WallpaperSetReceiver.
 */
package com.games.sexygirls;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.games.sexygirls.ads.AdConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery90547_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
	 * resume the wallpaper action.
	 */
	private static final int PERMISSION_REQUEST_TO_WALLPAPER = 2;
	/**
	 * Sentinel for a missing page-index extra, also compared with the pager's current item before
	 * context menu actions run.
	 */
	private static final int PAGER_INVALID_INDEX = -1;
	/**
	 * Intent extra key read in onCreate to open the pager on a chosen page.
	 */
	private static final String PAGE_INDEX_EXTRA = "index_position";

	int selectedIndex = -1;

	/**
	 * One checker shared by all instances; isParentReachable asks it with the "material" key.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	/**
	 * Stored in a field so the rationale dialog's listener, which runs later, requests permission
	 * with the same code.
	 */
	private int permissionRequestCode;

	/**
	 * Set true in the constructor, so onCreate always looks for a starting index in the launching
	 * intent.
	 */
	private boolean restoreIndexFromExtras;

	/**
	 * Decided once from DeviceCapabilities; gates the wallpaper menu items and the whole body of
	 * applyWallpaper.
	 */
	private boolean wallpaperEnabled;
	private boolean shareEnabled;
	private boolean captionsEnabled;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives for the activity's whole
	 * lifetime.
	 */
	private final BroadcastReceiver wallpaperReceiver;

	/**
	 * Set true just before a direct WallpaperManager.setStream call and cleared after the toast or
	 * on failure, so the receiver only reports wallpaper changes this activity started.
	 */
	private boolean wallpaperPending;

	// used to restore state after configuration change
	private boolean captionState;

	/**
	 * Created in onCreate; its weak-reference map is also read by the captions menu handler.
	 */
	PhotoPagerAdapter pagerAdapter;

	PhotoViewPager pager;

	/**
	 * Null until onCreate fetches the shared instance, which must happen before the adapter
	 * creates any page because each fragment receives it.
	 */
	private ImageCache imageCache;

	/**
	 * Only field defaults are set here; views, adapter and receiver registration wait for
	 * onCreate. captionState starts equal to captionsEnabled and may be replaced from saved state.
	 */
	public Gallery90547_Content() {
		super();

		this.restoreIndexFromExtras = true;

		this.wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
		this.shareEnabled = true;
		this.captionsEnabled = true;

		this.wallpaperReceiver = new WallpaperSetReceiver();
		this.wallpaperPending = false;
		this.captionState = captionsEnabled;

		this.imageCache = null;
	}

	// This helper method returns photo file URI on the SD card
	private Uri savePhotoToStorage(int index, boolean isWallpaper) {
		// An empty path means the index has no photo, so nothing is copied and the caller gets
		// null.
		String assetPath = getPhotoPath(index);
		if (assetPath == "") {
			return null;
		}
		Uri photoUri = Uri.parse(assetPath);
		if (photoUri == null) {
			return null;
		}

		String imgName;
		String fileExt;
		String photoName = photoUri.getLastPathSegment();
		// The extension is taken from the last dot of the asset name, for example ".jpg" from
		// "p3.jpg".
		fileExt = photoName.substring(photoName.lastIndexOf("."));
		// A wallpaper copy is named "wallpaper" plus the asset's extension, so asset "p3.jpg"
		// becomes "wallpaper.jpg", or "wallpaper1.jpg" if that already exists.
		if (isWallpaper) {
			if (photoName == null || "".equals(photoName)) {
				imgName = "wallpaper";
				fileExt = ".jpg";
			} else {
				imgName = "wallpaper";
				fileExt = photoName.substring(photoName.lastIndexOf("."));
			}
		} else {
			if (photoName == null || "".equals(photoName)) {
				imgName = "image";
				fileExt = ".jpg";
			} else {
				imgName = photoName;
			}
		}

		// Album folder inside the public pictures directory
		File directory;
		// API 8 and later ask the platform for the public Pictures directory; older builds
		// assemble the same Pictures path from the storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			directory = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES),
					File.separator
					+ "Sexy Girls Cosplay");
		} else {
			directory = new File(Environment.getExternalStorageDirectory()
					+ File.separator
					+ "Pictures"
					+ File.separator
					+ "Sexy Girls Cosplay");
		}
		// Creates the album folder and any missing parents on first use so the copy has somewhere
		// to go.
		if (!directory.exists()) {
			directory.mkdirs();
		}
		String dirPath = directory.getAbsolutePath();
		String imgFilePath = null;
		if (dirPath != null) {
			imgFilePath = Gallery90547_Content.makeUniqueFileUri(dirPath,
					imgName, fileExt);
		}
		Uri imgFileUri = null;
		File imgFile = null;
		if (imgFilePath != null) {
			// The string is parsed back to a Uri so its path can back the File and the same Uri
			// can go to the media scanner.
			imgFileUri = Uri.parse(imgFilePath);
			if (imgFileUri != null) {
				imgFile = new File(imgFileUri.getPath());
			}
		}
		if (imgFile != null) {
			try {
				// AssetManager.openFd only opens assets stored uncompressed in the package;
				// otherwise it throws an IOException, handled below.
				AssetFileDescriptor asset = getResources().getAssets()
						.openFd(assetPath);
				copyAssetToFile(asset, imgFile);
				// Tell the media scanner about the new file so that it is
				// immediately available to the user.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						imgFileUri));
			} catch (IOException e) {
				e.printStackTrace();
				// Removes any partial copy left by a failed write; the Uri is still returned.
				imgFile.delete();
			}
		}
		return imgFileUri;
	}

	private static String makeUniqueFileUri(String directory, String fileName,
			String extension) {
		String currentFileName = fileName + extension;
		File imgFile = new File(directory, currentFileName);
		int suffix = 0;
		while (imgFile.exists()) {
			++suffix;
			currentFileName = fileName + suffix + extension;
			imgFile = new File(directory, currentFileName);
		}
		return ContentResolver.SCHEME_FILE + "://" + directory + File.separator
				+ currentFileName;
	}

	/**
	 * If storage write permission is already granted the wallpaper is applied at once; otherwise a
	 * permission request is made, either directly or after a rationale dialog, and
	 * onRequestPermissionsResult finishes the job when the user grants it.
	 */
	private void setWallpaperWithPermission() {
		permissionRequestCode = PERMISSION_REQUEST_TO_WALLPAPER;
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat
					.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Show an explanation to the user *asynchronously* -- don't
				// block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.

				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog,
							int whichButton) {
						// Cancel shares this listener but falls through the switch, so declining
						// the rationale makes no request.
						switch (whichButton) {
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat
									.requestPermissions(
											Gallery90547_Content.this,
											new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
											permissionRequestCode);
							break;
						}
					}
				};
				new android.support.v7.app.AlertDialog.Builder(this).setMessage(message)
						.setPositiveButton(android.R.string.ok, onClickListener)
						.setNegativeButton(android.R.string.cancel, onClickListener).create().show();
			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						PERMISSION_REQUEST_TO_WALLPAPER);
			}
		} else {
			applyWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * Indexes outside the adapter's range are ignored, which lets callers pass position + 1 on the
	 * last page. instantiateItem hands back the page's current fragment, creating it through
	 * getItem if none is held, and refreshes its weak reference.
	 */
	private void updateFragmentState(int fragmentIndex,
			boolean showCaption, boolean animate) {
		if (fragmentIndex >= 0 && fragmentIndex < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter
					.instantiateItem(pager, fragmentIndex);
			if (fragment != null) {
				fragment.setCaptionVisible(showCaption, animate);
			}
		}
	}

	/**
	 * Receives the system's wallpaper-changed broadcast, which fires for any wallpaper change, and
	 * shows the success toast only when wallpaperPending marks a change this activity requested.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Pages are built on demand from the resource arrays; the map from position to weak fragment
	 * reference lets captions be updated on pages already in memory without keeping destroyed
	 * pages alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		// Keeps track of registered fragments in memory
		Map<Integer, WeakReference<Fragment>> pageFragments = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Clearing the reference after the superclass removes the page makes the captions loop
		 * skip destroyed pages; the map entry itself stays until the position is instantiated
		 * again.
		 */
		public final void destroyItem(ViewGroup container, int position,
				Object object) {
			super.destroyItem(container, position, object);

			WeakReference<Fragment> ref = pageFragments.get(position);
			if (ref != null) {
				ref.clear();
			}
		}

		/**
		 * The page count is the length of the file-name array; the titles and captions arrays are
		 * read with the same index.
		 */
		public final int getCount() {
			return getResources()
					.getStringArray(R.array.Gallery90547_photo_files).length;
		}

		/**
		 * Expects the titles and captions arrays to be at least as long as the file array. The
		 * asset path is built the same way as in getPhotoPath, and the current captionState is
		 * passed so a new page matches the latest toggle.
		 */
		public final Fragment getItem(int position) {
			Resources res = getResources();
			if (res != null) {
				String[] photoFiles = res
						.getStringArray(R.array.Gallery90547_photo_files);
				String[] longTitles = res
						.getStringArray(R.array.Gallery90547_photo_titles);
				String[] captions = res
						.getStringArray(R.array.Gallery90547_photo_captions);
				if (photoFiles != null && longTitles != null
						&& captions != null) {
					String assetPath = "Gallery90547" + File.separator
							+ "gallery_573660_544672_90547" + File.separator
							+ photoFiles[position];
					String longTitle = longTitles[position];
					String caption = captions[position];
					return PhotoViewerFragment.newInstance(
							assetPath, longTitle, caption,
							captionState, imageCache);
				}
			}
			return null;
		}

		/**
		 * Any older reference for this position is cleared and replaced, so the map holds at most
		 * one reference per position.
		 */
		public final Object instantiateItem(ViewGroup container, int position) {
			Object object = super.instantiateItem(container, position);
			if (object != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) object;
				WeakReference<Fragment> ref = pageFragments.get(position);
				if (ref != null) {
					ref.clear();
				}
				pageFragments.put(position, new WeakReference<Fragment>(
						fragment));
			}
			return object;
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// nothing
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe both the page at position and the one after it are partly visible, so
		// both get the current caption state without animation.
		updateFragmentState(position, captionState, false);
		updateFragmentState(position + 1, captionState, false);
	}

	@Override
	public final void onPageSelected(int position) {
		pager.activeView = null;
		updateFragmentState(position, captionState, false);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery90547_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	/**
	 * Maps the two unpinned detail styles to their pinned counterparts; any other style id is
	 * returned unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int result = super.getDetailOverridesResId();
		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
			result = R.style.DetailOverrides_PinnedNoImage;
		}
		return result;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;

		int position = pager.getCurrentItem();
		if (position != PAGER_INVALID_INDEX) {
			// Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share;
			// group 2 is consumed without an action.
			switch (item.getGroupId()) {
			case 1: {
				if (wallpaperEnabled) {
					setWallpaperWithPermission();
				}
				result = true;
				break;
			}
			case 2: {
				result = true;
				break;
			}
			case 3: {
				if (shareEnabled) {
					Intent shareIntent = createShareIntent(position);
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				result = true;
				break;
			}
			default: {
				result = super.onContextItemSelected(item);
			}
			}
		} else {
			result = super.onContextItemSelected(item);
		}

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery90547_activity_title);

		// Reads the same key onSaveInstanceState writes, defaulting to captions shown.
		if (savedInstanceState != null) {
			captionState = savedInstanceState.getBoolean(
					"CaptionState", true);
		}

		imageCache = ImageCache.getInstance(this);

		IntentFilter wallpaperFilter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		// Listens for wallpaper changes for the activity's whole lifetime so the toast can appear
		// after a direct set.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = findViewById(R.id.pager);
		// Converts 16 dp of gap between pages to pixels, for example 32 px at a density of 2.0.
		int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
						.getDisplayMetrics());

		pager.setPageMargin(margin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		// The extra selects the first page without animation; without it the pager stays on page
		// 0.
		if (restoreIndexFromExtras) {
			Bundle extras = getIntent().getExtras();
			int index;
			if (extras != null) {
				index = extras.getInt(PAGE_INDEX_EXTRA, PAGER_INVALID_INDEX);
			} else {
				index = PAGER_INVALID_INDEX;
			}
			if (index != PAGER_INVALID_INDEX) {
				pager.setCurrentItem(index, false);
			}
		}

		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout),
				AdConfig.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Group ids chosen here are the ones onContextItemSelected switches on.
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items for disabled features are removed from the inflated menu, and the share item is
		// added in code with its icon shown in the toolbar.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (captionsEnabled == false) {
				menu.removeItem(R.id.captions);
			}
			if (wallpaperEnabled == false) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE,
					R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (shareItem != null) {
					shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareItem
							.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout),
				AdConfig.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.set_as_wallpaper: {
			setWallpaperWithPermission();
			return true;
		}
		case R.id.share: {
			Intent shareIntent = createShareIntent(pager.getCurrentItem());
			startActivity(shareIntent);
			return true;
		}
		case R.id.captions: {
			// The current page animates its caption change; other pages still in memory switch
			// instantly through their weak references, and pages created later read captionState
			// in getItem.
			captionState = !captionState;

			int fragmentIndex = pager.getCurrentItem();
			updateFragmentState(fragmentIndex, captionState, true);
			for (int i = 0; i < pagerAdapter.getCount(); ++i) {
				PhotoViewerFragment photoFragment = null;
				Fragment f = null;
				WeakReference<Fragment> ref = pagerAdapter.pageFragments.get(i);
				if (ref != null) {
					f = ref.get();
				}
				if (f != null) {
					photoFragment = (PhotoViewerFragment) f;
				}
				if (i != fragmentIndex && photoFragment != null) {
					photoFragment.setCaptionVisible(captionState, false);
				}
			}

			return true;
		}
		default: {
			return super.onOptionsItemSelected(item);
		}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_TO_WALLPAPER:
				// An empty result array means the request was interrupted, so the wallpaper is
				// applied only on an explicit grant.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(pager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reads the same key and default as onCreate, before the superclass restores the rest of
		// the state.
		if (savedInstanceState != null) {
			captionState = savedInstanceState.getBoolean(
					"CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null) {
			// Saved under the key that onCreate and onRestoreInstanceState read back.
			outState.putBoolean("CaptionState", captionState);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		// The layout must supply the pager and contentAdLayout views that onCreate looks up.
		setContentView(R.layout.photo_main);
	}

	/**
	 * Copies in 8 KB chunks until read returns -1 at end of stream. Both streams are closed in the
	 * finally block, and any IOException from copying or closing is printed and rethrown to
	 * savePhotoToStorage.
	 */
	private static void copyAssetToFile(AssetFileDescriptor asset, File targetFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			int count;
			in = new BufferedInputStream(asset.createInputStream());
			// FileOutputStream creates the file or truncates an existing one, though
			// makeUniqueFileUri has already picked an unused name.
			out = new BufferedOutputStream(new FileOutputStream(targetFile));
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Builds a send intent whose stream is a content URI for the asset under the package's file
	 * asset provider authority, and wraps it in a chooser; returns null when sharing is off or the
	 * index has no photo.
	 */
	private Intent createShareIntent(int photoIndex) {
		Intent intent = null;
		if (shareEnabled) {
			if (shareEnabled) {
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				String photoAssetPath = getPhotoPath(photoIndex);
				if (photoAssetPath == "") {
					intent = null;
				} else {
					Uri uri = Uri
							.parse("content://com.games.sexygirls.provider.FileAssetProvider/"
									+ photoAssetPath);
					intent.putExtra(Intent.EXTRA_STREAM, uri);
				}
			}
		}
		if (intent != null) {
			return Intent.createChooser(intent,
					getString(R.string.share_using));
		} else {
			return null;
		}
	}

	/**
	 * Returns the asset path for a page, or "" when the index is out of range or its array entry
	 * is empty; for example entry "a.jpg" gives "Gallery90547/gallery_573660_544672_90547/a.jpg".
	 */
	private String getPhotoPath(int photoIndex) {
		String photoFileNames[] = getResources().getStringArray(
				R.array.Gallery90547_photo_files);
		String result = "";
		if (photoIndex >= 0 && photoIndex < photoFileNames.length) {
			String photoFileName = photoFileNames[photoIndex];
			if (!photoFileName.isEmpty()) {
				result = "Gallery90547" + File.separator
						+ "gallery_573660_544672_90547" + File.separator
						+ photoFileName;
			}
		}
		return result;
	}

	// This method handles the details of interacting with platform APIs to set
	// the current photo as the desktop background. If the platform's wallpaper
	// picker cannot be started, the wallpaper is set directly.
	private void applyWallpaper(int position) {
		if (wallpaperEnabled) {
			// Before API 9, unless WallpaperHelper prefers the chooser, the asset is streamed
			// straight into WallpaperManager and the method returns.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
					&& !WallpaperHelper.prefersSetAsChooser()) {
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					try (InputStream is = getResources().getAssets()
							.open(photoPath)) {
						// Set before setStream so the wallpaper-changed broadcast that follows
						// produces the success toast.
						wallpaperPending = true;
						WallpaperManager.getInstance(this).setStream(is);
						getActivityTitleForAnalytics();
					} catch (IOException exc) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
				return;
			}
			if (wallpaperEnabled) {
				String photoPath = getPhotoPath(position);
				if (photoPath == "") {
					return;
				}
				// Copies the asset to the pictures folder under a unique "wallpaper" name so other
				// apps can read it.
				Uri photoUri = savePhotoToStorage(position,
						wallpaperEnabled);
				File imageFile = new File(photoUri.getPath());
				String filePath = imageFile.getAbsolutePath();
				ContentResolver cr = getContentResolver();
				// Looks up the copied file's media store row by its path; the scanner broadcast
				// may not have been handled yet, so a row is inserted when none is found and the
				// file exists.
				Cursor cursor = cr.query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media._ID },
						MediaStore.Images.Media.DATA + "=? ",
						new String[] { filePath }, null);
				Uri mediaUri = null;
				if (cursor != null && cursor.moveToFirst()) {
					int id = cursor.getInt(cursor
							.getColumnIndex(MediaStore.MediaColumns._ID));
					mediaUri = Uri.withAppendedPath(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							String.valueOf(id));
				} else if (imageFile.exists()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, filePath);
					mediaUri = cr.insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				if (cursor != null) {
					cursor.close();
				}
				// ATTACH_DATA offered through a chooser lets the user pick a set-as handler; the
				// grant flags give that handler access to the media URI.
				if (mediaUri != null) {
					Intent pictureIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					pictureIntent.setDataAndType(mediaUri,
							"image/*");
					pictureIntent.putExtra("mimeType", "image/*");
					pictureIntent
							.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(pictureIntent,
							getString(R.string.set_as_chooser_title));
					// NEW_TASK lets the chosen handler start in its own task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						// When no activity can take the intent, WallpaperHelper's fallback runs if
						// it has one; otherwise the asset is streamed directly to WallpaperManager
						// as in the pre-API 9 path.
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.runFallback(this);
							return;
						}
						try {
							if (photoPath == "") {
								return;
							}
							try (InputStream is = getResources().getAssets()
									.open(photoPath)) {
								wallpaperPending = true;
								WallpaperManager.getInstance(this).setStream(is);
								getActivityTitleForAnalytics();
							} catch (IOException exc) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper,
										Toast.LENGTH_LONG).show();
							}
						} catch (NullPointerException npe) {
							return;
						}
					}
				}
			}
		}
	}
}
