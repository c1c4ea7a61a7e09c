// Stand-in for PhotoView's PhotoView (uk.co.senab.photoview): an ImageView whose taps and flings
// go through its PhotoViewAttacher (no zooming here).
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	private final PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}

	public PhotoViewAttacher a() {
		return attacher;
	}

	public void a(PhotoViewAttacher.OnViewTapListener listener) {
		attacher.setOnViewTapListener(listener);
	}

	// The reader passes its mode (0 pager, 1 list) and the screen size, which the real view uses to
	// fit and zoom the picture; without zooming they change nothing here.
	public void a(int mode) {
	}

	public void b(int width) {
	}

	public void c(int height) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return attacher.onTouch(event);
	}

	/** A click without a touch position (e.g. from accessibility) taps the middle of the view. */
	@Override
	public boolean performClick() {
		super.performClick();
		attacher.tap(getWidth() / 2f);
		return true;
	}
}
