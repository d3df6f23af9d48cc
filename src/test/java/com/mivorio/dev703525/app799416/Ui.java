/*
 * Helpers the tests share to drive the app: they start the detail screen, pick toolbar items,
 * long-press views and choose from the dialog that opens, and read the bytes of an asset or a
 * stream. Most of them end by idling the main looper, so that posted work has run before the
 * caller looks.
 */
package com.mivorio.dev703525.app799416;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests do as a user would: start screens, long-press, pick menu items; and read files.
 */
final class Ui {
	/**
	 * The asset folder that holds the photos. asset and the provider checks join file names onto
	 * it.
	 */
	static final String PHOTO_FOLDER = "Gallery152188/gallery_799416_703525_152188/";

	private Ui() {
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds: Glide's results come from its threads. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds of 25 ms, about five seconds. The final assert fails the run if the
		// condition never held.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static Gallery152188_Content openDetail(int index) {
		// index_position chooses the page that the detail screen opens at.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery152188_Content.class)
				.putExtra("index_position", index);
		Gallery152188_Content detail = Robolectric.buildActivity(Gallery152188_Content.class, intent)
				.setup().get();
		idle();
		return detail;
	}

	/** The view of the detail screen's page at that index, while the page is live. */
	static View page(Gallery152188_Content detail, int index) {
		// The page at that index must be held by the adapter's fragments with its view made, or
		// this lookup throws or returns null.
		return detail.adapter.fragments.get(index).get().getView();
	}

	/** Picks an item of the screen's toolbar menu. */
	static void pickOption(MivorioActivity activity, int id) {
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		// performIdentifierAction passes the item through the activity's menu handling, and false
		// means the id was missing or not handled.
		assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
		idle();
	}

	/** Long-presses the view and returns the context menu that opens. */
	static AlertDialog longPress(View view) {
		assertTrue(view.performLongClick());
		idle();
		// The cast requires the long press to have opened an AlertDialog, and it takes whichever
		// dialog opened last.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static List<String> items(AlertDialog menu) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = menu.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			titles.add(adapter.getItem(i).toString());
		return titles;
	}

	static void choose(AlertDialog menu, String title) {
		// Titles are matched by exact text, and a failed assert lists what the menu offered.
		int position = items(menu).indexOf(title);
		assertTrue(title + " in " + items(menu), position >= 0);
		// performItemClick with a null view fires the dialog's item listener for that position.
		menu.getListView().performItemClick(null, position, position);
		idle();
	}

	static byte[] asset(String file) throws IOException {
		return read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO_FOLDER + file));
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Reads in chunks of 8192 bytes until read returns -1 at the end of the stream.
		for (int n; (n = in.read(buffer)) != -1; )
			out.write(buffer, 0, n);
		// Closes the stream itself, so callers should pass a stream they won't use again.
		in.close();
		return out.toByteArray();
	}
}
