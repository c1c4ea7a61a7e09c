/*
 * Searches a keyword in two places at once, the current manga source and original works, and shows
 * each result set in its own tab. onCreate encodes the keyword and starts two requests tagged "0"
 * and "1". Every success or failure callback increments a shared counter, and each success stores
 * its result under its tag. When the second callback arrives, the loading icon is hidden and the
 * tab group is set up. Setting up the tab group clicks the saved tab, and SearchTabListener then
 * builds the matching fragment from the stored result.
 */
package com.evrivex.manga.view.business.module.search.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.module.search.fragment.SearchResultMangaFragment;
import com.evrivex.manga.view.business.module.search.fragment.SearchResultOriginalFragment;
import com.evrivex.manga.view.business.util.PrefsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SearchResultActivity extends BaseActivity {

    private Bundle extras;
    private String keyword;
    private RadioGroup tabGroup;
    /**
     * Counts finished requests of either outcome. The tabs are built only when it reaches 2, so
     * both requests have reported before any fragment reads the results.
     */
    private int responseCount = 0;
    FragmentManager fragmentManager;
    /**
     * Keyed by the request tag as a string: "0" for the manga source and "1" for originals. A
     * failed request stores nothing, so looking up its tag returns null.
     */
    private Map<String, JsonTO> results = new HashMap<String, JsonTO>();
    private RadioButton mangaTab;
    private RadioButton originalTab;

    /**
     * show this activity
     * @param savedInstanceState savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        prepareActionBar();
        PrefsUtils.putDefault(this, PreferenceKeys.searchOtherMangaKey, false);
        String criteria = criteriaEncode(keyword);
        RetrieveDataService mangaTask = new RetrieveDataService(this);
        mangaTask.request("http://api.comics.example/mangaapi/android/common/searchByName" + BaseApplication.getInstance().getMangaPath() + "/" + criteria, "0");
        RetrieveDataService originalTask = new RetrieveDataService(this);
        // Both requests run at once, and their callbacks may arrive in either order.
        originalTask.request("http://api.comics.example/mangaapi/android/common/search/original/" + criteria, "1");
    }

    /**
     * encode criteria
     * @param criteria criteria
     * @return encoded criteria
     */
    private String criteriaEncode(String criteria) {
        // Spaces become plus signs, and slashes, dots and backslashes are removed before URL
        // encoding, which then encodes the plus itself. For example, "one piece/2.0" becomes
        // "one+piece20" and then "one%2Bpiece20".
        String data = criteria.replaceAll(" ", "+").replaceAll("/", "").replaceAll("\\.", "").replaceAll("\\\\", "");
        try {
            // Java platforms are required to support UTF-8, so this encoding name always resolves.
            // If the catch were reached, the text would be returned unencoded.
            data = URLEncoder.encode(data, "utf-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return data;
    }

    /**
     * init params
     */
    private void initParams() {
        extras = getIntent().getExtras();
        if (extras != null) {
            keyword = extras.getString(ExtraKeys.inputCriteriaKey);
        }
        tabGroup = (RadioGroup) findViewById(R.id.searchResultTabGroup);
        fragmentManager = getSupportFragmentManager();
        mangaTab = (RadioButton) findViewById(R.id.searchResultManga);
        originalTab = (RadioButton) findViewById(R.id.searchResultOriginal);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/arial_narrow.ttf");
        mangaTab.setTypeface(tf);
        originalTab.setTypeface(tf);
    }

    /**
     * prepare action bar
     */
    private void prepareActionBar() {
        setupActionBarRightIcon(true, false, false, false, false, false);
        setActionTile("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        searchCriteriaText.setVisibility(View.VISIBLE);
        searchCriteriaText.setText(getString(R.string.search) + keyword);
    }

    /**
     * init tabs
     *
     * @param isFailed is failed
     */
    private void initRadioGroup(boolean isFailed) {
        // The listener is attached before the click, so the checked change from that click builds
        // the first fragment. isFailed stays fixed in this listener for every later tab switch.
        tabGroup.setOnCheckedChangeListener(new SearchTabListener(this, isFailed));
        SharedPreferences settings = getSharedPreferences(ExtraKeys.searchResultIndexStorageKey, 0);
        // The stored index is a child position in the tab group: 0 manga, 2 original (a divider
        // sits between them). Any other stored value returns null and crashes on performClick.
        int defaultIndex = settings.getInt(ExtraKeys.searchResultIndexKey, 0);
        tabGroup.getChildAt(defaultIndex).performClick();
    }

    /**
     * return fragment by index
     *
     * @param index index
     * @param isFailed is failed
     * @return fragment
     */
    final Fragment getInstanceByIndex(int index, boolean isFailed) {
        // The index argument is the checked radio button's view id, as SearchTabListener passes
        // it. Any other id returns null.
        Fragment fragment = null;
        switch (index) {
            case R.id.searchResultManga:
                fragment = new SearchResultMangaFragment();
                Bundle data0 = new Bundle();
                JsonTO to0 = getSearchResult("0");
                data0.putSerializable(ExtraKeys.jsonToKey, to0);
                data0.putBoolean("isFailed", isFailed);
                fragment.setArguments(data0);
                break;
            case R.id.searchResultOriginal:
                fragment = new SearchResultOriginalFragment();
                Bundle data1 = new Bundle();
                JsonTO to1 = getSearchResult("1");
                data1.putSerializable(ExtraKeys.jsonToKey, to1);
                data1.putBoolean("isFailed", isFailed);
                fragment.setArguments(data1);
                break;
        }
        return fragment;
    }

    /**
     * notify data set changed
     *
     * @param json JsonTO
     * @param url request tag
     */
    @Override
    public void notifyDataSetChanged(JsonTO json, int url) {
        responseCount++;
        // The int tag becomes the string key that getSearchResult reads later, so tag 1 is stored
        // under "1".
        results.put(url + "", json);
        if (responseCount == 2) {
            loadingIcon.setVisibility(View.GONE);
        }
        // Skipped while the activity is finishing, so no fragment transaction starts on a closing
        // screen.
        if (!isFinishing() && responseCount == 2) {
            initRadioGroup(false);
        }
    }

    /**
     * when request failed
     *
     * @param message failed message
     */
    @Override
    public void onRequestFailed(String message) {
        responseCount++;
        if (responseCount == 2) {
            loadingIcon.setVisibility(View.GONE);
        }
        if (!isFinishing() && responseCount == 2) {
            // The flag passed here comes from whichever callback completes the pair. If one
            // request succeeds and the other fails, the flag both tabs receive depends on which
            // callback arrived second.
            initRadioGroup(true);
        }
    }

    /**
     * get search result by request tag
     *
     * @param url request tag
     * @return search result
     */
    private JsonTO getSearchResult(String url) {
        return results.get(url);
    }

    /**
     * set content layout
     *
     * @return content layout
     */
    @Override
    protected int setContentLayout() {
        return R.layout.activity_search_result;
    }

}
