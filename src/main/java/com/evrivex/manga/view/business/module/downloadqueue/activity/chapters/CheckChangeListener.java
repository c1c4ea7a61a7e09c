/*
 * Toggles one row's entry in the adapter's shared checked map when its checkbox is clicked, keeps
 * the activity's checkedCount in step, and ticks the select-all box only when that count equals
 * the number of chapters.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity.chapters;

import android.view.View;
import android.widget.CheckBox;

final class CheckChangeListener implements View.OnClickListener {
	
	final DownloadChaptersAdapter adapter;
	private final int position;

	CheckChangeListener(DownloadChaptersAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		if (((CheckBox) view).isChecked()) {
			// 记录为选中状态
			DownloadChaptersAdapter.getCheckedStates().put(
					adapter.chapters.get(position).getId(),
					true);
			// The count moves by one per click, so it stays correct only while each click flips
			// the row's state; the select-all test below depends on it.
			adapter.activity.checkedCount++;
		} else {
			// 记录为未选中状态
			DownloadChaptersAdapter.getCheckedStates().put(
					adapter.chapters.get(position).getId()
					, false);
			adapter.activity.checkedCount--;
		}
		// 全部选中时勾选全选CheckBox
		if (adapter.activity.checkedCount == adapter.chapters
				.size()) {
			adapter.activity.selectAllCheckBox.setChecked(true);
		} else {
			adapter.activity.selectAllCheckBox.setChecked(false);
		}
	}
}
