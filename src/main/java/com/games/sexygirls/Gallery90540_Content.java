/*
 * Shows bundled photo assets in a swipeable pager, one page per entry in the Gallery90540 files,
 * titles and captions string arrays, which are read in parallel by position. PhotoPagerAdapter
 * builds each page as a PhotoViewerFragment with its asset path, title, caption, the shared
 * captionsShown flag and the shared image cache. It also keeps weak references by position so a
 * caption toggle can reach pages that are still alive. The context and options menus drive two
 * actions: sharing through a content URI, and setting a wallpaper. The wallpaper path checks the
 * storage permission, copies the asset into the public Pictures folder, registers it with
 * MediaStore and opens a "set as" chooser, or writes the asset straight to WallpaperManager.
 * Caption visibility survives recreation through the "CaptionState" bundle key.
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

public class Gallery90540_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Maps page position to a weak reference of that page's fragment. Entries are cleared but
         * never removed, so a lookup can return a reference whose get() is null, and readers must
         * treat that like a missing entry.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            // Only the referent is cleared here; the map key stays until instantiateItem replaces
            // it for the same position.
            WeakReference<Fragment> reference = fragmentRefs.get(position);
            if(reference != null)
            {
                reference.clear();
            }
        }

        @Override
        public final int getCount()
        {
            // The page count comes from the files array alone, so getItem assumes the titles and
            // captions arrays have at least as many entries.
            return getResources().getStringArray(R.array.Gallery90540_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position)
        {
            Resources resources = getResources();
            if(resources != null)
            {
                String files[] = resources.getStringArray(R.array.Gallery90540_photo_files);
                String titles[] = resources.getStringArray(R.array.Gallery90540_photo_titles);
                String captions[] = resources.getStringArray(R.array.Gallery90540_photo_captions);
                // If the resources or any of the three arrays is missing, no fragment is built and
                // null is returned for the page.
                if(files != null && titles != null && captions != null)
                {
                    // Example: files[position] = "a.jpg" gives the asset path
                    // "Gallery90540/gallery_573660_544672_90540/a.jpg". The same prefix is used in
                    // getPhotoAssetPath.
                    return PhotoViewerFragment.newInstance("Gallery90540/gallery_573660_544672_90540/" + files[position], titles[position], captions[position], captionsShown, imageCache);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // FragmentStatePagerAdapter returns the fragment it already holds for a position when
            // there is one, so this also runs for pages that exist already. The old reference is
            // cleared and replaced so the map always points at the latest instance.
            Object item = super.instantiateItem(container, position);
            if(item != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                WeakReference<Fragment> reference = fragmentRefs.get(position);
                if(reference != null)
                {
                    reference.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }
    }

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy. The toast
     * appears only while wallpaperPending is set, which only the direct WallpaperManager paths do,
     * so other wallpaper changes stay silent. Clearing the flag limits it to one toast per
     * request.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if(wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int currentPosition;
    private boolean useIndexExtra;
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean captionsAvailable;
    private final BroadcastReceiver wallpaperReceiver;
    private boolean wallpaperPending;
    /**
     * Caption visibility shared by all pages: new fragments receive it from getItem, the options
     * menu toggles it, and it is saved and restored under "CaptionState".
     */
    private boolean captionsShown;
    private ImageCache imageCache;
    /**
     * Set to 2 before a permission request; onRequestPermissionsResult matches the literal 2, so
     * the two must stay equal.
     */
    private int permissionRequestCode;
    /**
     * Static, so one checker serves every instance of this activity.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    public Gallery90540_Content()
    {
        currentPosition = -1;
        useIndexExtra = true;
        // Wallpaper actions are turned off on devices that DeviceCapabilities reports as
        // unsupported. Both menus and setWallpaperAt check this flag.
        wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
        shareEnabled = true;
        captionsAvailable = true;
        wallpaperReceiver = new WallpaperReceiver();
        wallpaperPending = false;
        // Starts out true through captionsAvailable; onCreate then overwrites it with the saved
        // state, or true when nothing was saved.
        captionsShown = captionsAvailable;
        // Stays null until onCreate, which runs before the adapter can call getItem.
        imageCache = null;
    }

    private Uri copyAssetToPictures(int position, boolean forWallpaper)
    {
        String assetPath = getPhotoAssetPath(position);
        File file = null;
        if(assetPath == "")
        {
            return null;
        }
        Uri assetUri = Uri.parse(assetPath);
        if(assetUri == null)
        {
            return null;
        }
        String name = assetUri.getLastPathSegment();
        // The extension keeps its dot: "a.jpg" gives ".jpg".
        String extension = name.substring(name.lastIndexOf("."));
        if(forWallpaper)
        {
            if(name != null && !"".equals(name))
            {
                extension = name.substring(name.lastIndexOf("."));
                name = "wallpaper";
            } else
            {
                name = "wallpaper";
                extension = ".jpg";
            }
        } else
        if(name == null || "".equals(name))
        {
            name = "image";
            extension = ".jpg";
        }
        File directory;
        // getExternalStoragePublicDirectory exists from API 8; older builds assemble the same
        // Pictures path from the storage root.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sexy Girls Cosplay");
        } else
        {
            directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sexy Girls Cosplay");
        }
        if(!directory.exists())
        {
            // mkdirs also creates any missing parent folders.
            directory.mkdirs();
        }
        String fileUri = directory.getAbsolutePath();
        if(fileUri != null)
        {
            fileUri = uniqueFileUri(fileUri, name, extension);
        }
        Uri uri;
        if(fileUri != null)
        {
            uri = Uri.parse(fileUri);
            if(uri != null)
            {
                file = new File(uri.getPath());
            }
        } else
        {
            uri = null;
        }
        if(file != null)
        {
            try
            {
                AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);
                copyAsset(assetFileDescriptor, file);
                // Asks the media scanner to index the new file, so the MediaStore lookup in
                // setWallpaperAt and gallery apps can find it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
            catch(IOException ioException)
            {
                ioException.printStackTrace();
                file.delete();
            }
        }
        return uri;
    }

    /**
     * Entry point for setting the wallpaper from both menus. It needs WRITE_EXTERNAL_STORAGE
     * because setWallpaperAt copies into shared storage. When the permission is granted it sets
     * the wallpaper for the current page at once. Otherwise it requests the permission, first
     * showing a rationale dialog if the platform asks for one. The outcome arrives in
     * onRequestPermissionsResult, which uses the pager's current item at that moment.
     */
    private void checkPermissionAndSetWallpaper()
    {
        permissionRequestCode = 2;
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        // The same listener is passed twice to the builder; only the positive button
                        // goes on to request the permission.
                        if(which == DialogInterface.BUTTON_POSITIVE)
                        {
                            ActivityCompat.requestPermissions(Gallery90540_Content.this, new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, permissionRequestCode);
                        }
                    }

                };
                (new android.support.v7.app.AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else
            {
                ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 2);
            }
            return;
        } else
        {
            setWallpaperAt(pager.getCurrentItem());
            return;
        }
    }

    /**
     * Streams the asset into the file in 8 KB chunks until read returns -1. Failures are logged
     * and rethrown, so copyAssetToPictures can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File file)
        throws IOException
    {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try
        {
            byte buffer[] = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            do
            {
                int read = inputStream.read(buffer);
                if(read == -1)
                {
                    break;
                }
                outputStream.write(buffer, 0, read);
            } while(true);
        }
        catch(IOException ioException)
        {
            ioException.printStackTrace();
            throw ioException;
        }
        finally
        {
            try
            {
                if(inputStream != null)
                {
                    inputStream.close();
                }
                if(outputStream != null)
                {
                    // Closing the buffered output stream flushes its last chunk, so the file is
                    // complete only after this call.
                    outputStream.close();
                }
            }
            catch(IOException closeException)
            {
                closeException.printStackTrace();
                throw closeException;
            }
        }
    }

    /**
     * Wraps an ACTION_SEND intent in a chooser. The intent carries the asset path under the app's
     * FileAssetProvider authority as EXTRA_STREAM. It returns null when sharing is off or the
     * position has no file. The type is always image/jpeg, whatever the extension.
     */
    private Intent createShareChooser(int position)
    {
        Intent intent;
        if(shareEnabled)
        {
            if(shareEnabled)
            {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                String path = getPhotoAssetPath(position);
                if(path != "")
                {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.games.sexygirls.provider.FileAssetProvider/" + path));
                } else
                {
                    intent = null;
                }
            } else
            {
                intent = null;
            }
            if(intent != null)
            {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns "" for an index outside the array or an empty file name, for example position -1.
     * Callers test for "" before using the path.
     */
    private String getPhotoAssetPath(int position)
    {
        String files[] = getResources().getStringArray(R.array.Gallery90540_photo_files);
        if(position >= 0 && position < files.length && !files[position].isEmpty())
        {
            return "Gallery90540/gallery_573660_544672_90540/" + files[position];
        }
        return "";
    }

    // Appends a counter to the name until no file with that name exists in the directory.
    private static String uniqueFileUri(String directory, String name, String extension)
    {
        String fileName = name + extension;
        File file = new File(directory, fileName);
        // The counter starts at 1 for the first clash: "image.jpg", then "image1.jpg",
        // "image2.jpg".
        int i = 0;
        while(file.exists())
        {
            i++;
            fileName = name + i + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    private void refreshPhotoFragment(int position, boolean showCaption, boolean animate)
    {
        // Out-of-range indexes are ignored, so callers may pass position + 1 past the last page.
        // instantiateItem returns the page fragment there and also records it in fragmentRefs.
        if(position >= 0 && position < pagerAdapter.getCount())
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            if(fragment != null)
            {
                fragment.setCaptionVisible(showCaption, animate);
            }
        }
    }

    /**
     * Sets the photo at a position as wallpaper, if wallpaper is enabled. Before Gingerbread,
     * unless WallpaperHelper prefers the chooser, the asset stream goes straight to
     * WallpaperManager. Otherwise the asset is copied to Pictures, matched to or added as a
     * MediaStore row, and handed to an ACTION_ATTACH_DATA chooser. If no activity handles the
     * chooser, the helper fallback runs when there is one, else the direct WallpaperManager path.
     */
    private void setWallpaperAt(int position)
    {
        if(!wallpaperEnabled)
        {
            return;
        }
        // Old platforms set the wallpaper directly; otherwise the photo is offered to a "set as" chooser.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersSetAsChooser())
        {
            String path = getPhotoAssetPath(position);
            if(path != "")
            {
                try(InputStream inputStream = getResources().getAssets().open(path))
                {
                    // Set before setStream, so WallpaperReceiver shows its success toast when the
                    // change broadcast arrives; a failure resets it.
                    wallpaperPending = true;
                    WallpaperManager.getInstance(this).setStream(inputStream);
                    getActivityTitleForAnalytics();
                    return;
                }
                catch(IOException ioException)
                {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            return;
        }
        if(wallpaperEnabled)
        {
            String path = getPhotoAssetPath(position);
            if(path != "")
            {
                // The copy gives MediaStore a real file, since the chooser needs a media URI
                // rather than an asset path.
                Uri uri = copyAssetToPictures(position, wallpaperEnabled);
                File file = new File(uri.getPath());
                String absolutePath = file.getAbsolutePath();
                // Looks for an existing MediaStore row whose DATA column equals the copied file's
                // absolute path, so that row is reused.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                    MediaStore.Images.Media._ID
                }, MediaStore.Images.Media.DATA + "=? ", new String[] {
                    absolutePath
                }, null);
                Uri mediaUri;
                if(cursor != null && cursor.moveToFirst())
                {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else
                if(file.exists())
                {
                    // When the scanner has not indexed the file yet but the file exists, a row
                    // with only the DATA path is inserted to get a URI.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, absolutePath);
                    mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else
                {
                    mediaUri = null;
                }
                if(cursor != null) cursor.close();
                if(mediaUri != null)
                {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the app picked from the chooser open the media URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try
                    {
                        startActivity(chooser);
                        return;
                    }
                    catch(ActivityNotFoundException activityNotFoundException)
                    {
                        // Reached when no installed app handles ACTION_ATTACH_DATA for the image.
                        if(WallpaperHelper.hasFallback())
                        {
                            WallpaperHelper.runFallback(this);
                            return;
                        }
                        try
                        {
                            if(path != "")
                            {
                                try(InputStream inputStream = getResources().getAssets().open(path))
                                {
                                    wallpaperPending = true;
                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                    getActivityTitleForAnalytics();
                                    return;
                                }
                                catch(IOException ioException)
                                {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            return;
                        }
                        catch(NullPointerException nullPointerException)
                        {
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    /**
     * Called repeatedly during a swipe, when the current page and the next one are both partly
     * visible.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Caption state is reapplied to this page and the next one, without animation.
        refreshPhotoFragment(position, captionsShown, false);
        refreshPhotoFragment(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position)
    {
        // The pager's activeView is cleared before caption state is reapplied to the selected page.
        pager.activeView = null;
        refreshPhotoFragment(position, captionsShown, false);
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery90540_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }

    /**
     * Maps each unpinned detail style to its pinned counterpart; any other style id passes through
     * unchanged. For example, DetailOverrides_UnpinnedNoImage becomes
     * DetailOverrides_PinnedNoImage.
     */
    @Override
    protected int getDetailOverridesResId()
    {
        int i = super.getDetailOverridesResId();
        if(i == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            i = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else
        if(i == R.style.DetailOverrides_UnpinnedNoImage)
        {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return i;
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return true;
    }

    /**
     * Delegates to the shared static checker with the "material" key.
     */
    @Override
    protected boolean isParentReachable()
    {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group ids used in onCreateContextMenu: 1 sets the wallpaper, 3 breaks out
     * of the switch to reach the share code below, and 2 is consumed without doing anything. Other
     * groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int position = pager.getCurrentItem();
        if(position != -1)
        {
            switch(item.getGroupId())
            {
            default:
                return super.onContextItemSelected(item);

            case 1:
                if(wallpaperEnabled)
                {
                    checkPermissionAndSetWallpaper();
                }
                return true;

            case 2:
                return true;

            case 3:
                break;
            }
            if(shareEnabled)
            {
                Intent intent = createShareChooser(position);
                if(intent != null)
                {
                    startActivity(intent);
                }
            }
            return true;
        } else
        {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Caption state and the image cache are set before the adapter is created, because getItem
     * reads both when it builds the first pages. An "index_position" extra other than -1 opens the
     * pager on that page without a scroll animation. Finally an ad is loaded into contentAdLayout.
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        boolean showCaptions = true;
        super.onCreate(bundle);
        setToolbarTitle(R.string.Gallery90540_activity_title);
        if(bundle != null)
        {
            showCaptions = bundle.getBoolean("CaptionState", true);
        }
        captionsShown = showCaptions;
        imageCache = ImageCache.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // The page margin is 16dp, converted through the display metrics.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if(useIndexExtra)
        {
            Bundle extras = getIntent().getExtras();
            int position;
            if(extras != null)
            {
                position = extras.getInt("index_position", -1);
            } else
            {
                position = -1;
            }
            if(position != -1)
            {
                pager.setCurrentItem(position, false);
            }
        }
        LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adContainer, AdConfig.CONTENT);
    }

    /**
     * Adds the wallpaper item under group 1 and the share item under group 3, but only when each
     * feature is enabled; onContextItemSelected keys on these group ids.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(wallpaperEnabled)
        {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if(shareEnabled)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Removes the captions and wallpaper items from the inflated menu when those features are off.
     * The share item is added in code as an always-visible action icon when sharing is on.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null)
        {
            if(!captionsAvailable)
            {
                menu.removeItem(R.id.captions);
            }
            if(!wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if(shareEnabled)
        {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(item != null)
            {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if(item != null)
                {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        // Loads the content ad again into the same container used in onCreate.
        super.onDelayedAdLoad();
        LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adContainer, AdConfig.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
        default:
            return super.onOptionsItemSelected(item);

        case R.id.captions:
            // The current page's caption changes with animation and other live pages change
            // without it. Pages whose fragments no longer exist pick up the new flag when getItem
            // builds them again.
            captionsShown = !captionsShown;
            int currentItem = pager.getCurrentItem();
            refreshPhotoFragment(currentItem, captionsShown, true);
            for(int j = 0; j < pagerAdapter.getCount(); j++)
            {
                Fragment fragment;
                WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(j);
                if(reference != null)
                {
                    fragment = reference.get();
                } else
                {
                    fragment = null;
                }
                PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
                if(j != currentItem && photoFragment != null)
                {
                    photoFragment.setCaptionVisible(captionsShown, false);
                }
            }

            return true;

        case R.id.set_as_wallpaper:
            checkPermissionAndSetWallpaper();
            return true;

        case R.id.share:
            // Shares the photo on the page showing now.
            startActivity(createShareChooser(pager.getCurrentItem()));
            break;
        }
        return true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[])
    {
        // Only code 2, the storage request from checkPermissionAndSetWallpaper, is handled here; a
        // denial does nothing.
        if(requestCode != 2)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            setWallpaperAt(pager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle)
    {
        if(bundle != null)
        {
            // Uses the same key and default as onCreate, so a restored activity keeps its caption
            // choice.
            captionsShown = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        if(bundle != null)
        {
            bundle.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * The photo_main layout must contain the pager and contentAdLayout views that onCreate looks
     * up.
     */
    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_main);
    }
}
