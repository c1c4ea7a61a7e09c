/*
 * Keeps the activity's navigation drawer in step with its state and refreshes its header. Open and
 * close toggle the activity's initialized flag, which NavMenuClickListener reads to decide whether
 * the menu button opens or closes the drawer. Opening also starts a favorites update check.
 * Whenever the drawer starts settling, the header is rebuilt for the current user.
 */
package com.evrivex.manga.view.business.base.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.evrivex.manga.view.business.module.favorites.update.FavoritesUpdateChecker;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.notification.NotificationManager2;

final class DrawerStateListener
    implements DrawerLayout.DrawerListener
{

    DrawerStateListener(BaseActivity basicactivity)
    {
        activity = basicactivity;
    }

    public final void onDrawerClosed(View view)
    {
        // Cleared here so the next menu-button click opens the drawer rather than trying to close
        // it.
        activity.initialized = false;
    }

    public final void onDrawerOpened(View view)
    {
    	activity.initialized = true;
    	// Runs on every full open, so each open of the drawer asks the favorites checker for
    	// updates before the favorites notice is refreshed.
    	FavoritesUpdateChecker.getInstance().checkUpdates(activity.getActivity());
    	activity.setpPopUpMenuMyCollectionFavoritesNotice();
    }

    public final void onDrawerSlide(View view, float f)
    {
    }

    public final void onDrawerStateChanged(int i)
    {
        // State 2 is DrawerLayout.STATE_SETTLING, so the header is rebuilt at the start of every
        // open or close animation, before the opened or closed callback fires.
        if(i == 2)
        {
        	UserInfoEntity userinfoentity = UserManager.getCurrentUser(activity.getActivity());
            // Both layouts are hidden first (8 is View.GONE), so exactly one ends up visible (0 is
            // View.VISIBLE) depending on whether a user is logged in.
            activity.loginLayout.setVisibility(8);
        	activity.noLoginLayout.setVisibility(8);
            if(userinfoentity == null)
            {
            	activity.noLoginLayout.setVisibility(0);
            } else
            {
                activity.loginLayout.setVisibility(0);
                activity.userNameText.setText(userinfoentity.getUserName());
                activity.userEmailText.setText(userinfoentity.getEmail());
                boolean isHasFlag = NotificationManager2.getInstance().hasUnreadNotification(activity);
                // The unread dot needs both an unread notification and getIsNeedOpenManga() to be
                // true; otherwise it is removed from layout.
                if(isHasFlag && activity.getIsNeedOpenManga()){
                	activity.messageNotificationDot.setVisibility(View.VISIBLE);
                }else{
                	activity.messageNotificationDot.setVisibility(View.GONE);
                }
                UserManager.displayAvatar(activity.getActivity(), userinfoentity.getImageUrl(), activity.yesLoginImage);

            }
        }
    }

    /**
     * The owning activity, whose views and flags every callback reads and writes directly.
     */
    final BaseActivity activity;
}
