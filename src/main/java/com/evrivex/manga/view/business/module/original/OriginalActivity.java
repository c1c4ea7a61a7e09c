/*
 * Hosts two tab fragments, an all list and a recommended list, and switches between them with two
 * radio buttons at the top. onCreate wires the buttons, sets up the action bar and drawer, reads
 * the starting tab from the launching intent, checks the matching button and shows that tab.
 * showFragment does each switch in one fragment transaction: it hides every fragment already
 * added, then shows the chosen one or creates and adds it on first use. A static field holds the
 * running activity from onCreate until onDestroy. The back key goes home instead of taking the
 * default back handling.
 */
package com.evrivex.manga.view.business.module.original;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.original.fragment.OriginalALLFragment;
import com.evrivex.manga.view.business.module.original.fragment.OriginalRecommendedFragment;
import com.evrivex.manga.view.dataanalyse.MessageAgent;

public class OriginalActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this object, so a
	 * newer activity's reference is not wiped by an older one being destroyed.
	 */
	private static OriginalActivity instance;
	private RadioButton allMenuButton;
	private RadioButton recommendedMenuButton;
	
	private OriginalALLFragment allFragment;
	private OriginalRecommendedFragment recommendedFragment;
	
	private FragmentManager fragmentManager;
	/**
	 * Last tab index passed to showFragment; onCreate reads it in place of the intent's index only
	 * when usePendingIndex is true.
	 */
	private int selectedIndex;
	private Bundle extras;
	private boolean usePendingIndex = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		allMenuButton = (RadioButton) this.findViewById(R.id.originalTopMenuALL);
		recommendedMenuButton = (RadioButton) this.findViewById(R.id.originalTopMenuRecommended);
		fragmentManager = getSupportFragmentManager();
		Typeface tf= Typeface.createFromAsset(getAssets(), "fonts/arial_narrow.ttf");
		allMenuButton.setTypeface(tf);
		recommendedMenuButton.setTypeface(tf);
		allMenuButton.setOnClickListener(this);
		recommendedMenuButton.setOnClickListener(this);
		prepareActionBar();
		setSearchResultIndex(2);
		
		int indexNow = 0;
		
		// extras comes from the launching intent; without a tab index the tab starts at 0.
		extras = getIntent().getExtras();
		if(extras != null && extras.containsKey(ExtraKeys.indexKey)){
			indexNow = extras.getInt(ExtraKeys.indexKey, 0);	
		}
		
		// The stored selectedIndex overrides the intent's index only when this flag is set.
		if (usePendingIndex){
			indexNow = selectedIndex;
		}
		
		// Only 0 and 1 check a button; any other index, such as 2, leaves both unchecked and
		// showFragment adds no fragment for it.
		switch (indexNow) {
		case 0:
			allMenuButton.setChecked(true);
			break;
		case 1:
			recommendedMenuButton.setChecked(true);
			break;
		}
		
		showFragment(indexNow);
		MessageAgent.reportAction(this, "page", "original", Integer.valueOf(1), "read");
	}
	
	/**
	 * prepare ActionBar
	 */
	private void prepareActionBar(){
		String title = getResources().getString(R.string.originalFiction);
		setupActionBarRightIcon(false, true, true, true);
		setActionTile(title);
		setDrawerLockModeUnlocked();
		setDrawerItemSelected(R.id.popUpMenuGeneralOriginal);
	}
	
	@Override
	protected int setContentLayout() {
		return R.layout.activity_original;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		// Returning true consumes the back press, so super.onKeyDown is not reached and goHome()
		// stands in for the default back behaviour.
		if(keycode == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_DOWN) {
			goHome();
			return true;
		}
		return super.onKeyDown(keycode, e);
	}
	
	/**
	 * Returns the activity registered in onCreate, or a newly constructed object when none is
	 * registered.
	 */
	public static OriginalActivity getInstance(){
		if(instance == null){
			instance = new OriginalActivity();
		}
		return instance;
	}

	@Override
	public void onClick(View v) {
		// Maps each tab button id to its tab index: all is 0 and recommended is 1.
		switch (v.getId()) {
		case R.id.originalTopMenuALL:
			showFragment(0);
			break;
		case R.id.originalTopMenuRecommended:
			showFragment(1);
			break;
		}
	}
	
	/**
	 * Each fragment is created at most once per activity and later only shown or hidden, so a tab
	 * keeps its loaded rows and page number across switches.
	 */
	public void showFragment(int index){
		selectedIndex = index;
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (allFragment != null){
				transaction.show(allFragment);
			}else{
				if (allFragment != null){
					FragmentTransaction rt = fragmentManager.beginTransaction();
					rt.remove(allFragment);
					rt.commit();
				}
				allFragment = new OriginalALLFragment();
                transaction.add(R.id.originalContent, allFragment);
			}
			break;
		case 1:
			if (recommendedFragment != null){
				transaction.show(recommendedFragment);
			}else{
				recommendedFragment = new OriginalRecommendedFragment();
				// Arguments must be set before the add; when the activity was started without
				// extras, this passes null.
				recommendedFragment.setArguments(extras);
                transaction.add(R.id.originalContent, recommendedFragment);
			}
			break;
		}
		
		transaction.commit();
	}
	
	/**
	 * Fragments still null have not been added yet, so there is nothing to hide for them.
	 */
	public void hideFragments(FragmentTransaction transaction){
		if (allFragment!=null)transaction.hide(allFragment);
		if (recommendedFragment!=null)transaction.hide(recommendedFragment);
	}
}
