/*
 * When the host activity's getIsNeedOpenManga() returns true, a tap opens UserHomeActivity for the
 * item at this position, with its email passed as the "email" extra. Otherwise the tap is ignored,
 * and the adapter's context starts the activity.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.userhome.activity.UserHomeActivity;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

final class ProfileClickListener implements View.OnClickListener {
	ProfileClickListener(CommunityAdapter adapter, int position) {
		controller = adapter;
		this.position = position;
	}

	final CommunityAdapter controller;

	private final int position;

	public final void onClick(View v) {
		if (controller.activity.getIsNeedOpenManga()) {
			CommunityJsonTO communityJsonTO = controller.items.get(position);
			Intent intent = new Intent(controller.context, UserHomeActivity.class);
			intent.putExtra("email", communityJsonTO.getEmail());
			controller.context.startActivity(intent);
		}
	}
}
