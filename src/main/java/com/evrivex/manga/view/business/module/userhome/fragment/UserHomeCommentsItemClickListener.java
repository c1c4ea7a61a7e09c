/*
 * Opens the detail screen for a tapped comment in the user's own list, passing the comment, its
 * book name and its adapter index, and expects a result with request code 1.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.comment.activity.CommentDetailActivity;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

final class UserHomeCommentsItemClickListener
  implements AdapterView.OnItemClickListener
{
  final UserHomeCommentsFragment fragment;
  
  UserHomeCommentsItemClickListener(UserHomeCommentsFragment aUserHomeCommentsFragment)
  {
    this.fragment = aUserHomeCommentsFragment;
  }
  
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The click position counts one row ahead of the adapter, so position 1 selects comment 0.
    int pos = position - 1;
    CommentJsonTO comment = (CommentJsonTO)this.fragment.adapter.getComments().get(pos);
    // The host activity's email is written onto the comment itself before the comment is
    // serialized into the bundle.
    comment.setEmail(this.fragment.hostActivity.getEmail());
    Intent intent = new Intent(this.fragment.activity, CommentDetailActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("comment", comment);
    bundle.putString("commentBookName", comment.getBookName());
    bundle.putInt("position", pos);
    bundle.putBoolean("BookIsBack", false);
    intent.putExtras(bundle);
    this.fragment.startActivityForResult(intent, 1);
  }
}
