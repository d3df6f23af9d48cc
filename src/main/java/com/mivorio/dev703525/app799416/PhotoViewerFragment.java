/*
 * Builds one page of the photo detail pager. newInstance packs the path, title, caption and
 * caption switch into the arguments, onCreateView fills the page from them and starts loading the
 * photo, and setCaptionVisible lets the host flip the caption later. The arguments hold the page's
 * lasting state, so a caption change written there survives the fragment being rebuilt. The loader
 * reference does not survive and is fetched again.
 */
package com.mivorio.dev703525.app799416;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A page of the photo detail screen: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTION_VISIBLE = "captionVisible";

	/**
	 * Set by newInstance but not kept when the fragment is rebuilt, which is why onCreateView has
	 * a fallback.
	 */
	private ImageLoader imageLoader;
	private ImageView photoView;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String path, String title, String caption,
			boolean captionVisible, ImageLoader imageLoader) {
		Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		// Kept only in the field. A fragment the system rebuilds comes through the no-argument
		// constructor and finds this null.
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A page restored by the pager is created without the loader.
		if (imageLoader == null)
			imageLoader = ImageLoader.getInstance(getActivity());
		// attachToRoot is false because the pager adds the page view itself.
		View view = inflater.inflate(R.layout.photo_page, container, false);
		((TextView) view.findViewById(R.id.title)).setText(getArguments().getString(ARG_TITLE));
		captionView = view.findViewById(R.id.caption);
		captionView.setText(getArguments().getString(ARG_CAPTION));
		photoView = view.findViewById(R.id.photo);
		// A long press on the photo opens the screen's context menu.
		getActivity().registerForContextMenu(photoView);
		// reloadImage is true because the view is new and has no picture yet, so this call also
		// starts the first load of the photo.
		setCaptionVisible(getArguments().getBoolean(ARG_CAPTION_VISIBLE), true);
		return view;
	}

	/**
	 * Shows or hides the caption and, when asked, loads the photo again. Before the page's view
	 * exists, only the setting is kept.
	 */
	public void setCaptionVisible(boolean visible, boolean reloadImage) {
		// Written first, even when no view exists yet, so the setting is applied once the view is
		// made and is kept with the fragment's saved arguments.
		getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
		// captionView is null until onCreateView has run.
		if (captionView == null)
			return;
		captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (reloadImage) {
			String path = getArguments().getString(ARG_PATH);
			// The tag marks which path the view is waiting for. ImageLoadCallback compares against
			// it, so a late result for an older path is dropped.
			photoView.setTag(path);
			BitmapDrawable drawable = imageLoader.loadDrawable(path,
					new ImageLoadCallback(photoView, path));
			// A picture already held comes back at once and the callback is never called, so it is
			// set here and the tag is cleared just as the callback would do.
			if (drawable != null) {
				photoView.setImageDrawable(drawable);
				photoView.setTag(null);
			}
		}
	}
}
