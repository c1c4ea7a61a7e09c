/*
 * Sets up the manga screen, which has three tabs in a radio group, a custom font on those tabs,
 * action bar and drawer state, and back-key handling that goes home. onCreate must run initParams
 * before initRadioGroup, because initRadioGroup reads the tab group and intent extras that
 * initParams stores. Tab state lives in each tab view's tag: true for the shown tab, false for the
 * others. getInstanceByIndex builds the fragment for a tab's button id and also updates those
 * tags.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.fragment.MangaGenresFragment;
import com.evrivex.manga.view.business.module.manga.fragment.MangaPopularFragment;
import com.evrivex.manga.view.business.module.manga.fragment.MangaUpdatesFragment;

public class MangaActivity extends BaseActivity {
	private RadioGroup tabGroup;
	private RadioButton updatesButton;
	private RadioButton popularButton;
	private RadioButton genresButton;
	FragmentManager fragmentManager;
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters here: initRadioGroup uses tabGroup and extras, which stay null until
		// initParams has run.
		initParams();
		initRadioGroup();
		prepareActionBar();
		setSearchResultIndex(0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void initParams() {
		tabGroup = (RadioGroup) findViewById(R.id.mangaMainTabGroup);
		updatesButton = (RadioButton) findViewById(R.id.mangaTopMenuUpdates);
		popularButton = (RadioButton) findViewById(R.id.mangaTopMenuPopular);
		genresButton = (RadioButton) findViewById(R.id.mangaTopMenugenres);

		fragmentManager = getSupportFragmentManager();

		extras = getIntent().getExtras();

		Typeface faceTypeface = Typeface.createFromAsset(getAssets(), "fonts/arial_narrow.ttf");
		updatesButton.setTypeface(faceTypeface);
		popularButton.setTypeface(faceTypeface);
		genresButton.setTypeface(faceTypeface);
	}

	private void initRadioGroup() {
		// The listener is attached before the click below, so checking the starting tab already
		// reaches it.
		tabGroup.setOnCheckedChangeListener(new MangaTabCheckListener(this));
		// The tab index from the intent is the tab's child index in the group: 0, 2 or 4, with a
		// divider between the tabs. It falls back to 0 when there are no extras.
		int position = 0;
		if (extras != null) {
			position = extras.getInt(ExtraKeys.indexKey, 0);
		}
		tabGroup.getChildAt(position).performClick();
		removeTagWithoutId(0);
	}

	/**
	 * Sets the tag to false on every tab except showTagIndex. The tabs are the group's children
	 * 0, 2 and 4, with a divider between them.
	 */
	public void removeTagWithoutId(int showTagIndex) {
		// Visits children 0, 2 and 4 only. An index outside those, such as 1, leaves all three
		// tabs tagged false.
		for (int i = 0; i <= 4; i += 2) {
			if (i != showTagIndex) {
				tabGroup.getChildAt(i).setTag(false);
			}
		}
	}

	private void prepareActionBar() {
		String chapterTitle = getResources().getString(R.string.manga);
		setupActionBarRightIcon(false, true, true);
		setActionTile(chapterTitle);
		setDrawerLockModeUnlocked();
		setDrawerItemSelected(R.id.popUpMenuGeneralManga);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_manga;
	}

	/**
	 * Takes a radio button id, not a child position, so the switch matches R.id values. An unknown
	 * id falls back to the updates fragment and tab 0, the same as the updates case. Each call
	 * returns a new fragment instance.
	 */
	final Fragment getInstanceByIndex(final int index) {

		BaseFragment selFrag;
		switch (index) {
		case R.id.mangaTopMenuUpdates:
			selFrag = new MangaUpdatesFragment();
			tabGroup.getChildAt(0).setTag(true);
			removeTagWithoutId(0);
			break;

		case R.id.mangaTopMenuPopular:
			selFrag = new MangaPopularFragment();
			tabGroup.getChildAt(2).setTag(true);
			removeTagWithoutId(2);
			break;

		case R.id.mangaTopMenugenres:
			selFrag = new MangaGenresFragment();
			tabGroup.getChildAt(4).setTag(true);
			removeTagWithoutId(4);
			break;
		default:
			selFrag = new MangaUpdatesFragment();
			tabGroup.getChildAt(0).setTag(true);
			removeTagWithoutId(0);
			break;
		}
		return selFrag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key press is handled here. Returning true consumes it, so the default back
		// behavior does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
