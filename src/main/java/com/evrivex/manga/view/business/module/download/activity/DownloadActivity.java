/*
 * Hosts the downloaded-content screen, whose RadioGroup tabs swap a manga fragment and an original
 * fragment into downloadContent. onCreate looks up the views, sets up the action bar and drawer,
 * loads the downloaded manga records and picks the starting tab. Clicking a tab fires
 * DownloadTabCheckListener, which gets a new fragment from getInstanceByIndex and puts it in place
 * of the current one. The back key goes home.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.download.dao.DownloadBookDao;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.fragment.DownloadMangaFragment;
import com.evrivex.manga.view.business.module.download.fragment.DownloadOriginalFragment;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends BaseActivity {

    private RadioGroup tabGroup;

    FragmentManager fragmentManager;
    private RadioButton mangaTabButton;


    private List<DownloadBookTo> downloadBooks;
    private List<AddedToDownloadTO> addedToDownloads;
    private DownloadBookDao bookDownloadStore;
    private DownloadChapterDao addedDownloadStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initParams fills tabGroup, fragmentManager and mangaTabButton,
        // which initRadioGroup and the tab listener read.
        super.onCreate(savedInstanceState);

		/* get params */
        initParams();

		/* prepare ActionBar */
        prepareActionBar();

		/* init fragments */
        initRadioGroup();
    }

    private void prepareActionBar() {
        String title = getResources().getString(R.string.downloaded);
        setupActionBarRightIcon(false, true, true);
        setActionTile(title);
        setDrawerLockModeUnlocked();
        setDrawerItemSelected(R.id.popUpMenuMyCollectionDownload);
    }


    private void initParams() {
        tabGroup = (RadioGroup) findViewById(R.id.downloadMainTabGroup);
        fragmentManager = getSupportFragmentManager();
        mangaTabButton = (RadioButton) findViewById(R.id.downloadManga);
    }


    /**
     * Finds chapters with status 3 of the manga type and passes them to DownloadBookDao to get the
     * books. Only whether downloadBooks is empty is used later.
     */
    private void loadDownloadData() {
        downloadBooks = new ArrayList<DownloadBookTo>();
        bookDownloadStore = new DownloadBookDao(requestHelper);
        addedDownloadStore = new DownloadChapterDao(requestHelper);
        addedToDownloads = addedDownloadStore.findByStatusType("3", ExtraKeys.mangaType);
        downloadBooks = bookDownloadStore.findFirstPerBook(addedToDownloads, ExtraKeys.mangaType);
    }

	/* -------------- init RadioButton group ---------------- */

    private void initRadioGroup() {
        loadDownloadData();
        // The listener is set before showManga, so the performClick calls there load the first
        // fragment.
        tabGroup.setOnCheckedChangeListener(new DownloadTabCheckListener(this));
        // The negation means the default choice runs when getIsNeedOpenManga is false, and the tab
        // named in the intent is opened when it is true.
        showManga(!getIsNeedOpenManga());
    }

    private void showManga(boolean isManga) {
        if (isManga) {
            // Child indexes 0 and 2 are the two tab buttons used here. With no downloaded manga,
            // the manga tab is hidden and index 2 is clicked instead.
            if (downloadBooks.size() > 0) {
                tabGroup.getChildAt(0).performClick();
            } else {
                mangaTabButton.setVisibility(View.GONE);
                tabGroup.getChildAt(2).performClick();
            }
        } else {
            String tab = getIntent().getStringExtra(ExtraKeys.gotoDownloadedWhereKey);
            // A missing or empty extra falls back to the manga tab, and a value matching neither
            // type clicks no tab.
            if (TextUtils.isEmpty(tab)) {
                tab = ExtraKeys.mangaType;
            }

            if (tab.equals(ExtraKeys.mangaType)) {
                tabGroup.getChildAt(0).performClick();
            } else if (tab.equals(ExtraKeys.originalType)) {
                tabGroup.getChildAt(2).performClick();
            }
        }
    }

    /**
     * Called with the checked button's id. It builds a new fragment each time, tags the chosen
     * child with true and records its index through setSearchResultIndex. An unknown id is treated
     * like the manga tab.
     */
    final Fragment getInstanceByIndex(int index) {
        Fragment fragment = null;
        switch (index) {
            case R.id.downloadManga:
                fragment = new DownloadMangaFragment();
                tabGroup.getChildAt(0).setTag(true);
                setSearchResultIndex(0);
                break;
            case R.id.downloadOriginal:
                fragment = new DownloadOriginalFragment();
                tabGroup.getChildAt(2).setTag(true);
                setSearchResultIndex(2);
                break;
            default:
                fragment = new DownloadMangaFragment();
                tabGroup.getChildAt(0).setTag(true);
                setSearchResultIndex(0);
                break;
        }
        return fragment;
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_download;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume;
        // Only the back key's ACTION_DOWN is consumed and sent to goHome; everything else goes to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goHome();
            consume = true;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }
}
