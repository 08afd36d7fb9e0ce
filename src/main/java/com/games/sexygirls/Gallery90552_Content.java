/*
 * Shows one gallery's bundled photos in a swipeable pager and lets the user toggle captions, share
 * the current photo or set it as wallpaper. The pager adapter builds one fragment per entry in the
 * photo files array, and keeps weak references so caption visibility can be pushed to live
 * fragments when it changes or pages scroll. Wallpaper requests pass a storage-permission check.
 * They then either copy the asset into the public Pictures folder, register it with the media
 * store and offer an attach-data chooser, or stream the asset straight to WallpaperManager. A
 * receiver registered in onCreate and removed in onDestroy shows a success toast after a direct
 * wallpaper set, and caption visibility survives recreation through the "CaptionState" bundle key.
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

public class Gallery90552_Content extends AndromoActivity
  implements ViewPager.OnPageChangeListener
{
  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager pager;
  int lastPosition = -1;
  /**
   * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
   */
  private boolean hasIndexExtra = true;
  /**
   * False on devices that DeviceCapabilities reports as lacking wallpaper support; this hides the
   * wallpaper menu entries and makes setAsWallpaper do nothing.
   */
  private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver(); 
  /**
   * Set just before WallpaperManager.setStream and cleared on IO failure or after the receiver has
   * shown its toast, so only wallpaper changes started here produce the success message.
   */
  private boolean wallpaperPending = false;
  /**
   * Starts from captionsEnabled, is flipped by the captions menu item, and is handed to each new
   * fragment by the adapter's getItem.
   */
  private boolean captionsVisible = captionsEnabled; 
  private ImageCache imageCache = null;
  /**
   * Static, so one checker is shared by every instance of this activity.
   */
  private static ParentChecker parentChecker = new ParentChecker();
  private int permissionRequestCode;
  
  private Uri exportPhotoToFile(int position, boolean forWallpaper) {
	  
	  Uri uri = null; File actualOutput = null;	  
	  String assetPath = getPhotoPath(position);
	  if (assetPath != "") {
		  Uri parsedPathUri = Uri.parse(assetPath);
		  if (parsedPathUri != null) {
			  String assetToOpen = parsedPathUri.getLastPathSegment();

			  String outputFileName = assetToOpen;  
			  // The extension keeps its dot, for example ".png" from "cat.png".
			  String outputExt = assetToOpen.substring(assetToOpen.lastIndexOf(".")); 
			  
			  if (forWallpaper) {
				  if ((assetToOpen != null) && (!"".equals(assetToOpen))) {
					outputExt = assetToOpen.substring(assetToOpen.lastIndexOf("."));
					outputFileName = "wallpaper";
				  } else {
					outputFileName = "wallpaper";
					outputExt = ".jpg";
				  }
			  } else if ((assetToOpen == null) || "".equals(assetToOpen)) {
			    outputFileName = "image";
			    outputExt = ".jpg";
			  }
			  
			  File rootDir;
	          // FROYO and later use the public pictures directory API; older versions build the
	          // same folder by hand under the external storage root.
	          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	        	  rootDir = new File(Environment
					      .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
	  					  File.separator + "Sexy Girls Cosplay");
	          } else {
	        	  rootDir = new File(Environment.getExternalStorageDirectory()
                          + File.separator + "Pictures" + File.separator
	                      + "Sexy Girls Cosplay");		  
	          }
	          
			  // The result of mkdirs is not checked; if the folder cannot be made, the failure
			  // shows up as an IOException when the copy opens its output file.
			  if (!rootDir.exists()) {
				  rootDir.mkdirs();
			  }
			  
			  String path = rootDir.getAbsolutePath();
			  if (path != null) {
				  path = uniqueFilePath(path, outputFileName, outputExt);
			  }
			  
			  if (path != null) {
				  uri = Uri.parse(path);
			  	  if (uri != null) {
			  		actualOutput = new File(uri.getPath());
			  	  }
			  }
			  
			  if (actualOutput != null) {
				try {
        			  // openFd only works for assets stored uncompressed in the package; a
        			  // compressed asset raises an IOException here, which lands in the catch
        			  // below.
        			  AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);        			        			  
					  copyAssetToFile(fd, actualOutput);
 
				      // Asks the media scanner to index the new file so galleries and the media
				      // store can see it.
				      sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					 
				} catch (IOException e) {
					e.printStackTrace();
					actualOutput.delete();
				}
			  }
		  }
	  }
	  	  
	  return uri;
  }
  
  private static String uniqueFilePath(String path, String filenameBase, String filenameExtension) {
	  String filename = (filenameBase + filenameExtension);
	  File file = new File(path, filename);
	  int unique = 0;
	  while (file.exists()) {
		unique++;	    
		filename = (filenameBase + unique + filenameExtension);
		file = new File(path, filename);
	  }
	  filename = "file://" + path + File.separator + filename;
	  return filename;
  }
  
  /**
   * If WRITE_EXTERNAL_STORAGE is already held, the wallpaper is set at once. Otherwise the
   * permission is requested with code 2, after a rationale dialog when the system says one should
   * be shown, and onRequestPermissionsResult resumes on grant.
   */
  private void checkPermissionThenSetWallpaper()
  {
	permissionRequestCode = 2;
    // Only used when permission is already granted; after a request, the page current at result
    // time is used instead.
    int targetPhoto = pager.getCurrentItem();

    if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        String msg = getString(R.string.file_save_permission_request);
        new android.support.v7.app.AlertDialog.Builder(this)
          .setMessage(msg)
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {									  
            public final void onClick(DialogInterface dialog, int which) {
              switch (which) {
              case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(Gallery90552_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery90552_Content.this.permissionRequestCode);
                break;
              }
            }
          })
          .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
              switch (which) {
              case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(Gallery90552_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery90552_Content.this.permissionRequestCode);
                break;
              }
            }
          })
          .create()
          .show();
      } else {
        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
      }
    }
    else {
      setAsWallpaper(targetPhoto);
    }
  }
  
  /**
   * instantiateItem hands back the fragment the adapter already holds for that position. Positions
   * outside the adapter's range are ignored, such as position + 1 while scrolling on the last
   * page.
   */
  private void refreshFragment(int position, boolean captionsVisible, boolean animate) {
	  if ((position >= 0) && (position < pagerAdapter.getCount())) {
		  PhotoViewerFragment frag = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(pager, position);
		  if (frag != null) frag.setCaptionVisible(captionsVisible, animate);
	  }
  }
  
  /**
   * Streams the asset in 8 KB chunks until read returns -1. Both streams are closed in finally,
   * and errors are logged and rethrown so the caller can delete the partial output.
   */
  private static void copyAssetToFile(AssetFileDescriptor src, File dst) 
	        throws IOException {

    InputStream in = null;
    OutputStream out = null;
  
	try {
		in = new BufferedInputStream(src.createInputStream());
	   // open the output file
	   out = new BufferedOutputStream(new FileOutputStream(dst));

	   // read 8kb at a time
	   byte[] buf = new byte[8192];
	   int len;
	   while ((len = in.read(buf)) != -1) {
	      out.write(buf, 0, len);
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
  
  private Intent createShareIntent(int targetPhoto) {
      Intent shareIntent = null; 
      if (this.shareEnabled) {
  	      shareIntent = null;
  	      if (shareEnabled) {
  	        shareIntent = new Intent(Intent.ACTION_SEND);
  	        shareIntent.setType("image/jpeg");
  	        String path = getPhotoPath(targetPhoto);
  	        if (path != "") {
  		     	shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.games.sexygirls.provider.FileAssetProvider/" + path));
  	        } else {
  	          shareIntent = null;
  	        }
  	      }
  	      if (shareIntent != null) {
  	        shareIntent = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
  	      }
      }
      return shareIntent;
  }
  
  /**
   * Maps a page index to its asset path by prefixing the gallery folder to the matching photo
   * files entry. It returns "" for out-of-range indices or empty entries, and callers treat "" as
   * "no photo".
   */
  private String getPhotoPath(int targetPhoto) {
	  String photoPath = ""; 
	  String[] paths;
	  paths = this.getResources().getStringArray(R.array.Gallery90552_photo_files);
	  if ((targetPhoto >= 0) && (targetPhoto < paths.length)) {
		  if (!paths[targetPhoto].isEmpty()) {
			  photoPath = "Gallery90552/gallery_573660_544672_90552/" + paths[targetPhoto];
		  }
	  }
	  return photoPath;
  }
  
  private void setAsWallpaper(int targetPhoto) {
	  // Old devices set the wallpaper directly unless the helper asks for the chooser
	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersSetAsChooser()) {
		  if (wallpaperEnabled) {
		    String photoPath = getPhotoPath(targetPhoto);
		    if (photoPath != "") {
		    	Uri uri = exportPhotoToFile(targetPhoto, wallpaperEnabled);
		    	File originalImage = new File(uri.getPath());
		    	String absolutePath = originalImage.getAbsolutePath();
		    	// The row is matched on its DATA column (the absolute file path), so a copy that
		    	// the media scanner has already indexed is reused rather than inserted again.
		    	Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.MediaColumns._ID }, MediaStore.MediaColumns.DATA + "=? ", new String[] {absolutePath}, null);
		    	int originalImageId = 0; Uri originalImageUri;
        	
		    	if (cursor != null && cursor.moveToFirst()) {
		    		originalImageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));		        	
		    		originalImageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""+originalImageId);
		    	} else {
		    		originalImageUri = null;
		    		if (originalImage.exists()) {
		    			ContentValues values = new ContentValues();
		    			values.put(MediaStore.Images.Media.DATA, absolutePath);
		    			originalImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);	        		
		    		}     		        	    	
		    	}
		    	// The cursor is closed on both the found and the insert path.
		    	if (cursor != null) cursor.close();

		    	if (originalImageUri != null) {
		    		Intent galaxyWallpaperHackIntent = new Intent(Intent.ACTION_ATTACH_DATA);
		    		galaxyWallpaperHackIntent.setDataAndType(originalImageUri, "image/*");
		    		galaxyWallpaperHackIntent.putExtra("mimeType", "image/*");

		    		// Lets the app chosen in the chooser read the media store Uri without holding
		    		// storage permission itself.
		    		galaxyWallpaperHackIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		    		
		    		Intent galaxyChooser = Intent.createChooser(galaxyWallpaperHackIntent, getString(R.string.set_as_chooser_title));
		    		galaxyChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		getActivityTitleForAnalytics();
		    		
		    		try {
		    			startActivity(galaxyChooser);
		    		}
		    		catch (ActivityNotFoundException anfex) {
		    			if (WallpaperHelper.hasFallback()) {
		    				WallpaperHelper.runFallback(this);
		    			} else {
		    				try {		    						
	  	  		    		  if (photoPath != "") {
	  	  		    		    try (InputStream in = getResources().getAssets().open(photoPath)) {
	  	  		    		      // The flag is raised before setStream so that the
	  	  		    		      // wallpaper-changed broadcast that follows finds it set and
	  	  		    		      // shows the success toast.
	  	  		    		      this.wallpaperPending = true;
	  	  		    		      WallpaperManager.getInstance(this).setStream(in);	    
	  	  		    		      getActivityTitleForAnalytics();
	  	  		    		    } catch(IOException e) {
	  	  		    		      this.wallpaperPending = false;
	  	  		    		      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	  	  		    		    }
	  	  		    		  }	    					
		    				} catch (NullPointerException ex) {
		    					
		    				}
		    			}
		    		}
		    	}		    
		    }
		  }
	  } else {
		  // Streams the asset straight from the package to WallpaperManager, with no exported copy
		  // and no media store entry.
		  if (wallpaperEnabled) {
		    String photoPath = getPhotoPath(targetPhoto);
		    if (photoPath != "") {
		      try (InputStream in = getResources().getAssets().open(photoPath)) {
		        this.wallpaperPending = true;
		        WallpaperManager.getInstance(this).setStream(in);	    
		        getActivityTitleForAnalytics();
		      } catch(IOException e) {
		        this.wallpaperPending = false;
		        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		      }
		    }
		  }
	  }
  }
  
  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  /**
   * While dragging, two pages are visible at once, so both this page and the next get the current
   * caption state, without animation.
   */
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    refreshFragment(position, this.captionsVisible, false);
    refreshFragment(position + 1, this.captionsVisible, false);
  }

  @Override
  public final void onPageSelected(int position) {
	this.pager.activeView = null;
    refreshFragment(position, this.captionsVisible, false);
  }
  
  protected String getActivityTitleForAnalytics()
  {
    return getString(R.string.Gallery90552_activity_title);
  }
  
  protected String getActivityTypeForAnalytics()
  {
    return "Photo";
  }
  
  /**
   * Swaps the superclass's unpinned detail styles for their pinned counterparts; any other style
   * is returned unchanged.
   */
  protected int getDetailOverridesResId() {
	  int detailOverridesResId = super.getDetailOverridesResId();
	  if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
		detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
	  } else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
		detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
	  }
	  return detailOverridesResId;
  }
  
  protected boolean getHandleCustomWindowColor() {
	return false;
  }
  
  public String[] getParentClassNamesArray()
  {
    return this.getResources().getStringArray(R.array.activity_000_classes);
  }
  
  protected boolean isDetailActivity() {
	  return true;
  }
  
  protected boolean isParentReachable()
  {
	return parentChecker.isReachable(this, "material");
  }
  
  protected boolean isToolbarEnabled() {
	  return true;
  }
  
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  
  /**
   * Group ids match those added in onCreateContextMenu: 1 sets the wallpaper and 3 shares. Group 2
   * is consumed without action, and any other group, or a pager with no current item, falls
   * through to the superclass.
   */
  public boolean onContextItemSelected(MenuItem item) {
    Intent shareIntent = null;
    int targetPhoto = pager.getCurrentItem();

    boolean handled = false;
    if (targetPhoto != -1) {
      switch (item.getGroupId()) {
      case 1:
        if (wallpaperEnabled) {
          checkPermissionThenSetWallpaper();
        }
        handled = true;
        break;
      case 2:
        handled = true;
        break;
      case 3:
        if (shareEnabled) {
          shareIntent = createShareIntent(targetPhoto);
          if (shareIntent != null) {
            this.startActivity(shareIntent); 
          }
        }
        handled = true;
        break;
      }
    }
    
    if (!handled) {
      handled = super.onContextItemSelected(item);
    }
    return handled;
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Gallery90552_activity_title);    
    captionsVisible = captionsEnabled;
    
    // The saved state takes precedence over the default, and a missing key means captions are
    // shown.
    if (savedInstanceState != null) {
    	captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    }
    imageCache = ImageCache.getInstance(this);
    // Registered for the whole activity lifetime and unregistered in onDestroy.
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, filter);
    // The adapter must be attached before setCurrentItem below, or the jump to the requested page
    // would have no pages to land on.
    this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    this.pager = findViewById(R.id.pager);
    // The margin is 16 dp, for example 32 px at density 2.0.
    this.pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
    this.pager.setAdapter(this.pagerAdapter);
    this.pager.setOnPageChangeListener(this);
    if (this.hasIndexExtra)
    {
      int targetPhoto = -1;
      
      Bundle extras = getIntent().getExtras();
      if (extras != null) {
        // -1 means no page was requested, and the pager stays on its first page.
        targetPhoto = extras.getInt("index_position", -1);
      }
      if (targetPhoto != -1) {
        // false jumps to the page without the scroll animation.
        pager.setCurrentItem(targetPhoto, false);
      }
    }
    
    LinearLayout adContainer = findViewById(R.id.contentAdLayout);
    // The same call runs again in onDelayedAdLoad.
    AdLoader.loadAd(this, adContainer, AdConfig.CONTENT);
  }
  
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (wallpaperEnabled) {
    	// The group ids 1 and 3 are what onContextItemSelected switches on; the item ids are all 0
    	// and are not used.
    	menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (shareEnabled) {
    	menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }
  
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.photo_viewer_options_menu, menu);
    
    if (menu != null) {
    	// The inflated menu always contains the captions and wallpaper items, so disabled features
    	// are removed after inflation.
    	if (!captionsEnabled) {
    		menu.removeItem(R.id.captions);
    	}
    	if (!wallpaperEnabled) {
    		menu.removeItem(R.id.set_as_wallpaper);
    	}
	}
    
    // The share item is added in code instead of being inflated, and is always shown as a toolbar
    // action with the share icon.
    if (shareEnabled) {
      // Add a "Share" action button in the toolbar. 
      MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (item != null) {
          item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      }
      if (item != null) {
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  public void onDelayedAdLoad()
  {
    super.onDelayedAdLoad();

    LinearLayout adContainer = findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, adContainer, AdConfig.CONTENT);
  }
  
  public void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int currentPos;
    boolean handled = true;
    switch (item.getItemId()) {
    case R.id.share:
      Intent shareIntent = createShareIntent(this.pager.getCurrentItem());
      startActivity(shareIntent); 
      break;
    case R.id.set_as_wallpaper:
      checkPermissionThenSetWallpaper();
      break;
    case R.id.captions:
      // The current page animates its change. Other live pages are updated at once through the
      // adapter's weak references, skipping ones already collected. Pages created later read the
      // new value in getItem.
      this.captionsVisible = !this.captionsVisible;
      // Refresh the fragments in the ViewPager
      currentPos = this.pager.getCurrentItem();
      refreshFragment(currentPos, this.captionsVisible, true);
      for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
        PhotoViewerFragment fragment = this.pagerAdapter.fragmentReferences.get(i) == null ? null : (PhotoViewerFragment) this.pagerAdapter.fragmentReferences.get(i).get();
        if (i != currentPos && fragment != null) {
          fragment.setCaptionVisible(captionsVisible, false);
        }
      }
      break;
    default:
      handled = super.onOptionsItemSelected(item);
      break;
    }
    return handled;
  }
  
  protected void onPause() {
    super.onPause();
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode,
          String permissions[], int[] grantResults) {

    // Code 2 is the one used by checkPermissionThenSetWallpaper. An empty grantResults, as when
    // the request is interrupted, sets nothing.
    switch (requestCode) {
      case 2: {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAsWallpaper(this.pager.getCurrentItem());
        }
        return;
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
	  // Restores the toggle in case the activity is recreated after onCreate has already applied
	  // its own value.
	  if (savedInstanceState != null) {
		  this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
	  }
	  super.onRestoreInstanceState(savedInstanceState);
  }
  
  protected void onResume() {
    super.onResume();
  }
  
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      // Read back under the same key in onCreate and onRestoreInstanceState.
      outState.putBoolean("CaptionState", captionsVisible);
    }
  }
  
  protected void onStart()
  {
    super.onStart();
  }
  
  protected void onStop()
  {
    super.onStop();
  }
  
  protected void setContentView()
  {
    setContentView(R.layout.photo_main);
  }
  
  /**
   * Uses a state-saving pager adapter, so pages far from the current one can be destroyed and
   * later recreated from getItem.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
  {
    /**
     * Keyed by page position and held weakly, so the map never keeps a destroyed fragment alive;
     * entries may read null once collected.
     */
    Map<Integer, WeakReference<Fragment>> fragmentReferences = new HashMap<>();
    
    public PhotoPagerAdapter(FragmentManager fm)
    {
      super(fm);
    }
    
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
      super.destroyItem(container, position, object);
      // Clears the reference so caption updates skip a page the adapter has let go.
      if (this.fragmentReferences.get(position) != null) {
        this.fragmentReferences.get(position).clear();
      }
    }
    
    public final int getCount() {
      // Reads the resource array on every call, so the page count always equals the photo files
      // array length.
      return Gallery90552_Content.this.getResources().getStringArray(R.array.Gallery90552_photo_files).length;
    }
    
    public final Fragment getItem(int position) {
    	
      Resources activityResources = Gallery90552_Content.this.getResources();
      Fragment mFragment = null;
      if (activityResources != null) {
        // The three arrays are indexed in parallel, so titles and captions need at least as many
        // entries as paths, or this throws for later pages.
        String[] paths = activityResources.getStringArray(R.array.Gallery90552_photo_files);
        String[] titles = activityResources.getStringArray(R.array.Gallery90552_photo_titles);
        String[] captions = activityResources.getStringArray(R.array.Gallery90552_photo_captions);
        if ((paths != null) && (titles != null) && (captions != null)) { 
          mFragment =
            PhotoViewerFragment.newInstance(
              "Gallery90552/gallery_573660_544672_90552/" + paths[position], 
              titles[position],
              captions[position], 
              Gallery90552_Content.this.captionsVisible,
              Gallery90552_Content.this.imageCache);
        }
      }
      return mFragment;
    }
    
    public final Object instantiateItem(ViewGroup container, int position) {
      // The superclass returns either a restored or existing fragment or a new one from getItem;
      // either way it is recorded here, replacing any older reference for the position.
      Object obj = super.instantiateItem(container, position);
      if (obj != null) {
        PhotoViewerFragment fragment = (PhotoViewerFragment)obj;
        if (this.fragmentReferences.get(position) != null) {
          this.fragmentReferences.get(position).clear();
        }
        this.fragmentReferences.put(position, new WeakReference<Fragment>(fragment));
      }
      return obj;
    }
  }
  
  /**
   * Any wallpaper-changed broadcast while a direct set is pending shows the success toast once and
   * clears the flag. The chooser path never sets the flag, so it gets no toast.
   */
  private final class WallpaperSetReceiver extends BroadcastReceiver
  {
    public final void onReceive(Context context, Intent intent)
    {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }
}
