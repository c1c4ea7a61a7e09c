/*
 * Shows fiction search results as a list. onCreateView inflates the layout, hides the host's
 * loading icon and calls initParams, which reads the arguments bundle and either shows the host's
 * failure text or loads the result's child entries and attaches the adapter. Later results arrive
 * through notifyDataSetChanged, which replaces items. The inner adapter and the click listener
 * read items on every call, so both work on whatever list is stored there at that moment.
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

public class SearchResulFictionFragment extends BaseFragment {

	/** 搜索结果ListView */
	private ListView listView;

	/** 搜索结果 */
	List<JsonTO> items;

	/** 搜索结果适配器 */
	private FictionAdapter adapter;

	/** 无结果时显示的文字 */
	private TextView emptyView;

	/**
	 * Kept from onCreateView so the adapter can inflate rows later.
	 */
	private LayoutInflater inflater4;

	private Bundle arguments; 
	/** 搜索结果，用于更新列表 */
	private JsonTO searchResult;

	/**
	 * 列表单击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new FictionItemClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_result_fragment, null);
		activity.loadingIcon.setVisibility(View.GONE);

		inflater4 = inflater;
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
		// Starts empty, so a result with no children still gives the adapter a list of size zero.
		items = new ArrayList<JsonTO>();

		arguments = getArguments();
		if (arguments != null) {
			// A missing isFailed flag reads as false, so it takes the normal result path.
			if (arguments.getBoolean("isFailed")) {
				emptyView.setVisibility(View.GONE);
				activity.defaultTextLayout.setVisibility(View.VISIBLE);
				activity.defaultText.setVisibility(View.VISIBLE);
			} else {
				searchResult = (JsonTO) arguments
						.getSerializable(ExtraKeys.jsonToKey);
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
		// The adapter is attached even when the list is empty, so later results can fill the same
		// list.
		if (items == null || items.size() <= 0) {

			emptyView.setVisibility(View.VISIBLE);
		}

		adapter = new FictionAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * type is not used; only the child list of result is kept.
	 */
	@Override
	public void notifyDataSetChanged(JsonTO result, int type) {
		// 将返回的结果放入列表
		this.items = result.getChild() != null ? result.getChild() : new ArrayList<JsonTO>();
		// If the fragment started in the failed state, adapter is null and only the data is
		// updated. A result whose getChild() is null leaves an empty list.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	final class ViewHolder {
		public ImageView icon = null;
		public TextView topText = null;
		public TextView middleText = null;
		public TextView bottomText = null;
	}

	final class FictionAdapter extends BaseAdapter {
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
			// Row ids are plain positions, which also index items directly.
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			// Rows reuse convertView and the ViewHolder stored in its tag, so findViewById runs
			// only when a row is first inflated.
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = inflater4.inflate(
						R.layout.search_result_lv_item, null);
				holder = new ViewHolder();

				holder.icon = (ImageView) convertView
						.findViewById(R.id.searchResultItemIV);
				holder.topText = (TextView) convertView
						.findViewById(R.id.searchResultItemTop);
				holder.middleText = (TextView) convertView
						.findViewById(R.id.searchResultItemMiddle);
				holder.bottomText = (TextView) convertView
						.findViewById(R.id.searchResultItemBottom);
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
				// position; for example, if the first child's getPosition() is 12, the row shows
				// the label then 12. Without a usable first child, only the label shows.
				if(item.getChild()!=null&&item.getChild().size()>0&&item.getChild().get(0)!=null){
					holder.bottomText.setText(getString(R.string.latest_chapter)
							+ item.getChild().get(0).getPosition());
				}else{
					holder.bottomText.setText(getString(R.string.latest_chapter));
				}
			}
			return convertView;
		}

	}
}
