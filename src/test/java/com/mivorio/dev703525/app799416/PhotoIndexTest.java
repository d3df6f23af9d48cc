/*
 * Robolectric checks of the photo index. Every thumbnail arrives as an ARGB_8888 bitmap, a tap
 * opens the detail screen at that position, and ImageLoadCallback drops a picture meant for a view
 * that has since been given another path.
 */
package com.mivorio.dev703525.app799416;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
	/**
	 * Uses the grid's child at that position, which matches the adapter position only while the
	 * grid has not scrolled.
	 */
	private static ImageView thumbnail(RecyclerView grid, int position) {
		return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
	}

	@Test
	public void gridShowsEachThumbnailDecodedAsArgb8888() throws Exception {
		Gallery152188 index = Robolectric.buildActivity(Gallery152188.class).setup().get();
		final RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		// There are four photos, and all of them must be laid out for the child lookups below to
		// work.
		assertEquals(4, grid.getAdapter().getItemCount());
		// Loads finish on Glide's threads, so Ui.idleUntil sleeps and drains the main looper until
		// every thumbnail has a drawable.
		Ui.idleUntil(() -> {
			for (int i = 0; i < 4; i++)
				if (thumbnail(grid, i).getDrawable() == null)
					return false;
			return true;
		});
		for (int i = 0; i < 4; i++) {
			Bitmap bitmap = ((BitmapDrawable) thumbnail(grid, i).getDrawable()).getBitmap();
			assertEquals(96, bitmap.getWidth());
			assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
		}
	}

	@Test
	public void tapOpensDetailAtThatPhoto() {
		Gallery152188 index = Robolectric.buildActivity(Gallery152188.class).setup().get();
		((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(2).performClick();

		Intent detail = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery152188_Content.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("index_position", -1));
	}

	@Test
	public void latePictureIsNotSetOnAViewBoundToAnotherPhoto() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// A tiny bitmap with null resources is enough, because only the identity of the drawable
		// is checked.
		BitmapDrawable picture = new BitmapDrawable(null, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		ImageLoadCallback first = new ImageLoadCallback(view, "a.jpg");
		// The view is tagged for b.jpg, so the callback made for a.jpg acts as a result that
		// arrived late.
		view.setTag("b.jpg");

		// The outdated callback leaves both the picture and the tag alone.
		first.onImageLoaded(picture);
		assertNull(view.getDrawable());
		assertEquals("b.jpg", view.getTag());

		// A matching callback sets the picture and clears the tag.
		new ImageLoadCallback(view, "b.jpg").onImageLoaded(picture);
		assertEquals(picture, view.getDrawable());
		assertNull(view.getTag());
	}
}
