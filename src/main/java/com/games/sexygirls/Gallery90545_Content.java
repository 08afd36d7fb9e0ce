/*
 * Shows the bundled gallery photos in a swipeable pager, with menu actions to toggle captions,
 * share the current photo and set it as wallpaper. The adapter makes one PhotoViewerFragment per
 * entry of the photo_files string array, and the title and caption arrays are read at the same
 * position. Caption visibility is kept in captionsShown, which survives instance state and is
 * pushed to live fragments through updateFragment and the adapter's weak-reference map. Wallpaper
 * requests first pass a storage permission check, then either copy the asset into the public
 * Pictures directory and offer it to a "set as" chooser, or stream the asset straight into
 * WallpaperManager. A receiver registered in onCreate and unregistered in onDestroy shows a toast
 * when a direct wallpaper change lands.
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
import android.view.MenuInflater;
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

public class Gallery90545_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * One checker shared by every instance of this activity; isParentReachable asks it whether the
     * parent screen can be reached, passing "material".
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();    
    
    /**
     * Listens for ACTION_WALLPAPER_CHANGED once onCreate registers it. It only reacts while
     * wallpaperPending is set, which happens on the direct WallpaperManager paths, so wallpaper
     * changes made elsewhere or through the chooser show no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        private WallpaperReceiver() {
            
        }
                
        public final void onReceive(Context ctx, Intent intent) {           
            // Clearing the flag after the first broadcast means one wallpaper request yields at
            // most one success toast.
            if (wallpaperPending) {
                Toast.makeText(ctx, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    
    /**
     * Pager adapter that builds a PhotoViewerFragment per photo and remembers, by position, the
     * fragment last handed to the pager, so the activity can reach live pages without keeping
     * dropped ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
                
        /**
         * Position to fragment; weak references let a fragment be collected once the pager drops
         * it. onOptionsItemSelected walks this map to update captions on pages other than the
         * current one.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);          
        }

        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            
            // After the base class removes the fragment, its reference is cleared so later lookups
            // at this position get null instead of a stale page; the map entry itself stays.
            WeakReference<Fragment> fragRef = fragments.get(position);
            
            if (fragRef != null)
                fragRef.clear();
        }
        
        /**
         * The page count comes from photo_files alone; getItem indexes the title and caption
         * arrays by the same position, so they need at least as many entries.
         */
        public final int getCount() {
            Resources res = Gallery90545_Content.this.getResources();

            return res.getStringArray(R.array.Gallery90545_photo_files).length;
        }

        public final Fragment getItem(int position) {           
            // Stays null when resources or any of the three arrays are unavailable.
            Fragment retFrag = null;
                    
            Resources resources = Gallery90545_Content.this.getResources();

            if (resources != null) {                
                String[] photoFiles = resources.getStringArray(R.array.Gallery90545_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery90545_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery90545_photo_captions);  
                
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {                    
                    // The asset path must be built exactly as in getPhotoPath. For file "a.jpg" it
                    // is "Gallery90545/gallery_573660_544672_90545/a.jpg". The caption state is
                    // passed at creation; later toggles reach the fragment through setCaptionVisible.
                    retFrag =  PhotoViewerFragment.newInstance("Gallery90545/" + "gallery_573660_544672_90545" + "/" + photoFiles[position], photoTitles[position], photoCaptions[position], Gallery90545_Content.this.captionsShown, Gallery90545_Content.this.imageCache);
                }
            }
            
            return retFrag;
        }

        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class reuses a fragment it already holds for this position and otherwise
            // calls getItem; either way the result is recorded below. updateFragment also calls
            // this method directly as a lookup.
            Object obj = super.instantiateItem(container, position);
            
            if (obj != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment) obj;
                
                WeakReference<Fragment> fragCheck = fragments.get(position);                
                
                // Any older reference for this position is cleared before it is replaced.
                if (fragCheck != null)
                    fragCheck.clear();
                
                fragments.put(position, new WeakReference<Fragment>(frag));
            }
            
            return obj;
        }

    }
    
    PhotoPagerAdapter pagerAdapter;  
    PhotoViewPager viewPager;
    
    int selectedIndex = -1;
    
    /**
     * When true, onCreate jumps to the "index_position" extra of the launching intent.
     */
    private boolean scrollToIntentIndex = true;
    
    /**
     * False on devices DeviceCapabilities reports as not supporting wallpaper; it then hides the
     * wallpaper menu items and makes setWallpaper do nothing.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
        
    private boolean captionsEnabledByDefault = true;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before WallpaperManager.setStream, cleared on failure or by WallpaperReceiver.
     */
    private boolean wallpaperPending = false;
        
    /**
     * Set to 2 before each storage request; onRequestPermissionsResult handles case 2 to resume
     * the wallpaper action.
     */
    private int permissionRequestCode;
         
    /**
     * Only an initial value; onCreate overwrites it from saved state or the default.
     */
    private boolean captionsShown = captionsEnabledByDefault;
    
    /**
     * Fetched in onCreate and handed to every fragment getItem creates.
     */
    private ImageCache imageCache = null;
 
    private Uri copyPhotoToPictures(int position, boolean copyForWallpaper) {
                
        File destinationFile = null;
        Uri retValue = null;
        
        String photoPath = getPhotoPath(position);
        
        if (photoPath != "") {
       
            String destinationURL = null;

            Uri sourceUri = Uri.parse(photoPath);

            if (sourceUri != null) {

                String filename = sourceUri.getLastPathSegment();

                // The extension keeps its dot: "a.jpg" gives ".jpg".
                String fileExtension = filename.substring(filename.lastIndexOf("."));

                String newFileNameBase = "";
                String newFileExtension = null;

                // For wallpaper the base becomes "wallpaper" with the source extension, so "a.png"
                // is saved as "wallpaper.png", or "wallpaper1.png" if that name is taken.
                if (copyForWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        newFileNameBase = "wallpaper";
                        newFileExtension = filename.substring(filename.lastIndexOf("."));
                    } else {
                        newFileNameBase = "wallpaper";
                        newFileExtension = ".jpg";
                    }
                } else if (filename != null && !"".equals(filename)) {
                    newFileNameBase = filename;
                    newFileExtension = fileExtension;
                } else {
                    newFileNameBase = "image";
                    newFileExtension = ".jpg";
                }

                String photosDirName = "Sexy Girls Cosplay";

                File photosDir;

                // From API 8 the public Pictures directory comes from the platform; older builds
                // assemble the same Pictures/<folder> path under the external storage root by
                // hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    photosDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + photosDirName);
                } else {
                    photosDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + photosDirName);
                }

                // Creates the folder and any missing parents the first time a photo is saved.
                if (!photosDir.exists()) {
                    photosDir.mkdirs();
                }

                String photosDirPath = photosDir.getAbsolutePath();

                if (photosDirPath != null) {
                    destinationURL = buildUniqueFileUri(photosDirPath, newFileNameBase, newFileExtension);
                }

                if (destinationURL != null) {
                    retValue = Uri.parse(destinationURL);

                    if (retValue != null) {
                        destinationFile = new File(retValue.getPath());
                    }
                }

                if (destinationFile != null) {

                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // package; otherwise it throws an IOException, handled below like any copy
                        // failure.
                        AssetFileDescriptor photoAFD = getResources().getAssets().openFd(photoPath);

                        copyStream(photoAFD, destinationFile);

                        // The scan broadcast lets gallery apps and MediaStore see the new file. It
                        // is asynchronous, so setWallpaper may not find the row yet and then
                        // inserts one itself.
                        Intent mediaScanIntent  = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, retValue);

                        sendBroadcast(mediaScanIntent);                                                                        

                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file so a broken image is not left in
                        // Pictures.
                        destinationFile.delete();
                    }
                }

            }
        }
        return retValue;
    } 
    
    private static String buildUniqueFileUri(String directoryPath, String filenameBase, String filenameExtension) {        
        String nameCandidate = filenameBase + filenameExtension;
        
        File file = new File(directoryPath, nameCandidate);
        
        int counter = 0;
        
        while (file.exists()) {
            counter++;
            nameCandidate = filenameBase + counter + filenameExtension;
            
            file = new File(directoryPath, nameCandidate);
        }
        
        return "file://" + directoryPath + File.separator + nameCandidate;
    }
      
    /**
     * Storage write permission is needed because the chooser path copies the photo into public
     * storage. When already granted the current page is set at once; otherwise the request,
     * possibly after a rationale dialog, resumes in onRequestPermissionsResult with whatever page
     * is current then.
     */
    private void setWallpaperWithPermission() {

        // Must match case 2 in onRequestPermissionsResult or the grant would go to the superclass
        // and nothing would happen.
        permissionRequestCode = 2;
                     
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Show an explanation to the user; the permission is requested
                // again once the user confirms.

                String explanation = getString(R.string.file_save_permission_request);

                // Display alert dialog with the explanation
                DialogInterface.OnClickListener dialogClickListener
                        = new DialogInterface.OnClickListener() {
                    // Only the positive button re-requests the permission; cancel just closes the
                    // dialog.
                    public void onClick(DialogInterface dialog, int clicked) {
                        switch (clicked) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery90545_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setMessage(explanation).setPositiveButton(android.R.string.ok, dialogClickListener)
                        .setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);

            }
        } else {
            // Acts on the page showing now, not on any position passed in by a caller.
            setWallpaper(viewPager.getCurrentItem());
        }
    }
    
    /**
     * Pushes caption state to the fragment at position. Out-of-range positions are ignored, such
     * as position + 1 on the last page from onPageScrolled. Going through instantiateItem returns
     * the existing fragment or creates one, and records it in the adapter's weak map.
     */
    private void updateFragment(int position, boolean showCaption, boolean animate) {
    
        if (position >= 0 && position < pagerAdapter.getCount()) {
                    
            Object obj = pagerAdapter.instantiateItem(viewPager, position);

            if (obj != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment) obj;

                if (frag != null) {
                    frag.setCaptionVisible(showCaption, animate);
                }
            }
        }
    }
    
    /**
     * Streams the asset into dstFile in 8 KB chunks. IOExceptions are printed and rethrown so
     * copyPhotoToPictures can delete the file, and both streams are closed in finally.
     */
    private static void copyStream(AssetFileDescriptor afd, File dstFile) throws IOException {
        
        InputStream in = null;
        OutputStream out = null;
                
        try {
            byte[] buffer = new byte[8192];
            
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));
                        
            // read returns -1 at end of stream; len can be smaller than the buffer, so only len
            // bytes are written each time.
            for (int len; (len = in.read(buffer)) != -1;) {
                out.write(buffer, 0, len);                
            }
        }  catch (IOException e) {
            e.printStackTrace();
            
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                
                if (out != null)
                    out.close();
            }  catch (IOException e) {
                e.printStackTrace();
                throw e;
            } 
        }            
    }
    
    /**
     * Wraps an ACTION_SEND for the current photo in a chooser, or returns null when sharing is off
     * or the position has no photo. The stream is a content URI made of the provider authority
     * plus the asset path, e.g.
     * ".../FileAssetProvider/Gallery90545/gallery_573660_544672_90545/a.jpg", and the type is
     * image/jpeg whatever the extension.
     */
    private Intent createShareIntent(int position) {
        
        Intent shareIntent = null;
        
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);

            if (shareEnabled) {
                shareIntent.setType("image/jpeg");
                
                String photoPath = getPhotoPath(position);
                
                if (photoPath != "")
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.games.sexygirls.provider.FileAssetProvider/" + photoPath));
                else
                    shareIntent = null;
            }
        }
        
        if (shareIntent != null)
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        else
            return null;
    }
    
    /**
     * Maps a pager position to its asset path, e.g. file "a.jpg" to
     * "Gallery90545/gallery_573660_544672_90545/a.jpg". Returns "" for a position outside the
     * array or an empty entry, and callers treat "" as no photo.
     */
    private String getPhotoPath(int position) {
        Resources resources = getResources();
        
        String retValue = "";
        
        String[] photoFiles = resources.getStringArray(R.array.Gallery90545_photo_files);
        
        if (position >= 0 && position < photoFiles.length && !photoFiles[position].isEmpty())
            retValue = "Gallery90545/" + "gallery_573660_544672_90545" + "/" + photoFiles[position];
        
        return retValue;        
    }
    
    /**
     * From API 9, or when WallpaperHelper.prefersSetAsChooser() is true, the photo is copied to
     * Pictures and offered to a "set as" chooser through its MediaStore URI. Otherwise the asset
     * is streamed straight into WallpaperManager.
     */
    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersSetAsChooser()) {
                
                if (wallpaperEnabled) {
                
                    String photoPath = getPhotoPath(position);

                    if (photoPath != "") {

                        // The flag is true here, so the copy is named "wallpaper" plus the source
                        // extension.
                        Uri copiedPhotoUri = copyPhotoToPictures(position, wallpaperEnabled);

                        File copiedPhotoFile = new File(copiedPhotoUri.getPath());

                        String copiedPhotoPath = copiedPhotoFile.getAbsolutePath();

                        ContentResolver cr = getContentResolver();
                        // Looks for a MediaStore image row whose DATA column equals the copied
                        // file's absolute path, to reuse its id.
                        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        new String[] { MediaStore.Images.ImageColumns._ID },
                                        MediaStore.Images.ImageColumns.DATA + "=? ",
                                        new String[] { copiedPhotoPath }, null);

                        Uri baseUri = null;
                        
                        if (cur != null && cur.moveToFirst()) {
                            
                            int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                            
                            // An existing row gives a content URI such as EXTERNAL_CONTENT_URI +
                            // "/42" for id 42.
                            baseUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                 
                        } else if (copiedPhotoFile.exists()) {
                            
                            // No row yet, typically because the media scan has not finished, so
                            // one is inserted with just the file path and its new URI is used.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, copiedPhotoPath);
                            baseUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cur != null) cur.close();

                        if (baseUri != null) {
                            
                            // ACTION_ATTACH_DATA is the "set as" action; the read grant lets the
                            // chosen app open the MediaStore URI.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(baseUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser start in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                getActivityTitleForAnalytics();

                                startActivity(chooser);
                            } catch (ActivityNotFoundException anfe) {                                    
                                // Reached when no activity can take the chooser: WallpaperHelper's
                                // fallback runs if it has one, otherwise the asset is streamed
                                // into WallpaperManager as on the older-API branch.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.runFallback(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                AssetManager mgr = null;

                                                mgr = getResources().getAssets();

                                                InputStream is = mgr.open(photoPath);

                                                // Set before setStream so the resulting
                                                // ACTION_WALLPAPER_CHANGED broadcast shows the
                                                // success toast.
                                                wallpaperPending = true;

                                                getActivityTitleForAnalytics();
                                                
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(is);
                                                } finally {
                                                    is.close();
                                                }

                                            } catch (IOException e) {
                                                // Reset on failure so a later, unrelated wallpaper
                                                // change does not show a success toast.
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Older path: the asset is streamed straight to WallpaperManager without copying,
                // so no MediaStore entry is created.
                String photoPath = getPhotoPath(position);
                
                if (photoPath != "") {
                    try {
                        AssetManager mgr = null;

                        mgr = getResources().getAssets();

                        InputStream is = mgr.open(photoPath);

                        wallpaperPending = true;
                        
                        getActivityTitleForAnalytics();
                        
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }

                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the current page and the one sliding in are both visible, so both get
        // the caption state without animation.
        updateFragment(position, captionsShown, false);
        updateFragment(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        viewPager.activeView = null;
        
        // The newly selected page is synced in case it was created or restored with an older
        // caption state.
        updateFragment(position, captionsShown, false);
    }
    
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery90545_activity_title);
    }
    
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }
   
    /**
     * Swaps the unpinned detail styles the base class picks for their pinned forms; any other
     * style passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int retValue = super.getDetailOverridesResId();
        
        if (retValue == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            retValue = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (retValue == R.style.DetailOverrides_UnpinnedNoImage) {
            retValue = R.style.DetailOverrides_PinnedNoImage;
        }
        
        return retValue;
    }
    
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from the activity_000_classes array.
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

    /**
     * Group ids match those added in onCreateContextMenu: 1 sets wallpaper, 3 shares the current
     * page, 2 is consumed with no action, and any other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        
        int position = viewPager.getCurrentItem();
        
        boolean retValue = true;
        
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1: {
                        if (wallpaperEnabled) {
                            setWallpaperWithPermission();
                        }
                    }
                    break;
                case 2: {
                    }
                    break;
                case 3: {
                        if (shareEnabled) {
                            Intent shareIntent = createShareIntent(position);

                            if (shareIntent != null) {
                                startActivity(shareIntent);
                            }
                        }
                    }
                    break;
                default: {
                        retValue = super.onContextItemSelected(item);
                    }
                    break;
            }
        } else {
            retValue = super.onContextItemSelected(item);
        }
        
        return retValue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setToolbarTitle(R.string.Gallery90545_activity_title);
        
        if (savedInstanceState != null) {
            // Defaults to shown when the key is absent.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabledByDefault;
        }        
            
        // One cache instance is shared by all pages through getItem.
        imageCache = ImageCache.getInstance(this);
                   
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; registering without that would leak the
        // receiver.
        registerReceiver(wallpaperReceiver, filter);
        
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        
        // 16 dp converted to pixels for the current screen, e.g. 32 px at density 2.0.
        int pageMarginDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMarginDp);
        
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // The adapter is already attached, so the jump can happen; -1 means no index was passed,
        // and the move is immediate rather than animated.
        if (scrollToIntentIndex) {
            Intent dataIntent = getIntent();

            int scrollToPosition = -1;

            Bundle extras = dataIntent.getExtras();

            if (extras != null) {
                scrollToPosition = extras.getInt("index_position", -1);
            }

            if (scrollToPosition != -1) {
                viewPager.setCurrentItem(scrollToPosition, false);
            }
        }
        
        // Loads the content-screen ad into the layout's contentAdLayout container.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        
        // Group 1 and group 3 are the ids onContextItemSelected switches on.
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        
        if (menu != null) {
            // The captions toggle is dropped when captions start disabled, and the wallpaper item
            // when the device does not support wallpaper.
            if (!captionsEnabledByDefault)
                menu.removeItem(R.id.captions);
            
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        
        // Share is added in code under R.id.share, which onOptionsItemSelected handles, and is
        // always shown as a toolbar action with a share icon.
        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);       

            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
                
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onDelayedAdLoad() {
        // Retries the same ad load as onCreate into the same container.
        super.onDelayedAdLoad();
        
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
   
        unregisterReceiver(wallpaperReceiver);
    }
        
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        
        switch (item.getItemId()) {
            case R.id.captions:
                {                    
                    // The current page animates its change; other pages found in the weak map
                    // switch instantly. Pages not alive pick up captionsShown when getItem creates
                    // them later.
                    captionsShown = !captionsShown;
                                                      
                    int curPos = viewPager.getCurrentItem();
                    
                    updateFragment(curPos, captionsShown, true);
                    
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                        
                        WeakReference<Fragment> fragCheck = pagerAdapter.fragments.get(i);
                        
                        PhotoViewerFragment frag = null;
                        
                        if (fragCheck != null) {
                            frag = (PhotoViewerFragment) fragCheck.get();
                        }
                        
                        if (i != curPos && frag != null)
                            frag.setCaptionVisible(captionsShown, false);
                    }
                }
                break;
                
            case R.id.set_as_wallpaper: {
                    setWallpaperWithPermission();
                }
                break;

            case R.id.share:
                // Shares the page showing now through createShareIntent.
                startActivity(createShareIntent(viewPager.getCurrentItem()));
                break;

            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        
        return retValue;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        // Case 2 is the code set in setWallpaperWithPermission; other codes belong to the
        // superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    
                    // Permission granted: set the wallpaper
                    setWallpaper(viewPager.getCurrentItem());                    
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        
        if (savedInstanceState != null) {
            // Read again here, defaulting to shown, so the value matches saved state whichever
            // restore path the framework takes.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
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
            // Stored under "CaptionState", the key onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsShown);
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
        // The photo_main layout has to provide R.id.pager and R.id.contentAdLayout, which onCreate
        // looks up.
        setContentView(R.layout.photo_main);
    }
       
}
