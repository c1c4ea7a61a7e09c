/*
 * Hosts two game gift tabs, redeem and code, as radio buttons that swap a fragment into a content
 * area. Checking a tab runs TabCheckListener, which asks getInstanceByIndex for a new fragment and
 * replaces the current one. The same call marks the chosen tab's view tag true and the others
 * false. On start, the tab to open comes from the indexKey extra, so GameGiftDetailActivity can
 * return to the tab it was opened from.
 */
package com.evrivex.manga.view.business.module.gamegift.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.gamegift.fragment.GameGiftCodeFragment;
import com.evrivex.manga.view.business.module.gamegift.fragment.GameGiftRedeemFragment;

public class GameGiftActivity extends BaseActivity {

    private RadioButton redeemTab;
    private RadioButton codeTab;

    private RadioGroup tabGroup;

    FragmentManager fragmentManager;

    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initRadioGroup();
        prepareActionBar();
    }

    private void prepareActionBar() {
        setupActionBarRightIcon(true, false, false);
    }

    private void initParams() {
        tabGroup = (RadioGroup) findViewById(R.id.gamegiftMainTabGroup);
        redeemTab = (RadioButton) findViewById(R.id.gamegiftTopMenuRedeem);
        codeTab = (RadioButton) findViewById(R.id.gamegiftTopMenuCode);

        fragmentManager = getSupportFragmentManager();
        extras = getIntent().getExtras();
        
        Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/arial_narrow.ttf");
        redeemTab.setTypeface(typeFace);
        codeTab.setTypeface(typeFace);
    }

    private void initRadioGroup() {
        tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
        int index = 0;
        if (extras == null) {
            index = 0;
        }
        else {
            index = extras.getInt(ExtraKeys.indexKey, 0);
        }

        // The listener is set first so that this simulated click fires onCheckedChanged and loads
        // a fragment. The index selects the child by position, and it is 0, the redeem tab, when
        // no extra is given.
        tabGroup.getChildAt(index).performClick();
        removeTagWithoutId(0); // clear the tags of all tabs except the first

    }

    public void removeTagWithoutId(int id) {
        // Walks children 0 to 2, so the group must hold at least three child views; only the child
        // at the given position keeps its tag.
        for (int j = 0; j <= 2; j++) {
            if (j != id) {
                tabGroup.getChildAt(j).setTag(false);
            }
        }
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_gamegift;
    }

    /**
     * Builds a fresh fragment for the checked radio id on every call and never reuses an old one.
     * Ids other than the two tabs fall back to the redeem fragment and tab 0.
     */
    final Fragment getInstanceByIndex(int tabId) {
        BaseFragment fragment;
        switch (tabId) {
        case R.id.gamegiftTopMenuRedeem:
            fragment = new GameGiftRedeemFragment();
            tabGroup.getChildAt(0).setTag(true);
            removeTagWithoutId(0);
            break;
        case R.id.gamegiftTopMenuCode:
            fragment = new GameGiftCodeFragment();
            tabGroup.getChildAt(1).setTag(true);
            removeTagWithoutId(1);
            break;

        default:
            fragment = new GameGiftRedeemFragment();
            tabGroup.getChildAt(0).setTag(true);
            removeTagWithoutId(0);
            break;
        }
        return fragment;
    }

}
