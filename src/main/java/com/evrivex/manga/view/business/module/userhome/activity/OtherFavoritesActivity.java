/*
 * Shows another user's favourite books, identified by the email and name extras. onCreate first
 * binds views and hides the main content, then sets a title from the name and shows the loading
 * icon. After that, retrieveData shows the network prompt when offline, or asks UserHomeLoader to
 * load favourites for the email. The tab handling marks the selected child of the radio group with
 * a true tag and clears the others, creating a manga or original fragment for the checked id.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.userhome.fragment.OtherFavoritesMangaFragment;
import com.evrivex.manga.view.business.module.userhome.fragment.OtherFavoritesOriginalFragment;
import com.evrivex.manga.view.usertools.home.UserHomeLoader;

import java.util.List;

public class OtherFavoritesActivity extends BaseActivity { 

    private String userName;

    private String email;

    LinearLayout networkPromptView;

    private Button refreshButton; 

    List<BookTO> favoritesMangaList = null;

    List<BookTO> favoritesOriginalList = null; 

    private RadioGroup tabGroup;

    LinearLayout mainContent;

    FragmentManager fragmentManager;

    Fragment currentFragment; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        email = getIntent().getStringExtra("email");
        userName = getIntent().getStringExtra("name"); 
        // initParams must run before retrieveData, because retrieveData changes the visibility of
        // mainContent and networkPromptView.
        initParams();
        prepareActionBar();
        retrieveData(); 
    }

    final void retrieveData() {
        // Offline, the main content is made visible with the network prompt and the loading icon
        // is hidden. Online with an empty email, nothing is requested and the icon stays as
        // prepareActionBar left it.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            mainContent.setVisibility(View.VISIBLE);
            networkPromptView.setVisibility(View.VISIBLE);
            loadingIcon.setVisibility(View.GONE);
        }
        else {
            if (!TextUtils.isEmpty(email)) {
                UserHomeLoader.getInstance().loadOtherFavorites(this,
                        email,
                        new OtherFavoritesDataCallback(this));
            }
        }
    }

    public List<BookTO> getFavoritesMangaList() {
        return favoritesMangaList;
    }

    public List<BookTO> getFavoritesOriginalList() {
        return favoritesOriginalList;
    }

    private void initParams() {
        tabGroup = (RadioGroup) findViewById(R.id.favoritesMainTabGroup);
        fragmentManager = getSupportFragmentManager();
        mainContent = (LinearLayout) findViewById(R.id.favorites_main);
        findViewById(R.id.favorites_divider2).setVisibility(View.GONE);
        findViewById(R.id.favoritesCommunity).setVisibility(View.GONE);
        networkPromptView = (LinearLayout) findViewById(R.id.favorites_network_prompt_view);
        refreshButton = (Button) networkPromptView
                .findViewById(R.id.default_network_prompt_refresh_btn);
        // Hidden until retrieveData shows it or other code reveals it.
        mainContent.setVisibility(View.GONE); 
        refreshButton.setOnClickListener(new OtherFavoritesRetryListener(this));
    }

    /**
     * The listener is attached before performClick so that the simulated click reaches it. Child 2
     * is chosen when getIsNeedOpenManga returns false; otherwise child 0 is chosen.
     */
    final void initRadioGroup() {
        tabGroup.setOnCheckedChangeListener(new OtherFavoritesTabListener(this));
        if (!getIsNeedOpenManga()) { // original
            tabGroup.getChildAt(2).performClick();
            removeTagWithoutId(2);
        }
        else { // manga
            tabGroup.getChildAt(0).performClick();
            removeTagWithoutId(0);
        }
    }

    /**
     * The argument is a checked view id, not a child index. Each call builds a new fragment and
     * tags its tab true, and any id other than the two favourites ids falls back to the manga
     * fragment.
     */
    final Fragment getInstanceByIndex(int checkedId) {
        switch (checkedId) {
            case R.id.favoritesManga:
                Fragment favoritesMangaFragment = new OtherFavoritesMangaFragment();
                tabGroup.getChildAt(0).setTag(true);
                removeTagWithoutId(0);
                setSearchResultIndex(0); 
                return favoritesMangaFragment;
            case R.id.favoritesOriginal:
                Fragment favoritesOriginalFragment = new OtherFavoritesOriginalFragment();
                tabGroup.getChildAt(2).setTag(true);
                removeTagWithoutId(2);
                setSearchResultIndex(2); 
                return favoritesOriginalFragment;
            default:
                Fragment fragment = new OtherFavoritesMangaFragment();
                tabGroup.getChildAt(0).setTag(true);
                removeTagWithoutId(0);
                setSearchResultIndex(0); 
                return fragment;
        }
    }

    /**
     * Children 0 to 2 other than index get a false tag. For example, index 2 sets false on
     * children 0 and 1.
     */
    public void removeTagWithoutId(int index) {
        for (int i = 0; i <= 2; i++) {
            if (i != index) {
                tabGroup.getChildAt(i).setTag(false);
            }
        }
    }

    private void prepareActionBar() {
        String name = userName;
        // Names longer than 10 characters are cut to their first 10 plus "...". A 13-character
        // name becomes 13 characters again, while names of 10 or fewer are used unchanged.
        if (name.length() > 10) {
            name = name.substring(0, 10);
            name += "...";
        }
        String title = getResources().getString(R.string.other_favorites,
                name);
        setupActionBarRightIcon(true, false, false);
        setActionTile(title);
        loadingIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_favorites;
    }

}
