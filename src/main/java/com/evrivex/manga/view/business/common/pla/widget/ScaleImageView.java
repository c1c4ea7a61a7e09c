/*
 * Shows a drawable centred inside the view, and in onMeasure sizes the view from the drawable's
 * intrinsic aspect ratio. A bounded width makes the view fit inside the requested width and height
 * and switches to cropping. Otherwise a bounded height sets the width, and the height loses the
 * grandparent's vertical padding. If there is no drawable of positive size, the default ImageView
 * measuring is used.
 */
package com.evrivex.manga.view.business.common.pla.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 居中显示图片
 * 
 */
public class ScaleImageView extends ImageView {

	private Bitmap bitmap; // the original bitmap.

	private int originalWidth;
	private int originalHeight;

	private boolean exactSize = false;

	private ImageChangeListener listener;

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	public interface ImageChangeListener {
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		super.setImageBitmap(this.bitmap);
		if (null != listener) {
			// ImageChangeListener declares no callbacks
		}
	}

	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (null != listener) {
			// ImageChangeListener declares no callbacks
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int reqWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int reqHeightMode = MeasureSpec.getMode(heightMeasureSpec);
		int reqWidth = MeasureSpec.getSize(widthMeasureSpec);
		int reqHeight = MeasureSpec.getSize(heightMeasureSpec);

		// A bounded width takes priority over the height; if neither dimension is bounded, the
		// layout is rejected with an exception.
		if ((reqWidthMode == MeasureSpec.EXACTLY || reqWidthMode == MeasureSpec.AT_MOST)) {
			exactSize = true;
		} else if ((reqHeightMode == MeasureSpec.EXACTLY || reqHeightMode == MeasureSpec.AT_MOST)) {
			exactSize = false;
		} else {
			throw new IllegalStateException("width or height needs to be set to match_parent or a specific dimension");
		}

		Drawable drawable = getDrawable();
		// Both intrinsic dimensions must be positive, so an originalWidth of 0 means there is no
		// usable size.
		this.originalWidth = drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
				? drawable.getIntrinsicWidth() : 0;
		this.originalHeight = this.originalWidth > 0 ? drawable.getIntrinsicHeight() : 0;

		if (this.originalWidth == 0) {
			// without an original size, measure normally.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		if (exactSize) {
			int imageWidth = this.originalWidth;
			int imageHeight = this.originalHeight;
			// Example: a 200x100 drawable with reqWidth 400 and reqHeight 150 gives scaledHeight
			// 200, which exceeds 150, so the width becomes 150*200/100 = 300 at height 150; with
			// reqHeight 0 the height stays 200.
			int scaledHeight = reqWidth * imageHeight / imageWidth;
			if (reqHeight > 0 && scaledHeight > reqHeight) {
				reqWidth = reqHeight * imageWidth / imageHeight;
			} else {
				reqHeight = scaledHeight;
			}
			setScaleType(ScaleType.CENTER_CROP);
			setMeasuredDimension(reqWidth, reqHeight);
		} else {

			// compute the padding:.
			int padding = 0;
			// The grandparent is cast to RelativeLayout, so it must be one whenever it exists.
			if (this.getParent() != null && getParent().getParent() != null) {
				padding = ((RelativeLayout) getParent().getParent()).getPaddingTop()
						+ ((RelativeLayout) getParent().getParent()).getPaddingBottom();
			}

			// The width uses the full reqHeight, and the padding is subtracted only from the
			// height.
			setMeasuredDimension(this.originalWidth * reqHeight / this.originalHeight, reqHeight - padding);
		}
	}

}
