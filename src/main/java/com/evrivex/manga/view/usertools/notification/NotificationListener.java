/*
 * Callback pair for a notification-list load: onSuccess gets the parsed result, and onError, which
 * takes no argument, covers the manager's early exits and unparsable responses alike.
 */
package com.evrivex.manga.view.usertools.notification;

import com.evrivex.manga.view.usertools.common.to.NotificationJsonTO;

/**
 * 加载用户通知消息列表的监听接口。
 */
public interface NotificationListener {
	public void onSuccess(NotificationJsonTO result);
	public void onError();
}
