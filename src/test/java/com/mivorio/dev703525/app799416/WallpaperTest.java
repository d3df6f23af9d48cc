/*
 * Robolectric tests for the "Set as wallpaper" action, reached from a long-press menu on the
 * gallery grid and from the detail screen's options menu. Each test grants or withholds
 * WRITE_EXTERNAL_STORAGE and drives a fresh screen through the Ui helpers. It then checks one of
 * three outcomes: the photo copied under Pictures/Zombie Wallpaper and offered to a chooser as
 * ACTION_ATTACH_DATA on a MediaStore uri, a fallback to ACTION_SET_WALLPAPER, or a bitmap set
 * directly through WallpaperManager. The private helpers resolve copy paths, trigger the action,
 * seed the MediaStore lookup and check the chooser, so the tests share only this class's setup.
 */
package com.mivorio.dev703525.app799416;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/**
	 * The one permission every test grants, withholds or expects to see requested.
	 */
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Resolves a name inside the Zombie Wallpaper folder of the public Pictures directory, which
	 * is where the screen writes its copies.
	 */
	private static File copy(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Zombie Wallpaper/" + name);
	}

	/**
	 * Builds a fully set-up grid, long-presses the child at position and picks the menu item.
	 * getChildAt counts only laid-out children, so position must be on screen. The activity is
	 * returned so its started intents can be read.
	 */
	private static Gallery152188 chooseWallpaperOnIndex(int position) {
		Gallery152188 index = Robolectric.buildActivity(Gallery152188.class).setup().get();
		RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		Ui.choose(Ui.longPress(grid.getChildAt(position)), "Set as wallpaper");
		return index;
	}

	/** A MediaStore row with this id that the next lookup of a copy finds. */
	private RoboCursor existingRow(int id) {
		RoboCursor row = new RoboCursor();
		row.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID));
		row.setResults(new Object[][] { { id } });
		// Registered for the external images uri, so the screen's query there gets this one-row
		// cursor. It is returned so the test can check that the screen closed it.
		shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		return row;
	}

	/** The screen copied the photo to the file and offered it to "Set as" by its MediaStore row. */
	private static Uri assertSetAs(Activity screen, String photo, String file) throws Exception {
		// A byte-for-byte comparison, so a partial or re-encoded copy fails.
		assertArrayEquals(Ui.asset(photo), Ui.read(new FileInputStream(copy(file))));
		// The started intent is the chooser. The ATTACH_DATA intent travels inside it as
		// EXTRA_INTENT.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// Only the prefix is checked, because the row id is unknown unless a test seeded one; such
		// tests compare the returned uri in full.
		assertTrue(attach.getData().toString()
				.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
		return attach.getData();
	}

	@Test
	public void indexItemCopiesThePhotoAndOffersSetAs() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		// Positions are zero-based, so child 1 shows photo_2.jpg.
		Gallery152188 index = chooseWallpaperOnIndex(1);
		assertSetAs(index, "photo_2.jpg", "wallpaper.jpg");

		// On the second run wallpaper.jpg already exists, so the copy becomes wallpaper1.jpg. With
		// row 7 seeded, the uri must end in 7.
		RoboCursor row = existingRow(7);
		Ui.choose(Ui.longPress(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1)),
				"Set as wallpaper");
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"),
				assertSetAs(index, "photo_2.jpg", "wallpaper1.jpg"));
		assertTrue(row.isClosed());
	}

	@Test
	public void withoutPermissionOnlyAGrantedRequestSetsTheWallpaper() throws Exception {
		// Without the grant, the screen asks for the permission with request code 2 instead of
		// copying.
		Gallery152188 index = chooseWallpaperOnIndex(0);
		PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[] { STORAGE }, request.requestedPermissions);
		shadowOf(index).getNextStartedActivity(); // the system's permission dialog

		// A denial and an empty result, as from a cancelled request, must both leave no file and
		// start nothing.
		index.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		index.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
		assertNull(shadowOf(index).getNextStartedActivity());
		assertFalse(copy("wallpaper.jpg").exists());

		// Only a granted result resumes the pending action for child 0, photo_1.jpg.
		index.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertSetAs(index, "photo_1.jpg", "wallpaper.jpg");
	}

	@Test
	public void rationaleDialogRequestsPermissionOnlyOnItsPositiveButton() {
		// With a rationale due, a dialog comes before any request. Ui.idle runs the work posted by
		// the button click.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		Gallery152188 index = chooseWallpaperOnIndex(0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Ui.idle();
		assertNull(shadowOf(index).getLastRequestedPermission());

		// A new activity is built so that its last requested permission starts empty.
		index = chooseWallpaperOnIndex(0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.idle();
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
	}

	@Test
	public void detailItemCopiesTheShownPhotoAndOffersSetAs() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		// The detail screen opened at 2 shows photo_3.jpg.
		Gallery152188_Content detail = Ui.openDetail(2);
		RoboCursor row = existingRow(5);
		Ui.pickOption(detail, R.id.set_as_wallpaper);
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "5"),
				assertSetAs(detail, "photo_3.jpg", "wallpaper.jpg"));
		assertTrue(row.isClosed());
	}

	@Test
	public void withNoSetAsAppTheWallpaperPickerOpens() {
		shadowOf(app).grantPermissions(STORAGE);
		// With checkActivities on, Robolectric throws for an intent that no registered activity
		// handles. Here the only handler is a picker for ACTION_SET_WALLPAPER in the default
		// category, so that intent is expected and no bitmap is set.
		shadowOf(app).checkActivities(true);
		ComponentName picker = new ComponentName("android", "WallpaperPicker");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
		IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
		Gallery152188 index = chooseWallpaperOnIndex(0);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
		assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void withNoSetAsAppNorPickerTheWallpaperIsSetDirectlyAndToastedOnce() {
		shadowOf(app).grantPermissions(STORAGE);
		shadowOf(app).checkActivities(true);
		Gallery152188 index = Robolectric.buildActivity(Gallery152188.class).setup().get();
		// A change broadcast before the app sets anything must not toast.
		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		Ui.idle();
		assertEquals(0, ShadowToast.shownToastCount());

		RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		Ui.choose(Ui.longPress(grid.getChildAt(3)), "Set as wallpaper");
		// With nothing to start, the bitmap is set through WallpaperManager.
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		// Two broadcasts after one direct set must still give exactly one toast.
		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		Ui.idle();
		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		Ui.idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
	}
}
