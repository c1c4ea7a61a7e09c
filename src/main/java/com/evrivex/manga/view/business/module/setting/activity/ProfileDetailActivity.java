/*
 * Shows the current user's gender, age, location and bio, and opens an edit dialog when one of
 * those rows is tapped. initParams fills the views from UserManager's current user, running
 * location and bio through the emoji parser, and wires all four rows to onClick. The gender and
 * age dialogs get their own listeners bound to this activity, while location and bio share one
 * ChangeAccountAlertDialog listener.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.dialog.ChangeAccountAgeAlertDialog;
import com.evrivex.manga.view.business.common.dialog.ChangeAccountAlertDialog;
import com.evrivex.manga.view.business.common.dialog.ChangeAccountGenderAlertDialog;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.business.util.AgeUtil;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;

public class ProfileDetailActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout genderLayout;
	private LinearLayout ageLayout;
	private LinearLayout locationLayout;
	private LinearLayout bioLayout;

	TextView genderView;
	TextView ageView;
	TextView locationView;
	TextView bioView;

	private UserInfoEntity userInfo;
	private ChangeAccountGenderAlertDialog genderDialog;
	private ChangeAccountAgeAlertDialog ageDialog;
	private ChangeAccountAlertDialog bioDialog;
	private ChangeAccountAlertDialog locationDialog;
	
	/**
	 * Raw age string from the user entity, passed unchanged to the age dialog; it stays "" when
	 * there is no current user.
	 */
	String age = "";
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		initParams();
		prepareActionBar();
	}
	
	private void initParams(){
		genderView = (TextView) findViewById(R.id.tv_profile_detail_gender_show);
		ageView = (TextView) findViewById(R.id.tv_profile_detail_age_show);
		locationView = (TextView) findViewById(R.id.tv_profile_detail_location_show);
		bioView = (TextView) findViewById(R.id.tv_profile_detail_bio_show);
		
		genderLayout = (LinearLayout) findViewById(R.id.ll_profile_detail_gender);
		ageLayout = (LinearLayout) findViewById(R.id.ll_profile_detail_age);
		locationLayout = (LinearLayout) findViewById(R.id.ll_profile_detail_location);
		bioLayout = (LinearLayout) findViewById(R.id.ll_profile_detail_bio);
		
		userInfo = UserManager.getCurrentUser(this);
		// Without a current user every view keeps its layout text, but the rows still open
		// dialogs.
		if (userInfo != null) {
			age = userInfo.getAge();
			setTextShow(genderView, userInfo.getGender());
			// A parse result of -1 leaves the age view with its layout text; any other result is
			// shown as the parsed number.
			if(AgeUtil.parseAge(age) != -1){
				setTextShow(ageView, ""+AgeUtil.parseAge(age));
			}
			SpannableString spannableString = EmojiManager.getInstance().parseEmojiText(getActivity(), userInfo.getLocation());
			locationView.setText(spannableString);
			SpannableString bioString = EmojiManager.getInstance().parseEmojiText(getActivity(), userInfo.getIntroduction());
			bioView.setText(bioString);
		}
		
		genderLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		bioLayout.setOnClickListener(this);
	}

	/**
	 * Null or empty text leaves the view unchanged, so the layout's default text stays.
	 */
	final void setTextShow(TextView textView, String text){
		if(!TextUtils.isEmpty(text))
			textView.setText(text);
	}

	private void prepareActionBar() {
		String str = getResources().getString(R.string.profile_detail);
		setupActionBarRightIcon(true, false, false);
		setActionTile(str);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_profile_detail;
	}
	
	/**
	 * Created when the activity is constructed, before onCreate, and reused by both the location
	 * and bio dialogs.
	 */
	private ChangeAccountAlertDialog.AccountChangedListener dialogListener = new ProfileAccountAlertListener(ProfileDetailActivity.this);

	/**
	 * Shared by all four rows, so a tap on any row blocks taps on every row for the next second.
	 */
	private long lastClickTime = 0;	
	
	@Override
	public void onClick(View v) {
		// Every row needs the network; while offline a tap does nothing and lastClickTime is left
		// as it was.
		switch (v.getId()) {
		case R.id.ll_profile_detail_gender:
			if(NetworkUtil.isNetworkAvailable(this)){
				// Example: a dialog opened at time t means a tap at t+800 ms on any row is
				// ignored, while one at t+1001 ms opens. The time is updated only when a dialog is
				// actually shown.
				if (System.currentTimeMillis() - lastClickTime > 1000) {
					// The text currently shown is passed in as the dialog's starting value.
					genderDialog = new ChangeAccountGenderAlertDialog(ProfileDetailActivity.this, genderView.getText().toString(), new GenderChangeListener(ProfileDetailActivity.this));
					genderDialog.show(ProfileDetailActivity.this.getSupportFragmentManager(), "");
					lastClickTime = System.currentTimeMillis();
				}
			}
			break;
		case R.id.ll_profile_detail_age:
			if(NetworkUtil.isNetworkAvailable(this)){
				if (System.currentTimeMillis() - lastClickTime > 1000) {
					ageDialog = new ChangeAccountAgeAlertDialog(ProfileDetailActivity.this, age, new AgeChangeListener(ProfileDetailActivity.this));
					ageDialog.show(ProfileDetailActivity.this.getSupportFragmentManager(), "");
					lastClickTime = System.currentTimeMillis();
				}
			}
			break;
		case R.id.ll_profile_detail_location:
			if(NetworkUtil.isNetworkAvailable(this)){
				if (System.currentTimeMillis() - lastClickTime > 1000) {
					// Location and bio use the same factory, with their own title, numeric code
					// and current text.
					locationDialog = ChangeAccountAlertDialog.getInstant(getString(R.string.location), 1006, locationView.getText().toString(), dialogListener);
					locationDialog.show(ProfileDetailActivity.this.getSupportFragmentManager(), "");
					lastClickTime = System.currentTimeMillis();
				}
			}
			break;
		case R.id.ll_profile_detail_bio:
			if(NetworkUtil.isNetworkAvailable(this)){
				if (System.currentTimeMillis() - lastClickTime > 1000) {
					bioDialog = ChangeAccountAlertDialog.getInstant(getString(R.string.introduction), 1005, bioView.getText().toString(), dialogListener);
					bioDialog.show(ProfileDetailActivity.this.getSupportFragmentManager(), "");
					lastClickTime = System.currentTimeMillis();
				}
			}
			break;
		}
	}
}
