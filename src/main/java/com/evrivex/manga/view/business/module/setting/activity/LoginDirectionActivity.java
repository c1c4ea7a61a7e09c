/*
 * Sets up the login-direction help screen with its title and a back-only action bar, and decides
 * once in onCreate whether its two ad text views are shown.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.usertools.account.UserManager;

/**
 * Login help screen whose two ad text views are shown only to users who are not verified
 * members (UserManager.isVerified).
 */
public class LoginDirectionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		String str = getResources().getString(R.string.login_direction);
		setupActionBarRightIcon(true, false, false);
		setActionTile(str);
		s2 = (TextView) findViewById(R.id.tv_login_direction_ad);
		s3 = (TextView) findViewById(R.id.tv_login_direction_ad_content);		

		if (!UserManager.isVerified(this)) {
			s2.setVisibility(View.VISIBLE);
			s3.setVisibility(View.VISIBLE);			
		} else {
			s2.setVisibility(View.GONE);
			s3.setVisibility(View.GONE);			
		}
	}
	
	/**
	 * Declared after onCreate but assigned there before use; visibility is not re-checked if the
	 * verification state changes while the screen is open.
	 */
	TextView s2, s3;

	@Override
	protected int setContentLayout() {
		return R.layout.activity_login_direction;
	}

}
