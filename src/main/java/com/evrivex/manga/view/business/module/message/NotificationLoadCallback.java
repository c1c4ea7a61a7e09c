/*
 * Handles the result of one notification page load. Each result schedules the spinner to stop a
 * second later, picks the network prompt, no-data view or list, and hands rows to
 * AppendItemsRunnable; the page counter PullRefreshListener advances is stepped back when a later
 * page fails or comes back empty.
 */
package com.evrivex.manga.view.business.module.message;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.usertools.common.to.NotificationJsonTO;
import com.evrivex.manga.view.usertools.notification.NotificationListener;

import java.util.List;

final class NotificationLoadCallback implements NotificationListener {
	final MessageNotificationActivity activity;

	NotificationLoadCallback(final MessageNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError() {
		activity.listView.postDelayed(new HideLoadingRunnable(this), 1000);
		// 无数据
		if (activity.adapter.getItems().size() <= 0) {
			activity.runOnUiThread(new ShowNetworkPromptRunnable(this));
		} else {
			// 有缓存数据
			if (activity.page > 1) {
				activity.page--;
			}
			ToastUtils.showShortToast(activity,
					activity.getString(R.string.default_network_connection_failed_txt));
		}
	}

	@Override
	public void onSuccess(final NotificationJsonTO notification) {
		activity.listView.postDelayed(new HideLoadingRunnable2(this), 1000);

		// Example: a pull-up moves page from 2 to 3; an empty reply sets it back to 2 so the next
		// pull-up asks for 3 again. On page 1 the no-data view is shown instead.
		if (null == notification || null == notification.getChild()
				|| notification.getChild().size() == 0) {
			if (activity.page > 1) {
				activity.page--;
			} else {
				activity.runOnUiThread(new ShowNoDataRunnable(this));
			}
			return;
		} else {
			if (activity.page == 1) {
				activity.runOnUiThread(new ShowListRunnable(this));
			}
		}
		final List<NotificationJsonTO> items = notification.getChild();
		if ((null == items) || (items.size() <= 0)) {
			activity.runOnUiThread(new ShowFirstPageRunnable(this));
			return;
		}
		activity.runOnUiThread(new AppendItemsRunnable(this, items));
	}
}
