/*
 * Lists manga sources grouped by category in a pinned-header list and stores the chosen source in
 * preferences. onCreate uses the source tree cached by LanguageHelper, unless it is missing or the
 * screen came from the splash flow; in that case it requests the full list through
 * RetrieveDataService. The overrides notifyDataSetChanged and onRequestFailed take the returned
 * tree or an error. notifyDataSetChanged stores the tree, saves per-source images and titles,
 * checks the selected keyword, rewrites the cached tree file and rebuilds the list.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.module.setting.adapter.MangaSourcesAdapter;
import com.evrivex.manga.view.business.util.FileUtil;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.custom.pinnedheaderlistview.PinnedHeaderListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MangaSourceActivity extends BaseActivity{	
    List<String> categories;
	

	Map<String, List<JsonTO>> sourcesByCategory;
	MangaSourcesAdapter sourceAdapter;
	private PinnedHeaderListView listView;
    private Button button;
    private TextView titleView;
	private LinearLayout promptLayout;
	private String selectedKeyword;
	/**
	 * Map from category name to the flat index of its first source; built in initData together
	 * with categoryOffsets.
	 */
	private Map<String, Integer> categoryOffsetMap;
	private List<Integer> categoryOffsets;
	/**
	 * Read from the "isSplashEnter" extra; it changes the source order, the default selection, the
	 * action bar, the title and the button.
	 */
	boolean fromSplash;
    private String savedType;
    private JsonTO rootSource;
    private List<JsonTO> sources;
    
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		initParams();
		fromSplash = false;
		if(getIntent()!=null){
		   fromSplash = getIntent().getBooleanExtra("isSplashEnter", false);
		}
		
		savedType = LanguageHelper.getLanguage();
		rootSource = LanguageHelper.loadSourceTree(this);
		// In splash mode the list is always fetched again, even when a cached tree exists.
		if(rootSource != null && !fromSplash){
			initListView();
		} else {
			String url = "http://b.mangaapp.example/mangaapi/android/source/allSource";
			new RetrieveDataService(MangaSourceActivity.this).request(url, "1");
		}
			
		
		if(fromSplash){
			prepareActionBarWelcome();
			button.setVisibility(View.VISIBLE);
		} else {
			prepareActionBar();
			button.setVisibility(View.GONE);
		}
	}
	
	private void initParams(){
		listView = (PinnedHeaderListView) findViewById(R.id.manga_source_listview);
		button = (Button) findViewById(R.id.manga_source_btn);
		titleView = (TextView) findViewById(R.id.manga_source_title);
		promptLayout = (LinearLayout) findViewById(R.id.manga_source_prompt);
		
		sources = new ArrayList<JsonTO>();
        // Falls back to a fixed default keyword when no source has been saved yet.
        selectedKeyword = (String) PrefsUtils.getPref(MangaSourceActivity.this,
                PreferenceKeys.mangaSourcePrefs, PreferenceKeys.mangaSourceCheckedSourceKey, "mangapanda");
		button.setOnClickListener(new LogoutClickListener(this));

	}
	
	private void prepareActionBar() {
		String str = getResources().getString(R.string.mangaSources);
		setupActionBarRightIcon(true, false, false);
		setActionTile(str);
	}
	private void prepareActionBarWelcome() {
		String str = getResources().getString(R.string.welcome_evrivex);
		setupActionBarRightIcon(false, false, false);
		setActionTile(str);
		logoIcon.setVisibility(View.VISIBLE);
	}

	private void initListView() { 
        promptLayout.setVisibility(View.GONE);
        sources.clear();
        List<JsonTO> lastSources = new ArrayList<JsonTO>();
        // A null child list is treated as empty, so the list shows no sources instead of failing.
        List<JsonTO> children = rootSource.getChild() != null ? rootSource.getChild() : new ArrayList<JsonTO>();
        for(JsonTO to : children){
        	String type = to.getType();
            // In splash mode, sources whose type equals the saved language go first and the rest
            // follow in their original order. Example: types [fr, en, en] with saved type en give
            // [en, en, fr]. Outside splash mode the order is unchanged.
            if (fromSplash && type.equals(savedType)) {
                sources.add(to);
            } else {
                lastSources.add(to);
            }
        }
        sources.addAll(lastSources);

        // initData reads sources, so it must run after the reordering above.
        initData();
		sourceAdapter = new MangaSourcesAdapter(MangaSourceActivity.this, sources, categories, sourcesByCategory);
		listView.setAdapter(sourceAdapter);
		listView.initHeaderView();
		listView.setOnSectionItemClickListener(new MangaSourceItemClickListener(MangaSourceActivity.this));
		if (fromSplash) {
			// The splash title is formatted with the number of categories, not the number of
			// sources.
			titleView.setText(getString(R.string.welcome_evrivex_select_source_title, categories.size()));
		} else {
			titleView.setText(getString(R.string.mangaSourceTitle));
		}
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_manga_source;
	}
	
	@Override
	public void notifyDataSetChanged(JsonTO to, int status) {
		rootSource = to;
		Map<String, String> statusMap = new HashMap<String, String>();
		// Picks the default source. A "Y" child sets it while no type-matched child has been
		// found, and in splash mode the first child whose type equals the saved language fixes it
		// for good. Example in splash mode with [ja Y, en N, en Y] and saved type en: ja, then en,
		// which is kept. Outside splash mode the flag never clears, so the last "Y" child wins.
		boolean shouldFindFirstSource = true;
		String defautlSource = "";
		String defaultSourceType = "";
		List<JsonTO> children = to.getChild();
		if(children!=null){
			for(JsonTO child : children){
				String key = child.getKeyword();
				String sourceStatus = child.getStatus();
				statusMap.put(key, sourceStatus);
                if (fromSplash) {
                    String type = child.getType();
                    if (type.equals(savedType)) {
                        if (shouldFindFirstSource) {
                            shouldFindFirstSource = false;
                            defautlSource = key;
                            defaultSourceType = child.getType();
                        }
                    }
                }
				if ("Y".equalsIgnoreCase(sourceStatus)) {
                    if (shouldFindFirstSource) {
                        defautlSource = key;
                        defaultSourceType =child.getType();
                    } 
				}
				if(child.getImageUrl()!= null && !"".equals(child.getImageUrl())){
                	PrefsUtils.putPref(this, PreferenceKeys.mangaSourcePrefs, PreferenceKeys.sourceImageKeyPrefix + key, child.getImageUrl());
				}
				LanguageHelper.saveSourceTitle(key, child.getTitle());
			}
		}
		// The old selection survives only if its keyword is in the new tree and, in splash mode,
		// also equals the default (ignoring case). Otherwise both keyword and language type are
		// replaced by the default, which stays empty if no child qualified.
		if (!TextUtils.isEmpty(selectedKeyword)) {
			String currentSourceStatus = statusMap.get(selectedKeyword);
			if (currentSourceStatus == null) { // not found
				selectedKeyword = "";
			} else if (fromSplash && !selectedKeyword.equalsIgnoreCase(defautlSource)) {
				selectedKeyword = "";
			}
		} 
		if (TextUtils.isEmpty(selectedKeyword)) {
			selectedKeyword = defautlSource;
			PrefsUtils.putPref(this, PreferenceKeys.mangaSourcePrefs, PreferenceKeys.mangaSourceCheckedSourceKey, selectedKeyword);
			PrefsUtils.putPref(this, PreferenceKeys.mangaSourcePrefs, PreferenceKeys.mangaSourceCheckedLanguageCodeKey, defaultSourceType);
		}
		// The cached tree file is rewritten only when the network is available: the old source.txt
		// is deleted and the new tree is written. Any exception is ignored and the list is still
		// rebuilt.
		if(NetworkUtil.isNetworkAvailable(this)){
			try {
				String path = this.getFilesDir()+"/source/"; 
	        	File file = new File(path);
	            if(!file.exists()){
	            	file.mkdirs();
	            }	
	            File logFile = new File(file, "source.txt");
	            FileUtil.deleteFile(logFile.getAbsolutePath());
	            LocalStore.writeBookInfoFile(to, logFile);
			} catch (Exception e) {
			}            
		}
		initListView();		
	}
	
	private void initData(){
        categories = new ArrayList<String>();
        sourcesByCategory = new HashMap<String, List<JsonTO>>();
        categoryOffsets = new ArrayList<Integer>();
        categoryOffsetMap = new HashMap<String, Integer>();
        
        for(JsonTO to : sources) {
        	String key = to.getCategory();
        	// Sources with a null or empty category are grouped under "English".
        	if(key == null || "".equals(key)){
        		key = "English";
        	}
        	List<JsonTO> list; 
            // categories keeps first-seen order, which sets the section order; sourcesByCategory
            // holds each section's list.
            if (categories.contains(key)) {
                list = sourcesByCategory.get(key);
                list.add(to);
            } else {
                categories.add(key);
                list = new ArrayList<JsonTO>();
                list.add(to);
                sourcesByCategory.put(key, list);
            }
        }
        // Offsets are running totals of section sizes. Example: categories [A, English, B] with 2,
        // 1 and 1 sources give offsets 0, 2 and 3.
        int offset = 0;
        for (int i = 0; i < categories.size(); i++) {
            categoryOffsetMap.put(categories.get(i), offset);
            categoryOffsets.add(offset);
            offset += sourcesByCategory.get(categories.get(i)).size();
        }
	}
	
	
	@Override
	public void onRequestFailed(String error) {
        // Only in splash mode does a failure store a fixed source keyword with language "en" and
        // go home; otherwise the screen stays as it is.
        if (fromSplash) {
            PrefsUtils.putPref(this, PreferenceKeys.mangaSourcePrefs, PreferenceKeys.mangaSourceCheckedSourceKey,"mangapanda");
            PrefsUtils.putPref(this, PreferenceKeys.mangaSourcePrefs, PreferenceKeys.mangaSourceCheckedLanguageCodeKey, "en");
            goHome();
        }
	}
}
