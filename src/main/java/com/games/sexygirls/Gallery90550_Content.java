/*
 * Shows one gallery of bundled asset photos as a swipeable, full-screen pager, with options to
 * show or hide captions, share a photo and set it as wallpaper. Pages are fragments built by a
 * state pager adapter from parallel string arrays of file names, titles and captions. Caption
 * visibility is one activity flag that is pushed to the current page, to cached pages and to pages
 * created later, and it is saved across recreation. Setting a wallpaper goes from a storage
 * permission check to a copy in public Pictures, a MediaStore row and an attach-data chooser. A
 * direct WallpaperManager path is also kept, and its success is reported by a broadcast receiver
 * through a shared pending flag that is registered in onCreate and unregistered in onDestroy.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.games.sexygirls.ads.AdConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery90550_Content
        extends AndromoActivity
        implements ViewPager.OnPageChangeListener {

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult matches on it to
     * resume the wallpaper action.
     */
    private static final int MY_PERMISSIONS_REQUEST_WALLPAPER = 2;

    int selectedIndex;
    private boolean restorePosition;
    PhotoViewPager viewPager;

    PhotoPagerAdapter pagerAdapter;

    /**
     * Feature flag for the wallpaper menu entries and action, fixed in the constructor from the
     * device's capabilities.
     */
    private boolean wallpaperEnabled;

    private boolean shareEnabled;

    private boolean captionsEnabled;

    private final BroadcastReceiver wallpaperReceiver;

    /**
     * Shared by every instance and created once in the static initializer at the end of the class;
     * isParentReachable delegates to it.
     */
    private static AndromoActivity.ParentChecker parentChecker;

    /**
     * Set just before a direct WallpaperManager call and cleared by the receiver or on failure, so
     * a success toast appears only for wallpapers this activity set directly.
     */
    private boolean wallpaperPending;

    /**
     * Current caption state, unlike captionsEnabled, which only decides whether the toggle is
     * offered; it starts equal to captionsEnabled and onCreate may override it from saved state.
     */
    private boolean captionsVisible;

    /**
     * Obtained in onCreate and handed to each fragment by getItem; it is null before then.
     */
    private ImageCache imageLoader;

    private int permissionRequestCode;

    public Gallery90550_Content() {
        selectedIndex = -1;
        restorePosition = false;
        wallpaperEnabled = false;
        shareEnabled = false;
        captionsEnabled = false;
        // Earlier assignments are overwritten here: wallpaper depends on the device, while
        // sharing, captions and position restore end up enabled.
        wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
        shareEnabled = true;
        captionsEnabled = true;
        restorePosition = true;
        wallpaperPending = false;
        captionsVisible = captionsEnabled;
        imageLoader = null;
        wallpaperReceiver = new WallpaperChangedReceiver();
    }

    private Uri copyToPictures(int position, boolean forWallpaper) {
        String assetPath = getPhotoPath(position);
        // getPhotoPath returns the literal "" for a missing entry, and interned string literals
        // make this identity test match that case.
        if ("" != assetPath) {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                File file = null;
                File dir;
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (forWallpaper) {
                    if (fileName != null && !fileName.equals("")) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (fileName == null || fileName.equals("")) {
                    extension = ".jpg";
                    fileName = "image";
                }
                // The public Pictures directory API exists from Froyo on; older versions build the
                // same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sexy Girls Cosplay");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sexy Girls Cosplay");
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String filePath = dir.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFileUri(filePath, fileName, extension);
                }
                Uri fileUri = null;
                if (filePath != null) {
                    fileUri = Uri.parse(filePath);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                }
                if (file != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
                        // Asks the media scanner to index the new file so gallery apps can see it;
                        // the scan runs asynchronously.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                        // Removes a partial copy so a broken file is not left in Pictures; the Uri
                        // is still returned.
                        file.delete();
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String directory, String name, String extension) {
        String filename = name + extension;
        File file = new File(directory, filename);
        int counter = 0;
        while(file.exists()) {
            filename = name + ++counter + extension;
            file = new File(directory, filename);
        }
        return "file://" + directory + File.separator + filename;
    }

    /**
     * Entry point for the wallpaper action: it sets the wallpaper at once when write access is
     * already granted. Otherwise it prompts for the permission, optionally after a rationale
     * dialog, and onRequestPermissionsResult finishes the action.
     */
    private void ensureStoragePermission() {
        permissionRequestCode = MY_PERMISSIONS_REQUEST_WALLPAPER;

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                // One listener serves both dialog buttons; only the positive button leads to a
                // permission request, so Cancel just closes the dialog.
                final DialogInterface.OnClickListener clickListener =
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        //Prompt the user once explanation has been shown
                                        ActivityCompat.requestPermissions(Gallery90550_Content.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);

                                        break;
                                }
                            }
                        };
                new android.support.v7.app.AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, clickListener)
                        .setNegativeButton(android.R.string.cancel, clickListener)
                        .create().show();

            } else {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WALLPAPER);
            }
        } else {
            // Permission is already held, so the current page is set as wallpaper without a
            // prompt.
            setAsWallpaper(this.viewPager.getCurrentItem());

        }

    }

    /**
     * Indexes outside the adapter range are ignored, which lets callers pass position + 1 on the
     * last page without a check. instantiateItem returns the existing fragment when there is one and
     * refreshes its cache entry.
     */
    private void refreshFragment(int position, boolean showCaption, boolean animate) {
        // Example: with 10 photos, onPageScrolled on page 9 also passes 10, which fails this check
        // and does nothing.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                // The fragment owns the caption view; the animate flag is true only for a user
                // toggle, so scrolling never animates captions.
                fragment.setCaptionVisible(showCaption, animate);
            }
        }
    }

    /**
     * Streams the asset into the file through an 8 KB buffer until read returns -1. Closing the
     * output flushes its buffer, so the file is complete only after the finally block runs. Errors
     * are logged and rethrown so that copyToPictures can delete the file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            byte buf[] = new byte[8192];
            input = new BufferedInputStream(assetFileDescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            int numRead;
            while((numRead = input.read(buf)) != -1) {
                output.write(buf, 0, numRead);
            }
        } catch (IOException e){
            e.printStackTrace();
            throw e;
        } finally{
            try{
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            }catch(IOException ioe){
                ioe.printStackTrace();
                throw ioe;
            }

        }

    }

    /**
     * Builds a chooser wrapping an image/jpeg ACTION_SEND. Its stream is a content URI on the
     * app's asset provider authority followed by the asset path, so no file copy is needed.
     * Returns null when sharing is disabled or the position has no photo.
     */
    private Intent createShareIntent(int position) {
        Intent intent;
        if (shareEnabled) {
            intent = null;
            if (shareEnabled) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                String path = getPhotoPath(position);
                if (path != "") {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.games.sexygirls.provider.FileAssetProvider/" + path));
                } else {
                    intent = null;
                }
            }
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a page index to the asset-relative path under the gallery's fixed asset folder. It
     * returns "" for an out-of-range index or an empty entry. The string array is read from
     * resources on each call.
     */
    private String getPhotoPath(int position) {
        String files[] = getResources().getStringArray(R.array.Gallery90550_photo_files);
        if (position >= 0 && position < files.length) {
            if (!"".equals(files[position])) {
                return "Gallery90550/gallery_573660_544672_90550/" + files[position];
            }
        }
        return "";
    }

    /**
     * Sets the photo at position as wallpaper in one of two ways. On platforms before Gingerbread,
     * unless WallpaperHelper prefers a chooser, the asset stream goes straight to
     * WallpaperManager. Otherwise the photo is copied to Pictures, given a MediaStore URI and
     * offered through an ACTION_ATTACH_DATA chooser.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // Old platforms without chooser support set the wallpaper directly from the asset.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersSetAsChooser()) {
                String assetPath = getPhotoPath(position);
                if (assetPath != "") {
                    try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                        // Set before setStream so the WALLPAPER_CHANGED broadcast that follows
                        // finds the flag and shows the success toast.
                        wallpaperPending = true;
                        WallpaperManager.getInstance(this).setStream(inputStream);
                        getActivityTitleForAnalytics();
                        return;
                    } catch (IOException ioException) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            if (wallpaperEnabled) {
                String assetPath = getPhotoPath(position);
                if (assetPath != "") {
                    // wallpaperEnabled is true here, so the copy is always named as a wallpaper
                    // file.
                    Uri fileUri = copyToPictures(position, wallpaperEnabled);
                    final File file = new File(fileUri.getPath());
                    final ContentResolver cr = getContentResolver();
                    final String imagePath = file.getAbsolutePath();

                    final String[] proj = {MediaStore.Images.ImageColumns._ID };
                    // Looks up an existing MediaStore row whose DATA column equals the copied
                    // file's absolute path, so its content URI can be passed on.
                    Cursor cursor = cr.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            proj,
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[]{imagePath},
                            null
                    );
                    Uri uri = null;

                    if (cursor != null && cursor.moveToFirst()) {
                        int idIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                        int id = cursor.getInt(idIndex);
                        // The content URI is the images collection URI with the row id appended,
                        // e.g. id 42 gives .../images/media/42.
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {

                        // No row yet, because the asynchronous scan may not have run. A row
                        // holding only the file path is inserted so a content URI exists right
                        // away.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.ImageColumns.DATA, imagePath);

                        uri =  cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) cursor.close();
                    if (uri != null) {
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(uri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        // Read and write grants let the chosen app open the MediaStore image.
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser and the app picked from it run in their own
                        // task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                            return;
                        } catch (ActivityNotFoundException activityNotFoundException) {
                            // When no app can take the attach intent, WallpaperHelper may provide
                            // its own handling; otherwise the asset is applied directly, as on old
                            // platforms.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.runFallback(this);
                                return;
                            }
                            // No chooser available: set the wallpaper directly from the asset.
                            try {
                                if (assetPath != "") {
                                    try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                                        wallpaperPending = true;
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                        getActivityTitleForAnalytics();
                                        return;
                                    } catch (IOException ioException) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                return;
                            } catch (NullPointerException npe) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    // Page scroll state changed: nothing to do.
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    // Page scrolled: update the visible pages.
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both the left page and the one sliding in are visible, so both get the
        // current caption state.
        refreshFragment(position, captionsVisible, false);
        refreshFragment(position + 1, captionsVisible, false);
    }

    // Page selected.
    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's activeView before the newly selected page is refreshed.
        viewPager.activeView = null;
        refreshFragment(position, captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery90550_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps both unpinned detail styles to their pinned counterparts, so this screen always
        // uses a pinned toolbar; any other style passes through.
        int i = super.getDetailOverridesResId();
        if (i == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            i = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else
        if (i == R.style.DetailOverrides_UnpinnedNoImage)
            i = R.style.DetailOverrides_PinnedNoImage;
        return i;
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
        // Delegates to the shared static checker with the fixed "material" argument.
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
        // The context menu always acts on the page showing now.
        int position = viewPager.getCurrentItem();
        if (position != -1) {
            // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
            // Group 2 is consumed without action, and other groups go to the superclass.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled)
                        ensureStoragePermission();
                    break;

                case 2:
                    break;

                default:
                    return super.onContextItemSelected(item);

                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareIntent(position);
                        if (intent != null)
                            startActivity(intent);
                    }
                    break;
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setToolbarTitle(R.string.Gallery90550_activity_title);
        boolean showCaptions;
        if (bundle != null) {
            // "CaptionState" is written by onSaveInstanceState; if the key is absent, captions are
            // shown.
            showCaptions = bundle.getBoolean("CaptionState", true);
        } else {
            showCaptions = captionsEnabled;
        }
        captionsVisible = showCaptions;
        // Must be set before the adapter creates any page, because getItem passes it to every
        // fragment.
        imageLoader = ImageCache.getInstance(this);
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; it listens for WALLPAPER_CHANGED to confirm
        // direct wallpaper sets.
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // The margin is 16dp in pixels, e.g. 32 px at density 2.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(margin);
        // The adapter is attached before the start position is set, because setCurrentItem needs
        // the page count.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        if (restorePosition) {
            Bundle extras = getIntent().getExtras();
            int position = -1;
            if (extras != null)
                position = extras.getInt("index_position", -1);
            if (position != -1)
                viewPager.setCurrentItem(position, false);
        }
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // Fills the ad container with the content-screen ad configuration; onDelayedAdLoad repeats
        // the same call.
        AdLoader.loadAd(this, adLayout, AdConfig.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Group ids 1 and 3 are what onContextItemSelected switches on.
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Removes caption and wallpaper entries from the inflated menu when those features are
        // off.
        if (menu != null) {
            if (!captionsEnabled)
                menu.removeItem(R.id.captions);
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        if (shareEnabled) {
            // Share is added in code rather than inflated and is always shown as a toolbar icon.
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Same container and configuration as the ad request in onCreate.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receivers must be unregistered before the activity goes away; this matches the
        // registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);

            case R.id.set_as_wallpaper:
                // The wallpaper option runs through the same permission flow as the context menu
                // entry.
                ensureStoragePermission();
                return true;

            case R.id.captions:
                // Flips the caption state.
                captionsVisible = !captionsVisible;
                int currentItem = viewPager.getCurrentItem();
                // The current page is refreshed with animate true. Other cached pages get
                // false, and pages not yet created pick up captionsVisible in getItem.
                refreshFragment(currentItem, captionsVisible, true);
                for (int j = 0; j < pagerAdapter.getCount(); j++) {
                    Fragment fragment = null;
                    // Positions whose fragment was destroyed or collected give a null reference or
                    // null fragment and are skipped.
                    WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(j);
                    if (reference != null)
                        fragment = reference.get();
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if (j != currentItem && photoFragment != null)
                        photoFragment.setCaptionVisible(captionsVisible, false);
                }

                break;

            case R.id.share:
                // Shares the photo on the current page through the chooser built by
                // createShareIntent.
                startActivity(createShareIntent(viewPager.getCurrentItem()));
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WALLPAPER: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission was granted: set the current photo as wallpaper.
                    setAsWallpaper(viewPager.getCurrentItem());

                }
                return;
            }

            default:
                // Handle other possible permissions results should there be additional requests for permissions in the detail activity
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            boolean showCaptions;
            if (bundle != null) {
                showCaptions = bundle.getBoolean("CaptionState", true);
            } else {
                showCaptions = captionsEnabled;
            }
            captionsVisible = showCaptions;
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Stored under the key that onCreate and onRestoreInstanceState read back.
            bundle.putBoolean("CaptionState", captionsVisible);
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

    static {
        // Runs once when the class loads, so every instance shares one checker.
        parentChecker = new AndromoActivity.ParentChecker();
    }

    /**
     * Inner class so that it can read and clear the activity's wallpaperPending flag. It is
     * created in the constructor and registered only between onCreate and onDestroy.
     */
    private final class WallpaperChangedReceiver
            extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made through the chooser or by other apps leave the flag false, so
            // no toast is shown for them; clearing it limits the toast to one per direct set.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Creates PhotoViewerFragment pages from the gallery's string arrays. It also keeps weak
     * references to live fragments by position, so the activity can push caption changes without
     * keeping fragments alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps a page position to a weak reference; entries are replaced on instantiateItem and
         * cleared, but not removed, on destroyItem.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache;

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> reference = fragmentCache.get(position);
            // The key stays with an empty reference, which readers treat as no fragment.
            if (reference != null)
                reference.clear();
        }

        @Override
        public final int getCount() {
            // The page count is the number of file entries, read again on each call.
            return getResources().getStringArray(R.array.Gallery90550_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                String files[] = resources.getStringArray(R.array.Gallery90550_photo_files);
                String titles[] = resources.getStringArray(R.array.Gallery90550_photo_titles);
                String captions[] = resources.getStringArray(R.array.Gallery90550_photo_captions);
                // The three arrays are indexed in parallel, so titles and captions need at least
                // as many entries as files. Each new page takes captionsVisible as it is at
                // creation time.
                if (files != null && titles != null && captions != null)
                    return PhotoViewerFragment.newInstance("Gallery90550/gallery_573660_544672_90550/" + files[position], titles[position], captions[position], captionsVisible, imageLoader);
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns a restored or existing fragment when there is one, or calls
            // getItem for a new page.
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> reference = fragmentCache.get(position);
                if (reference != null)
                    reference.clear();
                // Replaces any older reference, so the cache always points at the fragment now
                // attached for this position.
                fragmentCache.put(position, new WeakReference<Fragment>(photoFragment));
            }
            return fragment;
        }

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            fragmentCache = new HashMap<>();
        }
    }
}
