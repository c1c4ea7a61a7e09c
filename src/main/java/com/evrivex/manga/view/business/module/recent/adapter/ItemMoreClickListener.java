/*
 * Opens the per-row options dialog when a row's more button is tapped. The dialog is bound to the
 * adapter's activity and this row's RecentTO, and a DialogActionListener wired to it lets the
 * adapter's callback refresh the list after an action.
 */
package com.evrivex.manga.view.business.module.recent.adapter;

import android.view.View;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;

final class ItemMoreClickListener
  implements View.OnClickListener
{
  private final RecentTO recent;
  final RecentAdapter adapter;

  ItemMoreClickListener(RecentAdapter paramRecentAdapter, RecentTO paramRecentTO)
  {
    this.adapter = paramRecentAdapter;
    this.recent = paramRecentTO;
  }

  /**
   * A new dialog is built on each click; the six views below are made visible, since 0 is
   * View.VISIBLE.
   */
  public final void onClick(View paramView)
  {
    DownloadAlertDialog localDownloadAlertDialog = new DownloadAlertDialog(this.adapter.activity, this.recent);
    localDownloadAlertDialog.setActionListener(new DialogActionListener(this));
    localDownloadAlertDialog.titleDivider.setVisibility(0);
    localDownloadAlertDialog.chaptersView.setVisibility(0);
    localDownloadAlertDialog.chaptersDivider.setVisibility(0);
    localDownloadAlertDialog.clearHistoryView.setVisibility(0);
    localDownloadAlertDialog.recentDeleteView.setVisibility(0);
    localDownloadAlertDialog.deleteDivider.setVisibility(0);
  }
}
