/*
 * Robolectric checks of the grid pieces. ColumnGridLayoutManager raises its span count on a wide
 * display and keeps it in portrait, the index screen drops its adapter when destroyed, and an
 * AudioItem comes back out of a parcel.
 */
package com.mivorio.dev703525.app799416;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GridComponentsTest {
	/** A grid 1080 pixels wide whose manager is set before its first layout. */
	private static ColumnGridLayoutManager layOutGrid(RecyclerView grid) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
		grid.setLayoutManager(manager);
		// The fixed width of 1080 pixels gives the manager a known size to divide into columns.
		activity.setContentView(grid, new ViewGroup.LayoutParams(1080, ViewGroup.LayoutParams.MATCH_PARENT));
		// Runs the pending layout pass, so the span count has been worked out before it is read.
		Ui.idle();
		return manager;
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-mdpi")
	public void onAWideDisplayColumnsKeepNearTheirPortraitWidth() {
		// The activity is never set up; it only supplies a context carrying this run's display
		// qualifiers.
		RecyclerView grid = new RecyclerView(Robolectric.buildActivity(Activity.class).get());
		// At mdpi one dp is one pixel, so the display is 1280 by 720 pixels, which is landscape,
		// and the 3 columns asked for become 5.
		assertEquals(5, layOutGrid(grid).getSpanCount());

		// A second manager set on a grid that already has a size must report 5 at once, without
		// waiting for another layout pass.
		ColumnGridLayoutManager laidOut = new ColumnGridLayoutManager(grid.getContext(), 3);
		grid.setLayoutManager(laidOut);
		assertEquals(5, laidOut.getSpanCount());
	}

	@Test
	@Config(qualifiers = "w720dp-h1280dp-mdpi")
	public void inPortraitTheSpanCountStays() {
		// In portrait the width is the shorter side, so the 3 columns asked for stay 3.
		RecyclerView grid = new RecyclerView(Robolectric.buildActivity(Activity.class).get());
		assertEquals(3, layOutGrid(grid).getSpanCount());
	}

	@Test
	public void indexGridDropsItsAdapterWhenTheScreenIsDestroyed() {
		ActivityController<Gallery152188> controller = Robolectric.buildActivity(Gallery152188.class).setup();
		RecyclerView grid = (RecyclerView) controller.get().findViewById(R.id.recycler);
		assertNotNull(grid.getAdapter());
		// Runs the full teardown. The grid view object is still held here, so the check can see
		// that its adapter was cleared.
		controller.pause().stop().destroy();
		assertNull(grid.getAdapter());
	}

	@Test
	public void audioItemComesBackFromAParcel() {
		Parcel parcel = Parcel.obtain();
		// Builds an AudioItem from a fresh, empty parcel, writes it back, and reads it with
		// AudioItem's class loader. Only the type of what comes back is checked.
		parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
		// Rewinds so the read starts at the item just written.
		parcel.setDataPosition(0);
		assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
		parcel.recycle();
	}
}
