/*
 * Holds the setup shared by the app's screens. A detail screen's theme is restyled before the base
 * onCreate, then the subclass sets its layout, the toolbar becomes the action bar when enabled,
 * and the Up arrow appears only when a parent screen is found. Pressing Up starts that parent with
 * CLEAR_TOP and finishes this screen. Subclasses supply the layout, the parent class names and the
 * switches through the abstract methods.
 */
package com.mivorio.dev703525.app799416;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the detail theme overrides, sets the layout and the toolbar,
 * and navigates Up to the parent screen.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * Tells whether a screen's parent is reachable in the given navigation style.
	 */
	public static class ParentChecker {
		/**
		 * Compares the navigation_style string resource with the given style. Because equals is
		 * called on the resource value, a null style gives false.
		 */
		public boolean isReachable(Activity activity, String style) {
			return activity.getString(R.string.navigation_style).equals(style);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The style is applied before super.onCreate and setContentView, so the views inflated
		// afterwards use it.
		if (isDetailActivity())
			getTheme().applyStyle(getDetailOverridesResId(), true);
		super.onCreate(savedInstanceState);
		setContentView();
		if (isToolbarEnabled())
			setSupportActionBar(findViewById(R.id.toolbar));
		if (getParentClassName() != null && getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * The parent screen's class name, or null when Up leads nowhere from this screen.
	 */
	private String getParentClassName() {
		// Only the first name counts. Up is off when the subclass says the parent isn't reachable,
		// when the array is empty, or when the first name is this very class, which would only
		// reopen the same screen.
		String[] classNames = getParentClassNamesArray();
		if (!isParentReachable() || classNames.length == 0
				|| classNames[0].equals(getClass().getName()))
			return null;
		return classNames[0];
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String parentClassName = getParentClassName();
		if (item.getItemId() == android.R.id.home && parentClassName != null) {
			// CLEAR_TOP brings back an instance of the parent that is already running and drops
			// the screens above it, rather than stacking a new copy.
			Intent intent = new Intent().setClassName(this, parentClassName);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// finish makes Up leave this screen even when no parent was below it on the stack.
			finish();
			return true;
		}
		// Other items, and Up when no parent is found, go to the default handling.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Does nothing when there is no action bar, as when no toolbar was installed and the theme
	 * gives none.
	 */
	protected void setToolbarTitle(int resId) {
		if (getSupportActionBar() != null)
			getSupportActionBar().setTitle(resId);
	}

	/**
	 * Style applied to the theme of a detail screen; this app has no background image.
	 */
	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	/**
	 * Called when an ad may be loaded after the screen has settled.
	 */
	public void onDelayedAdLoad() {
	}

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	/**
	 * Sets the screen's layout.
	 */
	protected abstract void setContentView();
}
