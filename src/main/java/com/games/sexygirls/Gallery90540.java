/*
 * Shows the bundled asset photos as a grid or list of thumbnails and lets the user open one, set
 * it as wallpaper or share it. Tapping a thumbnail passes its adapter position to onPhotoClick,
 * which launches the content activity. A long press builds a context menu whose item id is that
 * position and whose group id picks the action. Setting a wallpaper first checks storage-write
 * permission, keeping the position in pendingItemId so onRequestPermissionsResult can resume. It
 * then copies the asset into the public pictures folder, finds or adds its media-store row and
 * offers an attach-data chooser. A receiver registered in onCreate and unregistered in onDestroy
 * shows a success toast when wallpaperInProgress is set.
 */
package com.games.sexygirls;

import android.Manifest;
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

public class Gallery90540 extends AndromoActivity implements PhotoClickListener {

	/**
	 * Evaluated once when the class loads; both flags are static so the static nested holder can
	 * read them when deciding whether to attach a context menu.
	 */
	private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
	private static boolean canShare = true;
	
	/**
	 * Position of the photo chosen for wallpaper, kept so it survives the asynchronous permission
	 * request and dialog.
	 */
	private int pendingItemId;

	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
    int screenClass = -1;
	int storageRequestCode;
	private int pendingIndex = -1;

	private Uri exportPhoto(int position, boolean forWallpaper) {
		String assetFile = getAssetPath(position);
		Uri uri = null;

		if (assetFile != "") {
			uri = Uri.parse(assetFile);

			if (uri != null) {
				String targetFileName = uri.getLastPathSegment();
				// The extension keeps its leading dot, so "pic.png" gives ".png", and
				// uniqueFileUri appends it directly to the base name.
				String targetFileExt = targetFileName.substring(targetFileName.lastIndexOf("."));
				if (forWallpaper) {
					// use a fixed base name for wallpaper
					if (targetFileName != null && !"".equals(targetFileName)) {
						targetFileExt = targetFileName.substring(targetFileName.lastIndexOf("."));
						targetFileName = "wallpaper";
					} else {
						targetFileName = "wallpaper";
						targetFileExt = ".jpg";
					}
				} else {
					if (targetFileName == null || "".equals(targetFileName)) {
						targetFileName = "image";
						targetFileExt = ".jpg";
					}
				}

				File picturesDir = null;
				// Froyo and later have the public pictures directory API; older devices build the
				// same path from the storage root plus "Pictures".
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Sexy Girls Cosplay");
				} else {
					picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
							+ File.separator + "Sexy Girls Cosplay");
				}
				// Created on first export so the FileOutputStream in copyAsset has a folder to
				// write into.
				if (!picturesDir.exists()) {
					picturesDir.mkdirs();
				}

				String fileUri = picturesDir.getAbsolutePath();
				if (fileUri != null) {
					fileUri = uniqueFileUri(fileUri, targetFileName, targetFileExt);
				}

				// The variable is reused: from here on it points at the copy on external storage
				// rather than the asset.
				uri = null;
				if (fileUri != null) {
					uri = Uri.parse(fileUri);
				}
				File targetFile = null;
				if (uri != null) {
					targetFile = new File(uri.getPath());
				}

				if (targetFile != null) {
					try {
						AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(assetFile);
						copyAsset(assetDescriptor, targetFile);

						// The scan lets the media store learn about the new file; setWallpaper
						// looks the file up there by path right after this returns.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						targetFile.delete();
					}
				}

			}
		}

		return uri;
	}

	private static String uniqueFileUri(String folderName, String fileName, String extension) {
		final String volPattern = "file://";

		String fullName = fileName + extension;

		File targetFile = new File(folderName, fileName + extension);

		int fileNameSuffix = 0;
		while (targetFile.exists()) {
			fullName = fileName + (++fileNameSuffix) + extension;
			targetFile = new File(folderName, fullName);
		}

		fullName = volPattern + folderName + File.separator + fullName;
		return fullName;
	}

	/**
	 * Streams the asset into the target through an 8 KB buffer. Failures are printed and rethrown
	 * so exportPhoto can delete the partial target, and both streams are closed in the finally
	 * block.
	 */
	private static void copyAsset(AssetFileDescriptor sourceAsset, File targetFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;

		try {
			byte buffer[] = new byte[8192];
			is = new BufferedInputStream(sourceAsset.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(targetFile));

			int read;
			while((read = is.read(buffer)) != -1) {
				os.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a list position to its asset path using the photo_files array, returning the interned
	 * "" when the entry is empty; callers compare against that same literal. The adapter draws
	 * thumbnails from photo_index_files, so both arrays must list the same photos in the same
	 * order.
	 */
	private String getAssetPath(int position) {
		String assetPath = "";

		String[] photoFileNames = getResources().getStringArray(R.array.Gallery90540_photo_files);
		if (!photoFileNames[position].isEmpty()) {
			assetPath = "Gallery90540/gallery_573660_544672_90540/" + photoFileNames[position];
		}

		return assetPath;
	}
	
	/**
	 * Set only just before a direct WallpaperManager.setStream, so the receiver toasts only for
	 * changes started here; cleared on failure or after the toast.
	 */
	private boolean wallpaperInProgress = false;
	
	/**
	 * On Gingerbread and later, or when WallpaperHelper prefers the chooser, exports the photo,
	 * turns it into a media-store content Uri and offers ACTION_ATTACH_DATA in a chooser. If
	 * nothing handles the chooser it uses WallpaperHelper's fallback or streams the asset straight
	 * to WallpaperManager. Older devices take the direct path at once.
	 */
	private void setWallpaper(int imageIndex) {
		if (!canSetWallpaper) {
			return;
		}
		// set the wallpaper directly only on pre-2.3 devices that don't use the chooser
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersSetAsChooser()) {
			if (canSetWallpaper) {
				String assetPath = getAssetPath(imageIndex);
				if (assetPath != "") {
					Uri sharedUri = exportPhoto(imageIndex, canSetWallpaper);
	
					File externalFile = new File(sharedUri.getPath());
					String imagePath = externalFile.getAbsolutePath();
					String[] projection = new String[] { MediaStore.Images.Media._ID };
					// Looks up an existing media-store row whose DATA column equals the copy's
					// absolute path; a content Uri lets the receiving app read the image under the
					// granted permission.
					Cursor cursor = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection,
							MediaStore.Images.Media.DATA + "=? ",
							new String[]{ imagePath },
							null);
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						sharedUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (externalFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, imagePath);
						sharedUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					} else {
						sharedUri = null;
					}
					if (cursor != null) cursor.close();
	
					if (sharedUri != null) {
						Intent pickWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						pickWallpaperIntent.setDataAndType(sharedUri,"image/*");
						pickWallpaperIntent.putExtra("mimeType","image/*");
	
						// These grants travel with the intent to whichever activity the user picks
						// in the chooser.
						pickWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	
						Intent chooser = Intent.createChooser(pickWallpaperIntent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
						getActivityTitleForAnalytics();
	
						try {
							startActivity(chooser);
						} catch (ActivityNotFoundException e) {
							// if nothing handles the chooser, fall back to setting the wallpaper directly
							if (WallpaperHelper.hasFallback()) {
								WallpaperHelper.runFallback(this);
							} else {
								try {
									if (assetPath != "") {
										// try-with-resources closes the asset stream once
										// setStream has read it or failed.
										try (InputStream ims = getResources().getAssets().open(assetPath)) {
											wallpaperInProgress = true;
											WallpaperManager.getInstance(this).setStream(ims);
											getActivityTitleForAnalytics();
										} catch (IOException ex) {
											wallpaperInProgress = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException ex) {
									// ignored
								}
							}
						}
					}
				}
			}
		} else {
			if (canSetWallpaper) {
				String assetPath = getAssetPath(imageIndex);
				if (assetPath != "") {
					try (InputStream ims = getResources().getAssets().open(assetPath)) {
						wallpaperInProgress = true;
						WallpaperManager.getInstance(this).setStream(ims);
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperInProgress = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	/**
	 * Runs on every ACTION_WALLPAPER_CHANGED broadcast while the activity is alive; only direct
	 * setStream calls raise the flag, so changes made through the chooser produce no toast here.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperInProgress) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperInProgress = false;
			}
		}
	}
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration here is paired with the unregister call in onDestroy.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		// Determine the screen class
		if (screenClass == -1) {
			screenClass = AppConfig.getScreenClass(this);
		}

		// Initialize the UI
		setToolbarTitle(R.string.Gallery90540_activity_title);
		
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// thumbnails start at a third of the smaller screen dimension, then fill the width evenly
			thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			// Worked example on a 1000x1920 display: thumbnailSize = min(333, 640) = 333; columns
			// = 1000/333 = 3; 3 < 3.003 so columns becomes 4; final size = 1000/4 = 250. On
			// 1080x1920 the division is exact, giving 3 columns of 360.
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < (double)display.getWidth()/thumbnailSize) {
				++columnCount;
			}
			thumbnailSize = display.getWidth() / columnCount;
			recyclerView.setHasFixedSize(true);
	        // layoutStyle is fixed at 1 below, so the grid branch is the one taken; any other
	        // value falls back to a list.
	        switch (layoutStyle) {
	        case 0:
	            layoutManager = new LinearLayoutManager(this);
	            break;
	        case 1:
	            layoutManager = new GridLayoutManager(this, columnCount);
	            break;
	        default:
	        	layoutManager = new LinearLayoutManager(this);
	        }
			recyclerView.setLayoutManager(layoutManager);
			photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
			if (layoutStyle == 1) {
				// Spacing is added only for the grid, where columns sit side by side.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(photoAdapter);
		}
		// The ad goes into contentAdLayout; onDelayedAdLoad loads into the same container again.
		LinearLayout adContainer = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adContainer);
	}
	
	/**
	 * Static nested adapter, so it gets the context, square thumbnail size and click listener
	 * through its constructor. Its item count and asset paths come from the photo_index_files
	 * array, and each row is sized square.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder
		implements View.OnClickListener, View.OnCreateContextMenuListener {
			
			private PhotoClickListener clickListener = null;
			ImageView thumbnail = null;

			public ThumbnailHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
				super(itemView);
				clickListener = listener;
				itemView.setOnClickListener(this);
				// The menu listener is attached only when at least one menu action is enabled.
				if (canSetWallpaper || canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					int listIndex = getAdapterPosition();
					clickListener.onPhotoClick(listIndex);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// getAdapterPosition can be -1 while the layout is changing; onContextItemSelected
				// passes an item id of -1 to the superclass.
				int listIndex = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					// Group 1 is wallpaper and group 3 is share; the item id carries the list
					// position, matching the switch in onContextItemSelected.
					menu.add(1, listIndex, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, listIndex, 0, R.string.photo_context_menu_share);
				}
			}
		}

		private final LayoutInflater inflater;
		private ImageCache imageLoader = null;

		int photoFilesArrayRes = R.array.Gallery90540_photo_index_files;
		Resources resources;

		String[] photoFiles;
		private PhotoClickListener clickListener;

		private int thumbnailSize;

		public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesArrayRes);
			this.thumbnailSize = thumbnailSize;
			clickListener = listener;
		}

	    @Override
	    public final int getItemCount() {
	    	return photoFiles.length;
	    }

		@Override
	    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder != null) {
				ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
				if (thumbnailHolder.thumbnail != null) {
					// The view is tagged with the url before loading; when the cache already holds
					// the drawable it is shown at once and the tag is cleared.
					String assetUrl = "Gallery90540/gallery_573660_544672_90540/" + photoFiles[position];
					ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail, assetUrl);
					thumbnailHolder.thumbnail.setTag(assetUrl);
					BitmapDrawable imageDrawable = imageLoader.loadDrawable(assetUrl, callback);
					if (null != imageDrawable) {
						thumbnailHolder.thumbnail.setImageDrawable(imageDrawable);
						thumbnailHolder.thumbnail.setTag(null);
					}
				}
			}
	    }

	    @Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    	Context context = parent.getContext();
	    	LayoutInflater inflater = LayoutInflater.from(context);
	    	View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, thumbnailSize, this.clickListener);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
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
	public final void onPhotoClick(int listIndex) {
		try {
			// Looked up by name so a missing content activity lands in the catch and the tap is
			// ignored; CLEAR_TOP reuses an existing instance, and the position travels as
			// "index_position".
			Class<?> contentActivityClass = Class.forName("com.games.sexygirls.Gallery90540_Content");
			Intent openPhotoIntent = new Intent(this, contentActivityClass);
			openPhotoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			openPhotoIntent.putExtra("index_position", listIndex);
			Navigator.open(this, openPhotoIntent);
		} catch (ClassNotFoundException e) {
			// the content activity is not available; ignore the click
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery90540_activity_title);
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
		return parentChecker.isReachable(this,"material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemIdx = item.getItemId();
		// An id of -1 comes from a holder without a valid position, so no photo action applies.
		if (itemIdx == -1) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
			case 1:
				if (canSetWallpaper) {
					// Code 2 matches the case in onRequestPermissionsResult; the direct request
					// below passes the same value as a literal.
					storageRequestCode = 2;
					// kept so the wallpaper can be set after the permission request returns
					pendingItemId = itemIdx;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							int messageId = R.string.file_save_permission_request;
							String message = getString(messageId);
							// The same listener serves both buttons; only the positive button
							// requests the permission, and cancel just closes the dialog.
							DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery90540.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
											break;
									}
								}
							};
							new android.support.v7.app.AlertDialog.Builder(this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, confirmListener)
								.setNegativeButton(android.R.string.cancel, confirmListener)
								.create().show();
						} else {
							ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
						// Returns without setting the wallpaper; onRequestPermissionsResult does
						// it once the permission is granted.
						return true;
					}
					
					setWallpaper(pendingItemId);
				}
				return true;
			case 2:
				// Group 2 is consumed without any action.
				return true;
			case 3:
				if (canShare) {
					Intent shareIntent = null;
					if (canShare) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String assetUrl = getAssetPath(itemIdx);
						if (assetUrl != "") {
							// Sharing points a content Uri at the app's asset provider with the
							// asset path, so no export or storage permission is needed; the type
							// is always image/jpeg whatever the file extension.
							Uri tempUri = Uri.parse("content://com.games.sexygirls.provider.FileAssetProvider/" + assetUrl);
							shareIntent.putExtra(Intent.EXTRA_STREAM, tempUri);
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				return true;
		}
    	return super.onContextItemSelected(item);
	}

	@Override
	protected void setContentView() {
	    setContentView(R.layout.photo_index_main);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				// An empty result array means the request was cancelled, so nothing is set.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pendingItemId);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
	
	/**
	 * Filled in by onCreate from the display size; layoutStyle 0 selects a list and 1 a grid.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	private int layoutStyle = 1;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout adContainer = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adContainer);
	}
}
