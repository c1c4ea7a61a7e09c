/*
 * Shows the manga category grid on the search screen, together with the current manga source and a
 * link to change it. onCreate finds the views, attaches the adapter to an empty list, and then
 * requests the categories. The result arrives in notifyDataSetChanged, which appends to that same
 * list and refreshes the grid. The category list is shared with the grid adapter and with the
 * click listener, which reads the tapped category by position.
 */
package com.evrivex.manga.view.business.module.search.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.cache.keys.CacheKeys;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.manga.activity.cartoonpicture.CategoryGridAdapter;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.custom.CustomGridView;
import com.evrivex.manga.view.dataanalyse.MessageAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    /**
     * Package-private so SearchCategoryClickListener can read the tapped entry. The adapter holds
     * this same reference, so results are appended to it in place instead of replacing it.
     */
    List<JsonTO> categories;
    private CustomGridView categoriesGrid;
    private CategoryGridAdapter categoryAdapter;
    private TextView sourceText;
	private TextView sourceChangeView;
    private AdapterView.OnItemClickListener onItemClickListener = new SearchCategoryClickListener(this);

    /**
     * show this activity
     * @param savedInstanceState savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initGridView();
        prepareActionBar();
        // The request is tagged "0" and passes the category cache key. Its result comes back
        // through notifyDataSetChanged.
        RetrieveDataService categoriesTask = new RetrieveDataService(this);
        categoriesTask.request("http://api.comics.example/mangaapi/android/manga/categories" + BaseApplication.getInstance().getMangaPath(),
                "0", CacheKeys.MANGA_CATEGORIES, CacheKeys.TRUE_VALUE);
        MessageAgent.reportAction(this, "page", "search", 1, "read");
    }

    /**
     * init params
     */
    private void initParams() {
    	sourceText = (TextView) findViewById(R.id.search_categories_source);
    	sourceChangeView = (TextView) findViewById(R.id.search_categories_change_source);
        categoriesGrid = (CustomGridView) findViewById(R.id.searchCategoriesGV);
        // This list must exist before initGridView, which hands it to the adapter.
        categories = new ArrayList<JsonTO>();
        // Assigns a field inherited from the base activity.
        layoutInflater = LayoutInflater.from(this);
        String path = BaseApplication.getInstance().getMangaPath();
        // Drops the first character of the manga path, which is the same path appended to request
        // URLs. For example, "/xx" gives the code "xx", which is then used to look up the language
        // name.
        String mangaSourceCode = path.substring(1);
        sourceText.setText(getString(R.string.source) + " " + LanguageHelper.getLanguageName(mangaSourceCode));
        sourceChangeView.setOnClickListener(new SearchSourceClickListener(this));
    }

    /**
     * init categories grid view
     */
    private void initGridView() {
        categoryAdapter = new CategoryGridAdapter(this, categories);
        categoriesGrid.setAdapter(categoryAdapter);
        categoriesGrid.setOnItemClickListener(onItemClickListener);
    }

    /**
     * prepare action bar
     */
    private void prepareActionBar() {
        setupActionBarRightIcon(true, false, false, false, true, true);
        setActionTile("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
    }

    /**
     * notify data set changed
     *
     * @param json JsonTO
     * @param url url
     */
    @Override
    public void notifyDataSetChanged(JsonTO json, int url) {
        // A null result or child list adds nothing, but the grid is still refreshed and the
        // loading icon hidden. Each call appends, so repeated results accumulate.
        if (json != null && json.getChild() != null) {
            categories.addAll(json.getChild());
        }
        categoryAdapter.notifyDataSetChanged();
        loadingIcon.setVisibility(View.GONE);
    }

    /**
     * set content layout
     *
     * @return content layout
     */
    @Override
    protected int setContentLayout() {
        return R.layout.activity_search;
    }

    /**
     * show soft keyboard
     */
    public void showSoftKeyboard() {
        // Focus is moved to the search input before the keyboard is toggled. toggleSoftInput flips
        // the keyboard, so calling this while it is already shown hides it.
        searchInput.requestFocus();
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        ((InputMethodManager) searchInput.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
