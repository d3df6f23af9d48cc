/*
 * Reports whether the device can't take a wallpaper by asking WallpaperManager through the context
 * that MivorioApplication stores in onCreate, so call it only after that has run.
 */
package com.mivorio.dev703525.app799416;

import android.app.WallpaperManager;

/**
 * What the device can do.
 */
public final class DeviceCapabilities {
	private DeviceCapabilities() {
	}

	public static boolean isWallpaperUnsupported() {
		return !WallpaperManager.getInstance(MivorioApplication.getAppContext())
				.isWallpaperSupported();
	}
}
