/*
 * Hosts the download queue screen, where a radio group of tabs chooses between the manga and
 * original queue fragments. onCreate looks up the views, sets the action bar and drawer state,
 * then registers RadioGroupCheckListener before clicking the starting tab. That click therefore
 * performs the first fragment swap. The listener calls getInstanceByIndex, which builds a fresh
 * fragment for the checked button id and records a search result index. When getIsNeedOpenManga is
 * false, the manga tab is hidden and a different child is clicked at start.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.downloadqueue.fragment.DownloadQueueFragmentView;
import com.evrivex.manga.view.business.module.downloadqueue.fragment.DownloadQueueMangaFragment;
import com.evrivex.manga.view.business.module.downloadqueue.fragment.DownloadQueueOriginalFragment;

public class DownLoadQueueActivity extends BaseActivity {

    private RadioGroup tabGroup;
    private RadioButton mangaTabButton;
    /**
     * Package-visible so RadioGroupCheckListener can run fragment transactions on it.
     */
    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        prepareActionBar();
        initRadioGroup();
    }

    private void initParams() {
        tabGroup = (RadioGroup) findViewById(R.id.downloadQueueTabGroup);
        fragmentManager = getSupportFragmentManager();
        mangaTabButton = (RadioButton) findViewById(R.id.downloadQueueTopMenuManga);
        if (!getIsNeedOpenManga()) {
            mangaTabButton.setVisibility(View.GONE);
        }
    }

    private void prepareActionBar() {
        String downloadQueueTitle = getResources().getString(
                R.string.downloadQueue);
        setupActionBarRightIcon(false, true, true);
        setActionTile(downloadQueueTitle);
        setDrawerLockModeUnlocked();
        setDrawerItemSelected(R.id.popUpMangaTubeDownloadQueue);
    }

    private void initRadioGroup() {
        tabGroup.setOnCheckedChangeListener(new RadioGroupCheckListener(this));
        if (!getIsNeedOpenManga()) {
            // These are child positions within the group, 2 when the manga tab is hidden and 0
            // otherwise, so they must stay in step with the layout's child order.
            tabGroup.getChildAt(2).performClick();
        } else {
            tabGroup.getChildAt(0).performClick();
        }
    }

    /**
     * Maps a checked button id to a new fragment and sets the search result index to 0 for manga
     * or 2 for original. Any other id returns null.
     */
    final Fragment getInstanceByIndex(int index) {
        DownloadQueueFragmentView fragmentView = null;
        switch (index) {
            case R.id.downloadQueueTopMenuManga:
                fragmentView = new DownloadQueueMangaFragment();
                setSearchResultIndex(0);
                break;
            case R.id.downloadQueueTopMenuOriginal:
                fragmentView = new DownloadQueueOriginalFragment();
                setSearchResultIndex(2);
                break;
        }
        return fragmentView;
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_down_load_queue;
    }

    /**
     * A back key-down is consumed and sent to goHome instead of being passed to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goHome();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
