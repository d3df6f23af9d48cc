package com.mivorio.dev703525.app799416;

/**
 * The app's styleables, made by aapt from res/values/attrs.xml.
 */
public final class StyleableAttrs {
	public static final class Styleable {
		public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
	}
}
