/*
 * Shows the bundled asset images as a grid of square thumbnails and opens a detail screen when one
 * is tapped. A long press offers a context menu to set the image as wallpaper or to share it. The
 * adapter builds asset paths from a string array resource and loads thumbnails through a shared
 * image cache. Setting a wallpaper copies the asset into a public Pictures folder, finds or
 * inserts its MediaStore row, and passes that content URI to a "set as" chooser, with a direct
 * WallpaperManager write as fallback. A storage permission check comes first, and the chosen
 * position is kept in pendingPosition until the permission result arrives. A receiver registered
 * in onCreate and unregistered in onDestroy shows a toast when the wallpaper changes while
 * wallpaperPending is set.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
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

public class Gallery90552 extends AndromoActivity implements PhotoClickListener {

    /**
     * Static so the static nested view holder can read it; it decides whether long presses get a
     * context menu and whether that menu has a share entry.
     */
    private static boolean shareEnabled = true;
    PhotoAdapter photoAdapter;

    /**
     * Worked out once when the class loads; it gates the wallpaper menu entry, the permission flow
     * and setAsWallpaper itself.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Shared by all instances of this activity and used only by isParentReachable.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * -1 means the screen class has not been looked up yet; onCreate fills it in only in that
     * case.
     */
    int screenClass = -1;

    /**
     * Set to 2 just before a wallpaper permission request so that onRequestPermissionsResult can
     * match the result in its case 2.
     */
    int permissionRequestCode;

    private int selectedIndex = -1;
    /**
     * Adapter position of the image chosen from the context menu, kept so the wallpaper can still
     * be set after the asynchronous permission result arrives.
     */
    private int pendingPosition;
    /**
     * Set just before WallpaperManager.setStream and cleared by the receiver or on IOException, so
     * the success toast appears only for changes this activity started.
     */
    private boolean wallpaperPending = false;
    /**
     * Held as one final instance because onDestroy must unregister the same object that onCreate
     * registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();


    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery90552_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }


    private Uri exportImage(int position, boolean wallpaperRequest) {

        final String assetPath = assetPath(position);

        if ("" != assetPath) {

            final Uri uri = Uri.parse(assetPath);

            if (uri != null) {

                String fileName = uri.getLastPathSegment();
                // The extension includes the dot: for "pic_01.jpg" lastIndexOf finds index 6,
                // which gives ".jpg".
                String extension = fileName.substring(fileName.lastIndexOf("."));

                if (wallpaperRequest) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    // Without a usable name from the URI, the copy falls back to image.jpg; the
                    // numbered suffix from uniqueFileUrl keeps it from overwriting an earlier
                    // copy.
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File dir;
                // From API 8 the platform's public Pictures directory is used; older devices build
                // the same Pictures path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sexy Girls Cosplay");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sexy Girls Cosplay");
                }
                // Creates the folder and any missing parents on the first export.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                final String directoryPath = dir.getAbsolutePath();
                String targetUrl = null;

                if (directoryPath != null) {
                    // Picks the first free name so an earlier copy is never overwritten.
                    targetUrl = uniqueFileUrl(directoryPath, fileName, extension);
                }

                Uri targetUri = null;
                File file = null;

                if (targetUrl != null) {
                    targetUri = Uri.parse(targetUrl);
                    if (targetUri != null) {
                        file = new File(targetUri.getPath());
                    }
                }

                if (file != null) {
                    try {
                        final AssetManager assets = getResources().getAssets();
                        // openFd works only on assets stored uncompressed in the package; a
                        // compressed asset makes it throw an IOException, which is handled below.
                        final AssetFileDescriptor fileDescriptor =
                                assets.openFd(assetPath);
                        copyAsset(fileDescriptor, file);
                        // Asks the media scanner to index the new file so that it shows up in
                        // gallery apps and in MediaStore queries.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written copy after a failed read or write.
                        file.delete();
                    }
                }

                return targetUri;
            }
        }
        return null;
    }


    private static String uniqueFileUrl(String directory, String fileName, String suffix) {

        String name = fileName + suffix;
        File file = new File(directory, name);
        int i = 0;
        while (file.exists()) {
            i++;
            name = fileName + i + suffix;
            file = new File(directory, name);
        }
        return "file://" + directory + File.separator + name;
    }


    /**
     * Streams the asset into the file through an 8 KB buffer. Failures are printed and then
     * rethrown so that exportImage can delete the target file.
     */
    private static void copyAsset(AssetFileDescriptor fd, File file) throws IOException {

        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            int len;
            // read returns -1 only at the end of the asset; any other value is the number of bytes
            // to write.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Input is closed before output, and closing the buffered output flushes its last
            // bytes, so a write error at that point is rethrown as well.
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
     * Returns the asset path for a grid position, or "" when that entry in
     * Gallery90552_photo_files is empty, which callers treat as "no image". The position must lie
     * within that array.
     */
    private String assetPath(int position) {

        String assetPath = "";

        String[] photos = getResources().getStringArray(R.array.Gallery90552_photo_files);

        if (!photos[position].isEmpty())
            assetPath = "Gallery90552/gallery_573660_544672_90552/" + photos[position];

        return assetPath;
    }


    /**
     * Sets the image at position as wallpaper. It uses either a direct stream write or, more
     * often, an exported copy offered through a "set as" chooser.
     */
    private void setAsWallpaper(int position) {

        if (wallpaperEnabled) {

            // Before API 9, and when the helper does not prefer the chooser, the asset bytes go
            // straight to WallpaperManager without making a copy.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersSetAsChooser()) {

                //Older devices: set the wallpaper straight from the asset.
                final String wallpaperPath = assetPath(position);
                if ("" != wallpaperPath) {

                    // try-with-resources closes the asset stream whether setStream succeeds or
                    // fails.
                    try (InputStream inputStream = getResources().getAssets().open(wallpaperPath)) {
                        // The flag is raised before setStream so that the wallpaper-changed
                        // broadcast finds it already set.
                        wallpaperPending = true;
                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(inputStream);
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }

            if (!wallpaperEnabled)
                return;

            final String assetPath = assetPath(position);

            if ("" != assetPath) {

                // wallpaperEnabled is true at this point, so the copy is named wallpaper,
                // wallpaper1 and so on.
                final Uri uri = exportImage(position, wallpaperEnabled);

                final File file = new File(uri.getPath());
                final String filePath = file.getAbsolutePath();
                final ContentResolver cr = getContentResolver();
                // Looks for an existing MediaStore row whose DATA column equals the copy's
                // absolute path.
                final Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI,
                        new String[]{BaseColumns._ID},
                        Media.DATA + "=? ",
                        new String[]{filePath}, null);

                Uri imageContentUri = null;

                if (cursor != null && cursor.moveToFirst()) {

                    // A match becomes a content URI of the form .../images/media/<id>.
                    int id = cursor.getInt(cursor.getColumnIndex(Media._ID));
                    imageContentUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                } else if (file.exists()) {

                    ContentValues values = new ContentValues();
                    values.put(Media.DATA, filePath);
                    imageContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null) cursor.close();

                if (imageContentUri != null) {

                    final Intent outIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    outIntent.setDataAndType(imageContentUri, "image/*");
                    outIntent.putExtra("mimeType", "image/*");
                    outIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final Intent intent = Intent.createChooser(outIntent, getString(R.string.set_as_chooser_title));
                    // The chooser is started in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();

                    try {

                        startActivity(intent);

                    } catch (ActivityNotFoundException ex) {

                        // With no app able to take the image, the helper's fallback is preferred;
                        // otherwise the asset is written straight into WallpaperManager.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.runFallback(this);
                            return;
                        }

                        //Try simple method.
                        try {
                            final String wallpaperPath = assetPath;
                            if ("" != wallpaperPath) {

                                try (InputStream inputStream = getResources().getAssets().open(wallpaperPath)) {
                                    wallpaperPending = true;
                                    final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    wallpaperManager.setStream(inputStream);
                                    getActivityTitleForAnalytics();
                                } catch (IOException e) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        } catch (NullPointerException e) {
                            // Do nothing.
                        }
                    }
                }
            }
        }
    }

    /**
     * Listens for ACTION_WALLPAPER_CHANGED while the activity is alive.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores wallpaper changes that this activity did not start, and clears the flag so
            // that each request shows the toast at most once.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }


    /**
     * Supplies the thumbnails from Gallery90552_photo_index_files. Its positions are also used to
     * index the full-size array in assetPath.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private PhotoClickListener clickListener;

        Resources resources;
        int arrayResId = R.array.Gallery90552_photo_index_files;
        String[] photoFiles;

        /**
         * Edge length in pixels of each square thumbnail, as worked out in onCreate.
         */
        private int thumbnailSize;
        private ImageCache imageLoader = null;

        public PhotoAdapter(Context context, int size, PhotoClickListener clickListener) {

            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);

            this.thumbnailSize = size;
            this.clickListener = clickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {

                // The view is tagged with the path before the load starts. When the cache returns
                // a drawable at once, it is shown and the tag is cleared.
                final String imageResourcePath = "Gallery90552/gallery_573660_544672_90552" + "/" + photoFiles[position];
                final ImageLoadCallback listener = new ImageLoadCallback(photoViewHolder.thumbnail, imageResourcePath);
                photoViewHolder.thumbnail.setTag(imageResourcePath);

                final BitmapDrawable d = imageLoader.loadDrawable(imageResourcePath, listener);
                if (d != null) {
                    photoViewHolder.thumbnail.setImageDrawable(d);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }


        @Override
        public int getItemCount() {
            // One grid cell per entry in the index array.
            return photoFiles.length;
        }

        /**
         * Holds a single thumbnail and sends taps and long presses back to the activity.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int size, PhotoClickListener clickListener) {

                super(itemView);
                this.clickListener = clickListener;

                itemView.setOnClickListener(this);
                // A context menu is attached only when at least one action is available.
                if (wallpaperEnabled || shareEnabled)
                    itemView.setOnCreateContextMenuListener(this);

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {

                    // Makes the thumbnail square at the computed size.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onClick(View view) {

                if (clickListener != null) {
                    // getAdapterPosition can be -1 (NO_POSITION) while the holder is being
                    // rebound; that value is passed on as it is.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                // The item id carries the position and the group id carries the action (1 for
                // wallpaper, 3 for share), and onContextItemSelected decodes both.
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

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Opens the detail activity, found by class name, at the tapped position with CLEAR_TOP. If
     * that class cannot be loaded, the tap does nothing.
     */
    @Override
    public final void onPhotoClick(int position) {

        Class<?> theClass = null;

        try {
            theClass = Class.forName("com.games.sexygirls.Gallery90552_Content");
        } catch (ClassNotFoundException e) {
            theClass = null;
        }
        if (theClass != null) {

            Intent detailActivityIntent = new Intent(this, theClass);

            detailActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailActivityIntent.putExtra("index_position", position);
            Navigator.open(this, detailActivityIntent);

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Decodes the context-menu item: the id is the grid position and the group is the action.
     * Items with id -1 go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        final int position = item.getItemId();
        final boolean isIndexItem = position != -1;

        if (!isIndexItem) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {

            case 1:
                /*
                 * Wallpaper
                 */

                if (wallpaperEnabled) {
                    // The request code and position are stored before the check so that the
                    // permission callback can finish the request.
                    permissionRequestCode = 2;
                    pendingPosition = position;

                    // When storage write permission is already granted, the wallpaper is set right
                    // away; otherwise a permission request, possibly preceded by an explanation,
                    // is made.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // The explanation dialog's OK button asks for the permission; Cancel
                        // leaves the request unfinished.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            final String permissionRationale = getString(R.string.file_save_permission_request);
                            final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:

                                            ActivityCompat.requestPermissions(Gallery90552.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(permissionRationale).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(Gallery90552.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                        // Handled for now; the work continues in onRequestPermissionsResult if the
                        // user grants access.
                        return true;
                    } else {
                        setAsWallpaper(pendingPosition);
                    }

                }
                break;

            // Group 2 is accepted but does nothing.
            case 2:

                break;

            case 3:

                // Shares the image through a content URI built from the provider authority plus
                // the asset path, so the receiving app reads it from the package without a file
                // copy.
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        final String assetPath = assetPath(position);

                        if ("" != assetPath) {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.games.sexygirls.provider.FileAssetProvider" + "/" + assetPath));

                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }

                    return true;
                }

                break;

            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }




    /**
     * Only request code 2 is handled here. The wallpaper is set only when the first result is a
     * grant, and a denial ends the flow silently.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case 2:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }



    @Override
    public void onCreate(Bundle icicle) {

        super.onCreate(icicle);

        // Registered before anything else so that wallpaper changes are seen for the activity's
        // whole life.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (this.screenClass == -1)
            this.screenClass = AppConfig.getScreenClass(this);

        setToolbarTitle(R.string.Gallery90552_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // The thumbnail starts at a third of the shorter side, the column count is rounded up,
            // and the width is then split evenly. At 1920x1080: min(640,360)=360, 1920/360=5 and
            // 5<5.33 gives 6 columns, so the size is 1920/6=320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = (display.getWidth() / columnCount);

            recyclerView.setHasFixedSize(true);

            // Style 1 gives a grid with columnCount columns; any other value gives a single-column
            // list.
            switch (layoutStyle) {

                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

            // The spacing decoration is added only in grid mode.
            if(layoutStyle == 1) {
                RecyclerView.ItemDecoration itemDecoration = new
                        GridSpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(itemDecoration);
            }
            recyclerView.setAdapter(photoAdapter);
        }


        //Load Main Content Ad.
        LinearLayout adLayout;
        // Loads the content ad into the layout container.
        adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);


    }

    @Override
    protected void setContentView() {
        // photo_index_main must contain the recycler and contentAdLayout ids that onCreate looks
        // up.
        setContentView(R.layout.photo_index_main);
    }


    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }



    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }


    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public void onDelayedAdLoad() {

        // Loads the content ad again into the same container once the delayed ad load is
        // triggered.
        super.onDelayedAdLoad();
        LinearLayout adLayout;

        adLayout = findViewById(R.id.contentAdLayout);
        //Load Main Content Ad.
        AdLoader.loadAd(this, adLayout);

    }

    @Override
    protected boolean isParentReachable() {
        // Uses the shared static checker with the "material" key.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }


    /**
     * Stays 0 until onCreate computes it, and it is passed to the adapter only after that.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Fixed at 1, so the grid branch in onCreate is the one that runs.
     */
    private int layoutStyle = 1;

    @Override
    protected void onStart() {

        super.onStart();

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
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Matches the registerReceiver call in onCreate, so the receiver is released together with
        // the activity.
        unregisterReceiver(wallpaperReceiver);
    }

}
