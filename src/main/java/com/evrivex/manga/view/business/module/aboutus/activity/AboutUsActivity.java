/*
 * Shows the About screen: the app version, a block of contact links and a list of sub-screens.
 * onCreate runs BaseActivity's setup, then initParams finds the views and builds the list, then
 * prepareActionBar sets the title and drawer state. getIsNeedOpenManga decides both whether the
 * contact block is visible and how many rows the list has. Row taps go to AboutItemClickListener,
 * contact taps to ContactClickListener, and Back returns home through goHome rather than finishing
 * the screen.
 */
package com.evrivex.manga.view.business.module.aboutus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.custom.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * About us Activity
 */

public class AboutUsActivity extends BaseActivity {

	private CustomListView aboutList;
	private TextView versionText;
	private TextView facebookText;
	private TextView twitterText;
	private TextView googleText;
	private TextView evrivexText;
	private LinearLayout contactLayout;
	/**
	 * String resource ids, one per row. Their order is the row order that AboutItemClickListener's
	 * position switch depends on.
	 */
	private int[] itemTitles;
	/**
	 * One map per row, holding only the key "item_name", which the adapter binds to the
	 * about_us_list_item_name view.
	 */
	private List<HashMap<String, Object>> items;
	/**
	 * Package-visible so AboutItemClickListener can assign the Intent it is about to start.
	 */
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initParams();
		this.prepareActionBar();
	}

	private void initParams() {
		this.contactLayout = (LinearLayout) findViewById(R.id.contactusLL);
		this.versionText = (TextView) findViewById(R.id.app_version);
		this.aboutList = (CustomListView) findViewById(R.id.about_list);
		this.facebookText = (TextView) findViewById(R.id.contact_facebook);
		this.twitterText = (TextView) findViewById(R.id.contact_twitter);
		this.googleText = (TextView) findViewById(R.id.contact_google);
		this.evrivexText = (TextView) findViewById(R.id.contact_evrivex);
		// INVISIBLE hides the contact block but keeps its space in the layout. In this branch the
		// list gets only two rows.
		if(!this.getIsNeedOpenManga()){
			this.contactLayout.setVisibility(View.INVISIBLE);
			itemTitles = new int[] { R.string.post_works, 
					R.string.disclaimer };
			
		}else{
			this.contactLayout.setVisibility(View.VISIBLE);
			itemTitles = new int[] { R.string.announcement, R.string.version_declare, R.string.post_works,
					R.string.disclaimer };			
		}

		// If reading the version name fails, the error is only logged and the version view keeps
		// its layout text.
		try {
			versionText.setText("V" + BaseApplication.getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// contactClickListener is set by a field initializer, which runs while the object is
		// constructed, so it is already non-null when onCreate gets here.
		facebookText.setOnClickListener(contactClickListener);
		twitterText.setOnClickListener(contactClickListener);
		googleText.setOnClickListener(contactClickListener);
		evrivexText.setOnClickListener(contactClickListener);

		items = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < itemTitles.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_name", getResources().getString(itemTitles[i]));
			items.add(map);
		}
		// Each map's "item_name" value fills the view with id about_us_list_item_name in every
		// row.
		SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.activity_about_us_list_item,
				new String[] { "item_name" }, new int[] { R.id.about_us_list_item_name });
		aboutList.setAdapter(adapter);
		aboutList.setOnItemClickListener(new AboutItemClickListener(this));
	}

	private void prepareActionBar() {
		String actionbarTitle = getResources().getString(R.string.aboutUsTitle);
		this.setupActionBarRightIcon(false, false, true, false);
		this.setActionTile(actionbarTitle);
		this.setDrawerLockModeUnlocked();
		this.setDrawerItemSelected(R.id.popUpMangaTubeAboutUs);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_about_us;
	}
	
	private View.OnClickListener contactClickListener = new ContactClickListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the press itself (ACTION_DOWN) and returns true to consume it, so the
		// default Back handling in super.onKeyDown does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
