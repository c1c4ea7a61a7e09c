/*
 * Opens NewReplyActivity for a tapped notification row, passing the notification object in a
 * Bundle under "messagenotification".
 */
package com.evrivex.manga.view.business.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.usertools.common.to.NotificationJsonTO;

final class NotificationItemClickListener implements AdapterView.OnItemClickListener {
	final MessageNotificationActivity activity;

	NotificationItemClickListener(final MessageNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {

		// The row position is lowered by one before indexing the adapter items, so row 1 opens
		// item 0 and row n opens item n-1.
		NotificationJsonTO notification = (NotificationJsonTO) activity.adapter.getItems().get(
				position - 1);
		
		Intent intent = new Intent(activity, NewReplyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("messagenotification", notification);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
