/*
 * Opens the detail screen for a tapped row. The click position is shifted past the two header rows
 * to index the adapter's data; for example, position 2 maps to data index 0. The item's id and
 * type go into a bundle as extras for DetailActivity, which the fragment then starts.
 */
package com.evrivex.manga.view.business.module.original.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.evrivex.manga.view.business.common.pla.internal.PLA_AdapterView;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;

final class OriginalItemClickListener implements PLA_AdapterView.OnItemClickListener {
	final OriginalFragment fragment;

	OriginalItemClickListener(OriginalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(int position) {
		// list positions are offset by the header rows
		JsonTO vo = (JsonTO) fragment.adapter.getData().get(position - 2);
		Bundle b = new Bundle();
		b.putLong(ExtraKeys.bookIdKey, vo.getId());
		b.putString(ExtraKeys.typeKey, vo.getType());
		final Intent intent = new Intent(fragment.activity, DetailActivity.class);
		intent.putExtras(b);
		fragment.startActivity(intent);
	}
}
