/*
 * Shows original-work search results in a plain list with cover, title, author and latest-chapter
 * line. onCreateView keeps the inflater for the adapter and calls initParams. A failed search
 * shows the host's default text; otherwise the result's children are loaded into items and
 * OriginalAdapter and the click listener are attached. notifyDataSetChanged replaces items and
 * asks the adapter to redraw, so initListView must have run first.
 */
package com.evrivex.manga.view.business.module.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * 原创搜索结果显示Fragment
 * 
 *
 */
public class SearchResultOriginalFragment extends BaseFragment {
	
    /** 原创搜索结果ListView */
    private ListView listView;

    /** 搜索结果 */
    List<JsonTO> items;

    /** 原创搜索结果适配器 */
    private OriginalAdapter adapter;

    /** 无结果时显示的文字 */
    private TextView emptyView;

    /**
     * Kept for OriginalAdapter.getView, which inflates rows after onCreateView returns.
     */
    private LayoutInflater inflater6;
    
    private Bundle arguments;

    /** 搜索结果，用于更新列表 */
    private JsonTO searchResult;
	
    /**
     * 原创列表单击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new SearchResultOriginalItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_result_fragment, null);
        // Hides the host's loading icon as soon as the view is created.
        activity.loadingIcon.setVisibility(View.GONE);

        inflater6 = inflater;
        initParams(view);

        return view;
    }

    /**
     * 初始化参数
     * 
     * @param view 
     */
    private void initParams(View view) {

        listView = (ListView) view.findViewById(R.id.searchResultLV);
        emptyView = (TextView) view.findViewById(R.id.noSearchResultTX);
        // Starts as an empty list, so getCount returns zero when the result has no children.
        items = new ArrayList<JsonTO>();

        arguments = getArguments();
        if (arguments != null) {
            // A missing isFailed flag reads as false and takes the result path.
            if (arguments.getBoolean("isFailed")) {
                emptyView.setVisibility(View.GONE);
                activity.defaultTextLayout.setVisibility(View.VISIBLE);
                activity.defaultText.setVisibility(View.VISIBLE);
            } else {
                searchResult = (JsonTO) arguments.getSerializable(ExtraKeys.jsonToKey);
                // A null result, a null child list or an empty child list each leave items empty.
                if (searchResult != null && searchResult.getChild() != null
                    && searchResult.getChild().size() > 0) {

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
        // The adapter is attached even when empty, so later results fill the same list.
        if (items == null || items.size() <= 0) {
        
            emptyView.setVisibility(View.VISIBLE);
        }

        adapter = new OriginalAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * type is not used; only the child list of result matters.
     */
    @Override
    public void notifyDataSetChanged(JsonTO result, int type) {
        // 将返回的结果放入列表
        this.items = result.getChild() != null ? result.getChild() : new ArrayList<JsonTO>();
        // Items is replaced by the new child list, or by an empty list when there is none.
        adapter.notifyDataSetChanged();
    }

    /**
     * Caches the row's four views in the row tag, so findViewById runs once per inflated row.
     */
    final class ViewHolder {
        public ImageView icon = null;
        public TextView topText = null;
        public TextView middleText = null;
        public TextView bottomText = null;
    }

    final class OriginalAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The row id is the position, which also indexes items.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // convertView is null only for rows not yet inflated; recycled rows already hold their
            // holder in the tag.
            if (convertView == null) {
                convertView = inflater6.inflate(R.layout.search_result_lv_item, null);
                holder = new ViewHolder();

                holder.icon = (ImageView) convertView.findViewById(R.id.searchResultItemIV);
                holder.topText = (TextView) convertView.findViewById(R.id.searchResultItemTop);
                holder.middleText = (TextView) convertView.findViewById(R.id.searchResultItemMiddle);
                holder.bottomText = (TextView) convertView.findViewById(R.id.searchResultItemBottom);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (items.size() > 0) {
                JsonTO item = items.get(position);

                ImageHelper.getInstance().displayImage(item.getImageUrl(),
                    holder.icon, true);
                holder.topText.setText(item.getTitle());
                holder.middleText.setText(item.getAuthor());
                
                // The bottom line is the latest-chapter label followed by the first child's
                // position; for example, a first child at position 37 shows the label then 37.
                // Without a usable first child, only the label shows.
                if(item.getChild() != null && item.getChild().size() > 0 && item.getChild().get(0) != null) {
                    holder.bottomText.setText(getString(R.string.latest_chapter) + item.getChild().get(0).getPosition());
                } else {
                    holder.bottomText.setText(getString(R.string.latest_chapter));
                }
            }

            return convertView;
        }
    }
}
