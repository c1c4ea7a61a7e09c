/*
 * Shows the version declaration as plain text. initParams reads the "aboutus_version_declare" text
 * asset through LanguageHelper and puts it in a TextView, then prepareActionBar sets the
 * version_declare title.
 */
package com.evrivex.manga.view.business.module.aboutus.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.util.LanguageHelper;

public class VesionDeclare extends BaseActivity {
	private TextView textView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initParams();
		this.prepareActionBar();
	}
	
	private void initParams(){
		this.textView = (TextView) findViewById(R.id.tv_show);
		// The asset's text goes into the view as is, with no HTML parsing, unlike the two WebView
		// screens.
		this.textView.setText(LanguageHelper.readTextAsset(this, "aboutus_version_declare"));
	}
	
	private void prepareActionBar(){
		String actionbarTitle = getResources().getString(R.string.version_declare);
		this.setupActionBarRightIcon(true, false, false);
		this.setActionTile(actionbarTitle);
	}

	@Override
	protected int setContentLayout() {
		// This layout must contain the tv_show TextView, or initParams fails with a
		// NullPointerException.
		return R.layout.textview_normal;
	}
}
