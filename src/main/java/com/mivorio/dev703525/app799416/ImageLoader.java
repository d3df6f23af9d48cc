/*
 * Loads pictures from the app's assets through Glide, keeps each one as a BitmapDrawable keyed by
 * its asset path, and hands fresh ones to an ImageLoadCallback. One instance is shared and built
 * on the application context, so it holds no screen. A caller gets either the held drawable at
 * once or null, and on null it waits for the callback.
 */
package com.mivorio.dev703525.app799416;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's image loader: loads the pictures of the assets through Glide and keeps them by path.
 */
public class ImageLoader {
	private static ImageLoader instance;

	private final Context context;
	private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();

	private ImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's context fixes the instance, and contexts passed later are ignored.
	 * synchronized keeps two first calls from building two loaders.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null)
			instance = new ImageLoader(context.getApplicationContext());
		return instance;
	}

	/**
	 * Returns the picture of the asset when it is held already. Otherwise returns null, loads it
	 * and hands it to the callback.
	 */
	public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
		BitmapDrawable drawable = drawables.get(assetPath);
		if (drawable != null)
			return drawable;
		Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap()
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap,
							GlideAnimation<? super Bitmap> animation) {
						BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
						// The picture is stored before the callback runs, so a callback that asks
						// again gets it at once. Two requests for the same path before either
						// finishes both go to Glide, and the later result replaces the earlier one
						// in the map.
						drawables.put(assetPath, loaded);
						callback.onImageLoaded(loaded);
					}
				});
		// null means the picture will come through the callback. For a picture already held, the
		// callback is never called.
		return null;
	}
}
