/*
 * When the download dialog reports an action, it reaches the adapter through the item listener
 * that opened the dialog and asks favoritesListener to refresh, if one is set.
 */
package com.evrivex.manga.view.business.module.recent.adapter;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;

final class DialogActionListener
  implements DownloadAlertDialog.ActionListener
{
  final ItemMoreClickListener itemListener;

  DialogActionListener(ItemMoreClickListener paramItemMoreClickListener)
  {
    this.itemListener = paramItemMoreClickListener;
  }

  public final void onAction()
  {
    if (this.itemListener.adapter.favoritesListener != null)
      this.itemListener.adapter.favoritesListener.onRefresh();
  }
}
