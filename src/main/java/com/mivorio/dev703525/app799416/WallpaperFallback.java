/*
 * Checks which ways of setting a wallpaper the device offers, using the package manager of the
 * stored application context: an activity that takes attached image data, or the system picker,
 * which it can also open. Both checks need MivorioApplication.onCreate to have run.
 */
package com.mivorio.dev703525.app799416;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Ways to set the wallpaper when the photo is not handed to an app through a "Set as" chooser.
 */
public final class WallpaperFallback {
	private WallpaperFallback() {
	}

	private static PackageManager packageManager() {
		return MivorioApplication.getAppContext().getPackageManager();
	}

	/**
	 * True when an app takes ACTION_ATTACH_DATA for an image.
	 */
	public static boolean isChooserSupported() {
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
		// Flags of 0 list every matching activity, and a single match is enough.
		return !packageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/**
	 * True when the system wallpaper picker can be opened.
	 */
	public static boolean isAvailable() {
		// resolveActivity returns null when no activity handles the action.
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(packageManager()) != null;
	}

	/**
	 * Starts the picker without checking first, so call isAvailable beforehand: startActivity
	 * throws when nothing handles the intent.
	 */
	public static void launch(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
