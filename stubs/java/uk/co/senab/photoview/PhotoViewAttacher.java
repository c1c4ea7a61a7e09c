// Stand-in for PhotoView's PhotoViewAttacher (uk.co.senab.photoview): reads the gestures on an
// ImageView, turning a tap into the tap listener's call and a fling into the custom action's.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener {

	/** Told the x position of a tap on the view. */
	public interface OnViewTapListener {
		void a(float x);
	}

	private final ImageView imageView;
	private final GestureDetector gestureDetector;
	private OnViewTapListener viewTapListener;
	private ICustomAction customAction;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		this.gestureDetector = new GestureDetector(imageView.getContext(), this);
	}

	public void a(ICustomAction action) {
		customAction = action;
	}

	void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	boolean onTouch(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	void tap(float x) {
		if (viewTapListener != null) {
			viewTapListener.a(x);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	/**
	 * Taps are reported at finger-up with no double-tap wait; PhotoView reports them from
	 * onSingleTapConfirmed, after that wait.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		tap(e.getX());
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (customAction != null && customAction.a() && e1 != null) {
			customAction.a(e1.getX(), e1.getY(), e2.getX(), e2.getY(), velocityX, getDisplayRect(), imageView);
			return true;
		}
		return false;
	}

	/** Where the drawable is shown in the view, or null without a drawable. */
	private RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		Matrix matrix = imageView.getImageMatrix();
		if (matrix != null) {
			matrix.mapRect(rect);
		}
		return rect;
	}
}
