/*
 * Shows a grid of photo thumbnails from the app's bundled assets and lets the user open, share or
 * set a photo as wallpaper. onCreate sizes square thumbnails from the display width and connects
 * PhotoIndexAdapter to a RecyclerView. Tapping a thumbnail opens a detail activity with the
 * photo's position. A long press builds a context menu whose item id is the adapter position and
 * whose group id picks the action; onContextItemSelected routes these to a share chooser or, after
 * the storage permission is granted, to setAsWallpaper. The wallpaperPending flag is shared with
 * WallpaperChangeReceiver so that a toast appears after a direct wallpaper set.
 */
package com.games.sexygirls;

import android.Manifest;
import android.app.Activity;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

public class Gallery90545 extends AndromoActivity implements PhotoClickListener {
	/**
	 * These class-wide switches decide which context menu entries PhotoViewHolder adds and whether
	 * it listens for long presses at all.
	 */
	private static boolean shareEnabled = true;
	/**
	 * This is evaluated once, when the class loads, so it holds for every instance of the
	 * activity.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	/**
	 * A value of -1 means not yet computed; onCreate fills it from AppConfig only while it still
	 * holds that value.
	 */
	int screenClass = -1;
	PhotoIndexAdapter photoAdapter;

	//added for grid view
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	private int lastIndex = -1;
	/**
	 * This is set just before WallpaperManager.setStream and cleared either by the receiver's
	 * success toast or by an IOException, so only this activity's own direct sets produce the
	 * toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	/**
	 * Holds the photo index across the permission round trip, because the grant arrives later in
	 * onRequestPermissionsResult rather than in the menu handler.
	 */
	private int pendingItemId;
	/**
	 * Set to 2 before each request; onRequestPermissionsResult only acts on case 2.
	 */
	int permissionRequestCode;

	/**
	 * These two fields are zero until onCreate derives them from the display; layoutType stays
	 * VERTICAL here, which selects the grid layout.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	private int layoutType = GridLayoutManager.VERTICAL;

	/**
	 * Copy a photo, given by its index position in an array of photos, to the public pictures directory.
	 *
	 * @param index the position of the photo in the array
	 * @param forWallpaper whether the copy is named as a wallpaper
	 * @return the file URL of the copy
	 */
	private Uri resolveSaveUri(int index, boolean forWallpaper) {
		// The index goes straight into the photo array with no bounds check, so it must be a valid
		// position; an empty entry yields "" and the method returns null.
		String assetPath = getAssetPath(index);
		if(assetPath == null || assetPath.equals("")){
			return null;
		}
		Uri sourceUri = Uri.parse(assetPath);
		File file = null;
		Uri contentUri = null;
		if(sourceUri == null)
			return null;

		// For example, "Gallery90545/gallery_573660_544672_90545/a.jpg" gives the name "a.jpg",
		// and the extension becomes ".jpg", including the dot.
		String photoName = sourceUri.getLastPathSegment();
		String extension = photoName.substring(photoName.lastIndexOf("."));

		// Wallpaper copies keep the source extension but take the base name "wallpaper", so
		// repeated sets produce wallpaper.jpg, wallpaper1.jpg and so on.
		if(forWallpaper) {
			if (photoName != null && !"".equals(photoName)) {
				extension = photoName.substring(photoName.lastIndexOf("."));
				photoName = "wallpaper";
			}
			else{
				photoName = "wallpaper";
				extension = ".jpg";
			}
		}
		else if (photoName == null || "".equals(photoName)) {
			photoName = "image";
			extension = ".jpg";
		}

		File directory;

		// From FROYO on, the public pictures directory comes from the platform API; older builds
		// assemble the same Pictures path by hand. Both place files in one app subfolder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sexy Girls Cosplay");
		} else {
			directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sexy Girls Cosplay");
		}
		if (!directory.exists()) {
			directory.mkdirs();
		}

		String destinationUrl = directory.getAbsolutePath();
		if(destinationUrl != null) {
			destinationUrl = uniqueFileUrl(destinationUrl, photoName, extension);
		}

		if(destinationUrl != null){
			contentUri = Uri.parse(destinationUrl);
			if(contentUri != null){
				file = new File(contentUri.getPath());
			}
		}

		if(file != null){
			try {
				// AssetFileDescriptor.openFd works only for assets stored uncompressed in the
				// package; otherwise it throws an IOException, and the catch below deletes the
				// target.
				AssetFileDescriptor sourceAsset = this.getResources().getAssets().openFd(assetPath);
				copyAsset(sourceAsset, file);

				//trigger media scanner to scan copied file into media and add to gallery app
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
				sendBroadcast(intent);
			} catch (IOException e) {
				e.printStackTrace();
				// Deleting the target removes any partially written bytes left by copyAsset.
				file.delete();
			}
		}

		// The URI is returned even when the copy throws, after the partial file is deleted, so
		// setAsWallpaper checks that the file exists before inserting it into MediaStore.
		return contentUri;
	}

	/**
	 * Generates a unique file URL in a specified directory.
	 *
	 * @param parentDirUrl the parent path for the file
	 * @param baseName the base name for the file
	 * @param extension the extension for the file
	 * @return a unique file URL string.
	 */
	private static String uniqueFileUrl(String parentDirUrl, String baseName, String extension) {
		// The first candidate has no number; each clash adds 1. If wallpaper.jpg and
		// wallpaper1.jpg both exist, the loop tries wallpaper1.jpg, then settles on
		// wallpaper2.jpg.
		String fileName = baseName + extension;
		File directory = new File(parentDirUrl);
		File check = new File(directory, fileName);
		int uniqueId = 0;

		while(check.exists()) {
			uniqueId += 1;
			fileName = baseName + uniqueId + extension;
			check = new File(directory, fileName);
		}
		String fullSavePath = "file://" + directory + File.separator + fileName;
		return fullSavePath;
	}

	/**
	 * Copy all bytes of an asset to a file.
	 *
	 * @param sourceFile a file descriptor to read bytes from
	 * @param target the target file to output the contents of the file source to
	 */
	private static void copyAsset(AssetFileDescriptor sourceFile, File target) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			// read returns -1 only at end of stream, and only bytesRead bytes are written, so a
			// short final chunk is copied exactly.
			final byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(sourceFile.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(target));

			int bytesRead; // number of bytes read from stream

			while((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The exception is rethrown so the caller can delete the incomplete target file.
			throw e;
		} finally {
			// Closing the BufferedOutputStream flushes its remaining buffered bytes; without it,
			// the tail of the copy would never reach the file.
			try{
				if(inputStream != null) {
					inputStream.close();
				}
				if(outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Positions here index the full-photo array, while the adapter shows thumbnails from a
	 * separate index array, so both arrays must list photos in the same order.
	 */
	private String getAssetPath(int index){
		Resources resource = this.getResources();
		String[] photoNames = resource.getStringArray(R.array.Gallery90545_photo_files);
		if(!photoNames[index].isEmpty()){
			// The asset folder prefix is repeated in PhotoIndexAdapter.onBindViewHolder; the two
			// must change together.
			return "Gallery90545/gallery_573660_544672_90545/" + photoNames[index];
		}
		else{
			return "";
		}
	}

	/**
	 * Build a chooser intent for sharing the photo at the given index.
	 */
	private Intent getShareIntentForAsset(int index) {
		// The asset is exposed through a content URI under the app's FileAssetProvider authority
		// rather than as a file; null is returned for an empty path, and the caller then skips
		// sharing.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		String path = getAssetPath(index);
		if (path != "") {
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.games.sexygirls.provider.FileAssetProvider/" + path));
			return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
		}
		return null;
	}

	/**
	 * Set an item in the photo array as the desktop wallpaper.
	 */
	private void setAsWallpaper(int pos) {
		if (!wallpaperEnabled) {
			return;
		}

		// Two routes exist. From GINGERBREAD on, or when WallpaperHelper prefers it, the photo is
		// copied out and offered through a "set as" chooser. Otherwise, the code at the end
		// streams the asset straight into WallpaperManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersSetAsChooser()) {
			if (wallpaperEnabled) {
				String path = getAssetPath(pos);
				if(path != ""){
					// wallpaperEnabled is always true at this point, so the copy is named as a
					// wallpaper.
					Uri assetUri = resolveSaveUri(pos, wallpaperEnabled);
					File wallpaperFile = new File(assetUri.getPath());

					//make sure file exists in system for attaching
					ContentResolver resolver = getContentResolver();
					String wallpaperPath = wallpaperFile.getAbsolutePath();
					String[] projection = new String[]{MediaStore.Images.Media._ID};

					// MediaStore is searched by the file's DATA path so that an existing row is
					// reused; a new row is inserted only when no row matches and the file actually
					// exists.
					Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + "=? ",
							new String[]{wallpaperPath}, null);
					Uri photoUriInMediaStore = null;

					//wallpaper exists
					if (cursor != null && cursor.moveToFirst()) {
						int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
						int rowId = cursor.getInt(idColumn);
						// For example, row 42 gives a URI ending in "/images/media/42" under the
						// external images URI.
						photoUriInMediaStore = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(rowId));
					}
					else if (wallpaperFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, wallpaperPath);
						photoUriInMediaStore = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) cursor.close();
					if(photoUriInMediaStore != null) {
						Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						attachIntent.setDataAndType(photoUriInMediaStore, "image/*");
						attachIntent.putExtra("mimeType", "image/*");
						// These two flags are distinct bits, so adding them is the same as
						// combining them with OR; they pass read and write access on the
						// MediaStore URI to the chosen app.
						attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION + Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						Intent chooserIntent = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						this.getActivityTitleForAnalytics();
						try {
							startActivity(chooserIntent);
						} catch (ActivityNotFoundException e) {
							// When no app can handle ATTACH_DATA, WallpaperHelper's fallback runs
							// if one exists; otherwise the asset is written directly through
							// WallpaperManager.
							if (WallpaperHelper.hasFallback()) {
								WallpaperHelper.runFallback(this);
							} else {
								try {
									if (path != "") {
										try (InputStream asset = getResources().getAssets().open(path)) {
											// The flag is raised before setStream so that the
											// ACTION_WALLPAPER_CHANGED broadcast caused by this
											// call finds it set.
											wallpaperPending = true;
											WallpaperManager.getInstance(this).setStream(asset);
											this.getActivityTitleForAnalytics();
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
			}
			return;
		}

		// This direct route covers builds before GINGERBREAD when no chooser is preferred; a
		// failed open or write shows the failure toast.
		String path = getAssetPath(pos);
		if (path != "") {
			try (InputStream asset = getResources().getAssets().open(path)) {
				wallpaperPending = true;
				WallpaperManager.getInstance(this).setStream(asset);
				this.getActivityTitleForAnalytics();
			} catch (IOException e) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery90545_activity_title);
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
		// parentChecker is a single static instance shared by every instance of this activity.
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
		// The item id is the adapter position stored by onCreateContextMenu, and the group id
		// names the action: 1 is wallpaper and 3 is share.
		int id = item.getItemId();

		// Check if the item ID is valid and not just the default
		if(id == -1) {
			return super.onContextItemSelected(item);
		}

		boolean handled = true;

		switch (item.getGroupId()) {
			case 3: // Share
				if (shareEnabled) {
					Intent intent = shareEnabled == true ? getShareIntentForAsset(id) : null;
					if (intent != null) {
						startActivity(intent);
					}
				}
				break;
			case 1: // Wallpaper
				if (wallpaperEnabled) {
					//handle runtime permissions for external storage
					pendingItemId = id;
					permissionRequestCode = 2;

					// There are three outcomes. If the permission is already granted, the
					// wallpaper is set at once. If a rationale is needed, a dialog requests it
					// again only on OK. Otherwise, the system prompt appears immediately.
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// Check if a prompt is necessary
						if(ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// Build a user dialog explaining why the permission exists
							// after requesting again
							String message = this.getString(R.string.file_save_permission_request);

							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								public final void onClick(DialogInterface dialog, int which) {
									switch(which) {
										case DialogInterface.BUTTON_POSITIVE:
											// Request permission again
											ActivityCompat.requestPermissions(Gallery90545.this,
													new String[] {
															Manifest.permission.WRITE_EXTERNAL_STORAGE
													}, permissionRequestCode);
											break;
										case DialogInterface.BUTTON_NEGATIVE:
											// Do nothing; just close the dialog
											break;
									}
								}
							};

							AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
							dialogBuilder.setMessage(message);
							dialogBuilder.setPositiveButton(android.R.string.ok, listener);
							dialogBuilder.setNegativeButton(android.R.string.cancel, listener);
							dialogBuilder.create().show();
						}
						// Prompt immediately
						else {
							// Request permission for write access
							ActivityCompat.requestPermissions(this, new String[] {
									Manifest.permission.WRITE_EXTERNAL_STORAGE
							}, permissionRequestCode);
						}
					} else {
						setAsWallpaper(pendingItemId);
					}
				}
				break;
			// Group 2 is consumed with no action.
			case 2:
				break;
			default:
				return super.onContextItemSelected(item);
		}

		return handled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The receiver is registered here and unregistered in onDestroy; the two calls must stay
		// paired.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		this.registerReceiver(wallpaperReceiver, filter);

		if (this.screenClass == -1) {
			this.screenClass = AppConfig.getScreenClass(this);
		}

		setToolbarTitle(R.string.Gallery90545_activity_title);

		recyclerView = this.findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Columns are the ceiling of width divided by a third of the shorter side. For
			// example, 1000x1500 gives min(333, 500) = 333 and 1000/333 = 3; since 3 < 3.003, that
			// becomes 4 columns, and the size is 1000/4 = 250.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < ((double) display.getWidth() / thumbnailSize)) {
				columnCount += 1;
			}
			thumbnailSize = display.getWidth() / columnCount;
			recyclerView.setHasFixedSize(true);

			// Only VERTICAL yields a grid with columnCount columns; HORIZONTAL and any other value
			// fall through to a single linear list.
			switch(layoutType) {
				case GridLayoutManager.VERTICAL:
					layoutManager = new GridLayoutManager(Gallery90545.this, columnCount);
					break;
				case GridLayoutManager.HORIZONTAL:
				default:
					layoutManager = new LinearLayoutManager(Gallery90545.this);
			}
			recyclerView.setLayoutManager(layoutManager);
			photoAdapter = new PhotoIndexAdapter(this, thumbnailSize, this);
			if(layoutType == GridLayoutManager.VERTICAL) {
				// Spacing decoration is added only for the grid layout.
				RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(this, 4f);
				recyclerView.addItemDecoration(itemDecoration);
			}
			recyclerView.setAdapter(photoAdapter);
		}

		// The ad is loaded again in onDelayedAdLoad into the same container.
		AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(wallpaperReceiver);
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
	public void onPhotoClick(int position) {
		// The detail class is resolved by name at runtime; if it is missing, the
		// ClassNotFoundException is swallowed and the tap does nothing.
		String className = "com.games.sexygirls.Gallery90545_Content";
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> clazz = (Class<? extends Activity>) Class.forName(className);
			Intent intent = new Intent(this, clazz);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The tapped position travels under the key "index_position".
			intent.putExtra("index_position", position);

			Navigator.open(this, intent);
		} catch (ClassNotFoundException e1) {
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode) {
			case 2:
				// grantResults can be empty when the request is interrupted, so the length is
				// checked before the first result is read.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingItemId);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
		// The layout must provide R.id.recycler and R.id.contentAdLayout; onCreate skips grid
		// setup when the recycler is absent.
		this.setContentView(R.layout.photo_index_main);
	}

	/**
	 * An {@link RecyclerView.Adapter} for displaying photos in a array of images.
	 */
	public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

		/**
		 * A view holder for photos in a photo index. Null behavior for
		 * setting listeners is to do nothing in that case.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			private PhotoClickListener clickListener;
			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView, int size, PhotoClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;

				itemView.setOnClickListener(this);
				// A long-press listener is attached only when at least one menu action is enabled.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
			}

			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					// During layout changes, getAdapterPosition can return -1, which is passed on
					// to the listener as is.
					int index = getAdapterPosition();
					clickListener.onPhotoClick(index);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				int index = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// Group ids 1 and 3 and the position as item id are what onContextItemSelected
					// decodes; the two places must agree.
					menu.add(1, index, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, index, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}

		private ImageCache thumbnailCache = null;
		/**
		 * This thumbnail list is separate from the full-photo list used by getAssetPath, and its
		 * length sets the item count.
		 */
		int fileArrayId = R.array.Gallery90545_photo_index_files;
		private final LayoutInflater inflater;
		Resources resources;
		String[] fileNames;
		private int itemSize;
		private PhotoClickListener clickListener;

		/**
		 * Construct an adapter that displays photos in an array of photos.
		 *
		 * @param c the context
		 * @param itemSize the size of each thumbnail in pixels
		 */
		public PhotoIndexAdapter(Context c, int itemSize, PhotoClickListener clickListener) {
			this.inflater = LayoutInflater.from(c);
			this.thumbnailCache = ImageCache.getInstance(c);
			this.resources = c.getResources();
			fileNames = resources.getStringArray(fileArrayId);
			this.itemSize = itemSize;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return fileNames.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
			if (photoHolder != null && photoHolder.thumbnail != null) {
				// The view is tagged with its path before loading. When the cache returns a
				// drawable at once, it is shown and the tag is cleared; otherwise display is left
				// to the callback built for this view and path.
				String path = "Gallery90545/gallery_573660_544672_90545/" + fileNames[position];
				ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, path);

				photoHolder.thumbnail.setTag(path);
				BitmapDrawable im = thumbnailCache.loadDrawable(path, callback);
				if (im != null) {
					photoHolder.thumbnail.setImageDrawable(im);
					photoHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			// attachToRoot is false because RecyclerView attaches item views itself.
			View photoCard = layoutInflater.inflate(R.layout.index_grid_entry, parent, false);
			RecyclerView.ViewHolder photoViewHolder = new PhotoViewHolder(photoCard, itemSize, this.clickListener);
			return photoViewHolder;
		}
	}

	/**
	 * This is an inner class rather than a static one, so it can read and clear the activity's
	 * wallpaperPending flag.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Any wallpaper-changed broadcast received while the flag is set triggers the success
			// toast, then clears the flag so a later change stays silent.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
