/*
 * Shows the gallery's bundled asset photos in a swipeable pager and lets the user toggle captions,
 * share the current photo or set it as wallpaper. Page data comes from three parallel string
 * arrays (file names, titles, captions); the adapter turns each position into a
 * PhotoViewerFragment and keeps a weak reference to it per position, so caption changes can reach
 * pages that are still alive. The wallpaper path runs from a menu through ensureStoragePermission,
 * possibly onRequestPermissionsResult, into setWallpaperAt. That method either streams the asset
 * straight to WallpaperManager or copies it into public Pictures storage and hands it to a
 * chooser. A broadcast receiver registered in onCreate and unregistered in onDestroy shares the
 * wallpaperPending flag with setWallpaperAt to show a success toast only for wallpapers set
 * directly here.
 */
package com.mivorio.dev703525.app799416;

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
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev703525.app799416.ads.AdPosition;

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

public class Gallery152188_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code is handed to the superclass, so this value must not collide with codes the
     * superclass handles.
     */
    private static final int PERMISSION_STORAGE_SET_WALLPAPER = 2;
    /**
     * Set by ensureStoragePermission before the rationale dialog is shown, because the dialog's
     * click listener reads it only later, when the user taps OK.
     */
    private int permissionRequestCode;

    /**
     * Adapter for the image pager
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps a page position to the fragment last instantiated there; destroyItem clears the
         * reference but leaves the entry, so a lookup can return a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();
        
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            Resources r = getResources();
            // The file-name array alone decides the page count; getItem indexes the title and
            // caption arrays with the same position, so those arrays must be at least as long.
            return r.getStringArray(R.array.Gallery152188_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            PhotoViewerFragment fragment = null;
            Resources r = getResources();
            if (r != null) {
                String[] photoFiles = r.getStringArray(R.array.Gallery152188_photo_files);
                String[] photoTitles = r.getStringArray(R.array.Gallery152188_photo_titles);
                String[] photoCaptions = r.getStringArray(R.array.Gallery152188_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // The asset prefix here matches the one in getPhotoPath and must be kept in
                    // step with it; for a file "a.jpg" the path is the prefix plus "a.jpg". The
                    // fragment gets the caption state current at creation time and the shared
                    // imageLoader, which onCreate assigns before setAdapter.
                    fragment = PhotoViewerFragment.newInstance("Gallery152188/gallery_799416_703525_152188/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, imageLoader);
                }
            }
            return fragment;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already held for this position or calls getItem
            // to make one, so refreshPhotoFragment can call this repeatedly without creating
            // duplicates.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> existing = fragments.get(position);
                if (existing != null) {
                    // Clears the older reference before it is replaced, so the map never holds two
                    // references for one position.
                    existing.clear();
                }
                fragments.put(position,  new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
    
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing here makes the caption loop in onOptionsItemSelected skip pages whose
            // fragments the pager has dropped.
            WeakReference<Fragment> existing = fragments.get(position);
            if (existing != null) {
                existing.clear();
            }
        }
    }
	
	PhotoPagerAdapter adapter;
	PhotoViewPager viewPager;
	
	int selectedIndex = -1;
	/**
	 * When true, onCreate moves the pager to the "index_position" extra of the launching intent.
	 */
	private boolean restorePosition = true;
	
	/**
	 * Evaluated once per instance; when false, the wallpaper menu entries are hidden and
	 * setWallpaperAt does nothing.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	
	/**
	 * The same instance must be passed to registerReceiver in onCreate and unregisterReceiver in
	 * onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Set to true just before a direct WallpaperManager.setStream call and back to false on
	 * failure; the receiver toasts only while it is true, so wallpaper changes started elsewhere
	 * show no toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Only a starting value; onCreate overwrites it from saved state.
	 */
	private boolean captionsVisible = captionsEnabled;
	private ImageLoader imageLoader = null;
	
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
	
	
	/**
	 * BroadcastReceiver to handle display of Toast message on completion of wallpaper update
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            // The toast is shown once per pending request, because the flag is cleared right after
            // it.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
	    case PERMISSION_STORAGE_SET_WALLPAPER: {
			// An empty results array, which occurs when the request is interrupted, sets nothing.
			// On a grant, the page current at the time of the result is used, which may differ
			// from the page shown when the request was made.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaperAt(viewPager.getCurrentItem());
			}
	        break;
	    }

	    default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    }
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

    @Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
    @Override
    protected String getActivityTitleForAnalytics() {
    	return this.getString(R.string.Gallery152188_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

	@Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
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
	
	@Override
    protected boolean isDetailActivity() {
    	return true;
	}

    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        // Each unpinned detail style is swapped for its pinned counterpart; any other style id is
        // returned unchanged.
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery152188_activity_title);

        // Saved state takes priority over captionsEnabled, and a bundle without "CaptionState"
        // yields true.
        captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
		// Must be assigned before setAdapter below, because getItem passes it to every new
		// fragment.
		imageLoader = ImageLoader.getInstance(this);
		
		// We need to register a receiver for wallpaper change to show a toast once the user confirms they want to set it, if they do
		IntentFilter wallpaperChanges = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(wallpaperReceiver, wallpaperChanges);
		
		// Add images to the gallery
		adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts a 16 dp gap between pages to pixels; for example, at density 2.0 the gap is 32
        // px.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, dm));
        viewPager.setAdapter(adapter);
        // The activity itself receives page callbacks, which it uses to keep the caption state of
        // visible pages current.
        viewPager.setOnPageChangeListener(this);

		if (restorePosition) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
            	int startIndex = extras.getInt("index_position", -1);
            	// -1 is the default for a missing extra and leaves the pager on its first page;
            	// passing false jumps without animation.
            	if (startIndex != -1) {
            		viewPager.setCurrentItem(startIndex, false);
            	}
            }
		}

        LinearLayout contentAdLayout;
        contentAdLayout = findViewById(R.id.contentAdLayout);
        // Fills the content ad slot; onDelayedAdLoad repeats the same call.
        AdLoader.load(this, contentAdLayout, AdPosition.CONTENT);
	}

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key and default as onCreate, so the caption state stays the one that
            // was saved.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
		
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        
        if (wallpaperEnabled) {
        	// Context menu entries are told apart by group id, not item id: 1 means wallpaper and
        	// 3 means share, as dispatched in onContextItemSelected.
        	menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        
        if (shareEnabled) {
        	menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Inflate the options menu from XML
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        
        // Show/hide the menu options according to settings
        if (menu != null) {
            // The XML menu declares every item; entries whose feature flag is off are removed
            // after inflation.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem item;
            // The share action is added in code with id R.id.share, which onOptionsItemSelected
            // handles, and is shown as a toolbar icon.
            item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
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
	public boolean onContextItemSelected(MenuItem item) {
  	
    	int position = viewPager.getCurrentItem();
    	// GridView.INVALID_POSITION is -1, which the pager's current item is compared against.
    	if (position != GridView.INVALID_POSITION) {
    		switch (item.getGroupId()) {
    		case 1:	// Set as wallpaper
    			if (wallpaperEnabled) {
    				// Only starts the permission check; the wallpaper is set at once if permission
    				// is already held, or later from onRequestPermissionsResult.
    				ensureStoragePermission();
    			}
    			return true;
    		case 2: // Save to devices
    			// Group 2 is consumed without any action.
    			return true;
    		case 3:	// Share
    			if (shareEnabled) {
    				Intent shareIntent = createShareIntent(position);
					if (shareIntent != null) {
				    	startActivity(shareIntent);
					}
    			}
    			return true;
    		}
        }
        // Items from other groups fall through to the superclass.
        return super.onContextItemSelected(item);
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page is refreshed with an image reload, other live fragments are
                // updated without one, and pages created later read the new value in getItem.
                captionsVisible = !captionsVisible;
                int selectedIndex = viewPager.getCurrentItem();
                refreshPhotoFragment(selectedIndex, captionsVisible, true);
                // Walks every position; positions with no entry or a cleared reference are
                // skipped.
                for (int i=0; i<adapter.getCount(); i++) {
                    WeakReference<Fragment> fragment = adapter.fragments.get(i);
                    PhotoViewerFragment pvFragment = (PhotoViewerFragment) (fragment != null ? fragment.get() : null);
                    if ((i != selectedIndex) && (pvFragment != null)) {
                        pvFragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
        	case R.id.set_as_wallpaper:
				ensureStoragePermission();
        		return true;
        	case R.id.share:
        		{
					Intent shareIntent = createShareIntent(viewPager.getCurrentItem());
			    	startActivity(shareIntent);
			        return true;
        		}
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, both the current page and the next page are refreshed so the incoming
        // page shows the right caption state; on the last page position + 1 is out of range and
        // refreshPhotoFragment ignores it.
        refreshPhotoFragment(position, captionsVisible, false);
        refreshPhotoFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        refreshPhotoFragment(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Ignore
    }

    /**
     * Ignores indexes outside 0..count-1 and fetches the fragment through instantiateItem, which
     * reuses an existing fragment or creates one and records it in the weak-reference map.
     */
    private void refreshPhotoFragment(int index, boolean showCaption, boolean reloadImage) {
        if ((index >= 0) && (index < adapter.getCount())) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(viewPager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(showCaption, reloadImage);
            }
        }
    }

    /**
     * Ensure that permissions required to set the wallpaper are available
     */
    private void ensureStoragePermission() {
    	// Stored in the field because the dialog listener issues the request only later, when OK
    	// is tapped.
    	permissionRequestCode = PERMISSION_STORAGE_SET_WALLPAPER;
        if (ContextCompat.checkSelfPermission(Gallery152188_Content.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
        	
            // Storage permission has not been granted.
            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery152188_Content.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //  Provide an additional rationale to the user. This would happen if the user denied the
                //  request previously, but didn't tick the "Don't ask again" checkbox.
                String message = getString(R.string.file_save_permission_request);
                // Only OK requests the permission; cancel or any other button does nothing, so no
                // wallpaper is set.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery152188_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                            default:
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(Gallery152188_Content.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                
            } else {
            	// Request the permission. The result will be received in onRequestPermissionResult().
                ActivityCompat.requestPermissions(Gallery152188_Content.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_STORAGE_SET_WALLPAPER);
            }
        } else {
            // Storage permission has been granted, proceed with setting the wallpaper
        	setWallpaperAt(viewPager.getCurrentItem());
        }
	}

    /**
     * Builds a chooser intent that shares the photo at the given index through the asset provider.
     */
    private Intent createShareIntent(int index) {
    	Intent shareIntent = null;
    	if (shareEnabled) {
            if (shareEnabled)
            {
    			shareIntent = new Intent(Intent.ACTION_SEND);
    			// The MIME type is fixed to image/jpeg whatever the file's extension.
    			shareIntent.setType("image/jpeg");
    			String pathToIMG = getPhotoPath(index);
    			if (pathToIMG != "") {
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev703525.app799416.provider.FileAssetProvider/" + pathToIMG));
    			} else {
    				shareIntent = null;
    			}
            }
    	}
    	if (shareIntent != null) {
            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
    	}
    	return shareIntent;
    }
    
    private Uri copyPhotoToPictures(int index, boolean forWallpaper) {
        File outputFile = null;

        String sourcePath = getPhotoPath(index);
		if (sourcePath != "") {
			Uri sourceUri = Uri.parse(sourcePath);
			if (sourceUri != null) {
				String sourceName = sourceUri.getLastPathSegment();
				// The extension keeps its dot; for example, "sunset.jpg" gives ".jpg".
				String fileExtension = sourceName.substring(sourceName.lastIndexOf("."));
				String name = sourceName;
				if (forWallpaper) {
					if (sourceName != null && !"".equals(sourceName)) {
						fileExtension = sourceName.substring(sourceName.lastIndexOf("."));
						name = "wallpaper";
					} else {
						fileExtension = ".jpg";
						name = "wallpaper";
					}
				} else if (sourceName == null || "".equals(sourceName)) {
					fileExtension = ".jpg";
					name = "image";
				}
				File destinationPath;
				// API 8 and later use the platform's public Pictures directory; older versions
				// build "Pictures" under external storage by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					destinationPath = new File(Environment.getExternalStoragePublicDirectory(
										   			   Environment.DIRECTORY_PICTURES) + File.separator
										   			   + "Zombie Wallpaper");
				} else {
					destinationPath = new File(Environment.getExternalStorageDirectory()
				    						   + File.separator + "Pictures" + File.separator
				    						   + "Zombie Wallpaper");
				}
				if (!destinationPath.exists()) {
					destinationPath.mkdirs();
				}
				String destinationPathString = destinationPath.getAbsolutePath();
				if (destinationPathString != null) {
					destinationPathString = uniqueFileUri(destinationPathString, name, fileExtension);
				}

				Uri uri = null;
				if (destinationPathString != null) {
					uri = Uri.parse(destinationPathString);
					if (uri != null) {
						outputFile = new File(uri.getPath());
					}
				}
				
				if (outputFile != null) {
					try {
						// Copy the file
						AssetFileDescriptor copySourceDescriptor = getResources().getAssets().openFd(sourcePath);
						copyAssetToFile(copySourceDescriptor, outputFile);

						final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						// The scan broadcast lets the MediaStore index the new file, which
						// setWallpaperAt then looks up by path.
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// A failed copy is deleted, so that callers find no file to offer.
						outputFile.delete();
					}
				}
				return uri;
			}
		}
		return null;
	}

    private static String uniqueFileUri(String destinationPathString, String name, String fileExtension) {
        String fileName;
        String fullPath;
    	fileName = name + fileExtension;
    	File destinationFile = new File(destinationPathString, fileName);
    	int count = 0;
    	while (destinationFile.exists()) {
    		count++;
    		fileName = name + count + fileExtension;
    		destinationFile = new File(destinationPathString, fileName);
    	}
    	fullPath = "file://" + destinationPathString + File.separator + fileName;
    	return fullPath;
    }

    /**
     * Copies the asset data given by assetFileDescriptor to the file defined by fileOut.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File fileOut) throws IOException {
    	// Copies in 8 KB chunks. The input stream is closed before the output stream, whose close
    	// flushes the buffered bytes, and any IOException is printed and rethrown to the caller.
    	InputStream is = null;
    	OutputStream os = null;
    	try {
    		final int KILOBYTE = 1024;
    		int buffersize = KILOBYTE * 8;
    		byte[] buffer = new byte[buffersize];
    		is = new BufferedInputStream(assetFileDescriptor.createInputStream());
    		os = new BufferedOutputStream(new FileOutputStream(fileOut));
    		int length;
    		// read returns -1 at end of stream; each other value is the byte count to write.
    		while ((length = is.read(buffer)) != -1) {
    			os.write(buffer, 0, length);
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
     * Returns the empty string when resources are missing or the index is outside the array;
     * callers test for it before using the path.
     */
    private String getPhotoPath(int index) {
		String pathToIMG = "";
		Resources r = getResources();
		if (r != null) {
	        String[] photoFiles = r.getStringArray(R.array.Gallery152188_photo_files);
			if (photoFiles != null && index >= 0 && index < photoFiles.length && photoFiles[index] != "") {
				pathToIMG = "Gallery152188/gallery_799416_703525_152188/" +  photoFiles[index];
			}
		}
		return pathToIMG;
	}
    
    /**
     * Two paths are taken. Below API 9 without chooser support, the asset is streamed straight
     * into WallpaperManager. Otherwise the photo is copied to Pictures, a MediaStore URI is found
     * or created for it, and an ACTION_ATTACH_DATA chooser is launched; if no app can take it,
     * WallpaperFallback is used, or else the direct stream path.
     */
    private void setWallpaperAt(int index) {
    	if (wallpaperEnabled) {
    		// Below API 9, the wallpaper is set directly from the asset stream unless
    		// WallpaperFallback.isChooserSupported() returns true.
    		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isChooserSupported()) {
                String sourcePath = getPhotoPath(index);
            	if (sourcePath != "") {
            		try {
            			// Set before setStream so the wallpaper-changed broadcast it triggers
            			// finds the flag true and shows the toast.
            			wallpaperPending = true;
            			InputStream is = getResources().getAssets().open(sourcePath);
            			try {
        					WallpaperManager.getInstance(this).setStream(is);
            			} finally {
            				// Closing in finally releases the asset stream even when setStream
            				// throws.
            				is.close();
            			}
		                getActivityTitleForAnalytics();
            		} catch (IOException e) {
            			wallpaperPending = false;
        				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            		}
            	}
            	return;
    		}
    		if (wallpaperEnabled) {
                String sourcePath = getPhotoPath(index);
            	if (sourcePath != "") {
            		Uri uriForWallpaper = copyPhotoToPictures(index, wallpaperEnabled);
        			File outputFile = new File(uriForWallpaper.getPath());
        			String filePath = outputFile.getAbsolutePath();

        			// Looks for an existing MediaStore row whose DATA column equals the copied
        			// file's path.
        			Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA +"=? ",
        			  new String[] {filePath}, null);
        			Uri outputUri = null;
        			if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
						// Builds the row's content URI; for example, id 42 gives
						// EXTERNAL_CONTENT_URI followed by "/42".
						outputUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        			} else if (outputFile.exists()) {
        				// If the file exists but a media store entry does not,
        				// this must mean the file has not yet been added to the media store.
        				ContentValues values = new ContentValues();
        				values.put(MediaStore.Images.Media.DATA, filePath);
        				
        				// The scan broadcast is asynchronous, so the row may not exist yet;
        				// inserting it here gives the chooser a content URI at once.
        				outputUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        			}
        			if (cursor != null) {
        				cursor.close();
        			}
        			if (outputUri != null) {
            			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	            		intent.setDataAndType(outputUri, "image/*");
	            		intent.putExtra("mimeType", "image/*");
	            		// Grants the receiving app access to the content URI.
	            		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	            		Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	            		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	                    getActivityTitleForAnalytics();
	            		try {
            		    	startActivity(chooser);
	            		} catch (ActivityNotFoundException ex) {
	            			// WallpaperFallback takes precedence; the direct stream is used only
	            			// when it is unavailable.
	            			if (WallpaperFallback.isAvailable()) {
	            				WallpaperFallback.launch(this);
	            				return;
	            			}
	            			// No activity can take the image, so set the wallpaper directly
	            			try {
	            				if (sourcePath != "") {
	            					try {
	            						wallpaperPending = true;
	            						InputStream is = getResources().getAssets().open(sourcePath);
	            						try {
	            							WallpaperManager.getInstance(this).setStream(is);
	            						} finally {
	            							is.close();
	            						}
	            						getActivityTitleForAnalytics();
	            					} catch (IOException e) {
	            						wallpaperPending = false;
	            						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	            					}
	            				}
	            			} catch (NullPointerException e) {
	            				// Ignored
	            			}
	            		}
        			}
            	}
    		}
    	}
	}


    @Override
	public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	if (outState != null) {
			// Read back under the same key by onCreate and onRestoreInstanceState.
			outState.putBoolean("CaptionState", captionsVisible);
    	}
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout;
        contentAdLayout = findViewById(R.id.contentAdLayout);
        // Repeats the ad load from onCreate once a delayed ad load is signalled.
        AdLoader.load(this, contentAdLayout, AdPosition.CONTENT);
    }
}
