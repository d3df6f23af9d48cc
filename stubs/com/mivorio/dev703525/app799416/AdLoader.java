/*
 * Stand-in for the ad service, which is not rebuilt here: it loads no ad and hides the ad slot.
 */
package com.mivorio.dev703525.app799416;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.mivorio.dev703525.app799416.ads.AdPosition;

public final class AdLoader {
	private AdLoader() {
	}

	public static void load(Activity activity, LinearLayout layout, AdPosition position) {
		if (layout != null)
			layout.setVisibility(View.GONE);
	}
}
