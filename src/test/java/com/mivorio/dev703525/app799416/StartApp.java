/*
 * Runs the app once under Robolectric the way a launcher would. It resolves the launch intent from
 * the manifest, builds that activity, waits for the index thumbnails, and prints the screen name,
 * the title and whether each item's picture loaded. It has no assertions, so it passes whatever it
 * prints.
 */
package com.mivorio.dev703525.app799416;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, with Robolectric as its host: the launcher activity that the
 * manifest names. Prints what its first screen shows. Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher activity is found through the package manager rather than named, so it
		// follows whatever the manifest declares.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// The cast requires the launcher to extend AppCompatActivity, which the title line below
		// needs.
		AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch)
				.setup().get();
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		String[] thumbnails = context.getResources().getStringArray(R.array.Gallery152188_photo_index_files);
		// Waits at most 50 rounds of 100 ms, about five seconds, then prints whatever has arrived
		// by then.
		for (int i = 0; i < 50 && !allLoaded(grid); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Screen: " + launcher.getSimpleName());
		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
			// Every item must be laid out here, because findViewByPosition returns null for an
			// item that is not.
			ImageView thumbnail = (ImageView) grid.getLayoutManager().findViewByPosition(i)
					.findViewById(R.id.thumbnail);
			System.out.println("Item " + i + ": " + thumbnails[i] + ", picture "
					+ (thumbnail.getDrawable() != null ? "loaded" : "not loaded"));
		}
	}

	private static boolean allLoaded(RecyclerView grid) {
		for (int i = 0; i < grid.getChildCount(); i++)
			if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null)
				return false;
		// An empty grid counts as not loaded, so the wait goes on until the cells exist.
		return grid.getChildCount() > 0;
	}
}
