/*
 * Shows manga search results grouped into sections under pinned headers, and offers a link to
 * repeat the search on other sources. initParams reads the arguments. initListView chooses the
 * empty-state text, then initData groups items by getViews() before the sectioned adapter is
 * attached. searchOtherSources hides the list, shows the loading icon and sends a request through
 * RetrieveDataService. When new results reach notifyDataSetChanged, it stores them, sets a
 * preference flag and rebuilds the list. That flag decides both the empty text and whether each
 * header offers the other-source link.
 */
package com.evrivex.manga.view.business.module.search.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.custom.pinnedheaderlistview.PinnedHeaderListView;
import com.evrivex.manga.view.custom.pinnedheaderlistview.SectionedBaseAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 
 * SearchResultMangaFragment
 * 
 */
public class SearchResultMangaFragment extends BaseFragment {
	
    private PinnedHeaderListView listView;

    private List<JsonTO> items;
    
    private MangaSectionAdapter adapter;
    
    private TextView emptyView;
    
    private Bundle arguments;
 
    /** 搜索结果，用于更新列表 */
    private JsonTO searchResult;
    
    /**
     * Section keys in the order each getViews() value first appears, so headers follow the order
     * of the results.
     */
    List<String> sectionKeys;

    /**
     * The items of each section, keyed by the same strings as sectionKeys.
     */
    Map<String, List<JsonTO>> sectionItems;

    /**
     * Index in the flat item sequence where each section starts, aligned with sectionKeys.
     */
    private List<Integer> sectionStarts;

    /**
     * The same start indexes, looked up by key.
     */
    private Map<String, Integer> sectionPositions;

    private PinnedHeaderListView.OnItemClickListener headerClickListener = new SearchResultMangaItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater localLayoutInflater,
                             ViewGroup localViewGroup, Bundle localBundle) {
        View localView = localLayoutInflater.inflate(R.layout.search_result_manga_fragment,
                null);
 
        activity.loadingIcon.setVisibility(View.GONE);

        inflater = localLayoutInflater;
        initParams(localView);

        return localView;
    }

    /**
	 * 初始化参数
	 * 
	 * @param view
	 */
	private void initParams(View view) {
		listView = (PinnedHeaderListView) view
				.findViewById(R.id.searchResultLV);
		emptyView = (TextView) view.findViewById(R.id.noSearchResultTX);

		items = new ArrayList<JsonTO>();

		arguments = getArguments();

		if (arguments != null) {
			// A failed search shows the host's default text and builds no adapter until
			// notifyDataSetChanged gets a non-empty result and calls initListView.
			if (arguments.getBoolean("isFailed")) {
				emptyView.setVisibility(View.GONE);
				activity.defaultTextLayout.setVisibility(View.VISIBLE);
				activity.defaultText.setVisibility(View.VISIBLE);
			} else {
                searchResult = (JsonTO) arguments.getSerializable(ExtraKeys.jsonToKey);
                if (searchResult != null && searchResult.getChild() != null && searchResult.getChild().size()>0) {
                    items = searchResult.getChild();
                }
				initListView();
			}
		}
	}

    /**
     * 初始化ListView
     */
    private void initListView() {
        // Set to true by notifyDataSetChanged, so after any reply from other sources the empty
        // text just says nothing was found instead of offering the link again.
        boolean searchResultFound = (Boolean) PrefsUtils.getDefault(activity,
            PreferenceKeys.searchOtherMangaKey, false);
        // Null or empty items show the empty text, but the sections and adapter are still rebuilt
        // below.
        if (items == null || (items != null && items.size() <= 0)) {
            emptyView.setVisibility(View.VISIBLE);
            if(searchResultFound) {
                emptyView.setText(getString(R.string.noSearchResultFound));
            } else {
                String searchMessage = getResources().getString(
                    R.string.noSearchResult);
                SpannableString ss = new SpannableString(
                    searchMessage);

                // The phrase becomes a clickable blue link only when the message contains it;
                // otherwise emptyView keeps its existing text.
                if (searchMessage
                    .contains(getString(R.string.search_other_sources))) {
                    int start = searchMessage
                        .indexOf(getString(R.string.search_other_sources));
                    // The spans run from the phrase up to, but not including, the last character.
                    // For example, in a 20-character message with the phrase at index 12, indexes
                    // 12 to 18 are styled and index 19 stays plain.
                    int end = searchMessage.length() - 1;
                    ss.setSpan(new SearchOtherSourcesSpan(this),
                        start, end, Spanned.SPAN_POINT_MARK);
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                        start, end, Spanned.SPAN_POINT_MARK);
                    emptyView.setText(ss);
                    // LinkMovementMethod routes taps on the text to the clickable span.
                    emptyView.setMovementMethod(new LinkMovementMethod());
                }
            }
        }
        // initData runs before the adapter is created, because every adapter call reads
        // sectionKeys and sectionItems.
        initData();
        adapter = new MangaSectionAdapter();
        listView.setAdapter(adapter);
        listView.initHeaderView();
        listView.setOnSectionItemClickListener(headerClickListener);

    }

    /**
     * Starts a search on other sources using the criteria the host activity's intent was started
     * with.
     */
    final void searchOtherSources() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        activity.loadingIcon.setVisibility(View.VISIBLE);

        Intent it = activity.getIntent();
        Bundle extras = it.getExtras();
        // No request is made when the intent has no extras.
        if(extras != null) {
            String criteria = criteriaEncode(extras.getString(ExtraKeys.inputCriteriaKey));
            String url = "http://b.appserver.example/mangaapi/android/common/";
            RetrieveDataService rs = new RetrieveDataService(this);
            // The request path is the base, then searchInOtherSource/, the site name, a slash and
            // the encoded criteria.
            rs.request(url
                + "searchInOtherSource/"
                + BaseApplication.getInstance().getSiteName() + "/"
                + criteria);
        }
    }

    /**
     * Spaces become '+', and slashes, dots and backslashes are removed; then the text is
     * URL-encoded as UTF-8, which turns each '+' into %2B. For example, "one piece 1.5" becomes
     * "one%2Bpiece%2B15".
     */
    private String criteriaEncode(String criteria) {
        criteria = criteria.replaceAll(" ", "+");
        criteria = criteria.replaceAll("/", "");
        // These patterns are regular expressions, so the dot and the backslash must be escaped;
        // the four-backslash literal matches a single backslash.
        criteria = criteria.replaceAll("\\.", "");
        criteria = criteria.replaceAll("\\\\", "");
        // If the encoding throws, the stripped but unencoded text is returned.
        try {
            criteria = URLEncoder.encode(criteria, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return criteria;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        sectionKeys = new ArrayList<String>();

        sectionItems = new HashMap<String, List<JsonTO>>();

        sectionStarts = new ArrayList<Integer>();

        sectionPositions = new HashMap<String, Integer>();

        int k = 0;

        // The first item with a new key opens a section, and later items with the same key append
        // to it, keeping their original order. A null key works as well, since ArrayList.contains
        // and HashMap both accept null.
        for (JsonTO item: items) {
            String key = item.getViews();

            if(sectionKeys.contains(key)) {
                sectionItems.get(key).add(item);
            } else {
                sectionKeys.add(key);

                List<JsonTO> value = new ArrayList<JsonTO>();
                value.add(item);
                sectionItems.put(key, value);
            }
        }


        // Sections of sizes 3, 1 and 2 start at 0, 3 and 4.
        for (int i = 0; i < sectionKeys.size(); i++) {
            sectionPositions.put(sectionKeys.get(i),
                Integer.valueOf(k));
            sectionStarts.add(Integer.valueOf(k));
            k += (sectionItems.get(sectionKeys.get(i))).size();
        }
    }

    /**
     * Any exception thrown inside is swallowed, leaving the screen in whatever state it reached.
     * type is not used.
     */
    @Override
    public void notifyDataSetChanged(JsonTO result, int type) {
        try {
            /** 关闭loading图标 */
            activity.loadingIcon.setVisibility(View.GONE);

            listView.setVisibility(View.VISIBLE);

            // Records that other sources have been searched, so later empty states and headers
            // drop the link.
            PrefsUtils.putDefault(activity,
                PreferenceKeys.searchOtherMangaKey, true);

            // 将返回的结果放入列表
            if (result.getChild() != null && result.getChild().size() > 0) {
                items = result.getChild();

                // Keeps searchResult in step with items. An existing child list is refilled in
                // place, a missing one is replaced by a copy, and with no earlier result the new
                // result is used directly.
                if (searchResult != null) {
                    if(searchResult.getChild() != null) {
                        searchResult.getChild().clear();
                        searchResult.getChild().addAll(items);
                    } else {
                        List<JsonTO> child = new ArrayList<JsonTO>();
                        child.addAll(items);
                        searchResult.setChild(child);
                    }
                } else {
                    searchResult = result;
                }
                // Rebuilds the sections and a new adapter from the updated items.
                initListView();
            } else {
                // An empty reply keeps the previous items and only shows the not-found text.
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(getString(R.string.noSearchResultFound));
            }
        } catch (Exception e) {
        }
    }

    final class ViewHolder {
        public ImageView icon = null;
        public TextView topText = null;
        public TextView middleText = null;
        public TextView bottomText = null;
        public View divider = null;
    }

    /**
     * getTotalItemCount equals the sum of the section sizes, because initData puts each item in
     * exactly one section.
     */
    final class MangaSectionAdapter extends SectionedBaseAdapter {
        final SearchResultMangaFragment fragment = SearchResultMangaFragment.this;
        @Override
        public final long getTotalItemCount() {
            return items.size();
        }

        @Override
        public final int getSectionCount() {
            return sectionKeys.size();
        }

        @Override
        public final int getCountForSection(int section) {
            Object key = sectionKeys.get(section);
            return ((List<JsonTO>) sectionItems.get(key)).size();
        }

        @Override
        public final View getItemView(int section, int position, View convertView, ViewGroup parent) {
            // A new holder is built on every call and the views are looked up each time; it is not
            // stored in the row tag.
            ViewHolder holder = new ViewHolder();
            LinearLayout itemLayout;
            if (convertView == null) {
                itemLayout = (LinearLayout) ((LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_result_lv_item, null);
            } else {
                itemLayout = (LinearLayout) convertView;
            }
            holder.icon = (ImageView) itemLayout.findViewById(R.id.searchResultItemIV);
            holder.topText = (TextView) itemLayout.findViewById(R.id.searchResultItemTop);
            holder.middleText = (TextView) itemLayout.findViewById(R.id.searchResultItemMiddle);
            holder.bottomText = (TextView) itemLayout.findViewById(R.id.searchResultItemBottom);
            holder.divider = itemLayout.findViewById(R.id.searchResultItemDivider);
            // The last row of each section hides its divider; for example, in a 4-row section only
            // position 3 does. INVISIBLE keeps the divider's space.
            if (position == getCountForSection(section) - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            if (items.size() > 0) {
                // position counts from the start of the section, so it indexes that section's own
                // list.
                JsonTO item = (JsonTO) ((List<JsonTO>) sectionItems.get(sectionKeys.get(section))).get(position);
                ImageHelper.getInstance().displayImage(item.getImageUrl(),
                    holder.icon, true);
                holder.topText.setText(item.getTitle());
                holder.middleText.setText(item.getAuthor());

                if (item.getChild() != null && item.getChild().size() > 0 && item.getChild().get(0) != null) {
                    holder.bottomText.setText(getString(R.string.latest_chapter) + item.getChild().get(0).getPosition());
                } else {
                    holder.bottomText.setText(getString(R.string.latest_chapter));
                }
            }
            return itemLayout;
        }

        @Override
        public final View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

            LinearLayout titleLayout;
            if (convertView == null) {
                titleLayout = (LinearLayout) ((LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_result_header_item, null);
            } else {
                titleLayout = (LinearLayout) convertView;
            }
            TextView title = (TextView) titleLayout.findViewById(R.id.search_result_title);
            TextView noSearchResultTitle = (TextView) titleLayout.findViewById(R.id.no_search_result_title);

            // Read for each header, so headers built after a reply from other sources drop the
            // link.
            Boolean searchResultFound = (Boolean) PrefsUtils.getDefault(activity,
                PreferenceKeys.searchOtherMangaKey, false);

            if(searchResultFound) {
                noSearchResultTitle.setVisibility(View.GONE);
            } else {
                noSearchResultTitle.setVisibility(View.VISIBLE);
                String searchMessage = getResources().getString(
                    R.string.search_result_not_satisfied);
                SpannableString ss = new SpannableString(
                    searchMessage);

                if (searchMessage
                    .contains(getString(R.string.search_other_sources))) {
                    int start = searchMessage
                        .indexOf(getString(R.string.search_other_sources));
                    int end = searchMessage.length() - 1;
                    // Here this is the adapter, not the fragment.
                    ss.setSpan(new HolderSearchOtherSourcesSpan(this),
                        start, end, Spanned.SPAN_POINT_MARK);
                    ss.setSpan(new ForegroundColorSpan(activity.getResources()
                            .getColor(R.color.blue)),
                        start, end, Spanned.SPAN_POINT_MARK);
                    noSearchResultTitle.setText(ss);
                    noSearchResultTitle.setMovementMethod(new LinkMovementMethod());
                }
            }

            String titleStr = sectionKeys.get(section);
            // A header with an empty key hides its title, and it is never made visible again on a
            // recycled view. A null key is treated as empty.
            if (titleStr == null || "".equals(titleStr)) {
                title.setVisibility(View.GONE);
            } else {
                // Non-empty keys are shown after the search_on prefix string.
                title.setText(getString(R.string.search_on) + titleStr);
            }
            return titleLayout;
        }
    }
}
