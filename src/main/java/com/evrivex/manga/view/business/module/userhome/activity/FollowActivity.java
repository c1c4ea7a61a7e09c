/*
 * Shows a user's followers and followed users as two tabs that share one container, switching by
 * hiding both fragments and then showing or creating the chosen one in a single transaction.
 * onCreate wires the radio buttons and reads the email and name extras. When recreated, it
 * restores the tab index and both fragment references from the saved bundle before calling
 * showFragment. Hosted fragments report through sendOperation and sendType, and the next switch to
 * a tab may rebuild its fragment from those values. onSaveInstanceState stores the tab and every
 * added fragment so the same instances return.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.userhome.fragment.FollowFragment;
import com.evrivex.manga.view.business.module.userhome.fragment.FollowesFragment;
import com.evrivex.manga.view.business.module.userhome.fragment.FollowingFragment;
import com.evrivex.manga.view.usertools.account.UserManager;

public class FollowActivity extends BaseActivity implements View.OnClickListener,
                FollowFragment.FollowFragmentHost {

    private RadioButton tabOne, tabTwo;

    private static FollowActivity instance = null;

    /**
     * Set to true only when onCreate receives a saved bundle. It makes the saved tab win over the
     * intent's index.
     */
    private boolean restoring = false;

    FragmentManager fragmentManager;

    /**
     * 0 is the followers tab and 1 is the following tab. showFragment updates it on every call,
     * and onSaveInstanceState persists it.
     */
    private int currentTab;

    FollowesFragment followesFragment;

    FollowingFragment followingFragment;

    long lastClickTime = 0;

    private String userName;

    private String email;

    private String type;

    /**
     * Written by the hosted fragments through sendOperation. The value 1 marks a pending rebuild,
     * and every fragment creation in showFragment resets it to 0.
     */
    private int operation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabOne = (RadioButton) findViewById(R.id.fragment_main_tab_one);
        tabTwo = (RadioButton) findViewById(R.id.fragment_main_tab_two);
        fragmentManager = getSupportFragmentManager();
        Typeface typeFace = Typeface.createFromAsset(getAssets(),
                "fonts/arial_narrow.ttf");
        tabOne.setTypeface(typeFace);
        tabTwo.setTypeface(typeFace);
        tabOne.setText(getResources().getString(R.string.followes));
        tabTwo.setText(getResources().getString(R.string.following));

        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);

        // These must be read before prepareActionBar, which titles the bar with userName.
        // prepareBundle later passes the same two values to each new fragment.
        email = getIntent().getStringExtra("email");
        userName = getIntent().getStringExtra("name");
        prepareActionBar();  
        getActionTitleTX().setOnClickListener(new FollowClickListener(this)); 

        if (savedInstanceState != null) {
            restoring = true;
            currentTab = savedInstanceState.getInt("currentTab", 0);
            // The FragmentManager re-creates the fragments that were added, so the fields must
            // point at those instances. Otherwise showFragment would see null and add duplicates
            // into the same container.
            followesFragment = (FollowesFragment) fragmentManager.getFragment(savedInstanceState, "followesFragment");
            followingFragment = (FollowingFragment) fragmentManager.getFragment(savedInstanceState, "followingFragment");
        }

        // The starting tab comes from the intent and defaults to 0. It is overridden by currentTab
        // when restoring is true, which is set when the activity is recreated from saved state.
        int index = getIntent().getIntExtra(ExtraKeys.indexKey, 0);
        if (restoring) {
            index = currentTab;
        }
        // An index other than 0 or 1 checks neither tab. showFragment then matches no case, so its
        // transaction only hides fragments.
        if (index == 0) {
            tabOne.setChecked(true);
        }
        else if (index == 1) {
            tabTwo.setChecked(true);
        }

        showFragment(index);

    }

    private void prepareActionBar() {

        setupActionBarRightIcon(true, false, false);
        setActionTile(userName);
        loadingIcon.setVisibility(View.GONE);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragments;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentTab", currentTab);
        // putFragment requires the fragment to be currently added to this manager. A fragment that
        // was created but never added is skipped.
        if (followesFragment != null && followesFragment.isAdded()) {
            fragmentManager.putFragment(outState, "followesFragment", followesFragment);
        }
        if (followingFragment != null && followingFragment.isAdded()) {
            fragmentManager.putFragment(outState, "followingFragment", followingFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_main_tab_one:
                showFragment(0);
                break;
            case R.id.fragment_main_tab_two:
                showFragment(1);
                break;
        }
    }

    private Bundle prepareBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putString("name", userName);
        return bundle;
    }

    /**
     * The tab's fragment is created on first use and reused after that. The one exception is when
     * a pending operation forces a fresh instance. All hides and shows go into ft, which is
     * committed once at the end.
     */
    public void showFragment(int index) {
        currentTab = index;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragments(ft);
        switch (index) {
            case 0:
                if (followesFragment != null) {
                    // With no stored credentials, the existing fragment is shown as is and any
                    // pending operation is left untouched. The break exits the switch, and ft is
                    // still committed.
                    if (UserManager.getUserCredentials(this.getActivity()) == null) {  
                        ft.show(followesFragment);
                        break;  
                    }
                    // If operation is 1 and type is "following", the followers fragment is dropped
                    // in its own committed transaction. A new one with fresh arguments is then
                    // added in ft. Resetting operation means later switches just show this
                    // instance.
                    if (operation == 1 && "following".equals(type)) {
                        FragmentTransaction trans = fragmentManager
                                .beginTransaction();
                        trans.remove(followesFragment);
                        trans.commit();
                        Bundle bundle = prepareBundle();
                        followesFragment = new FollowesFragment();
                        followesFragment.setArguments(bundle);
                        ft.add(R.id.favoritesContent, followesFragment);
                        operation = 0;
                    }
                    else {
                        ft.show(followesFragment);
                    }  
                }
                else {
                    // First visit to this tab: the fragment is created and added, while
                    // hideFragments has already hidden the other tab's fragment.
                    Bundle bundle = prepareBundle();
                    followesFragment = new FollowesFragment();
                    followesFragment.setArguments(bundle);
                    ft.add(R.id.favoritesContent, followesFragment);
                    operation = 0;
                }

                break;
            case 1:
                if (followingFragment != null) {
                    if (UserManager.getUserCredentials(this.getActivity()) == null) {  
                        ft.show(followingFragment);
                        break;  
                    }
                    // This mirrors tab 0, but the rebuild is triggered by type "follower".
                    if (operation == 1 && "follower".equals(type)) {
                        FragmentTransaction trans = fragmentManager
                                .beginTransaction();
                        trans.remove(followingFragment);
                        trans.commit();
                        Bundle bundle = prepareBundle();
                        followingFragment = new FollowingFragment();
                        followingFragment.setArguments(bundle);
                        ft.add(R.id.favoritesContent, followingFragment);
                        operation = 0;
                    }
                    else {
                        ft.show(followingFragment);
                    }  
                }
                else {
                    Bundle bundle = prepareBundle();
                    followingFragment = new FollowingFragment();
                    followingFragment.setArguments(bundle);
                    ft.add(R.id.favoritesContent, followingFragment);
                    operation = 0;
                }
                break;
        }
        ft.commit();
    }

    /**
     * Fragments not yet created are null and skipped, so on the first call this hides nothing.
     */
    public void hideFragments(FragmentTransaction ft) {
        if (followesFragment != null) {
            ft.hide(followesFragment);
        }
        if (followingFragment != null) {
            ft.hide(followingFragment);
        }
    }

    public static FollowActivity getInstance() {
        if (null == instance) {
            instance = new FollowActivity();
        }
        return instance;
    }

    /**
     * The value is only stored here and takes effect on the next showFragment call.
     */
    @Override
    public void sendOperation(int operation) {
        this.operation = operation;

    }

    @Override
    public void sendType(String type) {
        this.type = type; 
    }

}
