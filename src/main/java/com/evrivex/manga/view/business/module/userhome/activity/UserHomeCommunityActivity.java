/*
 * Shows one user's topics and replies as two tabs in the same layout as the comment screen. Intent
 * extras give the email, the name, a community id, the self flag and the starting tab. Choosing a
 * tab builds a new fragment and marks the selected child of the radio group through its view tags.
 * The fragments read the id and the flags back through the getters.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.userhome.fragment.UserHomeCommunityFragment;
import com.evrivex.manga.view.business.module.userhome.fragment.UserHomeCommunityReplyFragment;

public class UserHomeCommunityActivity extends BaseActivity {
	private String userName;
	private String email;
	/**
	 * This is null when the intent has no "communityId" extra, because getStringExtra returns null
	 * for a missing key. A fragment can change it through setBundleCommunityDetailId.
	 */
	private String communityId = null;
	private boolean self;

	private RadioGroup tabGroup;
	private RadioButton tabOne;
	private RadioButton tabTwo;
	FragmentManager fragmentManager;
	Fragment currentFragment;

	@Override
	protected int setContentLayout() {
		return R.layout.fragments;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		email = getIntent().getStringExtra("email");
		userName = getIntent().getStringExtra("name");
		communityId = getIntent().getStringExtra("communityId");
		self = getIntent().getBooleanExtra("isSelf", false);
		// initParams must run before initRadioGroup, since it assigns tabGroup. prepareActionBar
		// relies on userName having been read above.
		initParams();
		prepareActionBar();
		initRadioGroup();
	}

	private void initParams() {
		tabGroup = ((RadioGroup) findViewById(R.id.fragment_main_tab_group));
		tabOne = ((RadioButton) findViewById(R.id.fragment_main_tab_one));
		tabTwo = ((RadioButton) findViewById(R.id.fragment_main_tab_two));
		fragmentManager = getSupportFragmentManager();
		tabOne.setText(getString(R.string.topic_capital));
		tabTwo.setText(getString(R.string.reply_capital));
	}

	private void initRadioGroup() {
		// The listener is set before the click below, so the first selection builds its fragment
		// through getInstanceByIndex.
		tabGroup.setOnCheckedChangeListener(new CommunityTabCheckListener(this));
		// This is a child index. UserHomeCommunityClickListener passes 0 for topics and 2 for
		// replies, and 0 is the default.
		int check = this.getIntent().getIntExtra(ExtraKeys.indexKey, 0);
		this.tabGroup.getChildAt(check).performClick();
		removeTagWithoutId(0);
	}

	/**
	 * The switch is keyed on button view ids. An unknown id gives the topic fragment and selects
	 * child 0.
	 */
	final Fragment getInstanceByIndex(int standardId) {
		BaseFragment fragment = null;
		switch (standardId) {
		case R.id.fragment_main_tab_one:
			fragment = new UserHomeCommunityFragment();
			tabGroup.getChildAt(0).setTag(true);
			removeTagWithoutId(0);
			setSearchResultIndex(0);
			break;
		case R.id.fragment_main_tab_two:
			fragment = new UserHomeCommunityReplyFragment();
			tabGroup.getChildAt(2).setTag(true);
			removeTagWithoutId(2);
			setSearchResultIndex(2);
			break;
		default:
			fragment = new UserHomeCommunityFragment();
			tabGroup.getChildAt(0).setTag(true);
			removeTagWithoutId(0);
			setSearchResultIndex(0);
			break;
		}
		return fragment;
	}

	/**
	 * Clears the tag on each of children 0 to 2 except id, so the group needs at least three
	 * children.
	 */
	public void removeTagWithoutId(int id) {
		for (int i = 0; i <= 2; i++) {
			if (i != id) {
				tabGroup.getChildAt(i).setTag(false);
			}
		}
	}

	private void prepareActionBar() {
		String actionBarTitle;
		Bundle bundle = this.getIntent().getExtras();
		boolean self = bundle.getBoolean("isSelf", false);
		if (self) {
			actionBarTitle = getResources().getString(R.string.user_community);
		} else {
			String shortName = userName;
			// A name longer than 10 characters is shortened. "abcdefghijklmn" becomes
			// "abcdefghij..." before it is put into the title string.
			if (shortName.length() > 10) {
				shortName = shortName.substring(0, 10) + "...";
			}
			actionBarTitle = getResources().getString(R.string.other_community, shortName);
		}
		super.setupActionBarRightIcon(true, false, false);
		super.setActionTile(actionBarTitle);
		super.loadingIcon.setVisibility(View.GONE);
	}

	public String getEmail() {
		return email;
	}

	public void setBundleCommunityDetailId(String communityDetailId) {
		this.communityId = communityDetailId;
	}

	public String getBundleCommunityDetailId() {
		return communityId;
	}

	public boolean isSelf() {
		return self;
	}

}
