/*
 * Sizes an image view from its drawable's intrinsic aspect ratio, using layout attributes read
 * once in the constructor. onMeasure first caps the space available to the drawable, optionally by
 * a fraction of a named ancestor's size. It then replaces one or both incoming measure specs with
 * EXACTLY sizes derived from that space, and hands the specs to ImageView's own measuring.
 */
package com.mivorio.dev703525.app799416;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
	private final boolean widthLocked;
	private final boolean heightLocked;
	private final double widthRatio;
	private final double heightRatio;
	/**
	 * Id of the ancestor whose size, scaled by widthRatio and heightRatio, caps the available
	 * space; -1 when the attribute is absent.
	 */
	private final int ratioParentId;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray styledAttrs =
				context.obtainStyledAttributes(
						attrs, R.styleable.AspectRatioImageView, defStyle, 0);

		// dimensionLock is a bit set: 0x01 locks width, 0x02 locks height; with both, the drawable
		// is fitted inside the available box.
		widthLocked = (styledAttrs.getInt(R.styleable.AspectRatioImageView_dimensionLock, 0) & 0x01) == 1;
		heightLocked = (styledAttrs.getInt(R.styleable.AspectRatioImageView_dimensionLock, 0) & 0x02) == 2;
		ratioParentId = styledAttrs.getResourceId(R.styleable.AspectRatioImageView_ratioParent, -1);
		widthRatio = styledAttrs.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
		heightRatio = styledAttrs.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);

		styledAttrs.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);

		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

		int horizontalPadding = getPaddingLeft() + getPaddingRight();
		int verticalPadding = getPaddingTop() + getPaddingBottom();

		// Space for the drawable itself; padding is subtracted here and added back to any size
		// computed below.
		double maxMeasuredWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
		double maxMeasuredHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

		// The ancestor cap is skipped when no ancestor is named or when both ratios are 1.
		if(ratioParentId != -1 && (widthRatio != 1 || heightRatio != 1)) {
			View parentView = (View)getParent();

			while(parentView != null) {
				if(parentView.getId() == ratioParentId) {
					ViewGroup.LayoutParams parentLayoutParams = parentView.getLayoutParams();

					if(parentLayoutParams != null) {
						// A positive layout width is an explicit pixel size, while MATCH_PARENT
						// and WRAP_CONTENT are negative, so in those cases the ancestor's last
						// measured width is used, which can be 0 before it has been measured.
						double maxLockedWidth = parentLayoutParams.width > 0 ? parentLayoutParams.width : parentView.getMeasuredWidth();
						double maxWidth = maxLockedWidth * widthRatio - horizontalPadding;
						double maxHeight;

						if(parentLayoutParams.height > 0)
							maxHeight = parentLayoutParams.height * heightRatio - verticalPadding;
						else
							maxHeight = parentView.getMeasuredHeight() * heightRatio - verticalPadding;

						// A non-positive cap, such as one taken from an unmeasured ancestor, is
						// ignored, and a cap can only shrink the space.
						if(maxWidth > 0 && maxMeasuredWidth > maxWidth)
							maxMeasuredWidth = maxWidth;

						if(maxHeight > 0 && maxMeasuredHeight > maxHeight)
							maxMeasuredHeight = maxHeight;
					}

					// Only the nearest ancestor with the id is used, even when it has no layout
					// params.
					break;
				}

				parentView = (View)parentView.getParent();
			}
		}

		Drawable drawable = getDrawable();

		if(drawable != null) {
			if(widthLocked && heightLocked) {
				double width = drawable.getIntrinsicWidth();
				double height = drawable.getIntrinsicHeight();

				if(width > 0 && height > 0) {
					// Fits the drawable inside the box: a 400x300 space and a 200x100 drawable
					// give scales 2 and 3, so 2 is used and the result is 400x200, with 0.5 added
					// before truncation to round.
					double scale = Math.min(Math.abs(maxMeasuredWidth / width), Math.abs(maxMeasuredHeight / height));
					int newWidth = (int)(width * scale + 0.5);
					int newHeight = (int)(height * scale + 0.5);

					measureWidth = newWidth + horizontalPadding;
					measureWidthMode = MeasureSpec.EXACTLY;

					measureHeight = newHeight + verticalPadding;
					measureHeightMode = MeasureSpec.EXACTLY;
				}
			}
			else {
				if(widthLocked) {
					double width = drawable.getIntrinsicWidth();

					if(width > 0) {
						double height = drawable.getIntrinsicHeight();

						// Height follows width: a 300 px wide space and a 200x100 drawable give
						// 0.5 + 300 * 100 / 200 = 150.5, truncated to 150, plus vertical padding.
						measureHeight = (int)(0.5 + maxMeasuredWidth * height / width) + verticalPadding;
						measureHeightMode = MeasureSpec.EXACTLY;
					}
				}
				else if(heightLocked) {
					double height = drawable.getIntrinsicHeight();

					if(height > 0) {
						double width = drawable.getIntrinsicWidth();

						measureWidth = (int)(0.5 + maxMeasuredHeight * width / height) + horizontalPadding;
						measureWidthMode = MeasureSpec.EXACTLY;
					}
				}
			}
		}

		super.onMeasure(
				MeasureSpec.makeMeasureSpec(measureWidth, measureWidthMode),
				MeasureSpec.makeMeasureSpec(measureHeight, measureHeightMode));
	}
}
