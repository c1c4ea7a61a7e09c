/*
 * Decides whether a fling on a zoomable photo should turn the pager page. It first checks whether
 * the zoomed image can still pan, and if so it leaves the gesture to the image. Otherwise a mostly
 * horizontal fling longer than 20 pixels and faster than 100 moves one page forward or back. The
 * move happens only while the new page stays within 0 to pageCount minus 1.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import uk.co.senab.photoview.ICustomAction;

public final class SwipeNavigationAction implements ICustomAction {
    private int position;
    private ViewPager viewPager;
    private int pageCount;

    public SwipeNavigationAction(final int pageCount, final ViewPager viewPager, final int position) {
        this.pageCount = pageCount;
        this.viewPager = viewPager;
        this.position = position;
    }

    @Override
    public final boolean a() {
        return false;
    }

    @Override
    public final void a(final float x1, final float y1, final float x2, final float y2,
                        final float velocityX, final RectF displayRect, final ImageView imageView) {
        // A null displayRect skips the pan check and goes straight to the swipe test.
        if (displayRect != null) {
            // Check if current image is showing at left edge
            //如果显示的Rect左侧和图片左侧之间的差值大于0或者等于0，则表明其没有完全显示，滑动时候应该由图片滑动去处理
            int displayRectLeft = Math.round(-displayRect.left);// 如果左侧小于0表示的是显示了一部分，那么最终还是取正值
            //viewWidth为0或者Image的宽减去左右内边距
            int viewWidth = imageView == null ? 0 : imageView.getWidth()
                    - imageView.getPaddingLeft() - imageView.getPaddingRight();
            // Image displayed width is larger than view width
            int display4ExpectRectLeft;
            if (viewWidth < displayRect.width()) {
                //displayRectWidth-viewWidth约等于图片向左滑动的距离
                //通过图片移动获得此时左侧应该显示处的Rect的值
                display4ExpectRectLeft = Math.round(displayRect.width() - viewWidth);
            } else {
                //如果viewWidth>displayRectWidth,那么显示处左侧的值等于displayRectLeft
                display4ExpectRectLeft = displayRectLeft;
            }
            // 对于上下一样，确保X,Y都是左侧都没有超出显示区域，此时不进行翻页
            int displayRectTop = Math.round(-displayRect.top);
            int viewHeight =
                    imageView == null ? 0 : imageView.getHeight()
                            - imageView.getPaddingTop()
                            - imageView.getPaddingBottom();
            int display4ExpectRectTop;
            if (viewHeight < displayRect.height()) {
                display4ExpectRectTop = Math.round(displayRect.height() - viewHeight);
            } else {
                display4ExpectRectTop = displayRectTop;
            }
            //X,Y任何一个左侧没有显示完，那么就处于图片滑动区域，无需翻页
            if (displayRectLeft > 0 && ((displayRectLeft != display4ExpectRectLeft)
                    || (displayRectTop != display4ExpectRectTop))) {
                // Example: a 1000-pixel-wide image in an 800-pixel view, scrolled to left -50,
                // gives displayRectLeft 50 and an expected 200; they differ, so the image pans. At
                // left -200 both are 200, and if the vertical values also match, the page may
                // turn.
                return;
            }
        }
//限制上下滑动在一定范围内
        float gradientAbs = Math.abs(y2 - y1) / Math.abs(x2 - x1);
        // Flings steeper than 4 to 1 are treated as vertical and never page; a purely vertical
        // move divides by zero in float, which gives infinity, so it is blocked too.
        boolean canSwipe = !(gradientAbs > 4);

        float swipeDistance = 20;
        float swipeVelocity = 100;
        //forward
        if (x1 - x2 > swipeDistance && canSwipe && Math.abs(velocityX) > swipeVelocity) {
            // position is fixed when the action is built, so each instance only moves relative to
            // the page it was made for.
            if (position + 1 < pageCount) {
                viewPager.setCurrentItem(position + 1, true);
            }
        }
        //backward
        if (x2 - x1 > swipeDistance && canSwipe && Math.abs(velocityX) > swipeVelocity) {
            if (position - 1 >= 0) {
                viewPager.setCurrentItem(position - 1, true);
            }
        }

    }
}
