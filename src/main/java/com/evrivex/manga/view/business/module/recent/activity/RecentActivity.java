/*
 * Shows recently read items under a radio-button tab bar, with one fragment per tab. onCreate
 * binds the views and the fragment manager, sets up the action bar, then installs
 * TabCheckedListener and clicks the starting tab. Every tab change goes through
 * getInstanceByIndex, which builds the fragment, marks the chosen tab with a true tag and the
 * others false, and records the index.
 */
package com.evrivex.manga.view.business.module.recent.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.recent.fragment.RecentFragmentView;
import com.evrivex.manga.view.business.module.recent.fragment.RecentMangaFragment;
import com.evrivex.manga.view.business.module.recent.fragment.RecentOriginalFragment;

public class RecentActivity extends BaseActivity
{
  FragmentManager fragmentManager;
  private RadioGroup tabGroup;
  private RadioButton recentMangaRadio;

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Must run before initRadioGroup, because it assigns tabGroup and fragmentManager, which the
    // listener and tag code use.
    initParams();
    prepareActionBar();
    initRadioGroup();
  }

  private void initParams()
  {
    this.tabGroup = ((RadioGroup)findViewById(R.id.recentMainTabGroup));
    this.fragmentManager = getSupportFragmentManager();
    this.recentMangaRadio = ((RadioButton)findViewById(R.id.recentManga));
    // 8 is View.GONE, so the manga tab is hidden when manga is not enabled.
    if (!getIsNeedOpenManga())
      this.recentMangaRadio.setVisibility(8);
  }

  private void prepareActionBar(){
    String actionTitle = getResources().getString(R.string.recentTitle);
    setupActionBarRightIcon(false, true, true);
    setActionTile(actionTitle);
    setDrawerLockModeUnlocked();
    setDrawerItemSelected(R.id.popUpMenuMyCollectionRecents);
  }

  private void initRadioGroup(){
    // The listener is installed before performClick, so the click below already loads the first
    // fragment.
    this.tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
    if (!getIsNeedOpenManga()){
      this.tabGroup.getChildAt(2).performClick();
      removeTagWithoutId(2);
    }else{
      this.tabGroup.getChildAt(0).performClick();
      removeTagWithoutId(0);
    }
  }

  /**
   * Maps a checked radio id to a new fragment; any id other than recentOriginal falls back to the
   * manga fragment at child index 0.
   */
  final Fragment getInstanceByIndex(int paramInt)
  {
    RecentFragmentView localObject;
    switch (paramInt)
    {
    default:
      localObject = new RecentMangaFragment();
      this.tabGroup.getChildAt(0).setTag(Boolean.valueOf(true));
      removeTagWithoutId(0);
      setSearchResultIndex(0);
      break;
    case R.id.recentManga:
      localObject = new RecentMangaFragment();
      this.tabGroup.getChildAt(0).setTag(Boolean.valueOf(true));
      removeTagWithoutId(0);
      setSearchResultIndex(0);
      break;
    case R.id.recentOriginal:
      localObject = new RecentOriginalFragment();
      this.tabGroup.getChildAt(2).setTag(Boolean.valueOf(true));
      removeTagWithoutId(2);
      setSearchResultIndex(2);
    }
    return localObject;
  }

  /**
   * Sets the tag of children 0 to 2, except the given index, to false, so the group needs at least
   * three children.
   */
  public void removeTagWithoutId(int paramInt)
  {
    for (int i = 0; i <= 2; i++)
    {
      if (i == paramInt)
        continue;
      this.tabGroup.getChildAt(i).setTag(Boolean.valueOf(false));
    }
  }

  protected int setContentLayout()
  {
    return R.layout.activity_recent;
  }

  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // 4 is KEYCODE_BACK and 0 is ACTION_DOWN: back goes home instead of closing the screen.
    if ((paramInt == 4) && (paramKeyEvent.getAction() == 0))
    {
      goHome();
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
}
