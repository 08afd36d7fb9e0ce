/*
 * Shows a grid of photo thumbnails bundled in the app's assets and lets the user open each one,
 * share it, or set it as wallpaper. onCreate sizes square cells from the display and attaches
 * PhotoAdapter, whose view holders pass taps to onPhotoClick and build a long-press menu that
 * onContextItemSelected handles. Setting a wallpaper first checks the storage-write permission and
 * stores the position in pendingPosition, so onRequestPermissionsResult can resume the same photo.
 * setAsWallpaper then either streams the asset to WallpaperManager or copies it to public storage
 * through exportPhoto and offers an attach chooser. The wallpaperPending flag is shared with a
 * receiver registered in onCreate and unregistered in onDestroy, so the success toast appears only
 * for a wallpaper change this screen started.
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

public class Gallery90550 extends AndromoActivity implements PhotoClickListener {

    private Uri exportPhoto(int index, boolean forWallpaper) {
        Uri imageFullPath = null;
        String assetPath = getPhotoPath(index);
        if ("" != assetPath) {
            Uri assetUri = Uri.parse(assetPath);
            if (null != assetUri) {
                String filename = assetUri.getLastPathSegment();
                // The extension keeps its dot, so an asset named "a.png" gives ".png", which is
                // reused for the copied file.
                String extension = filename.substring(filename.lastIndexOf("."));
                // When forWallpaper is true, the asset's own name is replaced by "wallpaper",
                // keeping its extension; otherwise the asset's name is kept.
                if (forWallpaper) {
                    // Create a temporary file with default name
                    if ((null == filename) || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        // Keep the original extension
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    // Create a temporary file with default name
                    if ((null == filename) || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }
                File imageFile = null;
                File imageDir;
                // On API 8 and later the platform's public Pictures directory is used; older
                // versions build the same folder by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    imageDir =
                        new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Sexy Girls Cosplay");
                } else {
                    imageDir =
                        new File(
                            Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sexy Girls Cosplay");
                }
                // The result of mkdirs is not checked; if the folder can't be made, opening the
                // output file later throws and the catch below handles it.
                if (!imageDir.exists()) {
                    imageDir.mkdirs();
                }
                String imageDest = imageDir.getAbsolutePath();
                if (null != imageDest) {
                    imageFullPath = Uri.parse(buildUniqueFileName(imageDest, filename, extension));
                    if (null != imageFullPath) {
                        imageFile = new File(imageFullPath.getPath());
                    }
                }
                if (null != imageFile) {
                    // Load from asset and save to image file
                    try {
                        // openFd gives a descriptor covering only this asset's bytes; it throws
                        // for assets stored compressed, which lands in the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), imageFile);

                        // Update the gallery
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        // The scan runs asynchronously, so setAsWallpaper may not find the new row
                        // yet and inserts one itself in that case.
                        sendBroadcast(mediaScanIntent.setData(imageFullPath));
                    } catch (IOException e) {
                        // Failed to create file, abort
                        e.printStackTrace();
                        // Deleting the partial file keeps a broken copy out of the gallery and
                        // frees its name for the next unique-name search.
                        imageFile.delete();
                    }
                }
            }
        }

        return imageFullPath;
    }

    private static String buildUniqueFileName(String path, String filename, String extension) {
        File possibleFile = new File(path, filename + extension);
        int counter = 0;
        while (possibleFile.exists()) {
            // The possible file exists, generate another candidate name
            possibleFile = new File(path, filename + (++counter) + extension);
        }
        return "file://" + path + File.separator + possibleFile.getName();
    }

    /**
     * Streams the asset's bytes into the file in 8 KiB chunks. Errors are logged and rethrown so
     * exportPhoto can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor fileDescriptor,
        File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(fileDescriptor.createInputStream());
            // FileOutputStream creates or truncates the file; a missing parent folder makes it
            // throw here.
            out = new BufferedOutputStream(new FileOutputStream(file));

            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream flushes its last partial chunk to disk, so the
            // file is complete only after this block.
            try {
                if (null != in) {
                    in.close();
                }
                if (null != out) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a list position to an asset path by prefixing the gallery folder. Returns "" for a
     * blank array entry, which every caller treats as "no photo". The position must lie within the
     * array.
     */
    private String getPhotoPath(int position) {
        String result = "";
        // Adapter positions index this full-size array, so it must list photos in the same order
        // as the thumbnail array the adapter shows.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery90550_photo_files);
        if (!photoFiles[position].isEmpty()) {
            result = "Gallery90550/gallery_573660_544672_90550/" + photoFiles[position];
        }
        return result;
    }

    /**
     * Does nothing unless wallpaper support is on. Below Gingerbread, unless WallpaperHelper
     * prefers the chooser, it streams the asset straight to WallpaperManager. Otherwise it exports
     * the photo, finds or creates its MediaStore row, and launches an ACTION_ATTACH_DATA chooser;
     * if no app handles it, it uses WallpaperHelper's fallback or sets the wallpaper directly.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.prefersSetAsChooser()) {
            String assetPath = getPhotoPath(position);
            if ("" != assetPath) {
                try (InputStream resource = getResources().getAssets().open(assetPath)) {
                    // Load the photo from assets and set as wallpaper
                    wallpaperPending = true;
                    WallpaperManager.getInstance(this).setStream(resource);
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    // If there was an error, clear the pending flag
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

        String assetPath = getPhotoPath(position);
        if ("" != assetPath) {
            // Copy the photo to external storage and find its media store entry
            Uri imageUri = exportPhoto(position, wallpaperEnabled);
            File imageFile = new File(imageUri.getPath());
            String absolutePath = imageFile.getAbsolutePath();
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { absolutePath }, null);
            Uri contentUri;
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, absolutePath);
                contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                contentUri = null;
            }
            if (cursor != null) cursor.close();
            if (contentUri != null) {
                // Let the user pick an app to set the photo with
                Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                attachIntent.setDataAndType(contentUri, "image/*");
                attachIntent.putExtra("mimeType", "image/*");
                // Lets the chosen app read and write the content URI without holding storage
                // permissions itself.
                attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the chooser, the fallback shown by WallpaperHelper
                    // takes precedence over setting the wallpaper directly.
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.runFallback(this);
                        return;
                    }
                    try {
                        if ("" != assetPath) {
                            try (InputStream resource = getResources().getAssets().open(assetPath)) {
                                // Set the wallpaper directly from the asset
                                wallpaperPending = true;
                                WallpaperManager.getInstance(this).setStream(resource);
                                getActivityTitleForAnalytics();
                            } catch (IOException e1) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException e1) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Opens the detail screen for the tapped photo by loading its activity class by name and
     * passing the position as "index_position". CLEAR_TOP returns to an existing instance of that
     * screen in the task instead of stacking another.
     */
    @Override
    public final void onPhotoClick(int position) {
        // Start photo browsing code
        final Intent intentPhotoActivity;
        try {
            Class galleryContent =
                Class.forName("com.games.sexygirls.Gallery90550_Content");
            intentPhotoActivity = new Intent(this, galleryContent);
            intentPhotoActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentPhotoActivity.putExtra("index_position", position);
            Navigator.open(this, intentPhotoActivity);
        } catch (ClassNotFoundException e) {
            // Very unlikely, but if it happens, do nothing
        }
    }

    /**
     * Static, so one checker serves every instance of this screen; isParentReachable passes it
     * "material".
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    private static boolean shareEnabled = true;
    /**
     * Read once at class load. Wallpaper actions are offered only when the device supports
     * wallpapers. Both flags are static so the static adapter and view holder can read them.
     */
    private static boolean wallpaperEnabled = false || !DeviceCapabilities.isWallpaperUnsupported();

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery90550_activity_title);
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
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create set wallpaper receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with the unregisterReceiver call in onDestroy; the receiver acts only
        // while wallpaperPending is true.
        registerReceiver(wallpaperReceiver, filter);
        // -1 marks the screen class as not yet loaded.
        if (screenClass == -1) {
            screenClass = AppConfig.getScreenClass(this);
        }

        setToolbarTitle(R.string.Gallery90550_activity_title);

        // Create list
        recyclerView = findViewById(R.id.recycler);
        if (null != recyclerView) {
            // Create 3+ equal thumbnail-sized images
            final int rowItems = 3;
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Cells start as a third of the shorter screen side. At 1080x1920 this gives min(360,
            // 640) = 360, so 3 columns of 360. At 1920x1080 it gives 360, then 1920/360 = 5
            // columns.
            itemSize = Math.min(display.getWidth() / rowItems, display.getHeight() / rowItems);
            spanCount = display.getWidth() / itemSize;
            // Rounds the column count up when the width doesn't divide evenly, then shrinks the
            // cells to fill the width. In the landscape case, 5 < 5.33 gives 6 columns, and 1920/6
            // = 320 pixels each.
            if (spanCount < (double) display.getWidth() / itemSize) {
                spanCount++;
            }
            itemSize = display.getWidth() / spanCount;

            // Improve performance
            recyclerView.setHasFixedSize(true);

            // layoutType is initialised to 1, so the grid is used. A value of 0 or any other value
            // gives a single-column list.
            switch (layoutType) {
                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Create adapter
            adapter = new PhotoAdapter(
                this,
                itemSize,
                this);

            // Spacing is added only in grid mode, where cells sit side by side.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(
                    new GridSpacingDecoration(this, 4f)
                );
            }

            // Set adapter
            recyclerView.setAdapter(adapter);
        }

        final LinearLayout layout = findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad repeats this load into the same layout.
        AdLoader.loadAd(this, layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    int screenClass = -1;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private int selectedIndex = -1;

    /**
     * Specify the layout file to include.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Construct menu contents.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handle options menu item selection.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    /**
     * Holds the code the rationale dialog's OK button requests with. It is set to 2 before the
     * dialog opens, matching the case handled in onRequestPermissionsResult.
     */
    int requestCode;

    /**
     * Menu items built by PhotoViewHolder carry the action in the group id (1 for wallpaper, 3 for
     * share) and the adapter position in the item id. An id of -1, getAdapterPosition's value for
     * no position, goes to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Record the request code and position
                    this.requestCode = 2;
                    // Stored so onRequestPermissionsResult can set the same photo after the
                    // asynchronous permission prompt returns.
                    pendingPosition = position;
                    // Writing the photo to external storage needs permission
                    int storagePermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                        // If a permission request has been declined before we should display a UI
                        // providing more information, this method will return true.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String file_save_permission_request =
                                getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Request permission
                                            ActivityCompat.requestPermissions(Gallery90550.this,
                                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                requestCode);
                                            break;
                                    }
                                }
                            };
                            // Both buttons share the listener, but only the positive case acts, so
                            // Cancel just closes the dialog without asking for permission.
                            new AlertDialog.Builder(this)
                                .setMessage(file_save_permission_request)
                                .setPositiveButton(android.R.string.ok, onClickListener)
                                .setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                        } else {
                            // Uses the literal code 2, the same value the dialog path reads from
                            // requestCode.
                            ActivityCompat.requestPermissions(this,
                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                2);
                        }
                    } else {
                        setAsWallpaper(position);
                    }
                }
                // The item is consumed even when wallpaper is disabled, so the base class never
                // sees group 1.
                return true;
            case 2:
                return true;
            case 3:
                // Send image over Android share API
                if (shareEnabled) {
                    final Intent shareIntent;
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("image/jpeg");
                    String assetPath = getPhotoPath(position);
                    if ("" != assetPath) {
                        // Gives a content URI under the app's FileAssetProvider authority with the
                        // asset path appended, so sharing reads from assets without copying to
                        // storage.
                        sendIntent.putExtra(Intent.EXTRA_STREAM,
                            Uri.parse("content://com.games.sexygirls.provider.FileAssetProvider/" + assetPath));
                        shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        return true;
                    }
                }
                // Falls through to return true, so a share item is consumed even when sharing is
                // disabled or the path is blank.
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    private int pendingPosition;

    /**
     * Handles only code 2, the wallpaper export. grantResults is empty when the prompt is
     * cancelled, and a denial simply does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Save the photo
                    setAsWallpaper(pendingPosition);
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    /**
     * True only between starting a direct wallpaper set and either its failure or the next
     * WALLPAPER_CHANGED broadcast.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * WALLPAPER_CHANGED fires for any wallpaper change, including ones made by other apps. The
     * pending flag limits the toast to changes this screen started, and clearing it means the
     * toast is shown once.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                // Report success
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Serves square thumbnails named in the index-files array. Each view holder sends taps to the
     * listener and, when wallpaper or share is enabled, offers a long-press menu.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        private int itemSize;
        private PhotoClickListener clickListener;
        Resources resources;

        /**
         * The thumbnail name list; its length is the item count, and its order must match the
         * full-size array getPhotoPath reads.
         */
        int layoutResId = R.array.Gallery90550_photo_index_files;
        String[] photoFiles;

        public PhotoAdapter(Context context, int itemSize, PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(layoutResId);
            this.itemSize = itemSize;
            this.clickListener = clickListener;
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener listener;

            /**
             * The long-press menu listener is attached only if at least one action is enabled, so
             * otherwise a long press shows no menu.
             */
            public PhotoViewHolder(View itemView, int itemSize, PhotoClickListener clickListener) {
                super(itemView);
                this.listener = clickListener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (null != thumbnail) {
                    // Forces a square cell of itemSize pixels, the size computed in onCreate.
                    thumbnail.setLayoutParams(
                        new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            ImageView thumbnail = null;

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    final int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Offer wallpaper and share actions for this photo
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View view =
                LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(
                        R.layout.index_grid_entry,
                        viewGroup,
                        false);
            return new PhotoViewHolder(view, itemSize, clickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if ((holder != null) && (holder.thumbnail != null)) {
                // Uses the same folder prefix as getPhotoPath but takes the name from the
                // thumbnail array.
                final String photoFile = "Gallery90550/gallery_573660_544672_90550/" + photoFiles[position];
                ImageLoadCallback imageLoadCallback =
                    new ImageLoadCallback(holder.thumbnail, photoFile);

                // Tag the view with the path so a later load can be matched to it
                holder.thumbnail.setTag(photoFile);

                // A null result leaves the view unchanged here and leaves it to imageLoadCallback,
                // which holds the same view and path.
                BitmapDrawable photo = imageLoader.loadDrawable(photoFile, imageLoadCallback);

                // Image is already available, show it and clear the tag
                if (null != photo) {
                    holder.thumbnail.setImageDrawable(photo);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the thumbnail array read once in the constructor.
            return photoFiles.length;
        }
    }

    /**
     * itemSize and spanCount are zero until onCreate derives them from the display. A layoutType
     * of 1 selects the grid.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    private int layoutType = 1;

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering the receiver registered in onCreate stops it from leaking past the
        // activity's lifetime.
        unregisterReceiver(wallpaperReceiver);
    }
}
