/*
 * Feeds a pinned-header sectioned list of gift codes. Each section title is a key into
 * itemsBySection, and a row is found by taking sectionTitles[section] and then that list's entry
 * at position. All section headers share one time-style look. Each row shows the entry's image,
 * category, title and keyword, and gets a CopyCodeClickListener that copies the keyword through
 * this adapter's shared clipboardManager. The title list and the map must agree: every title needs
 * a map entry.
 */
package com.evrivex.manga.view.business.module.gamegift.fragment.codelist;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.custom.pinnedheaderlistview.SectionedBaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 游戏gift兑换码列表
 */
@SuppressLint("NewApi")
public final class GameGiftCodeAdapter extends SectionedBaseAdapter {
	
	/** 数据集*/
	List<JsonTO> items;
	/** 上下文*/
	Context context;
	/** 头部Title */
	List<String> sectionTitles;

	/** 分组标题ID */
	List<Integer> sectionIds;

	/** 根据头部分组的小项列表 */
	Map<String, List<JsonTO>> itemsBySection;
	
	/** copy code*/
	ClipboardManager clipboardManager = null;

	/**
	 * 先按Section adapter分组，再按列表项分组；
	 * 
	 * @param context
	 *            上下文
	 * @param items
	 *            数据
	 * @param sectionTitles
	 *            头部标题
	 * @param sectionIds
	 *            分组标题ID
	 * @param itemsBySection
	 *            分组标题对应的数据列表
	 */
	public GameGiftCodeAdapter(Context context, List<JsonTO> items,
			List<String> sectionTitles, List<Integer> sectionIds,
			Map<String, List<JsonTO>> itemsBySection) {
		super();

		this.items = items;
		this.context = context;
		this.sectionTitles = sectionTitles;
		this.sectionIds = sectionIds;
		this.itemsBySection = itemsBySection;

	}

	@Override
	public long getTotalItemCount() {
		// The total comes from the flat items list, not from summing the section lists, so the
		// caller must keep both in step.
		return this.items.size();
	}

	@Override
	public int getSectionCount() {
		return this.sectionTitles.size();
	}

	@Override
	public int getCountForSection(int section) {
		// Sections are looked up by title string; a title with no map entry gives null here and
		// size() then throws, so each title needs a list, possibly empty.
		Object key = this.sectionTitles.get(section);
		List<JsonTO> children = itemsBySection.get(key);
		return children.size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		LinearLayout layout = null;
		// Reuses the recycled row when one is given; no holder is kept, so the child views are
		// looked up again on every bind.
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(
					R.layout.gamegift_code_fragment_list_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}

		ImageView img = (ImageView) layout
				.findViewById(R.id.gamegift_code_img);
		TextView tvCate = (TextView) layout
				.findViewById(R.id.gamegift_code_category);
		TextView tvTitle = (TextView) layout
				.findViewById(R.id.gamegift_code_title);
		TextView tvKeyword = (TextView) layout
				.findViewById(R.id.gamegift_code_keyword);
		TextView tvCopy = (TextView) layout
				.findViewById(R.id.gamegift_code_copy);

		Object key = this.sectionTitles.get(section);
		List<JsonTO> children = itemsBySection.get(key);
		JsonTO jsonTO = children.get(position);

		ImageHelper.getInstance().displayImageWithPlaceholders(jsonTO.getImageUrl(), 
				img, R.drawable.ic_img_loading_small, R.drawable.ic_img_loading_small_failed);
		tvCate.setText(jsonTO.getCategory());
		tvTitle.setText(jsonTO.getTitle());
		
		// The colour span starts at fixed index 6 whatever the label's length, so the label plus
		// its space decides which characters turn gray_black. For example, a 5-character label
		// plus the space fills indexes 0–5, so only the keyword is coloured. The full text must be
		// at least 6 characters long or setSpan rejects the range.
		SpannableString spanString = new SpannableString(context.getString(R.string.code) + " " + jsonTO.getKeyword());
		spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray_black)), 
				6, spanString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvKeyword.setText(spanString);
		
		
		//copy
		tvCopy.setOnClickListener(new CopyCodeClickListener(this, jsonTO));
		return layout;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(
					R.layout.gamegift_fragment_header_item, null);

		} else {
			layout = (LinearLayout) convertView;
		}
		
		LinearLayout headerLayout = (LinearLayout) layout.findViewById(R.id.gamegift_fragment_head_item_parent);
		TextView txt = (TextView) layout
				.findViewById(R.id.gamegift_fragment_head_item_txt);
		ImageView img = (ImageView) layout
				.findViewById(R.id.gamegift_fragment_head_item_img);
		txt.setText(this.sectionTitles.get(section).toString());
		// Every header in this list gets the same time-style background and icon.
		headerLayout.setBackgroundResource(R.drawable.gamegift_head_item_time);//change background
		img.setBackgroundResource(R.drawable.gamegift_time);//change background
		return layout;
	}
	

}
