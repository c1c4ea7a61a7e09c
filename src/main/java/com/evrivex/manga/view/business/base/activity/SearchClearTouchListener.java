/*
 * Makes a tap on the right end of the search field clear its text. Only a finger-up (action 1,
 * ACTION_UP) within 38 pixels of the right edge counts, and only when the field has text. It also
 * consumes the event only in that case.
 */
package com.evrivex.manga.view.business.base.activity;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

final class SearchClearTouchListener
    implements View.OnTouchListener
{

    SearchClearTouchListener(BaseActivity basicactivity)
    {
        activity = basicactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        boolean flag = false;
        switch(motionevent.getAction())
        {
        default:
            break;

        case 1: // '\001'
            // Example: in a 500-pixel-wide field, an up at x=470 is past 462 and clears the text,
            // while x=450 falls through to normal handling.
            int i = (int)motionevent.getX();
            // a tap near the right edge hits the clear icon
            if(i > view.getWidth() - 38 && !TextUtils.isEmpty(activity.searchInput.getText()))
            {
                activity.searchInput.setText("");
                int j = activity.searchInput.getInputType();
                // The up event is passed to the field while its input type is 0, and the saved
                // type is put back right after, so the field keeps its own type.
                activity.searchInput.setInputType(0);
                activity.searchInput.onTouchEvent(motionevent);
                activity.searchInput.setInputType(j);
                flag = true;
            }
            break;
        }
        return flag;
    }

    /**
     * The owning activity, whose searchInput is cleared and receives the forwarded event.
     */
    final BaseActivity activity;
}
