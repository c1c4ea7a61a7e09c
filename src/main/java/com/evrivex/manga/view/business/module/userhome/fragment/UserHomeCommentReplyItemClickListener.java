/*
 * Opens the detail screen for a tapped reply, passing the reply, its book name and its adapter
 * index, and expects a result with request code 1.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.comment.activity.CommentDetailActivity;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

final class UserHomeCommentReplyItemClickListener
  implements AdapterView.OnItemClickListener
{
  final UserHomeCommentReplyFragment fragment;

  UserHomeCommentReplyItemClickListener(UserHomeCommentReplyFragment replyFragment)
  {
    this.fragment = replyFragment;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The list's click position runs one ahead of the adapter index, so position 1 maps to the
    // first reply at index 0.
    int pos = position - 1;
    CommentJsonTO comment = (CommentJsonTO)this.fragment.adapter.getComments().get(pos);

    Intent intent = new Intent(this.fragment.activity, CommentDetailActivity.class);
    Bundle bundle = new Bundle();

    bundle.putSerializable("comment", comment);
    bundle.putString("commentBookName", comment.getBookName());
    bundle.putInt("position", pos);

    bundle.putBoolean("BookIsBack", false);
    // Marks the screen as entered from the reply list; the comments list leaves this key unset.
    bundle.putBoolean("isReplyEnter", true);
    intent.putExtras(bundle);
    this.fragment.startActivityForResult(intent, 1);
  }
}
