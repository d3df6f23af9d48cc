/*
 * Shows the bundled photo assets as a grid of square thumbnails and opens a detail screen for a
 * tapped photo. A long press opens a context menu that can set the photo as wallpaper or share it.
 * Setting a wallpaper needs the storage write permission, so the chosen position is kept in
 * selectedPosition while permission is asked and read again in onRequestPermissionsResult. The
 * wallpaper path copies the asset to the public pictures folder and finds or adds a media store
 * row for it. It then offers a "set as" chooser, and on older devices, or when no chooser target
 * exists, it sets the wallpaper directly through WallpaperManager. For a direct set,
 * wallpaperPending is raised first so that the receiver registered in onCreate (and unregistered
 * in onDestroy) can show a success toast when the system reports the change.
 */
package com.mivorio.dev703525.app799416;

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

import com.mivorio.dev703525.app799416.ads.AdPosition;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The activity is its own PhotoSelectionListener, so a tap on any thumbnail comes back to
 * onPhotoClick with that holder's adapter position.
 */
public class Gallery152188 extends MivorioActivity implements
		PhotoSelectionListener {

	// Flags to control the use of certain features
	private static boolean shareEnabled = true;
	/**
	 * Computed once when the class loads and shared by all instances. PhotoViewHolder also reads
	 * it to decide whether to register a context menu and add the wallpaper item.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities
			.isWallpaperUnsupported();
	/**
	 * Shared by all instances, and used only by isParentReachable.
	 */
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
	// Layout type codes
	private static final int LayoutTypeList = 0;
	/**
	 * These codes are matched in onCreate's layout switch, and only the grid code adds spacing
	 * decoration.
	 */
	private static final int LayoutTypeGrid = 1;

	// Theme color, resolved on create
	int themeColor = -1;
	/**
	 * Set to 2 before the rationale dialog is shown. The dialog listener then passes it to
	 * requestPermissions, where it meets case 2 in onRequestPermissionsResult.
	 */
	int pendingRequestCode;
	// Currently selected photo and wallpaper set variables
	private int selectedPosition;
	private int unusedIndex = -1;
	/**
	 * Raised only just before a direct WallpaperManager.setStream call, and lowered again when
	 * that call fails. As a result, wallpaper changes made any other way raise no toast.
	 */
	private boolean wallpaperPending = false;

	// Receiver for wallpaper changed broadcasts
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	Gallery152188.GridAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	// Size of thumbnails in column
	private int thumbnailSize = 0;
	/**
	 * Derived from the screen width in onCreate, and passed as the span count of the
	 * GridLayoutManager.
	 */
	private int columnCount = 0;
	private int layoutType = LayoutTypeGrid;

	/**
	 * An inner class, so it can read and clear the activity's wallpaperPending flag. It receives
	 * the WALLPAPER_CHANGED broadcast registered in onCreate.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context paramContext, Intent paramIntent) {
			if (Gallery152188.this.wallpaperPending) {
				Gallery152188.this.wallpaperPending = false;
				Toast.makeText(paramContext,
						R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
			}
		}
	}

	// Copies the photo asset into the public pictures folder and returns
	// the file uri of the copy
	private Uri prepareWallpaperUri(int position, boolean forWallpaper) {
		// photoPath returns "" for an empty array entry, and in that case the method returns null
		// without touching storage.
		String sourcePath = photoPath(position);
		File outputFile = null;
		if (sourcePath != "") {
			Uri sourceUri = Uri.parse(sourcePath);
			if (sourceUri != null) {
				String name = sourceUri.getLastPathSegment();
				// The extension includes its dot, for example ".png".
				String fileExtension = name.substring(name.lastIndexOf("."));
				// With forWallpaper set, the copy is named "wallpaper" and keeps the source
				// extension, so "photo.png" becomes "wallpaper.png". Otherwise the asset's own
				// name is kept.
				if (forWallpaper) {
					if (name != null && !"".equals(name)) {
						fileExtension = name.substring(name.lastIndexOf("."));
						name = "wallpaper";
					} else {
						name = "wallpaper";
						fileExtension = ".jpg";
					}
				} else if (name == null || "".equals(name)) {
					name = "image";
					fileExtension = ".jpg";
				}
				File localDir;
				// From API 8 the public pictures directory is asked for directly. Earlier builds
				// assemble the same path by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					localDir = new File(Environment
							.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES),
							File.separator + "Zombie Wallpaper");
				else
					localDir = new File(Environment
							.getExternalStorageDirectory()
							+ File.separator
							+ "Pictures"
							+ File.separator + "Zombie Wallpaper");
				// Creates the folder, with any missing parents, on first use.
				if (!localDir.exists())
					localDir.mkdirs();
				String destinationPathString = localDir.getAbsolutePath();
				if (destinationPathString != null)
					destinationPathString = uniqueFilePath(destinationPathString, name, fileExtension);
				Uri uri;
				if (destinationPathString != null) {
					uri = Uri.parse(destinationPathString);
					if (uri != null)
						outputFile = new File(uri.getPath());
				} else {
					uri = null;
				}
				if (outputFile != null) {
					try {
						// AssetManager.openFd only opens assets stored uncompressed in the
						// package. For any other asset it throws an IOException, which lands in
						// the catch below.
						copyAsset(getResources().getAssets().openFd(sourcePath),
								outputFile);
						// Asks the media scanner to index the new file, so that it shows up in the
						// media store and in gallery apps.
						sendBroadcast(new Intent(
								"android.intent.action.MEDIA_SCANNER_SCAN_FILE",
								uri));
					} catch (IOException localIOException) {
						localIOException.printStackTrace();
						// A failed copy is deleted, so that no partial file is offered.
						outputFile.delete();
					}
				}
				// The uri is returned even when the copy threw. setWallpaper checks
				// outputFile.exists() before it adds a media store row.
				return uri;
			}
		}
		return null;
	}

	private static String uniqueFilePath(String folder,
			String name, String fileExtension) {
		int i = 0;
		String fileName = name + fileExtension;
		File localFile = new File(folder, fileName);
		while (localFile.exists()) {
			fileName = name + ++i + fileExtension;
			localFile = new File(folder, fileName);
		}
		return "file://" + folder + File.separator + fileName;
	}

	/**
	 * Copies the asset in 8 KB chunks until read returns -1. Both streams are closed in finally,
	 * and errors are logged and rethrown, so that prepareWallpaperUri can delete the partial file.
	 */
	private static void copyAsset(AssetFileDescriptor paramAssetFileDescriptor,
			File paramFile) throws IOException {
		BufferedInputStream localBufferedInputStream = null;
		BufferedOutputStream localBufferedOutputStream = null;
		try {
			byte[] buffer = new byte[8192];
			localBufferedInputStream = new BufferedInputStream(
					paramAssetFileDescriptor.createInputStream());
			localBufferedOutputStream = new BufferedOutputStream(
					new FileOutputStream(paramFile));
			while (true) {
				int length = localBufferedInputStream.read(buffer);
				if (length == -1)
					break;
				localBufferedOutputStream.write(buffer, 0, length);
			}
		} catch (IOException localIOException2) {
			localIOException2.printStackTrace();
			throw localIOException2;
		} finally {
			try {
				if (localBufferedInputStream != null)
					localBufferedInputStream.close();
				if (localBufferedOutputStream != null)
					localBufferedOutputStream.close();
			} catch (IOException localIOException1) {
				localIOException1.printStackTrace();
				throw localIOException1;
			}
		}
	}

	/**
	 * Maps a list position to an asset path, with "" meaning no file. The full-size names come
	 * from a different array than the one the adapter shows, and the two are matched only by
	 * position, so both arrays need the same order and length.
	 */
	private String photoPath(int position) {
		String path = "";
		String[] photoFiles = getResources().getStringArray(
				R.array.Gallery152188_photo_files);

		if (photoFiles[position] != "")
			path = "Gallery152188/gallery_799416_703525_152188/"
					+ photoFiles[position];
		return path;
	}

	// Sets the photo as wallpaper directly on old devices, otherwise offers
	// a "set as" chooser for a media store copy of it
	private void setWallpaper(int position) {
		if (!wallpaperEnabled)
			return;
		// This is the direct route: below API 9, with no chooser support, the asset stream is
		// handed straight to WallpaperManager.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
				&& !WallpaperFallback.isChooserSupported()) {
			String sourcePath = photoPath(position);
			if (sourcePath != "") {
				try {
					// Raised before setStream so that the WALLPAPER_CHANGED broadcast triggered by
					// this call finds it set.
					wallpaperPending = true;
					InputStream localInputStream = getResources().getAssets()
							.open(sourcePath);
					try {
						WallpaperManager.getInstance(this).setStream(
								localInputStream);
					} finally {
						localInputStream.close();
					}
					getActivityTitleForAnalytics();
					return;
				} catch (IOException localIOException) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
							.show();
					return;
				}
			}
			return;
		}
		if (!wallpaperEnabled)
			return;
		String sourcePath = photoPath(position);
		if (sourcePath == "")
			return;
		// wallpaperEnabled is true at this point, so the copy is always named "wallpaper" plus the
		// source extension.
		Uri localUri = prepareWallpaperUri(position, wallpaperEnabled);
		File outputFile = new File(localUri.getPath());
		String filePath = outputFile.getAbsolutePath();
		// Looks for an existing media store row whose _data column equals the copy's path, so that
		// repeated calls reuse a row where one exists.
		Cursor localCursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_id" }, "_data=? ", new String[] { filePath },
				null);
		Uri contentUri;
		// A found row gives a content uri of the form EXTERNAL_CONTENT_URI/<id>, for example
		// ".../images/media/42" for _id 42. With no row but an existing file, a new row is
		// inserted. Otherwise contentUri stays null and nothing is launched.
		if (localCursor != null && localCursor.moveToFirst()) {
			int id = localCursor.getInt(localCursor.getColumnIndex("_id"));
			contentUri = Uri.withAppendedPath(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					String.valueOf(id));
		} else if (outputFile.exists()) {
			ContentValues localContentValues = new ContentValues();
			localContentValues.put("_data", filePath);
			contentUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					localContentValues);
		} else {
			contentUri = null;
		}
		if (localCursor != null)
			localCursor.close();
		if (contentUri != null) {
			// ATTACH_DATA is the platform's "set as" action, so the chooser lists apps that can
			// take an image, such as wallpaper pickers.
			Intent localIntent = new Intent("android.intent.action.ATTACH_DATA");
			localIntent.setDataAndType(contentUri, "image/*");
			localIntent.putExtra("mimeType", "image/*");
			// Grants the receiving app read and write permission on the content uri.
			localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			Intent chooserIntent = Intent.createChooser(localIntent,
					getString(R.string.set_as_chooser_title));
			// NEW_TASK lets the chooser start in its own task.
			chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivityTitleForAnalytics();
			try {
				startActivity(chooserIntent);
				return;
			} catch (ActivityNotFoundException localActivityNotFoundException) {
				// Reached when no activity can handle the chooser. WallpaperFallback is tried
				// first, and after it the asset is set directly, as on old devices.
				if (WallpaperFallback.isAvailable()) {
					WallpaperFallback.launch(this);
					return;
				}
				try {
					if (sourcePath != "") {
						try {
							wallpaperPending = true;
							InputStream localInputStream = getResources()
									.getAssets().open(sourcePath);
							try {
								WallpaperManager.getInstance(this).setStream(
										localInputStream);
							} finally {
								localInputStream.close();
							}
							getActivityTitleForAnalytics();
							return;
						} catch (IOException localIOException) {
							wallpaperPending = false;
							Toast.makeText(this,
									R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
									.show();
							return;
						}
					}
					return;
				} catch (NullPointerException localNullPointerException) {
					return;
				}
			}
		}
	}

	@Override
	public final void onPhotoClick(int position) {
		try {
			Class<?> localClass = Class
					.forName("com.mivorio.dev703525.app799416.Gallery152188_Content");
			Intent localIntent = new Intent(this, localClass);
			// Activities above an existing instance of the detail screen are cleared rather than
			// stacked.
			localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen reads the tapped position from the "index_position" extra.
			localIntent.putExtra("index_position", position);
			ActivityStarter.start(this, localIntent);
		} catch (ClassNotFoundException localClassNotFoundException) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery152188_activity_title);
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
	public boolean onContextItemSelected(MenuItem menuItem) {
		boolean rc = true;

		// If bad item, return super's result
		int position = menuItem.getItemId();
		// The item id carries the adapter position set in onCreateContextMenu. NO_POSITION is what
		// getAdapterPosition returns while a layout is pending.
		if (position == RecyclerView.NO_POSITION)
			return super.onContextItemSelected(menuItem);

		// Handle the selected item
		switch (menuItem.getGroupId()) {
		case 1:
			if (wallpaperEnabled) {
				// Both values are stored before any asynchronous permission step, because the
				// permission callback receives only the request code.
				pendingRequestCode = 2;
				selectedPosition = position;
				// When the permission is already granted, the wallpaper is set at once without
				// asking.
				if (ContextCompat.checkSelfPermission(this,
						"android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
					if (ActivityCompat
							.shouldShowRequestPermissionRationale(
									this,
									"android.permission.WRITE_EXTERNAL_STORAGE")) {
						String message = getString(R.string.file_save_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(
									DialogInterface dialog,
									int which) {
								// The same listener serves both buttons, and any button but the
								// positive one returns without requesting the permission.
								switch (which) {
								default:
									return;
								case DialogInterface.BUTTON_POSITIVE:
								}
								// Only a positive click reaches this request.
								ActivityCompat.requestPermissions(
										Gallery152188.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
										pendingRequestCode);
							}
						};
						new AlertDialog.Builder(this).setMessage(message)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener)
								.create().show();
					} else
						ActivityCompat
								.requestPermissions(
										this,
										new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
										2);
				else
					setWallpaper(selectedPosition);
			}
			break;
		case 2:
			break;
		case 3:
			// Shares a content uri made of the app's FileAssetProvider authority followed by the
			// asset path. A photo at "Gallery152188/.../x.jpg" is therefore served as
			// ".../FileAssetProvider/Gallery152188/.../x.jpg", without being copied to storage.
			if (shareEnabled) {
				Intent chooserIntent;
				if (shareEnabled) {
					Intent shareIntent = new Intent(
							"android.intent.action.SEND");
					shareIntent.setType("image/jpeg");
					String sourcePath = photoPath(position);
					if (sourcePath != "") {
						shareIntent
								.putExtra(
										"android.intent.extra.STREAM",
										Uri.parse("content://com.mivorio.dev703525.app799416.provider.FileAssetProvider/"
												+ sourcePath));
						chooserIntent = Intent.createChooser(shareIntent,
								getString(R.string.share_using));
					} else {
						chooserIntent = null;
					}
				} else {
					chooserIntent = null;
				}
				// With an empty asset path no chooser is built, and the item still counts as
				// handled.
				if (chooserIntent != null) {
					startActivity(chooserIntent);
					break;
				}
			}
			break;
		default:
			rc =  super.onContextItemSelected(menuItem);
			break;
		}

		return rc;
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		IntentFilter localIntentFilter = new IntentFilter(
				"android.intent.action.WALLPAPER_CHANGED");
		registerReceiver(wallpaperReceiver, localIntentFilter);
		// The theme color is resolved only once, while the field still holds its -1 default.
		if (themeColor == -1)
			themeColor = ThemeUtils.getThemeColor(this);

		setToolbarTitle(R.string.Gallery152188_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Starting from a third of the shorter screen side, the column count is rounded up and
			// the width is split evenly. For a 1000x1800 display: min(333, 600) = 333, 1000/333 =
			// 3, and 3 < 3.003, so 4 columns of 250 px each. For 1080x1920 this gives exactly 3
			// columns of 360 px.
			thumbnailSize = Math.min(display.getWidth() / 3,
					display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < ((double) display.getWidth()) / thumbnailSize)
				++columnCount;
			thumbnailSize = display.getWidth() / columnCount;
			// Set activity's layout
			recyclerView.setHasFixedSize(true);
			switch (layoutType) {
			case LayoutTypeList:
				layoutManager = new LinearLayoutManager(this);
				break;
			case LayoutTypeGrid:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new Gallery152188.GridAdapter(this,
					this.thumbnailSize, this);

			// Spacing is added only in grid mode.
			if (layoutType == LayoutTypeGrid)
				recyclerView.addItemDecoration(new GridSpacingDecoration(this,
						4.0F));
			recyclerView.setAdapter(adapter);
		}
		// Loads the content ad into its layout slot. onDelayedAdLoad repeats the same call.
		AdLoader.load(this,
				findViewById(R.id.contentAdLayout), AdPosition.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.load(this,
				findViewById(R.id.contentAdLayout), AdPosition.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		return super.onOptionsItemSelected(paramMenuItem);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int code, String[] paramArrayOfString, int[] results) {
		switch (code) {
		case 2:
			// An empty results array means the request was cancelled, so nothing is set.
			if ((results.length > 0) && (results[0] == PackageManager.PERMISSION_GRANTED))
				setWallpaper(this.selectedPosition);
			break;
		default:
			super.onRequestPermissionsResult(code, paramArrayOfString, results);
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
	 * Binds the names from the index array to thumbnails through the shared ImageLoader instance.
	 * Every holder gets the single thumbSize fixed when the adapter is built.
	 */
	public static final class GridAdapter extends
			RecyclerView.Adapter {

		private ImageLoader imageLoader = null;
		/**
		 * Names in this array are joined to the same asset folder prefix that photoPath uses.
		 */
		int filesArrayId = R.array.Gallery152188_photo_index_files;
		private final LayoutInflater inflater;
		Resources resources;
		String[] photoFiles;
		private int thumbSize;
		private PhotoSelectionListener listener;

		public GridAdapter(Context paramContext, int thumbSize,
				PhotoSelectionListener paramPhotoSelectionListener) {
			this.inflater = LayoutInflater.from(paramContext);
			this.imageLoader = ImageLoader
					.getInstance(paramContext);
			this.resources = paramContext.getResources();
			this.photoFiles = this.resources.getStringArray(this.filesArrayId);
			this.thumbSize = thumbSize;
			this.listener = paramPhotoSelectionListener;
		}

		@Override
		public final int getItemCount() {
			return this.photoFiles.length;
		}

		/**
		 * One holder per thumbnail handles both taps and long presses. The context menu listener
		 * is registered only when wallpaper or share is enabled, so with both off a long press
		 * shows no menu.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private PhotoSelectionListener clickListener;

			public PhotoViewHolder(View paramView, int thumbSize,
					PhotoSelectionListener paramPhotoSelectionListener) {
				super(paramView);
				this.clickListener = paramPhotoSelectionListener;
				paramView.setOnClickListener(this);
				if ((wallpaperEnabled) || (shareEnabled))
					paramView.setOnCreateContextMenuListener(this);
				this.thumbnail = paramView.findViewById(R.id.thumbnail);
				if (this.thumbnail != null)
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
							thumbSize, thumbSize));
			}

			@Override
			public final void onClick(View paramView) {
				if (this.clickListener != null) {
					int i = getAdapterPosition();
					this.clickListener.onPhotoClick(i);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu paramContextMenu,
					View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo) {
				// The item id carries the adapter position and the group id carries the action,
				// and onContextItemSelected reads both back.
				int i = getAdapterPosition();
				paramContextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
					paramContextMenu.add(1, i, 0,
							R.string.photo_context_menu_wallpaper);
				if (shareEnabled)
					paramContextMenu.add(3, i, 0,
							R.string.photo_context_menu_share);
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup paramViewGroup, int paramInt) {
			View localView = LayoutInflater.from(paramViewGroup.getContext())
					.inflate(R.layout.index_grid_entry, paramViewGroup, false);
			return new PhotoViewHolder(localView,
					this.thumbSize, this.listener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder localPhotoViewHolder = (PhotoViewHolder) holder;
			if ((localPhotoViewHolder != null)
					&& (localPhotoViewHolder.thumbnail != null)) {
				// The prefix here has to match photoPath's, so that a thumbnail and its full photo
				// share a folder.
				String path = "Gallery152188/gallery_799416_703525_152188/"
						+ this.photoFiles[position];
				ImageLoadCallback callback = new ImageLoadCallback(
						localPhotoViewHolder.thumbnail, path);
				// The tag records the path this view is waiting for, and the callback is given the
				// same path.
				localPhotoViewHolder.thumbnail.setTag(path);
				BitmapDrawable localBitmapDrawable = this.imageLoader.loadDrawable(path,
						callback);
				// A non-null result is shown at once and the tag is cleared, so the view no longer
				// counts as waiting for a load.
				if (localBitmapDrawable != null) {
					localPhotoViewHolder.thumbnail
							.setImageDrawable(localBitmapDrawable);
					localPhotoViewHolder.thumbnail.setTag(null);
				}
			}
		}
	}
}
