/*
 * Feeds a pinned-header sectioned list of gift entries to claim, grouped like the code list:
 * sectionTitles[section] keys a list in itemsBySection, and the row is that list's entry at
 * position. Each row shows the image, category, title and author, a remaining-count line with a
 * blue tail, and a status label whose colour and text come from substring checks on the status.
 * Headers use the hot or time style depending on whether the title contains "NEW". Every title
 * needs a map entry, and every status must be non-null.
 */
package com.evrivex.manga.view.business.module.gamegift.fragment.codelist;

import android.annotation.SuppressLint;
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
 * 游戏gift领取列表
 */
@SuppressLint("NewApi")
public final class GameGiftRedeemAdapter extends SectionedBaseAdapter {
	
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
	public GameGiftRedeemAdapter(Context context, List<JsonTO> items,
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
		// Counts the flat items list, independent of the per-section lists.
		return this.items.size();
	}

	@Override
	public int getSectionCount() {
		return this.sectionTitles.size();
	}

	@Override
	public int getCountForSection(int section) {
		// A title missing from the map yields null, and the size() call then throws.
		Object key = this.sectionTitles.get(section);
		List<JsonTO> children = itemsBySection.get(key);
		return children.size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(
					R.layout.gamegift_redeem_fragment_list_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}

		ImageView img = (ImageView) layout
				.findViewById(R.id.gamegift_img);
		TextView tvCate = (TextView) layout
				.findViewById(R.id.gamegift_category);
		TextView tvTitle = (TextView) layout
				.findViewById(R.id.gamegift_title);
		TextView tvAuthor = (TextView) layout
				.findViewById(R.id.gamegift_author);
		TextView tvViews = (TextView) layout
				.findViewById(R.id.gamegift_views);
		
		TextView tvStatus = (TextView) layout.findViewById(R.id.gamegift_status);

		Object key = this.sectionTitles.get(section);
		List<JsonTO> children = itemsBySection.get(key);
		JsonTO jsonTO = children.get(position);
		
		ImageHelper.getInstance().displayImageWithPlaceholders(jsonTO.getImageUrl(), img, 
				R.drawable.ic_img_loading_small, R.drawable.ic_img_loading_small_failed);
		tvCate.setText(jsonTO.getCategory());
		tvTitle.setText(jsonTO.getTitle() + " ");
		tvAuthor.setText(jsonTO.getAuthor());
		
		// Colouring starts at fixed index 7 regardless of the label's length. For example, if the
		// label plus its space takes 7 characters and the count is 42, indexes 7–8 ("42") turn
		// blue. The text must be at least 7 characters long or setSpan rejects the range.
		SpannableString spanString = new SpannableString(context.getString(R.string.reamin) + " " + jsonTO.getViews());
		spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 
				7, spanString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		tvViews.setText(spanString);
		//status
		if(!jsonTO.getStatus().contains("GET")){
			tvStatus.setTextColor(context.getResources().getColor(R.color.gray_light));
		}else{
			tvStatus.setTextColor(context.getResources().getColor(R.color.blue));
		}
		
		// Any status containing "OVER" is replaced by the expired string; any other status is
		// shown with " >" appended.
		if(jsonTO.getStatus().contains("OVER")){
			tvStatus.setText(context.getString(R.string.expired_));
		}else{
			tvStatus.setText(jsonTO.getStatus() + " >");
		}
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
		String head = this.sectionTitles.get(section).toString();
		txt.setText(head);
		// Titles containing "NEW" get the hot background and icon, and all others get the time
		// style. Both branches set both drawables, so a recycled header never keeps the other
		// style.
		if(head.contains("NEW")){
			headerLayout.setBackgroundResource(R.drawable.gamegift_head_item_hot);//change background
			img.setBackgroundResource(R.drawable.gamegift_hot);//change background
		}else{
			headerLayout.setBackgroundResource(R.drawable.gamegift_head_item_time);//change background
			img.setBackgroundResource(R.drawable.gamegift_time);//change background
		}
		
		return layout;
	}
	

}
