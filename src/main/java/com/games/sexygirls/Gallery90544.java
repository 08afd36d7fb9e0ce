/*
 * Shows a grid of photos bundled as app assets and lets the user open one, share it or set it as
 * wallpaper. onCreate sizes square cells from the screen and wires up PhotoGridAdapter. Its
 * holders send taps to onPhotoClick and build the long-press menu that onContextItemSelected
 * handles. A wallpaper request first passes a storage-permission check. applyAsWallpaper then
 * either streams the asset straight to WallpaperManager or copies it to public Pictures through
 * exportPhoto and offers it in an attach-data chooser. The wallpaperPending flag is shared by
 * those paths and WallpaperSetReceiver, which shows a success toast when the system reports a
 * wallpaper change.
 */
package com.games.sexygirls;

import android.Manifest.permission;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery90544 extends AndromoActivity implements PhotoClickListener {
    private static boolean shareEnabled = true;
    /**
     * Evaluated once when the class loads. It gates both the wallpaper menu entry and every
     * wallpaper path below.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private static AndromoActivity.ParentChecker parentChecker;
    PhotoGridAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before a storage request so the rationale dialog's OK button asks with the same
     * code that onRequestPermissionsResult checks.
     */
    int pendingPermissionRequestCode;
    /**
     * Photo index kept across the asynchronous permission request, because
     * onRequestPermissionsResult has only the request code to go on.
     */
    private int selectedItemId;
    int screenClass = -1;
    private int unusedIndex = -1;
    /**
     * True from the moment a wallpaper write starts until the change broadcast arrives or the
     * write fails.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Both values are computed in onCreate from the display size before the adapter is built.
     */
    private int itemWidth = 0;
    private int spanCount = 0;
    /**
     * Defaults to VERTICAL, which selects the grid layout and item spacing in onCreate.
     */
    private int layoutMode = GridLayoutManager.VERTICAL;



	private Uri exportPhoto(int position, boolean exportWallpaper) {
		String filePath = getPhotoPath(position);
		if (filePath == "") {
			return null;
		}
		if (Uri.parse(filePath) == null) {
			return null;
		}
		String srcLastPathSegment = Uri.parse(filePath).getLastPathSegment();
		String destLastPathSegment = srcLastPathSegment;
		String destFileExt = srcLastPathSegment
				.substring(srcLastPathSegment.lastIndexOf("."));
		// A wallpaper export is named wallpaper plus the source extension, so photo_12.png becomes
		// wallpaper.png, or wallpaper1.png if that name is taken. Other exports keep the source
		// name.
		if (exportWallpaper) {
			destLastPathSegment = "wallpaper";
			if (srcLastPathSegment == null || "".equals(srcLastPathSegment)) {
				destFileExt = ".jpg";
			} else {
				destFileExt = srcLastPathSegment
						.substring(srcLastPathSegment.lastIndexOf("."));
			}
		} else if (srcLastPathSegment == null || "".equals(srcLastPathSegment)) {
			destLastPathSegment = "image";
			destFileExt = ".jpg";
		}
		File exportDir;
		// API 8 and later ask the platform for the public Pictures folder. Older builds assemble
		// the same location by hand, so both end in the same subfolder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			exportDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator
							+ "Sexy Girls Cosplay");
		} else {
			exportDir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "Pictures" + File.separator
					+ "Sexy Girls Cosplay");
		}
		// The folder is created on the first export so that uniqueFileName can probe it for
		// existing names.
		if (!exportDir.exists())
			exportDir.mkdirs();
		String destAbsoluteDir = exportDir.getAbsolutePath();
		if (destAbsoluteDir != null) {
			destAbsoluteDir = uniqueFileName(destAbsoluteDir,
					destLastPathSegment, destFileExt);
		}
		File dest;
		Uri destUri;
		if (destAbsoluteDir != null) {
			// uniqueFileName returns a URI string, so it is parsed here and its path becomes the
			// destination File.
			destUri = Uri.parse(destAbsoluteDir);
			if (destUri != null) {
				dest = new File(destUri.getPath());
			} else {
				dest = null;
			}
		} else {
			dest = null;
			destUri = null;
		}
		if (dest != null) {
			try {
				// The scan broadcast is sent only after the copy finishes, so the media store
				// indexes a complete file. applyAsWallpaper later looks the file up there by path.
				// A copy failure is logged, the partial file deleted and the URI still returned,
				// so callers check the file themselves.
				copyAsset(getResources().getAssets().openFd(filePath), dest);
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
			} catch (IOException e) {
				e.printStackTrace();
				dest.delete();
			}
		}
		return destUri;
	}

	// Appends a counter to the name until no file with that name exists.
	private static String uniqueFileName(String path, String name, String ext) {
		// The counter starts at 1. With wallpaper.jpg and wallpaper1.jpg already present, the loop
		// stops at wallpaper2.jpg.
		String current = name + ext;
		File f = new File(path, current);
		int i = 0;
		while (f.exists()) {
			current = name + (++i) + ext;
			f = new File(path, current);
		}
		return "file://" + path + File.separator + current;
	}

	/**
	 * Streams the asset to dst in 8 KB chunks and closes both streams in finally. Errors are
	 * logged and rethrown so exportPhoto can delete the partial file.
	 */
	private static void copyAsset(
		AssetFileDescriptor src,
		File dst
	) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] view = new byte[8192];
			in = new BufferedInputStream(src.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));
			while (true) {
				// A read may return fewer than 8192 bytes, so only len bytes are written. -1 marks
				// the end of the asset.
				int len = in.read(view);
				if (len == -1) {
					break;
				}
				out.write(view, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a grid position to an asset path through the photo_files array. An empty array entry
	 * yields an empty string, which every caller tests before opening anything.
	 */
	private String getPhotoPath(int photoIndex) {
		String photoPath = "";
		String relPath = "Gallery90544/gallery_573660_544672_90544/";
		String[] photoFileArray = getResources().getStringArray(
				R.array.Gallery90544_photo_files);
		if (!photoFileArray[photoIndex].isEmpty()) {
			photoPath = relPath + photoFileArray[photoIndex];
		}
		return photoPath;
	}

	/**
	 * Before Gingerbread, when the helper check is false, the asset is streamed directly to
	 * WallpaperManager. Otherwise the photo is exported, given a media-store URI and handed to an
	 * attach-data chooser, with a direct stream as the last resort if no activity handles the
	 * chooser.
	 */
	private void applyAsWallpaper(int photoIndex) {
   		if (wallpaperEnabled) {
   			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
   					&& !WallpaperHelper.prefersSetAsChooser()) {
   				String photoPath = getPhotoPath(photoIndex);
   				if (photoPath != "") {
   					try (InputStream is = getResources().getAssets().open(photoPath)) {
						// The flag is set before setStream so the change broadcast caused by this
						// write finds it set. It is cleared on failure so a later unrelated change
						// shows no success toast.
						wallpaperPending = true;
   						WallpaperManager.getInstance(this).setStream(is);
   						getActivityTitleForAnalytics();
   					} catch (IOException e) {
						wallpaperPending = false;
   						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
   					}
   				}
   			} else if (wallpaperEnabled) {
				String photoPath = getPhotoPath(photoIndex);
				if (photoPath != "") {
					// wallpaperEnabled is true on this path, so the copy is always named after
					// wallpaper.
					Uri uri = exportPhoto(photoIndex, wallpaperEnabled);
					File imgFile = new File(uri.getPath());
					String absolutePath = imgFile.getAbsolutePath();
					Uri fileUri = null;
					// Looks up the media-store row whose data column equals the copy's absolute
					// path. With _ID 42, fileUri becomes the external images URI with /42
					// appended.
					Cursor cursor = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media._ID },
							MediaStore.Images.Media.DATA + "=? ",
							new String[] { absolutePath }, null);
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor
								.getColumnIndex(MediaStore.MediaColumns._ID));
						Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						fileUri = Uri.withAppendedPath(baseUri,
								String.valueOf(id));
					} else if (imgFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.MediaColumns.DATA, absolutePath);
						fileUri = getContentResolver().insert(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);
					}
					// The cursor is closed whichever branch produced fileUri.
					if (cursor != null) cursor.close();
					if (fileUri != null) {
						// ACTION_ATTACH_DATA carries a content URI with read and write grants, so
						// the app the user picks can open the image. NEW_TASK is added to the
						// chooser intent.
						final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(fileUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
								| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						final Intent chooserIntent = Intent.createChooser(
								intent, getString(R.string.set_as_chooser_title));
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						try {
							startActivity(chooserIntent);
						} catch (ActivityNotFoundException e) {
							if (WallpaperHelper.hasFallback()) {
								WallpaperHelper.runFallback(this);
							} else {
								try {
									if (photoPath != "") {
										try (InputStream is = getResources()
												.getAssets().open(photoPath)) {
											wallpaperPending = true;
											WallpaperManager.getInstance(this)
													.setStream(is);
											getActivityTitleForAnalytics();
										} catch (IOException e1) {
											wallpaperPending = false;
											Toast.makeText(this,
													R.string.failed_to_set_wallpaper,
													Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException npe) {
								}
							}
						}
					}
				}
   			}
   		}
	}

	@Override
	public final void onPhotoClick(int position) {
		try {
			Class<?> intentClass = Class.forName("com.games.sexygirls.Gallery90544_Content");
			Intent intent = new Intent(this, intentClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			Navigator.open(this, intent);
		} catch (ClassNotFoundException e) {
			return;
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery90544_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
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
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Uses the checker that the static initializer creates, so it is never null once the class
		// has loaded.
		return (parentChecker.isReachable(this, "material"));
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
    	// onCreateContextMenu stores the photo index in the item id. It is -1 when the holder had
    	// no adapter position, and such items go to the superclass.
    	int photoIndex = item.getItemId();
    	if (photoIndex == -1) return super.onContextItemSelected(item);
    	// Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2 is consumed
    	// without any action.
    	switch (item.getGroupId()) {
    	case 1:
    		if (wallpaperEnabled) {
        		// The code and index are stored before asking, because the grant arrives later in
        		// onRequestPermissionsResult, which reads selectedItemId.
        		pendingPermissionRequestCode = 2;
        		selectedItemId = photoIndex;
        		if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE)
        				!= PackageManager.PERMISSION_GRANTED) {
        			// When a rationale is due, a dialog explains the request first. Only OK goes
        			// on to request, since the listener handles BUTTON_POSITIVE alone, so Cancel
        			// just dismisses it.
        			if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE)) {
        				String questionText = getString(R.string.file_save_permission_request);
        				DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
        					@Override
        					public void onClick(DialogInterface dialog, int which) {
        						switch (which) {
        						case DialogInterface.BUTTON_POSITIVE:
        							ActivityCompat.requestPermissions(
        									Gallery90544.this,
        									new String[] { permission.WRITE_EXTERNAL_STORAGE }, pendingPermissionRequestCode);
        							break;
        						}
        					}
        				};
        				new android.support.v7.app.AlertDialog.Builder(this)
        					.setMessage(questionText)
        					.setPositiveButton(android.R.string.ok, buttonListener)
        					.setNegativeButton(android.R.string.cancel, buttonListener)
        					.create()
        					.show();
        			} else {
        				// With permission already granted, execution skips this and calls
        				// applyAsWallpaper at once.
        				ActivityCompat.requestPermissions(this,
        						new String[] { permission.WRITE_EXTERNAL_STORAGE }, 2);
        			}
        		} else {
        			applyAsWallpaper(selectedItemId);
        		}
       		}
    		break;
    	case 2:
    		break;
    	case 3:
    		if (shareEnabled) {
    			Intent intent = null;
    			if (shareEnabled) {
    				intent = new Intent(Intent.ACTION_SEND);
    				intent.setType("image/jpeg");
    				String photoPath = getPhotoPath(photoIndex);
    				if (photoPath != "") {
    		            // The stream extra points at the app's own content provider, followed by
    		            // the asset path, so the receiving app reads the image from there.
    		            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.games.sexygirls.provider.FileAssetProvider/" + photoPath));
    		            intent = Intent.createChooser(intent, getString(R.string.share_using));
    				} else {
    					intent = null;
    				}
    			}
				if (intent != null) {
					startActivity(intent);
				}
    		}
    		break;
    	default:
    		return super.onContextItemSelected(item);
    	}
    	return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered here and unregistered in onDestroy, so success toasts are
		// shown only while this activity exists.
		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		this.registerReceiver(wallpaperReceiver, filter);
		if (screenClass == -1) {
			screenClass = AppConfig.getScreenClass(this);
		}
		setToolbarTitle(R.string.Gallery90544_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Cells target a third of the shorter side. On a 1000x1600 screen that is 333, which
			// gives 1000/333 = 3 columns. The remainder bumps this to 4, and the final width is
			// 1000/4 = 250.
			itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / itemWidth;
			if (spanCount < (double)display.getWidth() / itemWidth) ++spanCount;
			itemWidth = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);
			// The default VERTICAL mode builds a grid of spanCount columns. Any other mode falls
			// back to a single-column linear list.
			switch (layoutMode) {
			case GridLayoutManager.VERTICAL:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			case GridLayoutManager.HORIZONTAL:
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoGridAdapter(this, itemWidth, this);
			// Spacing is added only in grid mode, matching the layout manager chosen above.
			if (layoutMode == GridLayoutManager.VERTICAL) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}
        // An ad is loaded here and again in onDelayedAdLoad, into the same container.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		this.unregisterReceiver(this.wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(
		int requestCode,
		String[] permissions,
		int[] grantResults
	) {
		// Only request code 2, the wallpaper storage request, is handled here. On a grant it
		// resumes with the stored index; a denial does nothing.
		if (requestCode != 2) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				applyAsWallpaper(selectedItemId);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Shows thumbnails listed in photo_index_files. The activity uses the same adapter position to
	 * index photo_files, so the two arrays are paired by position.
	 */
	public static final class PhotoGridAdapter extends RecyclerView.Adapter {
		private ImageCache thumbnailLoader = null;
		int photoArrayResId = R.array.Gallery90544_photo_index_files;
		private final LayoutInflater inflater;
		Resources resources;
		String[] fileNames;
		private int itemWidth;
		private PhotoClickListener listener;

		public PhotoGridAdapter(
				Context context,
				int itemWidth,
				PhotoClickListener listener
			) {
				this.inflater = LayoutInflater.from(context);
				this.thumbnailLoader = ImageCache.getInstance(context);
				this.resources = context.getResources();
				this.fileNames = resources.getStringArray(photoArrayResId);
				this.itemWidth = itemWidth;
				this.listener = listener;
			}

		@Override						
		public final int getItemCount() {
			return fileNames.length;
		}


		@Override
 		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
 			ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
			if (thumbnailHolder != null &&
					thumbnailHolder.thumbnail != null) {
				// Thumbnails are read from the same asset folder that getPhotoPath uses for full
				// photos.
				String imageAssetPath = "Gallery90544/gallery_573660_544672_90544/" + fileNames[position];
				ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail, imageAssetPath);
				// The tag records which asset this view is waiting for. If the cache returns a
				// drawable at once, it is shown and the tag is cleared.
				thumbnailHolder.thumbnail.setTag(imageAssetPath);
				BitmapDrawable image = this.thumbnailLoader.loadDrawable(imageAssetPath, callback);

				if (image != null) {
					thumbnailHolder.thumbnail.setImageDrawable(image);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
 		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Each holder is given the fixed cell width computed in onCreate.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			ThumbnailHolder viewHolder = new ThumbnailHolder(view, itemWidth, listener);
			return viewHolder;
		}

		/**
		 * Handles taps and long-press menus for one thumbnail. It reads the activity's static
		 * share and wallpaper flags directly.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoClickListener listener;
 			public ThumbnailHolder(View view, int itemWidth, PhotoClickListener listener) {
 				super(view);
 				this.listener = listener;
 				view.setOnClickListener(this);
 				// A long-press menu is attached only when at least one of its two actions is
 				// enabled.
 				if (wallpaperEnabled ||
 						shareEnabled) {
 					view.setOnCreateContextMenuListener(this);
 				}
 				thumbnail = view.findViewById(R.id.thumbnail);
 				if (thumbnail != null) {
 					// The thumbnail is forced to a square itemWidth x itemWidth cell.
 					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
 							itemWidth, itemWidth));
 				}
 			}

			@Override
			public final void onClick(View v) {
				if (listener != null) {
					// The current adapter position is passed to onPhotoClick as it stands.
					int position = getAdapterPosition();
					this.listener.onPhotoClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The index goes into each menu item's id, and onContextItemSelected reads it back
				// from there.
				int photoIndex = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1,
							photoIndex, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3,
							photoIndex, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

    /**
     * Receives every wallpaper-change broadcast while the activity lives. It shows the success
     * toast only when this screen started the change, then clears the flag.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
    }

	static {
		// The static initializer creates the checker once per process, for use by
		// isParentReachable.
		parentChecker = new AndromoActivity.ParentChecker();
	}
}
