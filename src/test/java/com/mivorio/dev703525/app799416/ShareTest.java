/*
 * Robolectric checks of sharing. A long press on an index cell, the detail screen's share item and
 * a long press on the detail photo must each start a chooser around an ACTION_SEND of a JPEG, and
 * its stream must read back byte for byte as the asset. The file provider must also answer name,
 * size and type queries, and fail on a missing asset.
 */
package com.mivorio.dev703525.app799416;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * The provider's authority; the asset path inside the app's assets is appended to it.
	 */
	private static final String PROVIDER =
			"content://com.mivorio.dev703525.app799416.provider.FileAssetProvider/";

	private static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** The screen started a chooser for sending the photo, readable through the stream uri. */
	private static void assertShared(Activity screen, String file) throws Exception {
		// Takes the next started intent, so each call uses up one share, and two shares in a row
		// need two calls.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Reading the stream through the content resolver goes through the provider, and the bytes
		// are compared with the raw asset.
		assertArrayEquals(Ui.asset(file), Ui.read(resolver().openInputStream(stream)));
	}

	@Test
	public void indexLongPressSharesThatPhoto() throws Exception {
		Gallery152188 index = Robolectric.buildActivity(Gallery152188.class).setup().get();
		RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		// Child 1 is the second photo, so photo_2.jpg is expected: the file names count from 1.
		Ui.choose(Ui.longPress(grid.getChildAt(1)), "Share");
		assertShared(index, "photo_2.jpg");
	}

	@Test
	public void detailShareItemAndContextMenuShareTheShownPhoto() throws Exception {
		Gallery152188_Content detail = Ui.openDetail(2);
		// The detail screen opened at index 2 shows photo_3.jpg.
		Ui.pickOption(detail, R.id.share);
		assertShared(detail, "photo_3.jpg");

		// The photo view has the context menu that PhotoViewerFragment registered for it.
		Ui.choose(Ui.longPress(Ui.page(detail, 2).findViewById(R.id.photo)), "Share");
		assertShared(detail, "photo_3.jpg");
	}

	@Test
	public void providerGivesNameSizeAndType() throws Exception {
		// Appending PHOTO_FOLDER and a file name to the authority gives the asset's path inside
		// the uri.
		Uri uri = Uri.parse(PROVIDER + Ui.PHOTO_FOLDER + "photo_1.jpg");
		Cursor cursor = resolver().query(uri, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
		// SIZE must equal the asset's length in bytes.
		assertEquals(Ui.asset("photo_1.jpg").length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
		assertEquals("image/jpeg", resolver().getType(uri));
	}

	@Test
	public void providerFailsOnAMissingAsset() throws Exception {
		Uri uri = Uri.parse(PROVIDER + Ui.PHOTO_FOLDER + "missing.jpg");
		try {
			resolver().openInputStream(uri);
			fail();
		} catch (FileNotFoundException e) {
			// The exact message text is part of the check, so the provider must throw with this
			// wording.
			assertEquals("Unable to open file " + uri, e.getMessage());
		}
	}
}
