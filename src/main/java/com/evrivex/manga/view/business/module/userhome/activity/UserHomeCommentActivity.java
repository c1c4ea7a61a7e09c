/*
 * Shows one user's comments and replies as two tabs in a shared layout. Intent extras give the
 * email, the name, the comment id, whether the user is the viewer and which tab opens first.
 * Choosing a tab builds a new fragment through getInstanceByIndex and marks the matching child of
 * the radio group through its view tags. The fragments can read the email, the comment id and the
 * self flag back through the public getters.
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
import com.evrivex.manga.view.business.module.userhome.fragment.UserHomeCommentReplyFragment;
import com.evrivex.manga.view.business.module.userhome.fragment.UserHomeCommentsFragment;

public class UserHomeCommentActivity extends BaseActivity {
	private String userName;
	private String email;
	/**
	 * This is 0 when the intent has no "commentDetailId" extra. A fragment can change it through
	 * setBundleCommentDetailId.
	 */
	private long commentDetailId;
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
		commentDetailId = getIntent().getLongExtra("commentDetailId", 0);
		self = getIntent().getBooleanExtra("isSelf", false);
		// The order matters. initParams finds tabGroup, which initRadioGroup needs.
		// prepareActionBar needs userName, which was set above.
		initParams();
		prepareActionBar();
		initRadioGroup();
	}

	private void initParams() {
		tabGroup = ((RadioGroup) findViewById(R.id.fragment_main_tab_group));
		tabOne = ((RadioButton) findViewById(R.id.fragment_main_tab_one));
		tabTwo = ((RadioButton) findViewById(R.id.fragment_main_tab_two));
		fragmentManager = getSupportFragmentManager();
		tabOne.setText(getString(R.string.Comment));
		tabTwo.setText(getString(R.string.reply_capital));
	}

	private void initRadioGroup() {
		// The listener must be in place before performClick, or the first selection would not
		// build a fragment.
		tabGroup.setOnCheckedChangeListener(new CommentTabCheckListener(this));
		// The extra is a child index of the group. UserHomeCommentClickListener sends 0 for the
		// comments tab and 2 for the replies tab.
		int check = this.getIntent().getIntExtra(ExtraKeys.indexKey, 0);
		this.tabGroup.getChildAt(check).performClick();
		removeTagWithoutId(0);
	}

	/**
	 * standardId is a button's view id. Any id other than the two tab ids falls back to the
	 * comments fragment, the same as tab one.
	 */
	final Fragment getInstanceByIndex(int standardId) {
		BaseFragment fragment = null;
		switch (standardId) {
		case R.id.fragment_main_tab_one:
			fragment = new UserHomeCommentsFragment();
			tabGroup.getChildAt(0).setTag(true);
			removeTagWithoutId(0);
			setSearchResultIndex(0);
			break;
		case R.id.fragment_main_tab_two:
			fragment = new UserHomeCommentReplyFragment();
			tabGroup.getChildAt(2).setTag(true);
			removeTagWithoutId(2);
			setSearchResultIndex(2);
			break;
		default:
			fragment = new UserHomeCommentsFragment();
			tabGroup.getChildAt(0).setTag(true);
			removeTagWithoutId(0);
			setSearchResultIndex(0);
			break;
		}
		return fragment;
	}

	/**
	 * Every child from 0 to 2 other than id gets a false tag, so the group must have at least
	 * three children.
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
		// The self flag is read again here from the extras, under the same key and with the same
		// default as the field.
		boolean self = bundle.getBoolean("isSelf", false);
		if (self) {
			actionBarTitle = getResources().getString(R.string.user_comment);
		} else {
			String shortName = userName;
			// A 14-character name such as "abcdefghijklmn" is cut to its first 10 characters and
			// becomes "abcdefghij...".
			if (shortName.length() > 10) {
				shortName = shortName.substring(0, 10) + "...";
			}
			actionBarTitle = getResources().getString(R.string.other_comment, shortName);
		}
		super.setupActionBarRightIcon(true, false, false);
		super.setActionTile(actionBarTitle);
		super.loadingIcon.setVisibility(View.GONE);
	}

	public String getEmail() {
		return email;
	}

	public void setBundleCommentDetailId(long commentDetailId) {
		this.commentDetailId = commentDetailId;
	}

	public long getBundleCommentDetailId() {
		return commentDetailId;
	}

	public boolean isSelf() {
		return self;
	}

}
