/*
 * Stand-in for an Android 16 class: Robolectric 4.18.1's ShadowWallpaperManager names it in its
 * method signatures, and the SDK 35 android-all jar lacks it, so WallpaperManager can't load
 * without it. Nothing here uses it.
 */
package android.app.wallpaper;

/**
 * Has no members, since the code that names this class in its signatures only needs it to load.
 */
public final class WallpaperDescription {
}
