// Stand-in for PhotoView's ICustomAction (uk.co.senab.photoview): the app's own handling of a
// fling on the photo.
package uk.co.senab.photoview;

import android.graphics.RectF;
import android.widget.ImageView;

public interface ICustomAction {

	/** Whether the action wants flings. */
	boolean a();

	/** A fling from (x1, y1) to (x2, y2) at velocityX, with the image's shown rect. */
	void a(float x1, float y1, float x2, float y2, float velocityX, RectF displayRect, ImageView imageView);
}
