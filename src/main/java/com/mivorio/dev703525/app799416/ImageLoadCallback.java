/*
 * Delivers one loaded picture to the ImageView that asked for it, and drops it when the view's tag
 * has since moved on to another path.
 */
package com.mivorio.dev703525.app799416;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded picture on its ImageView while the view still waits for that picture: its tag
 * is the picture's path until the picture is shown or the view is given another path.
 */
public class ImageLoadCallback {
	private final ImageView imageView;
	private final String path;

	public ImageLoadCallback(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	public void onImageLoaded(BitmapDrawable drawable) {
		// The tag check keeps a late picture off a view that is now showing another photo.
		// Clearing the tag afterwards means a second delivery for the same path is ignored.
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
