/*
 * Hosts the community screen as three tabs (all, hot and group) picked by radio buttons, all
 * sharing the R.id.communityContent container. onCreate reads the "communityGroupBy" intent extra.
 * The value "community" shows every tab; any other value is a single-group view that hides the
 * group tab and passes a groupKey to the fragments. showFragment hides every existing fragment,
 * then shows the chosen one or creates it on first use. onActivityResult rebuilds fragments for
 * result codes 1002 and 1003. A handler is handed to NotificationManager2 in onCreate and cleared
 * in onDestroy.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.community.fragment.CommunityALLFragment;
import com.evrivex.manga.view.business.module.community.fragment.CommunityGroupFragment;
import com.evrivex.manga.view.business.module.community.fragment.CommunityHOTFragment;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.dataanalyse.MessageAgent;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.community.CommunityClient;
import com.evrivex.manga.view.usertools.notification.NotificationManager2;

import java.util.Map;

public class CommunityActivity extends BaseActivity implements View.OnClickListener{
	private FragmentManager fragmentManager;
	CommunityALLFragment allFragment;
	CommunityHOTFragment hotFragment;
	CommunityGroupFragment groupFragment;
	private RadioButton allMenuButton,hotMenuButton, groupMenuButton;
	/**
	 * Index last passed to showFragment: 0 is all, 1 is hot, 2 is group; result code 1002 re-shows
	 * it.
	 */
	private int currentTab;
	private boolean hasPendingTab = false;
	private static CommunityActivity instance;
	private Bundle pendingArgs;
    long lastBackTime = 0;
	String groupBy;
    /**
     * 1 makes the next showFragment(0) drop the existing ALL fragment and build a new one;
     * showFragment resets it to 0 after doing so.
     */
    private int fragmentMode = 0;
    private Map<String, String> groupNames;
    
    String groupKey;

    private Handler handler = new CommunityHandler(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allMenuButton = (RadioButton) findViewById(R.id.communityTopMenuALL);
		hotMenuButton = (RadioButton) findViewById(R.id.communityTopMenuHOT);
		groupMenuButton = (RadioButton) findViewById(R.id.communityTopMenuGROUP);
		fragmentManager = getSupportFragmentManager();
		
		Typeface type = Typeface.createFromAsset(getAssets(), "fonts/arial_narrow.ttf");
		allMenuButton.setTypeface(type);
		hotMenuButton.setTypeface(type);
		groupMenuButton.setTypeface(type);
		
		allMenuButton.setOnClickListener(this);
		hotMenuButton.setOnClickListener(this);
		groupMenuButton.setOnClickListener(this);

	    groupNames = CommunityClient.getInstance().getGroupTitles(this);
	    groupBy = getIntent().getStringExtra("communityGroupBy");
	    
	    // "community" shows all three tabs and unlocks the drawer; every other value takes the
	    // group branch.
	    if(groupBy.equals("community")) {
		    String title = getResources().getString(R.string.community);
		    setupActionBarRightIcon(false, false, true, true);
	    	setActionTile(title);
		    setDrawerLockModeUnlocked();
	    	setDrawerItemSelected(R.id.popUpMenuGeneralCommunity);
	    } else {
		    groupKey = getIntent().getStringExtra("groupKey");
		    setupActionBarRightIcon(true, false, false, true);
		    
		    String title = CommunityClient.getInstance().resolveGroupTitle(groupNames, groupKey);
		    // A group titled "Manga Recommendation" in any letter case is shown as
		    // "Recommendation".
		    setActionTile("Manga Recommendation".equalsIgnoreCase(title) ? "Recommendation" : title);
	    	setDrawerItemSelected(R.id.popUpMenuGeneralCommunity);
	    	// The hidden group tab also marks group mode for onKeyDown.
	    	groupMenuButton.setVisibility(View.GONE);
	    }

		((ImageView) findViewById(R.id.showEmail)).setOnClickListener(new WriteButtonClickListener(this));
		
		this.getActionTitleTX().setOnClickListener(new ScrollToTopClickListener(this));
		
		// Defaults to tab 0; only indexes 0 and 1 check a radio button, so index 2 would show the
		// group fragment with no button checked.
		int selectedTab = 0;
        if(pendingArgs != null && pendingArgs.containsKey(ExtraKeys.indexKey)){
        	selectedTab = pendingArgs.getInt(ExtraKeys.indexKey, 0);
        }
        if(hasPendingTab){
        	selectedTab = currentTab;
        }
        
		if(selectedTab == 0){
			allMenuButton.setChecked(true);
		}else if(selectedTab == 1){
			hotMenuButton.setChecked(true);
		}
		showFragment(selectedTab);
		MessageAgent.reportAction(this, "page", "community", 1, "read");
		
		// Registers this screen's handler with the notification singleton; onDestroy sets it back
		// to null.
		NotificationManager2.getInstance().handler = handler;
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_community;
	}

    @Override
    protected void onResume() {
        super.onResume();
        // The message action is shown only to a signed-in user, and its dot only when unread
        // notifications exist.
        if (UserManager.getUserCredentials(getActivity()) == null) {
        	messageNotificationActionLayout.setVisibility(View.GONE);
        } else {
        	messageNotificationActionLayout.setVisibility(View.VISIBLE);
            if (NotificationManager2.getInstance().hasUnreadNotification(this)) {
                messageDot.setVisibility(View.VISIBLE);
            } else {
                messageDot.setVisibility(View.GONE);
            }
        }
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	        	// In group mode back closes this screen; in community mode it calls goHome
	        	// instead, and the key is consumed either way.
	        	if(groupMenuButton.getVisibility() == View.GONE) {
	        		finish();
	        	} else {
			        goHome();
	        	}
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 0 shows the ALL tab only when credentials exist and the activity is not
		// finishing, otherwise it returns. Its break leaves just this switch, so the resultCode
		// switch still runs: with result 1002, currentTab is then 0 and tab 0 is shown a second
		// time.
		switch(requestCode) {
		case 0:
			if (UserManager.getUserCredentials(getActivity()) != null && !this.isFinishing()) {
				showFragment(0);
				break;
			}
			return;
		}
		
		switch(resultCode) {
		case 1002:
			// The existing fragment for the current tab is shown again, not rebuilt.
			fragmentMode = 0;
			showFragment(currentTab);
			break;
		case 1003:
			if(groupBy.equals("group")) {
				groupKey = data.getStringExtra("groupKey");
				String title = CommunityClient.getInstance().resolveGroupTitle(groupNames, groupKey);
			    setActionTile(title);
			    allMenuButton.setChecked(true);
			    hotMenuButton.setChecked(false);
			    // Old ALL and HOT fragments are removed and nulled, so showFragment(0) builds a
			    // new ALL fragment whose bundle carries the new groupKey. HOT is rebuilt only when
			    // its tab is next chosen.
			    FragmentTransaction removal = fragmentManager.beginTransaction();
			    if(allFragment != null) removal.remove(allFragment);
			    if(hotFragment != null) removal.remove(hotFragment);
			    removal.commit();
			    allFragment = null;
			    hotFragment = null;
				showFragment(0);
			} else {
				allMenuButton.setChecked(true);
				hotMenuButton.setChecked(false);
				groupMenuButton.setChecked(false);
				// Community mode keeps the fragment references and instead flags showFragment to
				// replace the ALL fragment.
				fragmentMode = 1;
				showFragment(0);
			}
			break;
		
		}
	}

	/**
	 * Builds an instance with the plain constructor on the first call and returns that same object
	 * afterwards.
	 */
	public static CommunityActivity getInstance(){
		if(instance == null){
			instance = new CommunityActivity();
		}
		return instance;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.communityTopMenuALL:
			showFragment(0);
			break;
		case R.id.communityTopMenuHOT:
			showFragment(1);
			break;
		case R.id.communityTopMenuGROUP:
			showFragment(2);
			break;
		}
	}
	
	/**
	 * Arguments for the ALL and HOT fragments; groupKey is added only when groupBy is "group".
	 */
	private Bundle prepareBundle(String language) {
		Bundle args = new Bundle();
		args.putString("language", language);
		args.putString("communityGroupBy", groupBy);
		if(groupBy.equals("group")) {
			args.putString("groupKey", groupKey);
		}
		return args;
	}
	
	/**
	 * Hides all fragments in one transaction, then shows or lazily adds the requested one. Any
	 * index other than 0 to 2 only hides everything.
	 */
	public void showFragment(int index){
		currentTab = index;
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		String languageCode = LanguageHelper.getLanguage(this);
		Bundle b = null;
		switch(index){
			case 0:
				if(allFragment != null && fragmentMode == 0){
					transaction.show(allFragment);
				} else {
					// The removal is committed in its own transaction before the main one, so the
					// old ALL fragment leaves the container before the new one is added.
					if(fragmentMode == 1 && allFragment != null) {
						// Drop the old ALL fragment so a fresh one is added below
						FragmentTransaction transaction1 = fragmentManager.beginTransaction();
						transaction1.remove(allFragment);
						transaction1.commit();
						fragmentMode = 0;
					}
					b = prepareBundle(languageCode);
					allFragment = new CommunityALLFragment();
					allFragment.setArguments(b);
					transaction.add(R.id.communityContent, allFragment);
				}
				break;
			case 1:
				if(hotFragment != null){
					transaction.show(hotFragment);
				}else{
					b = prepareBundle(languageCode);
					hotFragment = new CommunityHOTFragment();
					hotFragment.setArguments(b);
					transaction.add(R.id.communityContent, hotFragment);
				}
				break;
			case 2:
				if(groupFragment != null){
					transaction.show(groupFragment);
				}else{
					// The group fragment gets only the language, with no groupBy or groupKey.
					groupFragment = new CommunityGroupFragment();
					
					b = new Bundle();
					b.putString("language", languageCode);
					groupFragment.setArguments(b);
					transaction.add(R.id.communityContent, groupFragment);
				}
				break;
			}
			transaction.commit();
	}
	
	/**
	 * Null checks are needed because each fragment is created only on first display or after being
	 * dropped in onActivityResult.
	 */
	public void hideFragments(FragmentTransaction transaction){
		if(allFragment != null){
			transaction.hide(allFragment);
		}
		if(hotFragment != null){
			transaction.hide(hotFragment);
		}
		if(groupFragment != null){
			transaction.hide(groupFragment);
		}
	}

	@Override
	public void onDestroy() {
		// Clearing the handler before super stops the notification manager from posting to this
		// destroyed activity.
		NotificationManager2.getInstance().handler = null;
		super.onDestroy();
	}


}
