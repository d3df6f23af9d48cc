/*
 * Resolves colorPrimary from the context's theme, following references, and returns the raw data,
 * which is the color when the attribute holds one.
 */
package com.mivorio.dev703525.app799416;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads values of the current theme.
 */
public final class ThemeUtils {
	private ThemeUtils() {
	}

	public static int getThemeColor(Context context) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
		// When the theme lacks the attribute, data keeps its default of 0.
		return value.data;
	}
}
