/*
 * Handles reply-list responses for UserHomeCommentReplyFragment. Both paths end any running
 * refresh and use the page counter to choose between an empty-state screen on page 1 and keeping
 * the list on later pages. On success, page 1 replaces the adapter's replies and may scroll to one
 * chosen by the host activity, while later pages append.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.usertools.api.CommentCallback;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

import java.util.ArrayList;
import java.util.List;

final class UserHomeCommentReplyDataCallback
  implements CommentCallback
{
  final UserHomeCommentReplyFragment fragment;

  UserHomeCommentReplyDataCallback(UserHomeCommentReplyFragment replyFragment)
  {
    this.fragment = replyFragment;
  }

  public final void onError()
  {
    ToastUtils.showLongToastRes(this.fragment.context, R.string.default_txt);
    if (this.fragment.listView.isRefreshing()) {
      this.fragment.listView.onRefreshComplete();
    }
    // A failure on the first page has nothing loaded to fall back on, so the empty text replaces
    // the list and loading views.
    if (this.fragment.page == 1) {
      this.fragment.promptLayout.setVisibility(8);
      this.fragment.listView.setVisibility(8);
      this.fragment.emptyText.setVisibility(0);
      this.fragment.loadingLayout.setVisibility(8);
    } else {
      // Rolling the page back makes the next pull-up ask for the failed page again: if page 3
      // fails, the counter becomes 2 and a pull-up requests 3.
      this.fragment.page -= 1;
    }
  }

  public final void onSuccess(CommentJsonTO to)
  {
    this.fragment.loadingLayout.setVisibility(8);
    if (this.fragment.listView.isRefreshing()) {
      this.fragment.listView.onRefreshComplete();
    }

    // Page 1 with no replies falls through to the empty text below; a later page with none still
    // enters here and appends nothing, so the list stays visible.
    if ((to.getChild() != null) && (to.getChild().size() > 0) || (this.fragment.page != 1))
    {
      // On a later page, a null child list is treated as an empty one.
      List<CommentJsonTO> replyComments = to.getChild() != null ? to.getChild() : new ArrayList<CommentJsonTO>();
      for (CommentJsonTO aTo : replyComments) {
        aTo.setCommentPraiseOk("0");
      }

      if (this.fragment.page == 1) {
        this.fragment.adapter.replaceComments(replyComments);
        this.fragment.adapter.notifyDataSetChanged();

        // jump to the reply the activity was opened for, then forget it
        if (this.fragment.host.getBundleCommentDetailId() != 0L) {
          // i counts replies in list order and gives the position of the matching reply.
          int i = 0;
          for (CommentJsonTO aReplyTo : replyComments) {
            if (aReplyTo.getCommentDetailId().longValue() == this.fragment.host.getBundleCommentDetailId()) {
              this.fragment.listView.a(i + 1);
              this.fragment.host.setBundleCommentDetailId(0L);
            }
            i++;
          }
        }
      } else {
        this.fragment.adapter.addComments(replyComments);
      }

      this.fragment.listView.setVisibility(0);
      this.fragment.loadingLayout.setVisibility(8);
      this.fragment.promptLayout.setVisibility(8);
      this.fragment.emptyText.setVisibility(8);
    } else {
      this.fragment.promptLayout.setVisibility(8);
      this.fragment.listView.setVisibility(8);
      this.fragment.emptyText.setVisibility(0);
    }
  }
}
