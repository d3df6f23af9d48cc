/*
 * Robolectric checks of the shared screen shell: the launcher screen shows its title and no Up
 * arrow, and Up from a detail screen goes back to the index.
 */
package com.mivorio.dev703525.app799416;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
	@Test
	public void launcherShowsItsTitleAndNoUp() {
		Gallery152188 index = Robolectric.buildActivity(Gallery152188.class).setup().get();
		Toolbar toolbar = (Toolbar) index.findViewById(R.id.toolbar);
		assertEquals("Zombie Wallpapers", toolbar.getTitle());
		// No navigation icon is expected because MivorioActivity adds the Up arrow only when it
		// finds a parent.
		assertNull(toolbar.getNavigationIcon());
	}

	@Test
	public void upFromDetailOpensIndexOnTopAndFinishes() {
		Gallery152188_Content detail = Ui.openDetail(1);
		assertNotNull(((Toolbar) detail.findViewById(R.id.toolbar)).getNavigationIcon());

		// Sends the home id through onOptionsItemSelected, the same path a tap on the arrow takes.
		shadowOf(detail).clickMenuItem(android.R.id.home);

		// The started intent must name the index class and carry CLEAR_TOP, and the detail screen
		// must be finishing, as MivorioActivity's Up handling does.
		Intent up = shadowOf(detail).getNextStartedActivity();
		assertEquals(Gallery152188.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(detail.isFinishing());
	}
}
