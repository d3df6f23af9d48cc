/*
 * A ViewPager with only the inflation constructor, so it can be built from a layout but not from
 * code alone.
 */
package com.mivorio.dev703525.app799416;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the photo detail screen.
 */
public class PhotoViewPager extends ViewPager {
	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
