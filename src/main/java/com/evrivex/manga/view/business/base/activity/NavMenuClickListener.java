/*
 * Handles clicks for the activity's search controls and navigation drawer entries, dispatching on
 * the clicked view's id. Most drawer entries close the drawer through the activity first and then
 * start a target activity, some with extras or flags. The menu button toggles the drawer using the
 * activity's initialized flag, which DrawerStateListener sets on open and clears on close. Ids
 * without a case are ignored.
 */
package com.evrivex.manga.view.business.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.activity.rate.AppRater;
import com.evrivex.manga.view.business.activity.MainActivity;
import com.evrivex.manga.view.business.module.aboutus.activity.AboutUsActivity;
import com.evrivex.manga.view.business.module.aboutus.activity.PostActivity;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.community.activity.CommunityActivity;
import com.evrivex.manga.view.business.module.download.activity.DownloadActivity;
import com.evrivex.manga.view.business.module.downloadqueue.activity.DownLoadQueueActivity;
import com.evrivex.manga.view.business.module.favorites.activity.FavoritesActivity;
import com.evrivex.manga.view.business.module.manga.activity.MangaActivity;
import com.evrivex.manga.view.business.module.message.MessageNotificationActivity;
import com.evrivex.manga.view.business.module.original.OriginalActivity;
import com.evrivex.manga.view.business.module.purchase.PurchaseActivity;
import com.evrivex.manga.view.business.module.recent.activity.RecentActivity;
import com.evrivex.manga.view.business.module.search.activity.SearchActivity;
import com.evrivex.manga.view.business.module.search.activity.SearchResultActivity;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.module.setting.activity.SettingActivity;
import com.evrivex.manga.view.business.module.userhome.activity.UserHomeActivity;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.custom.share.CustomSharePanel;
import com.evrivex.manga.view.custom.share.ShareContent;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;

final class NavMenuClickListener implements android.view.View.OnClickListener
{

    NavMenuClickListener(BaseActivity basicactivity)
    {
        activity = basicactivity;
    }

    public final void onClick(View view)
    {
        Intent intent;
        String s;
        switch(view.getId())
        {
        
        // Back, search and the other cases before the drawer entries neither open nor close the
        // drawer.
        case R.id.showBack:
        	activity.finish();
        	break;
        case R.id.showSearch:
            intent = new Intent(activity, SearchActivity.class);
            activity.startActivity(intent);
            break;
        
        // The intent carries the typed text and the activity's searchResultIndex, but it is only
        // started when the text is non-empty. An empty field makes the click a no-op.
        case R.id.showSearchResult:
        	intent = new Intent(activity,SearchResultActivity.class);
        	Bundle bundle = new Bundle();
        	s = activity.searchInput.getText().toString();
        	bundle.putString(ExtraKeys.inputCriteriaKey, s);
        	bundle.putInt(ExtraKeys.searchResultIndexKey, ((BaseActivity)activity).searchResultIndex);
        	intent.putExtras(bundle);
        	if(s == null||"".equals(s)){
                break;
            }
        	activity.startActivity(intent);
        	break;
        case R.id.popUpMenu:
            // initialized is false while the drawer is closed, so a click opens it, and a click
            // while it is open closes it.
            if(!activity.initialized)
            {
            	activity.drawerLayout.openDrawer(Gravity.START);
            } else
            {
            	activity.drawerLayout.closeDrawer(Gravity.START);
            }
            break;
        case R.id.showEmail:
            intent = new Intent(activity, PostActivity.class);
            activity.startActivity(intent);
            break;
            
        // Both the toolbar and the drawer ids lead to the notification screen. The drawer is
        // closed in either case.
        case R.id.showMessageNotification:
    	case R.id.popUpMenuMessageNotification:
    		activity.closeDrawer();
    		intent = new Intent(activity, MessageNotificationActivity.class);
            activity.startActivity(intent);
    		break;
    	case R.id.popUpMenuNoLoginImg:
        	activity.closeDrawer();
        	intent = new Intent(activity,LoginActivity.class);
            activity.startActivity(intent);
    		break;
    	// Three ids open LoginActivity; only the sign id below adds the extra "TAG" with value 1,
    	// so LoginActivity can tell that entry apart.
    	case R.id.popUpMenuNoLoginGo:
        	activity.closeDrawer();
        	intent = new Intent(activity,LoginActivity.class);
            activity.startActivity(intent);        
        	break;
    	case R.id.popUpMenuNoLoginSign:
    		activity.closeDrawer();
    		intent = new Intent(activity,LoginActivity.class);
    		intent.putExtra("TAG", 1);
            activity.startActivity(intent);
    		break;
    	case R.id.popUpMenuYesLoginImg:
    	case R.id.popUpMenuYesLoginSetting:
            // Nothing happens, and the drawer stays open, unless getIsNeedOpenManga() is true. The
            // current user's email and isSelf=true tell UserHomeActivity to show the logged-in
            // user's own page.
            if(activity.getIsNeedOpenManga()){
    		activity.closeDrawer();
    		UserInfoEntity u = UserManager.getCurrentUser(activity.getActivity());
    		intent = new Intent(activity,UserHomeActivity.class);
    		intent.putExtra("email", u.getEmail());
    		intent.putExtra("isSelf", true);
            activity.startActivity(intent);
            }
    		break;
    	case R.id.popUpMenuGeneralHome:
    		activity.closeDrawer();
    		intent = new Intent(activity,MainActivity.class);
    		// With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the activities
    		// above it are finished and it is reused instead of a new copy being stacked. The same
    		// flag is used for the manga, original and community entries.
    		intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
    		// The LocalStore value is written before the activity starts, so MainActivity sees it
    		// when it starts.
    		LocalStore.isPublishPassed(activity, true);
            activity.startActivity(intent);
    		break;
    	case R.id.popUpMenuGeneralManga:
    		activity.closeDrawer();
    		intent = new Intent(activity,MangaActivity.class);
    		
    		intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
    		break;
        case R.id.popUpMenuGeneralOriginal:
            activity.closeDrawer();
            intent = new Intent(activity, OriginalActivity.class);
            intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            break;
    	case R.id.popUpMenuGeneralCommunity:
    		activity.closeDrawer();
    		intent = new Intent(activity, CommunityActivity.class);
    		intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
    		// The community screen receives its grouping through the extra "communityGroupBy" set
    		// to "community".
    		intent.putExtra("communityGroupBy", "community");
            activity.startActivity(intent);
    		break;
    	case R.id.popUpMenuMyCollectionFavorites:
    		activity.closeDrawer();
    		intent = new Intent(activity, FavoritesActivity.class);
            activity.startActivity(intent);
    		break;
    	case R.id.popUpMenuMyCollectionDownload:
    		activity.closeDrawer();
    		intent = new Intent(activity, DownloadActivity.class);
            activity.startActivity(intent);
    		break;
    	case R.id.popUpMenuMyCollectionRecents:
    		activity.closeDrawer();
    		intent = new Intent(activity, RecentActivity.class);
            activity.startActivity(intent);
    		break;
    	case R.id.popUpMangaTubeMangaSetting:
    		activity.closeDrawer();
    		intent = new Intent(activity, SettingActivity.class);
            activity.startActivity(intent);
    		break;
    	case R.id.popUpMangaTubeDownloadQueue:
    		activity.closeDrawer();
    		intent = new Intent(activity, DownLoadQueueActivity.class);
            activity.startActivity(intent);
    		break;
    	case R.id.popUpMangaTubeRateReview:
    		activity.closeDrawer();
    		// Rating starts no intent from here. AppRater is built on the activity and handles the
    		// rest.
    		new AppRater(activity).rateApp();
    		break;
    	case R.id.popUpMangaTubePurchase:
    		activity.closeDrawer();
    		intent = new Intent(activity, PurchaseActivity.class);
            activity.startActivity(intent);
    		break;
    	case R.id.popUpMangaTubeShare:
    		activity.closeDrawer();
    		// The share panel is set up in Normal panel mode and link content mode, with each
    		// field taken from a string resource. It is then shown over the activity, with the
    		// share_app string as its title resource.
    		ShareContent content = new ShareContent();
    		content.setPanelMode(ShareContent.SharePanelMode.Normal);
    		content.setContentMode(ShareContent.ShareContentMode.link);
    		content.setLinkUrl(activity.getString(R.string.share_app_content_title));
    		content.setImagePath(activity.getString(R.string.share_app_content_description));
    		content.setShareText(activity.getString(R.string.share_app_content_url));
    		content.setShareTitle(activity.getString(R.string.share_app_imageurl_icon));
    		CustomSharePanel ppw = new CustomSharePanel(activity, activity, content, R.string.share_app, null);
    		ppw.show();
    		break;
    	case R.id.popUpMangaTubeAboutUs:
    		activity.closeDrawer();
    		intent = new Intent(activity, AboutUsActivity.class);
    		activity.startActivity(intent);
    		break;
        }
    }

    /**
     * The activity whose views, drawer and flags are read, and which starts every target.
     */
    final BaseActivity activity;
}
