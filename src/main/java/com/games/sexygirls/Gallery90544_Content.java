/*
 * Shows a swipeable gallery of photos bundled in the app's assets, one pager page per entry of the
 * photo_files string array, and lets the user toggle captions, share the current photo or set it
 * as wallpaper. onCreate restores caption state, builds the adapter and pager, and registers a
 * receiver for wallpaper-change broadcasts, which onDestroy unregisters. A wallpaper request first
 * passes a storage-permission check. setAsWallpaper then either streams the asset straight to
 * WallpaperManager or exports it to the public Pictures folder, finds or inserts its MediaStore
 * row and offers an attach-data chooser. Caption visibility is held in captionsShown, pushed to
 * fragments on page changes and menu toggles, and saved under the "CaptionState" key.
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
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery90544_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Request code used by both permission request paths in setWallpaperWithPermission and matched
     * in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_SET_AS_WALLPAPER = 2;
    /**
     * Static, so one checker is shared by every instance of this activity; isParentReachable asks
     * it with the "material" key.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" extra of the launching intent.
     */
    private boolean scrollToIntentIndex = true;
    /**
     * Computed once per instance; it decides whether the wallpaper menu items are offered and
     * whether setAsWallpaper does anything.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * The same receiver object is registered in onCreate and unregistered in onDestroy, so it must
     * not be replaced between the two.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set true just before a direct WallpaperManager.setStream call so the next
     * ACTION_WALLPAPER_CHANGED broadcast shows a success toast. The receiver clears it after the
     * toast, and a failed stream clears it too.
     */
    private boolean wallpaperPending = false;
    /**
     * Stored so the rationale dialog's listener, which runs later, requests the permission with
     * the same code.
     */
    private int permissionRequestCode;
    /**
     * Only a starting value; onCreate and onRestoreInstanceState overwrite it from the saved
     * state.
     */
    private boolean captionsShown = this.captionsEnabled;
    /**
     * Obtained in onCreate before the adapter exists, then handed to each fragment that getItem
     * creates.
     */
    private ImageCache imageCache = null;

    /**
     * Copies the asset for a position into Pictures/Sexy Girls Cosplay under a name not yet taken,
     * asks the media scanner to index it and returns its file Uri, or null when the position has
     * no asset path. With asWallpaper true the base name becomes "wallpaper" but the asset's
     * extension is kept, so "beach.png" is saved as wallpaper.png, or wallpaper1.png if that
     * already exists. If the copy fails the partial file is deleted, yet the Uri is still
     * returned.
     */
    private Uri exportPhoto(int position, boolean asWallpaper) {
        String assetPath = getPhotoAssetPath(position);
        File outputFile = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot: "beach.jpg" gives ".jpg".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (asWallpaper) {
                    if ((fileName != null) && (!"".equals(fileName))) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if ((fileName == null) || ("".equals(fileName))) {
                    fileName = "image";
                    extension = ".jpg";
                }

                File directory;
                // FROYO and later ask for the public Pictures directory. Older versions build the
                // same path by hand from the storage root, so both end in the same subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sexy Girls Cosplay");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sexy Girls Cosplay");
                }
                if (!directory.exists()) {
                    // mkdirs also creates any missing parent folders.
                    directory.mkdirs();
                }
                String fileUrl = directory.getAbsolutePath();
                if (fileUrl != null) {
                    fileUrl = uniqueFileUrl(fileUrl, fileName, extension);
                }

                Uri fileUri;
                if (fileUrl != null) {
                    fileUri = Uri.parse(fileUrl);
                    if (fileUri != null) {
                        outputFile = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                if (outputFile != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(assetPath), outputFile);
                        // The scan broadcast makes the new file visible to gallery apps and to the
                        // MediaStore lookup in setAsWallpaper.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                        return fileUri;
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                        outputFile.delete();
                        return fileUri;
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    private static String uniqueFileUrl(String directoryPath, String baseName, String extension) {
        String fileName = baseName + extension;
        File localFile = new File(directoryPath, fileName);
        int i = 0;
        while (localFile.exists()) {
            i++;
            fileName = baseName + i + extension;
            localFile = new File(directoryPath, fileName);
        }
        return "file://" + directoryPath + File.separator + fileName;
    }

    /**
     * Both the rationale dialog path and the direct request use request code 2. That keeps the
     * result routed to the wallpaper branch of onRequestPermissionsResult. Any check result but
     * PERMISSION_GRANTED counts as not granted.
     */
    private void setWallpaperWithPermission() {
        // Always 2, the same value as the direct request below.
        this.permissionRequestCode = PERMISSIONS_REQUEST_SET_AS_WALLPAPER;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            default:
                                break;
                            // Any button but the positive one dismisses the dialog without
                            // requesting the permission.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery90544_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery90544_Content.this.permissionRequestCode);
                        }
                    }
                };
                // Both buttons share one listener, and only the positive button leads to a
                // permission request.
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_SET_AS_WALLPAPER);
            return;
        }
        // The permission is already held, so the wallpaper is set at once for the page now
        // showing.
        setAsWallpaper(this.pager.getCurrentItem());
    }

    /**
     * Positions outside the adapter's range are ignored, which lets onPageScrolled pass position +
     * 1 while on the last page. instantiateItem returns the fragment the adapter already holds for
     * that position, or creates one, and the override below records it in fragmentRefs.
     */
    private void updateFragment(int position, boolean showCaptions, boolean animate) {
        if ((position >= 0) && (position < this.pagerAdapter.getCount())) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(showCaptions, animate);
            }
        }
    }

    /**
     * Copies the asset's bytes in 8 KB chunks until read returns -1. Both streams are closed in
     * the finally block, input first. Errors from copying or from closing are printed and
     * rethrown, so exportPhoto can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException
    {
        InputStream input = null;
        OutputStream output = null;
        try {
            int read;
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
        } catch (IOException copyException) {
            copyException.printStackTrace();
            throw copyException;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
                throw closeException;
            }
        }
    }


    /**
     * Builds an ACTION_SEND intent wrapped in a chooser, or returns null when sharing is off or
     * the position has no asset path.
     */
    private Intent createShareIntent(int position) {
        Intent shareIntent = null;
        if (this.shareEnabled) {
            if (this.shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    Uri streamUri = Uri.parse("content://" + "com.games.sexygirls.provider.FileAssetProvider" + File.separator + assetPath);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, streamUri);
                } else shareIntent = null;
            }
            if (shareIntent != null) {
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return shareIntent;
    }

    /**
     * Maps a position to "Gallery90544/gallery_573660_544672_90544/<entry>" using photo_files. An
     * entry "p1.jpg" gives Gallery90544/gallery_573660_544672_90544/p1.jpg. An index out of range
     * or an empty entry gives "", which callers test for.
     */
    private String getPhotoAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery90544_photo_files);
        if ((position >= 0) && (position < photoFiles.length) && !photoFiles[position].isEmpty()) {
            return "Gallery90544" + File.separator + "gallery_573660_544672_90544" + File.separator + photoFiles[position];
        } else
            return "";
    }

    /**
     * Takes one of two routes. Below GINGERBREAD, unless WallpaperHelper prefers the chooser, the
     * asset is streamed straight to WallpaperManager. Otherwise the photo is exported, given a
     * MediaStore content Uri and offered through an ACTION_ATTACH_DATA chooser so another app can
     * set it. If no app handles the chooser, a WallpaperHelper fallback runs when one exists, and
     * the direct stream is used when none does.
     */
    private void setAsWallpaper(int position) {
        if (this.wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.prefersSetAsChooser()) {
                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    setWallpaperFromAsset(assetPath);
                }
                return;
            }
            if (this.wallpaperEnabled) {
                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    Uri contentUri = null;
                    // wallpaperEnabled is true inside this branch, so the export is named
                    // wallpaper<n>.<ext>.
                    Uri photoFile = exportPhoto(position, this.wallpaperEnabled);
                    File file = new File(photoFile.getPath());
                    String filePath = file.getAbsolutePath();
                    String[] projection = new String[]{MediaStore.Images.Media._ID};
                    // Matches the row whose DATA column holds the exported file's absolute path.
                    String selection = MediaStore.Images.Media.DATA + "=? ";
                    String[] selectionArgs = new String[]{filePath};
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                    // An existing row gives a content Uri built from its _ID. With no row, a new
                    // row is inserted only if the file really exists; otherwise contentUri stays
                    // null and nothing more happens.
                    if (cursor != null && cursor.moveToFirst()) {
                        int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed whichever branch ran above.
                    if (cursor != null) cursor.close();

                    if (contentUri != null) {
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(contentUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        // The chooser target gets read and write grants on the content Uri.
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                        // The activity is started in a new task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooserIntent);
                            return;
                        } catch (ActivityNotFoundException activityNotFoundException) {
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.runFallback(this);
                                return;
                            }
                            try {
                                if (assetPath != "") {
                                    setWallpaperFromAsset(assetPath);
                                }
                            } catch (NullPointerException nullPointerException) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * try-with-resources closes the asset stream whether setStream succeeds or fails.
     * wallpaperPending is raised before setStream so the broadcast that setStream causes finds it
     * set. If opening the asset fails, the flag is never raised and only the failure toast is
     * shown.
     */
    private void setWallpaperFromAsset(String assetPath) {
        try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
            this.wallpaperPending = true;
            WallpaperManager.getInstance(this).setStream(inputStream);
            getActivityTitleForAnalytics();
            return;
        } catch (IOException iOException) {
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int positionOffsetPixels) {
        // While a swipe is under way both the current page and the next are visible, so both get
        // the caption state, without animation.
        updateFragment(position, this.captionsShown, false);
        updateFragment(position + 1, this.captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.activeView = null;
        // The newly selected page is brought in line with the caption state in case it was created
        // before the last toggle.
        updateFragment(position, this.captionsShown, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery90544_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Unpinned detail styles are swapped for their pinned versions. Any other style is
        // returned unchanged.
        int i = super.getDetailOverridesResId();
        if (i == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            i = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (i == R.style.DetailOverrides_UnpinnedNoImage)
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
    protected boolean isParentReachable()   {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }


    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int pagerCursorPosition = this.pager.getCurrentItem();
        if (pagerCursorPosition != -1) {
            switch (menuItem.getGroupId()) {
                default:
                    return super.onContextItemSelected(menuItem);
                case 1:
                    if (this.wallpaperEnabled)
                        setWallpaperWithPermission();
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        // createShareIntent can return null, which the check below catches before
                        // startActivity.
                        Intent shareIntent = createShareIntent(pagerCursorPosition);

                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }
                    break;
            }
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        return;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery90544_activity_title);

        if (savedInstanceState != null) {
            // A saved state without the key defaults to captions shown.
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else
            this.captionsShown = this.captionsEnabled;
        this.imageCache = ImageCache.getInstance(this);

        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(this.wallpaperReceiver, wallpaperIntentFilter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());


        this.pager = findViewById(R.id.pager);

        // 16dp gap between pages
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        this.pager.setPageMargin(margin);

        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        // An extra of -1, or no extras at all, leaves the pager on its first page. Otherwise it
        // jumps to the index without a smooth scroll.
        if (this.scrollToIntentIndex) {
            Bundle intentBundle = getIntent().getExtras();
            int desiredIndex = -1;
            if (intentBundle != null)
                desiredIndex = intentBundle.getInt("index_position", -1);
            if (desiredIndex != -1) {
                this.pager.setCurrentItem(desiredIndex, false);

            }

        }


        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // The same ad layout is loaded again in onDelayedAdLoad.
        AdLoader.loadAd(this, adLayout, AdConfig.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);


        if (this.shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Caption and wallpaper items come from the inflated menu and are removed when their
        // feature is off.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);


        if (menu != null) {
            if (!this.captionsEnabled)
                menu.removeItem(R.id.captions);

            if (!this.wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);

        }



        if (this.shareEnabled) {
            // Share is added at runtime under R.id.share so that onOptionsItemSelected matches it.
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
        // Loads the content ad again into the same layout as onCreate.
        super.onDelayedAdLoad();


        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConfig.CONTENT);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(this.wallpaperReceiver);


    }

    /**
     * Toggling captions animates the current page and updates every other fragment still reachable
     * through fragmentRefs without animation. Entries whose weak reference was cleared are
     * skipped. Fragments created later pick up the new value from captionsShown in getItem.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        switch (itemId) {
            case R.id.captions:
                captionsShown = !this.captionsShown;

                int currentPosition = pager.getCurrentItem();
                updateFragment(currentPosition, captionsShown, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(i);
                    if (reference != null) {
                        cached = reference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != currentPosition && fragment != null) {
                        fragment.setCaptionVisible(captionsShown, false);
                    }
                }
                break;
            // Takes the same permission-checked route as the context-menu wallpaper item.
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                break;
            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 is handled here, and only a granted permission sets the wallpaper. A denial
        // does nothing.
        if (requestCode != PERMISSIONS_REQUEST_SET_AS_WALLPAPER)
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        else if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
            setAsWallpaper(this.pager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onStart and applies the same key and default as onCreate.
        if (savedInstanceState != null)
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the key that onCreate and onRestoreInstanceState read back.
        if (outState != null)
            outState.putBoolean("CaptionState", this.captionsShown);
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
     * Receives every ACTION_WALLPAPER_CHANGED broadcast while registered, but shows a toast only
     * when wallpaperPending is set. Wallpaper changes made through the chooser route or from
     * elsewhere show nothing here.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Creates one PhotoViewerFragment per photo_files entry and tracks live fragments by position
     * so caption toggles can reach pages that are off screen.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references let fragments that the superclass releases be garbage collected. A
         * cleared or missing entry means no live fragment for that position.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared so later caption toggles skip this destroyed page.
            WeakReference<Fragment> reference = this.fragmentRefs.get(position);
            if (reference != null)
                reference.clear();
        }

        @Override
        public final int getCount() {
            // The count is read from the resource array on every call.
            return getResources().getStringArray(R.array.Gallery90544_photo_files).length;
        }


        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if ((resources != null)) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery90544_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery90544_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery90544_photo_captions);
                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)) {
                    // Builds the same path as getPhotoAssetPath but without its range or empty
                    // check. titles and captions are indexed by the same position, so they must be
                    // at least as long as photo_files.
                    String assetPath = "Gallery90544" + File.separator + "gallery_573660_544672_90544" + File.separator + photoFiles[position];
                    // captionsShown is read at creation time, so a new page starts in the current
                    // caption state.
                    return PhotoViewerFragment.newInstance(assetPath, photoTitles[position], photoCaptions[position], captionsShown, imageCache);
                }
            }
            return null;
        }


        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> reference = this.fragmentRefs.get(position);
                // Any older reference for this position is cleared before being replaced by the
                // fragment now returned.
                if (reference != null)
                    reference.clear();
                this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }
    }
}
