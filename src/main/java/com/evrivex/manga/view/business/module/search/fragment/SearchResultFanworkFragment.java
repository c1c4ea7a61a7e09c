/*
 * Lists fanwork search results by title only. onCreateView stores the inflater and calls
 * initParams, which reads the arguments and either shows the host's failure text or attaches the
 * adapter over the result's child entries. Unlike the fiction list, searchResult is
 * package-visible, and notifyDataSetChanged writes every new child list back into it. This matters
 * because the click listener sends searchResult as the full result to the detail screen.
 */
package com.evrivex.manga.view.business.module.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFanworkFragment extends BaseFragment {



	
	/** 同人搜索结果ListView */
	private ListView listView;

	/** 搜索结果 */
	List<JsonTO> items;

	/** 同人搜索结果适配器 */
	private FanworkAdapter adapter;
	
	/** 无结果时显示的文字 */
	private TextView emptyView;
	
	/**
	 * Saved for FanworkAdapter.getView, which inflates rows after onCreateView returns.
	 */
	private LayoutInflater inflater5;
	
	private Bundle arguments; 
	
	/** 搜索结果，用于更新列表 */
	JsonTO searchResult;
	
	
	/**
	 * 同人列表单击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new FanworkItemClickListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_result_fanwork_fragment, null);	
		activity.loadingIcon.setVisibility(View.GONE);
		
		inflater5=inflater;
		initParams(view);
		
		return view;
	}
	
	/**
	 * 初始化参数
	 * 
	 * @param view
	 */
	private void initParams(View view) {
		listView = (ListView)view.findViewById(R.id.searchResultFanworkLV);
		emptyView = (TextView)view.findViewById(R.id.noSearchResultTX);
		items = new ArrayList<JsonTO>();

		arguments = getArguments();
		if (arguments != null) {
			// Failed searches skip the adapter, so a later notifyDataSetChanged only updates the
			// data.
			if (arguments.getBoolean("isFailed")) {
				emptyView.setVisibility(View.GONE);
				activity.defaultTextLayout.setVisibility(View.VISIBLE);
				activity.defaultText.setVisibility(View.VISIBLE);
			} else {
				searchResult = (JsonTO) arguments.getSerializable(
						ExtraKeys.jsonToKey);
				if (searchResult != null && searchResult.getChild()!=null && searchResult.getChild().size()>0){

					// Without children the initial empty list stays, and initListView then shows
					// the empty text.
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
		if (items == null || items.size() <= 0) {
			
			emptyView.setVisibility(View.VISIBLE);
		}
		
		adapter = new FanworkAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	@Override
	public void notifyDataSetChanged(JsonTO result, int type) {
		// 将返回的结果放入列表
		this.items = result.getChild() != null ? result.getChild() : new ArrayList<JsonTO>();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
		// A fragment that started in the failed state, or had no result, gets a fresh JsonTO here,
		// so searchResult is non-null after any update.
		if(searchResult == null) {
			searchResult = new JsonTO();
		}
		
		// Keeps the list sent to the detail screen equal to the list on screen, so the tapped
		// position names the same entry in both.
		searchResult.setChild(items);
	}
	
	final class ViewHolder {
        public TextView titleText = null;
	}
	
	final class FanworkAdapter extends BaseAdapter {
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
			// The position doubles as the row id.
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
			
			if (convertView == null) {
				convertView = inflater5.inflate(R.layout.search_result_fanwork_lv_item, null) ;
				holder = new ViewHolder();
				
				holder.titleText = (TextView)convertView.findViewById(R.id.searchResultFanworkTxt);
				convertView.setTag(holder);
			} else {
	            holder = (ViewHolder)convertView.getTag();
            }
			// Only the title is bound, because the row layout holds a single text view.
			if (items.size() > 0) {
				JsonTO item = items.get((int) position);
				
				holder.titleText.setText(item.getTitle());	
			}			
			return convertView;
        }
		
	}

}
