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

public class Gallery90548 extends AndromoActivity implements
        PhotoClickListener {
    /**
     * Context menu group ids; onContextItemSelected dispatches on them.
     */
    private static final int WALLPAPER_CONTEXT_MENU_ID = 1;
    private static final int SHARE_CONTEXT_MENU_ID = 3;
    private static final int LAYOUT_TYPE_LIST = 0;
    private static final int LAYOUT_TYPE_GRID = 1;

    /**
     * Whether photos may be shared
     */
    private static boolean shareEnabled = true;
    /**
     * Whether photos may be set as wallpaper
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

    /**
     * Shared by all instances because it is static.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    /**
     * The adapter for the list view
     */
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;
    /**
     * The request code used when asking for the storage permission
     */
    int permissionRequestCode;
    /**
     * The photo position waiting for the storage permission
     */
    private int pendingPosition;
    /**
     * The screen class (phone, tablet etc.)
     */
    int screenClass = -1;
    /**
     * The currently selected photo in the list
     */
    private int selectedIndex = -1;
    /**
     * Indicates that a wallpaper change was set, and therefore we need to show
     * a notification of success
     */
    private boolean wallpaperChangePending = false;
    /**
     * Receives wallpaper change notifications
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * The size in pixels of the thumbnails (width and height, since these are
     * square thumbnails)
     */
    private int thumbnailSize = 0;
    /**
     * The number of columns in GridView
     */
    private int columnCount = 0;
    /**
     * The photos are shown as a grid.
     */
    private int layoutType = LAYOUT_TYPE_GRID;

    /**
     * Export the specified photo from the assets into the public pictures
     * directory. A photo exported for wallpaper is saved under the name
     * "wallpaper".
     *
     * @param position     - The photo index to export
     * @param forWallpaper - Whether the photo is exported for wallpaper
     * @return The file URI of the exported photo, or null if there is no photo
     */
    private Uri exportPhoto(int position, boolean forWallpaper) {
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            Uri resourceUri = null;
            String itemName = "";
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                int pointIndex = -1;
                if (fileName != null) {
                    pointIndex = fileName.lastIndexOf(".");
                }
                // The extension keeps its dot: "photo.jpg" gives ".jpg".
                String fileExtension = fileName.substring(pointIndex);
                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        // Every wallpaper export uses the base name "wallpaper". uniqueFileUri
                        // never reuses a name, so repeats become wallpaper1, wallpaper2 and so on.
                        itemName = "wallpaper";
                    } else {
                        itemName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    if (fileName != null && !"".equals(fileName)) {
                        itemName = fileName;
                    } else {
                        itemName = "image";
                        fileExtension = ".jpg";
                    }
                }
                // Save function
                File resourceFile = null;
                File exportDirectory = null;
                // getExternalStoragePublicDirectory exists from API 8. Older platforms build the
                // Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sexy Girls Cosplay");
                } else {
                    exportDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sexy Girls Cosplay");
                }
                if (!exportDirectory.exists()) {
                    // Creates the whole folder chain on first export.
                    exportDirectory.mkdirs();
                }
                String exportedFileName = exportDirectory.getAbsolutePath();
                if (exportedFileName != null) {
                    exportedFileName = uniqueFileUri(exportedFileName, itemName,
                            fileExtension);
                }
                if (exportedFileName != null) {
                    resourceUri = Uri.parse(exportedFileName);
                    if (resourceUri != null) {
                        resourceFile = new File(resourceUri.getPath());
                    }
                }
                if (resourceFile != null) {
                    try {
                        final AssetFileDescriptor afd = getResources()
                                .getAssets()
                                .openFd(photoPath);
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which is caught below, and the URI
                        // is still returned after a partly written file is deleted.
                        copyStream(afd, resourceFile);
                        // Notify any receivers that we exported a new file
                        Intent imageIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                resourceUri);
                        // Asks the media scanner to index the new file so other apps can see it.
                        sendBroadcast(imageIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        resourceFile.delete();
                    }
                }
                return resourceUri;
            }
        }
        return null;
    }

    /**
     * Get a unique URI for the specified file. If a URI with specified name and
     * extension already exists, appends a number at the end of name starting
     * from 1 and continues then until a unique name is determined. The first
     * attempted name is <code>filenamePrefix</code> +
     * <code>filenameSuffix</code>, then <code>filenamePrefix</code> + 1 +
     * <code>filenameSuffix</code>, <code>filenamePrefix</code> + 2 +
     * <code>filenameSuffix</code> etc.
     *
     * @param path           - The path where the file is to be created
     * @param filenamePrefix - The prefix for the file name (without extension)
     * @param filenameSuffix - The suffix (extension) for the file name
     */
    private static String uniqueFileUri(String path, String filenamePrefix,
            String filenameSuffix) {
        String tempFilename = filenamePrefix + filenameSuffix;
        File file = new File(path, tempFilename);
        int i = 0;
        // Stops at the first free name: with "a.jpg" and "a1.jpg" taken, the result is "a2.jpg".
        while (file.exists()) {
            i++;
            tempFilename = filenamePrefix + i + filenameSuffix;
            file = new File(path, tempFilename);
        }
        return "file://" + path + File.separator + tempFilename;
    }

    /**
     * Copy the source resource file into the destination file.
     *
     * @param source - The source file
     * @param dest   - The destination file
     * @throws IOException If there is any Exception while copying the file
     */
    @SuppressWarnings("PMD")
    private static void copyStream(final AssetFileDescriptor source,
                                   final File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            int numRead = 0;

            // read returns -1 at end of stream. Only numRead bytes are written because the last
            // chunk is usually shorter than the buffer.
            while ((numRead = in.read(buf)) != -1) {
                out.write(buf, 0, numRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing out flushes the BufferedOutputStream, so the last buffered bytes reach the
            // file only here.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An exception thrown while closing replaces any exception already thrown from the
                // try block.
                throw e;
            }
        }
    }

    /**
     * Get the file path of the specified photo. Returns an empty string if file
     * for specified index is not found.
     *
     * @param position - The position index of the photo for which to retrieve
     *                 the path
     * @return The asset path
     */
    private String getPhotoPath(int position) {
        // Fetch the string array
        String[] photoFiles = getResources().getStringArray(
                R.array.Gallery90548_photo_files);

        // position must be within the array, otherwise an ArrayIndexOutOfBoundsException is
        // thrown.
        if (!photoFiles[position].isEmpty()) {
            // The path is relative to the assets root, as required by openFd and open.
            return "Gallery90548/gallery_573660_544672_90548/" + photoFiles[position];
        } else {
            return "";
        }
    }

    /**
     * Set the specified photo in gallery as system wallpaper
     *
     * @param position - The position of photo in the gallery
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // API 9 and later, or a forced chooser, use the "set as" chooser through the media
            // store. Older platforms write the wallpaper directly from the asset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersSetAsChooser()) {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        Uri resourceUri = exportPhoto(position,
                                wallpaperEnabled);
                        File resourceFile = new File(resourceUri.getPath());
                        Uri mediaUri = null;
                        String filePath = resourceFile.getAbsolutePath();
                        // Look the file up in the media store
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.ImageColumns._ID},
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{filePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // The content URI is the images collection URI with the row id
                            // appended, e.g. id 42 becomes .../images/media/42.
                            int fileID = cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.MediaColumns._ID));
                            Uri fileURI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            mediaUri = Uri.withAppendedPath(fileURI,
                                    String.valueOf(fileID));
                        } else {
                            //When the file doesn't exist in the media store
                            if (resourceFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, filePath);
                                mediaUri = getContentResolver().insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (cursor != null) cursor.close();
                        if (mediaUri != null) {
                            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(mediaUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Lets the app picked in the chooser read and write the media URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent wallpaperIntent = Intent.createChooser(
                                    intent,
                                    Gallery90548.this
                                            .getString(R.string.set_as_chooser_title));
                            // Set a title for analytics
                            getActivityTitleForAnalytics();
                            wallpaperIntent
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                Gallery90548.this
                                        .startActivity(wallpaperIntent);
                            } catch (ActivityNotFoundException anfe) {
                                // Fallback to directly setting the
                                // wallpaper, if supported
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper
                                            .runFallback(Gallery90548.this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            try (InputStream inputStream = getResources()
                                                    .getAssets().open(photoPath)) {
                                                // Use flag to display
                                                // update toast
                                                wallpaperChangePending = true;
                                                WallpaperManager
                                                        .getInstance(Gallery90548.this)
                                                        .setStream(inputStream);
                                                // Send analytics data
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e) {
                                                // Reset the update boolean
                                                // so we don't mess state of
                                                // app
                                                wallpaperChangePending = false;
                                                Toast.makeText(
                                                        Gallery90548.this,
                                                        R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // Do nothing
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try (InputStream inputStream = getResources().getAssets()
                            .open(photoPath)) {
                        // Use flag to display update toast
                        wallpaperChangePending = true;
                        WallpaperManager.getInstance(Gallery90548.this)
                                .setStream(inputStream);
                        // Send analytics data
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Reset the update boolean so we don't mess state
                        // of
                        // app
                        wallpaperChangePending = false;
                        Toast.makeText(Gallery90548.this,
                                        R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(final int position) {
        try {
            // The full screen class is loaded by name, so a build without it still runs; clicks
            // then do nothing.
            Class<?> fullScreenIndexClass = Class.forName("com.games.sexygirls.Gallery90548_Content");
            Intent intent = new Intent(this, fullScreenIndexClass);
            // Reuses an instance already in the back stack and drops any activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The key "index_position" must match the one the full screen activity reads.
            intent.putExtra("index_position", position);
            Navigator.open(this, intent);
        } catch (ClassNotFoundException cnfe) {
            // fullscreen activity is not declared, so just do nothing
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery90548_activity_title);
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
        // The parent can be reached only when the helper reports "material" as visible.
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

    // Handle the selection made in a photo's context menu
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // position of the photo clicked.
        int position = item.getItemId();

        // -1 is RecyclerView.NO_POSITION, which getAdapterPosition returns for a holder that is
        // not bound.
        if (position != -1) {
            switch (item.getGroupId()) {
                case WALLPAPER_CONTEXT_MENU_ID:
                    if (wallpaperEnabled) {
                        // This value is also the permission request code, and
                        // onRequestPermissionsResult handles code 2. Keep the two in step.
                        permissionRequestCode = 2;
                        // The position is stored because the permission result arrives later, in a
                        // separate callback.
                        pendingPosition = position;
                        // Check if permission granted
                        if (ContextCompat
                                .checkSelfPermission(
                                        this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Only the positive button requests the permission. Cancelling the
                            // dialog leaves the wallpaper action undone.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(
                                    this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener =
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    ActivityCompat.requestPermissions(
                                                            Gallery90548.this,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            permissionRequestCode);
                                                }
                                            }
                                        };
                                AlertDialog dialog = (new AlertDialog.Builder(
                                        this)).setMessage(message)
                                        .setPositiveButton(
                                                android.R.string.ok,
                                                listener)
                                        .setNegativeButton(android.R.string.cancel,
                                                listener)
                                        .create();

                                dialog.show();
                                return true;
                            }
                            // Don't display rationale
                            ActivityCompat.requestPermissions(
                                    this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                            return true;
                        }
                        // The permission is already granted, so proceed right away.
                        setAsWallpaper(pendingPosition);
                    }
                    break;
                // Group 2 is consumed without any action.
                case 2:
                    break;
                case SHARE_CONTEXT_MENU_ID:
                    if (shareEnabled) {
                        Intent intent;
                        if (shareEnabled) {
                            intent = new Intent(
                                    Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String fileUri = getPhotoPath(position);
                            if (fileUri != "") {
                                intent.putExtra(
                                        Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.games.sexygirls.provider.FileAssetProvider/"
                                                + fileUri));
                                intent = Intent.createChooser(intent,
                                        this.getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        } else {
                            intent = null;
                        }
                        if (intent != null) {
                            startActivity(intent);
                            return true;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            // Consumed here, so the superclass does not handle the selection again.
            return true; // true, means we have handled the user's selection
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Register the wallpaper receiver
        IntentFilter wallpaperIntentFilter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);
        // Registered in onCreate and unregistered in onDestroy. The two calls must stay paired.
        this.registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

		/* The screen class (phone, tablet, etc.) */
        if (screenClass == -1) {
            screenClass = AppConfig.getScreenClass(this);
        }
        // Add the title
        setToolbarTitle(R.string.Gallery90548_activity_title);

		/* Setup the recycler view as a grid */
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            // Calculate the suggested size of thumbs from display width and min
            // thumb size
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // Calculate the size of thumbnails and divide one with another to
            // make sure
            // width is evenly divisible by thumbnail size
            final int proposedSize = Math.min(display.getWidth() / 3,
                    display.getHeight() / 3);
            // Calculate column count
            columnCount = display.getWidth() / proposedSize;
            // Make sure grid is complete
            if (columnCount < ((double) display.getWidth()) / proposedSize) {
                columnCount++;
            }
            // Update thumbnail size so columns fill display width
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case LAYOUT_TYPE_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LAYOUT_TYPE_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // Spacing is added only in grid mode.
            if (layoutType == LAYOUT_TYPE_GRID) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(
                        this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        // AD
        LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adContainer);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // AD
        LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adContainer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister receivers
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        switch (requestCode) {
            case 2:
                // grantResult is empty when the request was interrupted, which is treated as a
                // denial.
                if (grantResult.length > 0
                        && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position saved before the permission request.
                    setAsWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResult);
                break;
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
     * Adapter mapping the photo index files of this gallery to thumbnail
     * views.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * Reference to an ImageCache instance that hold images for us
         */
        private ImageCache imageCache = null;
        /**
         * Id of the resource containing an array of photo file names
         */
        int filesArrayId = R.array.Gallery90548_photo_index_files;
        /**
         * The inflater used to inflate the views
         */
        private final LayoutInflater inflater;
        /**
         * The resources for this activity
         */
        Resources resources;
        /**
         * The list of image files in this gallery
         */
        String[] photoFiles;
        /**
         * The size of the thumbnails
         */
        private int thumbnailSize;

        /**
         * Click listener for handling click events for thumbnails
         */
        private PhotoClickListener clickListener;

        /**
         * Instantiates a new photo adapter.
         *
         * @param context               - The context of the activity
         * @param size                  - The size of thumbnail in pixels
         * @param photoIndexClickListener - The listener for photo thumbnail clicks
         */
        public PhotoAdapter(Context context, int size,
                            PhotoClickListener photoIndexClickListener) {
            super();
            inflater = LayoutInflater.from(context);
            // Initialize the image cache
            imageCache = ImageCache.getInstance(context);
            // Get the resources
            resources = context.getResources();
            // Get the photo file names into a string
            photoFiles = resources.getStringArray(filesArrayId);
            // Set the thumbnail size
            this.thumbnailSize = size;
            // Set the click listener
            clickListener = photoIndexClickListener;
        }

        @Override
        public final int getItemCount() {
            // The position shown here is also passed to getPhotoPath, which reads the photo_files
            // array. That array must have the same length and order as photo_index_files.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                                           int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            // Get the image
            BitmapDrawable image = null;

            // Check that view and ImageView are non null
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // Build the identifier for the thumbnail
                String identifier = "Gallery90548/gallery_573660_544672_90548/" + photoFiles[position];
                // Create the callback
                ImageLoadCallback callback = new ImageLoadCallback(
                        viewHolder.thumbnail,
                        identifier);
                // Tag the view with the image it is waiting for
                viewHolder.thumbnail.setTag(identifier);
                // if data unavailable, load it
                image = imageCache.loadDrawable(identifier, callback);
                // Cache hit: apply the image now and clear the tag, since no load is pending.
                if (image != null) {
                    // Apply the image
                    viewHolder.thumbnail.setImageDrawable(image);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            final View thumbnailView = LayoutInflater
                    .from(parent.getContext()).inflate(
                            R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(thumbnailView, thumbnailSize,
                    clickListener);
        }

        /**
         * The holder for photo views
         */
        public static final class PhotoViewHolder extends
                RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            /**
             * Reference to the ImageView contained in this clickable view
             */
            ImageView thumbnail = null;
            /**
             * The click listener for the view contained in this ViewHolder
             */
            private PhotoClickListener listener;

            /**
             * Instantiates a new holder for thumbnail views
             *
             * @param view   - The thumbnail view contained in this holder
             * @param size   - The size of thumbnails in pixels (cannot be fetched
             *               from parent view since it is added to layout later and
             *               so will have 0 dimensions
             * @param listener - A listener for this holder's events, may be null
             */
            public PhotoViewHolder(View view, int size,
                                   PhotoClickListener listener) {
                super(view);
                this.listener = listener;
                // Set self as onClickListener
                view.setOnClickListener(this);

                // The context menu is attached only when at least one of its actions is enabled.
                if ((wallpaperEnabled || shareEnabled)) {
                    view.setOnCreateContextMenuListener(this);
                }

                // Get reference to the thumbnail
                this.thumbnail = (ImageView) view
                        .findViewById(R.id.thumbnail);
                // Set the thumbnail dimensions
                if (thumbnail != null) {
                    // Square thumbnails: width and height both use the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size,
                            size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // This may be NO_POSITION (-1) while the holder is not bound; it is passed on
                    // unchecked.
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The position goes in as the item id so onContextItemSelected can recover it.
                    menu.add(WALLPAPER_CONTEXT_MENU_ID, position, 0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(SHARE_CONTEXT_MENU_ID, position, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Broadcast receiver for wallpaper change notifications
     */
    @SuppressWarnings("PMD")
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // The toast appears only for changes this activity started, and at most once per
            // change because the flag is cleared.
            if (wallpaperChangePending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperChangePending = false;
            }
        }
    }
}
