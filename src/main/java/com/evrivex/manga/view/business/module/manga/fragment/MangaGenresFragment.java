/*
 * Shows the manga category grid for the current source. onCreateView binds the views and wires the
 * source and retry buttons, then puts an adapter over the shared genres list before requesting
 * data. retrieveData either sends a cached categories request through RetrieveDataService, or
 * shows the network prompt when the device is offline or LocalStore.statusRequestFailed is set.
 * The service reports back through notifyDataSetChanged, which appends the categories and
 * refreshes the grid, or through onRequestFailed, which swaps the grid for the retry prompt.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.cache.keys.CacheKeys;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.manga.activity.cartoonpicture.CategoryGridAdapter;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.custom.CustomGridView;
import com.evrivex.manga.view.dataanalyse.MessageAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画分类
 */
public class MangaGenresFragment extends BaseFragment{
    /**
     * The adapter is built over this same list object, so appending to it and notifying updates
     * the grid; assigning a new list would leave the adapter on the old one.
     */
    List<JsonTO> genres;
    private CategoryGridAdapter genresAdapter;
    private TextView sourceLabel;
    private TextView changeSourceLabel;
    private CustomGridView genresGrid;
    ScrollView scrollView;
    ////no traffic util
    LinearLayout networkPromptView;
    private Button refreshButton;
	private AdapterView.OnItemClickListener itemClickListener = new MangaGenresItemClickListener(this);
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, so its root layout params come only from the
		// inflated XML.
		View view = inflater.inflate(R.layout.manga_categories_fragment, null);
		this.inflater = inflater;
		// initParams must run before initGridView, because it creates the genres list that the
		// adapter wraps.
		initParams(view);
		initGridView();
		retrieveData();
		//数据分析
        MessageAgent.reportAction(context, "page", "genres", 1, "read");
		return view;
	}
	
	private void initParams(View view) {
		sourceLabel = (TextView)view.findViewById(R.id.manga_categories_source);
		changeSourceLabel = (TextView)view.findViewById(R.id.manga_categories_change_source);
		genresGrid = (CustomGridView)view.findViewById(R.id.mangaCategoriesGV);
		scrollView = (ScrollView)view.findViewById(R.id.manga_genres_scrollview);
		
		networkPromptView = (LinearLayout) view
				.findViewById(R.id.default_network_prompt_view);
		refreshButton = (Button) networkPromptView
				.findViewById(R.id.default_network_prompt_refresh_btn);
		
		genres = new ArrayList<JsonTO>();
		String url = BaseApplication.getInstance().getMangaPath();
		// The first character of the manga path is dropped before the language lookup, while
		// retrieveData appends the full path to the URL. An empty path makes substring throw.
		url = url.substring(1);
		sourceLabel.setText(getString(R.string.source) + " " + LanguageHelper.getLanguageName(url));
		changeSourceLabel.setOnClickListener(new MangaGenresSourceClickListener(this));
		refreshButton.setOnClickListener(new MangaGenresRetryClickListener(this));
	}
	
	private void initGridView() {
		genresAdapter = new CategoryGridAdapter(activity, genres);
		genresGrid.setAdapter(genresAdapter);
		genresGrid.setOnItemClickListener(itemClickListener);
	}
	
	final void retrieveData() {
		// The request is sent only when the network is up and the shared failed-status flag is
		// clear; otherwise the retry prompt replaces the grid and the loading icon is hidden.
		if(NetworkUtil.isNetworkAvailable(activity) && !LocalStore.statusRequestFailed){
			String url = BaseApplication.getInstance().getMangaPath();
			url = "http://api.manga.example/mangaapi/android/manga/categories" + url;
			// The categories response is cached under MANGA_CATEGORIES, with TRUE_VALUE passed
			// alongside the key.
			new RetrieveDataService(this).request(url,"0",CacheKeys.MANGA_CATEGORIES,CacheKeys.TRUE_VALUE);
		} else {
			networkPromptView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			activity.loadingIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void notifyDataSetChanged(JsonTO resultTo,int responseId) {
		// A null result or a null child list adds nothing, but the grid is still shown and the
		// prompt hidden. Each call appends to genres, so a second delivery adds its entries after
		// the first.
		if(resultTo!=null && resultTo.getChild()!=null){
			genres.addAll(resultTo.getChild());
		}
		networkPromptView.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		activity.loadingIcon.setVisibility(View.GONE);
		genresAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestFailed(String responses) {
		// Failure shows the retry prompt, whose button calls retrieveData again through
		// MangaGenresRetryClickListener.
		networkPromptView.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		activity.loadingIcon.setVisibility(View.GONE);
	}

}
