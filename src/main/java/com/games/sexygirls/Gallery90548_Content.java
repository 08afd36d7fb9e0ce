/*
 * Shows the photos bundled as app assets in a swipeable pager, with one PhotoViewerFragment per
 * entry of the photo file array, and lets the user toggle captions, share the current photo or set
 * it as wallpaper. Caption visibility lives in captionState on the activity. It is saved and
 * restored under the "CaptionState" key, and pushed into fragments on scroll, page selection and
 * menu toggle through setFragmentState and the adapter's weak fragment map. Wallpaper requests
 * pass through requestWallpaperPermission, which reaches setAsWallpaper directly or from
 * onRequestPermissionsResult. setAsWallpaper exports the asset to the public pictures directory,
 * finds or inserts its MediaStore row, and opens an attach-data chooser, falling back to
 * WallpaperManager.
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
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class Gallery90548_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so one checker is shared by every instance of this activity; isParentReachable is
	 * its only user here.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	/**
	 * When true, onCreate reads the "index_position" extra to choose the first page shown.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Computed once per instance; it gates the context menu entry, the options menu item and
	 * setAsWallpaper itself.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	/**
	 * A compile-time constant, so it can serve as the case label in onRequestPermissionsResult,
	 * which must see this same value for the grant to trigger setAsWallpaper.
	 */
	private static final int wallpaperPermissionsKey = 2;
	private int permissionRequestCode;

	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperReceiver();
	/**
	 * Set to true just before a direct WallpaperManager.setStream call and cleared by the receiver
	 * or on IOException, so only changes started here produce the success toast.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Field initialisers run in textual order, so captionsEnabled is already assigned when this
	 * copies it; onCreate overwrites it from saved state.
	 */
	private boolean captionState = captionsEnabled;
	/**
	 * Filled in onCreate and handed to every fragment built by the adapter.
	 */
	private ImageCache imageCache = null;

	private final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// The wallpaper-changed broadcast fires for any change of wallpaper, so the toast is
			// tied to the pending flag rather than to the broadcast alone.
			if (Gallery90548_Content.this.wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery90548_Content.this.wallpaperPending = false;
			}
		}
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Maps pager position to the fragment last instantiated there; weak references keep this
		 * map from holding destroyed fragments alive. The caption toggle in onOptionsItemSelected
		 * reads it.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int index) {
			Resources res = getResources();

			if (res != null) {

				// Three parallel arrays indexed by the same position; getCount uses the length of
				// the files array, so titles and captions need at least as many entries.
				String[] photos = res.getStringArray(R.array.Gallery90548_photo_files);
				String[] titles = res.getStringArray(R.array.Gallery90548_photo_titles);
				String[] captions = res.getStringArray(R.array.Gallery90548_photo_captions);

				if (photos != null && titles != null && captions != null) {

					// The asset path prefix here must match the one in getPhotoPath, which sharing
					// and wallpaper use for the same index.
					return PhotoViewerFragment.newInstance("Gallery90548/gallery_573660_544672_90548/" + photos[index], titles[index], captions[index], captionState,
							imageCache);
				}
			}

			// Returned only when resources or one of the arrays is unavailable.
			return null;
		}

		@Override
		public final int getCount() {
			return getResources().getStringArray(R.array.Gallery90548_photo_files).length;
		}

		/**
		 * super.instantiateItem returns an existing fragment for the position when the manager
		 * still holds one. Any older reference is cleared before it is replaced, so each position
		 * keeps a single entry.
		 */
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {

			// Save off any fragments that are created in here
			Object createdObject = super.instantiateItem(container, position);

			if (createdObject != null) {

				PhotoViewerFragment photoFragment = (PhotoViewerFragment) createdObject;

				WeakReference<Fragment> frag = fragmentRefs.get(position);

				if (frag != null) {
					frag.clear();
				}

				fragmentRefs.put(position, new WeakReference<Fragment>(photoFragment));
			}

			return createdObject;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			// The key stays in the map with a cleared reference, so later lookups get null from
			// get() and the caption loop skips that page.
			WeakReference<Fragment> frag = fragmentRefs.get(position);

			if (frag != null) {
				frag.clear();
			}
		}
	}

	int lastIndex = -1;
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	/**
	 * Both pages visible during a drag receive the current caption state. At the last page,
	 * position + 1 is out of range and is dropped by the bounds check in setFragmentState; for
	 * example, with 5 photos, scrolling at position 4 asks for index 5, which is ignored.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Ensure that both current and next fragments are using the currently known caption state.
		setFragmentState(position, captionState, false);
		setFragmentState(position + 1, captionState, false);
	}

	@Override
	public final void onPageSelected(int position) {
		this.pager.activeView = null;

		// Ensure that the currently "selected" fragment is in sync with the "global" state
		setFragmentState(position, captionState, false);
	}

	/**
	 * Copies the asset at position into a subfolder of the public pictures directory under a name
	 * that does not clash, then asks the media scanner to index it. For wallpaper the base name is
	 * always "wallpaper" with the asset's extension; for example, "x/photo3.png" becomes
	 * wallpaper.png, or wallpaper1.png if that file exists.
	 */
	private Uri exportPhotoToGallery(int position, boolean forWallpaper) {

		String filePath = getPhotoPath(position);

		if (filePath != "") {

			Uri uri = Uri.parse(filePath);

			if (uri != null) {

				String fileName = uri.getLastPathSegment();
				String fileNameBase = fileName;

				// The extension keeps its leading dot, taken from the last dot in the name.
				String extension = fileName.substring(fileName.lastIndexOf("."));

				if (!forWallpaper) {

					if (fileNameBase == null || "".equals(fileNameBase)) {
						fileNameBase = "image";
						extension = ".jpg";
					}

				} else {

					if (fileNameBase == null || "".equals(fileNameBase)) {
						fileNameBase = "wallpaper";
						extension = ".jpg";
					} else {
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileNameBase = "wallpaper";
					}
				}

				File baseDir;

				// On FROYO and later the platform supplies the public pictures directory; before
				// that the same location is built by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					baseDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sexy Girls Cosplay");
				} else {
					baseDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sexy Girls Cosplay");
				}

				if (!baseDir.exists()) {
					baseDir.mkdirs();
				}

				String baseDirPath = baseDir.getAbsolutePath();

				String finalPath = null;

				if (baseDirPath != null) {
					finalPath = nextAvailablePath(baseDirPath, fileNameBase, extension);
				}

				Uri fileUri = null;

				if (finalPath != null) {
					fileUri = Uri.parse(finalPath);
				}

				File file = null;

				if (fileUri != null) {
					file = new File(fileUri.getPath());
				}

				if (file != null) {

					try {
						// On an IOException from the copy, the partly written file is deleted so
						// no broken image is left behind.
						copyAssetToFile(getResources().getAssets().openFd(filePath), file);

						// Scanning lets gallery apps and the MediaStore query in setAsWallpaper
						// see the new file.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));

					} catch (IOException e) {
						e.printStackTrace();
						file.delete();
					}
				}

				// The file uri is returned whether or not the copy succeeded, and a failed copy is
				// deleted. setAsWallpaper inserts a MediaStore row only if the file exists.
				return fileUri;
			}
		}

		return null;
	}

	private static String nextAvailablePath(String rootPath, String baseName, String extension) {

		String fileName = baseName + extension;

		File file = new File(rootPath, fileName);

		int i = 0;

		while (file.exists()) {
			i++;
			fileName = baseName + i + extension;
			file = new File(rootPath, fileName);
		}

		String nextAvailablePath = "file://" + rootPath + File.separator + fileName;
		return nextAvailablePath;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery90548_activity_title);
	}

	@Override
	protected int getDetailOverridesResId() {

		// Swaps each unpinned detail style for its pinned counterpart; any other style id passes
		// through unchanged.
		int detailOverridesResId = super.getDetailOverridesResId();

		if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
			detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
		} else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}

		return detailOverridesResId;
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
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * If storage write permission is already granted, the current page is set as wallpaper at
	 * once. Otherwise a rationale dialog or a direct request is shown, and the grant comes back
	 * through onRequestPermissionsResult with code 2 on both paths.
	 */
	private void requestWallpaperPermission() {

		permissionRequestCode = wallpaperPermissionsKey;

		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		) != PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				String permissionRationale = getString(R.string.file_save_permission_request);

				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// Only the positive button requests permission; cancel just closes the
						// dialog, so no callback follows and no wallpaper is set.
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery90548_Content.this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										permissionRequestCode
								);
								break;
						}
					}
				};

				new AlertDialog.Builder(this).setMessage(permissionRationale).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();

			} else {

				// No explanation needed, we can request the permission.

				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						wallpaperPermissionsKey
				);

				// Await the callback handler
			}

		} else {

			setAsWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		int currentIndex = pager.getCurrentItem();

		if (currentIndex != -1) {

			// Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share.
			// Group 2 is consumed with no action.
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						requestWallpaperPermission();
					}
					break;
				case 2:
					break;
				case 3:
					if (shareEnabled) {
						Intent sendIntent = createShareIntent(currentIndex);

						// createShareIntent yields null when the photo path is empty, and starting
						// a null intent is avoided here.
						if (sendIntent != null) {
							startActivity(sendIntent);
						}
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}

			return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery90548_activity_title);

		// A restored activity takes the saved value, defaulting to true if the key is missing; a
		// fresh start uses captionsEnabled.
		captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

		imageCache = ImageCache.getInstance(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; the receiver lives for the whole activity
		// lifetime so the toast can follow a set made from the chooser fallback.
		registerReceiver(wallpaperChangeReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		this.pager = findViewById(R.id.pager);
		// Converts 16dp to pixels for the screen density; at a density of 2.0 this gives a 32 px
		// gap between pages.
		this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		this.pager.setAdapter(pagerAdapter);

		// Registering the activity keeps captions in step as pages scroll and get selected.
		this.pager.setOnPageChangeListener(this);

		if (useIntentIndex) {

			int startIndex = -1;

			Bundle extras = getIntent().getExtras();

			if (extras != null) {
				// -1 means no index was passed, and the pager then stays on its first page.
				startIndex = extras.getInt("index_position", -1);
			}

			if (startIndex != -1) {
				this.pager.setCurrentItem(startIndex, false);
			}
		}

		LinearLayout mainAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, mainAdLayout, AdConfig.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			// Both items share item id 0, so the group id is what onContextItemSelected uses to
			// tell them apart.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			// Items for disabled features are removed from the inflated menu so they never reach
			// onOptionsItemSelected.
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			// Added at runtime with id R.id.share so that onOptionsItemSelected handles it through
			// the same switch as the inflated items.
			MenuItem refreshItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (refreshItem != null) {
				refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}

			if (refreshItem != null) {
				refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				refreshItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Repeats the ad load from onCreate into the same layout when a delayed load is triggered.
		LinearLayout mainAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, mainAdLayout, AdConfig.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Balances the registerReceiver in onCreate; leaving it registered would leak the receiver
		// past the activity.
		unregisterReceiver(wallpaperChangeReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle presses on the action bar items
		switch (item.getItemId()) {
			case R.id.set_as_wallpaper:
				requestWallpaperPermission();
				return true;
			case R.id.share:
				startActivity(createShareIntent(pager.getCurrentItem()));
				return true;
			case R.id.captions:
				// Flip caps state
				captionState = !captionState;

				// Update current fragment immediately
				int currentItem = pager.getCurrentItem();
				// Only the visible page animates its caption change; the rest switch instantly.
				setFragmentState(currentItem, captionState, true);

				// Update the other fragments that are still held by the adapter
				for (int i = 0; i < pagerAdapter.getCount(); i++) {

					Fragment fragment = null;
					// Only fragments still reachable through a live weak reference are updated.
					// Pages created later get captionState from getItem or from the page change
					// callbacks.
					WeakReference<Fragment> frag = pagerAdapter.fragmentRefs.get(i);

					if (frag != null) {
						fragment = frag.get();
					}

					PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;

					if (i != currentItem && photoFragment != null) {
						photoFragment.setCaptionVisible(captionState, false);
					}
				}

				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults
	) {

		switch (requestCode) {
			case wallpaperPermissionsKey: {

				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Uses the page current when the grant arrives, which may differ from the page
					// when the request was made.
					setAsWallpaper(pager.getCurrentItem());
				}

				break;
			}
			default:

				// Handle other requests, if appropriate
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			// Read before super so that fragments restored by the superclass can see the restored
			// state through the page callbacks.
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		if (savedInstanceState != null) {
			// Stored under the same key read in onCreate and onRestoreInstanceState.
			savedInstanceState.putBoolean("CaptionState", captionState);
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
		setContentView(R.layout.photo_main);
	}

	/**
	 * Out-of-range indexes are ignored. instantiateItem returns the fragment the manager already
	 * holds for the index or builds one through getItem, and in both cases records it in
	 * fragmentRefs.
	 */
	private void setFragmentState(int targetPhotoIndex, boolean captionState, boolean animate) {

		if (targetPhotoIndex >= 0 && targetPhotoIndex < pagerAdapter.getCount()) {
			PhotoViewerFragment targetFrag = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, targetPhotoIndex);

			if (targetFrag != null) {
				targetFrag.setCaptionVisible(captionState, animate);
			}
		}
	}

	/**
	 * Copies in 8 KB chunks and closes both streams in finally; closing the buffered output
	 * flushes its last bytes. Any IOException is rethrown so the caller can delete the partial
	 * file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor source, File dest) throws IOException {

		InputStream inStream = null;
		OutputStream outStream = null;

		try {
			int length;
			byte[] buffer = new byte[8192];

			inStream = new BufferedInputStream(source.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(dest));

			while ((length = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();

			throw e;
		} finally {
			try {

				if (inStream != null) {
					inStream.close();
				}

				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();

				throw e;
			}
		}
	}

	/**
	 * Builds an ACTION_SEND intent typed image/jpeg whose stream is a content URI for the asset
	 * path under the app's asset provider, wrapped in a chooser. It returns null when sharing is
	 * disabled or the path is empty.
	 */
	private Intent createShareIntent(int index) {

		Intent sendIntent = null;

		if (shareEnabled) {

			if (shareEnabled) {

				sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("image/jpeg");
				String filePath = getPhotoPath(index);

				if (filePath != "") {
					sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.games.sexygirls.provider.FileAssetProvider/" + filePath));
				} else {
					sendIntent = null;
				}
			}

			if (sendIntent != null) {
				sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
			}
		}

		return sendIntent;
	}

	/**
	 * Returns the prefixed asset path, or an empty string when position is out of range or its
	 * entry is empty; for example, position 7 with 5 entries gives "".
	 */
	private String getPhotoPath(int position) {

		String filePath = "";

		String[] photos = getResources().getStringArray(R.array.Gallery90548_photo_files);
		if (position >= 0 && position < photos.length) {

			if (!photos[position].isEmpty()) {

				filePath = "Gallery90548/gallery_573660_544672_90548/" + photos[position];
			}
		}

		return filePath;
	}

	/**
	 * Two routes are used. On GINGERBREAD and later, or when WallpaperHelper prefers it, the photo
	 * is exported and offered to other apps through an attach-data chooser. Otherwise the asset
	 * stream is given straight to WallpaperManager.
	 */
	private void setAsWallpaper(int index) {

		if (wallpaperEnabled) {

			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.prefersSetAsChooser()) {

				String filePath = getPhotoPath(index);

				if (filePath != "") {
					// Other apps cannot read the bundled asset, so it is first copied to a real
					// file that the MediaStore can index.
					Uri wallpaperContentUri = exportPhotoToGallery(index, true);

					File wallpaperFile = new File(wallpaperContentUri.getPath());
					String wallpaperFilePath = wallpaperFile.getAbsolutePath();

					String[] projection = { MediaStore.Images.Media._ID };

					// Match on the file path
					String selection = MediaStore.Images.Media.DATA + "=? ";
					String[] selectionArgs = new String[] { wallpaperFilePath };

					// Query for the ID of the media matching the file path
					Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					ContentResolver contentResolver = getContentResolver();
					// Looks up the MediaStore row whose DATA column equals the exported file's
					// absolute path.
					Cursor cursor = contentResolver.query(queryUri, projection, selection, selectionArgs, null);

					Uri imageContentUri = null;
					// A found row is reused by its id; otherwise a row is inserted only if the
					// file exists. If both fail, imageContentUri stays null and nothing is
					// launched.
					if (cursor != null && cursor.moveToFirst()) {
						// We found the ID; build the content URI from it
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

						imageContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

					} else if (wallpaperFile.exists()) {

						// File exists, no ID. Insert it
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, wallpaperFilePath);
						imageContentUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) cursor.close();

					if (imageContentUri != null) {

						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(imageContentUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// Lets whichever app the user picks read and write the content URI.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						String title = getString(R.string.set_as_chooser_title);

						Intent activityIntent = Intent.createChooser(intent, title);

						activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						getActivityTitleForAnalytics();

						try {
							startActivity(activityIntent);
						} catch (ActivityNotFoundException e) {

							// Reached when no app handles attach-data; WallpaperHelper's fallback
							// is tried first, then the asset is set directly.
							if (WallpaperHelper.hasFallback()) {

								WallpaperHelper.runFallback(this);

							} else {

								try {
									if (filePath != "") {

										try (InputStream fileStream = getResources().getAssets().open(filePath)) {
											// The flag is raised before setStream so the change
											// broadcast from that call finds it set and shows the
											// toast.
											wallpaperPending = true;
											WallpaperManager.getInstance(this).setStream(fileStream);

											getActivityTitleForAnalytics();

										} catch (IOException e2) {
											wallpaperPending = false;

											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException e3) {
								}
							}
						}
					}
				}

			} else {

				if (wallpaperEnabled) {

					String filePath = getPhotoPath(index);

					if (filePath != "") {

						// The direct route used when the chooser route is not taken; it needs no
						// exported file or MediaStore row.
						try (InputStream fileStream = getResources().getAssets().open(filePath)) {
							wallpaperPending = true;
							WallpaperManager.getInstance(this).setStream(fileStream);

							getActivityTitleForAnalytics();

						} catch (IOException e2) {
							wallpaperPending = false;

							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
	}
}
