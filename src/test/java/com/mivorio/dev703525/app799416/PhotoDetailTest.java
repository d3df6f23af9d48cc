/*
 * Robolectric checks of the photo detail screen. It opens at the requested page with that photo's
 * title, caption and picture. The captions item toggles every live page, and the choice survives
 * recreation. AspectRatioImageView sizes itself from its drawable's proportions under different
 * dimension locks and a ratio parent.
 */
package com.mivorio.dev703525.app799416;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {
	/**
	 * Reads the caption visibility of a page, which must be live for Ui.page to find it.
	 */
	private static int captionVisibility(Gallery152188_Content detail, int index) {
		return Ui.page(detail, index).findViewById(R.id.caption).getVisibility();
	}

	@Test
	public void opensAtTheGivenPhotoWithItsTitleAndCaption() throws Exception {
		Gallery152188_Content detail = Ui.openDetail(2);
		// Four photos, and the pager is opened at index 2, the third.
		assertEquals(4, detail.viewPager.getAdapter().getCount());
		assertEquals(2, detail.viewPager.getCurrentItem());

		final View page = Ui.page(detail, 2);
		assertEquals("Blue Night", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("The blue hour before they walk.",
				((TextView) page.findViewById(R.id.caption)).getText().toString());
		final ImageView photo = (ImageView) page.findViewById(R.id.photo);
		// Glide decodes on its own threads, so the main looper is idled until the picture arrives.
		Ui.idleUntil(() -> photo.getDrawable() != null);
		assertEquals(240, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void captionsItemTogglesCaptionsOfLivePagesAndSurvivesRecreation() {
		// Built by hand rather than with Ui.openDetail because the controller is needed later for
		// recreate.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery152188_Content.class)
				.putExtra("index_position", 2);
		ActivityController<Gallery152188_Content> controller =
				Robolectric.buildActivity(Gallery152188_Content.class, intent).setup();
		Ui.idle();

		// Pages 1 to 3 are checked because a ViewPager at page 2 keeps one neighbour alive on each
		// side by default.
		Ui.pickOption(controller.get(), R.id.captions);
		for (int i = 1; i <= 3; i++)
			assertEquals(View.GONE, captionVisibility(controller.get(), i));
		// A second pick turns the captions back on.
		Ui.pickOption(controller.get(), R.id.captions);
		for (int i = 1; i <= 3; i++)
			assertEquals(View.VISIBLE, captionVisibility(controller.get(), i));

		// The captions are turned off a third time before the activity is torn down and rebuilt.
		Ui.pickOption(controller.get(), R.id.captions);
		controller.recreate();
		Ui.idle();
		// The rebuilt pages must show the hidden state, which they read back from the arguments
		// the fragment saved.
		assertEquals(View.GONE, captionVisibility(controller.get(), 2));
		assertEquals(View.GONE, captionVisibility(controller.get(), 3));
	}

	/**
	 * Makes a view from the given attributes holding a 400 by 200 bitmap, a ratio of 2 to 1.
	 */
	private static AspectRatioImageView photoView(AttributeSetBuilder attributes) {
		AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(),
				attributes.build());
		view.setImageDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
				Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
		return view;
	}

	/**
	 * Width is exact and height is only an upper bound, so the view is free to choose its height.
	 */
	private static void measure(View view, int width, int height) {
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
	}

	@Test
	public void aspectRatioImageViewSizesFromItsDrawable() {
		AspectRatioImageView both = photoView(Robolectric.buildAttributeSet()
				.addAttribute(R.attr.dimensionLock, "width|height"));
		// With both sides locked and 300 by 300 offered, the 2 to 1 picture gives 300 wide by 150
		// high.
		measure(both, 300, 300);
		assertEquals(Arrays.asList(300, 150), Arrays.asList(both.getMeasuredWidth(), both.getMeasuredHeight()));

		AspectRatioImageView width = photoView(Robolectric.buildAttributeSet()
				.addAttribute(R.attr.dimensionLock, "width"));
		// With only the width locked, 100 wide gives 50 high, well under the 1000 limit.
		measure(width, 100, 1000);
		assertEquals(50, width.getMeasuredHeight());

		// ratioParent names the parent's id, and the 0.5 ratios cap the view at half of the
		// parent's 400 by 400. That gives 200 wide, and the 2 to 1 picture makes it 100 high, even
		// though 1000 by 1000 is offered.
		AspectRatioImageView capped = photoView(Robolectric.buildAttributeSet()
				.addAttribute(R.attr.dimensionLock, "width|height").addAttribute(R.attr.ratioParent, "@id/photo")
				.addAttribute(R.attr.widthRatio, "0.5").addAttribute(R.attr.heightRatio, "0.5"));
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		parent.setId(R.id.photo);
		parent.addView(capped);
		// The layout params give the parent its 400 by 400 size, which the expected 200 by 100
		// follows from. The parent itself is never measured.
		parent.setLayoutParams(new FrameLayout.LayoutParams(400, 400));
		measure(capped, 1000, 1000);
		assertEquals(Arrays.asList(200, 100), Arrays.asList(capped.getMeasuredWidth(), capped.getMeasuredHeight()));
	}
}
