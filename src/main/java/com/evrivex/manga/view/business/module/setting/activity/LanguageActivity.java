/*
 * Shows the language choices from the language_sort_options string array in a list with a
 * back-only action bar, and hands taps to LanguageItemClickListener.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.setting.adapter.LanguageAdapter;

public class LanguageActivity extends BaseActivity {

	private ListView languageListView;
	LanguageAdapter adapter;
	String[] sortOptions;
	
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// initParams must run before initListView, because the adapter is built from sortOptions
		// and attached to languageListView, and both are assigned there.
		initParams();
		prepareActionBar();
		initListView();
	}

	private void initParams(){
		languageListView = (ListView) findViewById(R.id.languageListView);
		sortOptions = getResources().getStringArray(
				R.array.language_sort_options);
	}
	
	private void prepareActionBar() {
		String str = getResources().getString(R.string.setting_language);
		setupActionBarRightIcon(true, false, false);
		setActionTile(str);
	}
	
	private void initListView() {
		// The adapter gets the raw string array, so the rows follow the order of the array
		// resource.
		adapter = new LanguageAdapter(this, sortOptions);
		languageListView.setAdapter(adapter);
		languageListView.setOnItemClickListener(new LanguageItemClickListener(this));
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_language;
	}
	
}
