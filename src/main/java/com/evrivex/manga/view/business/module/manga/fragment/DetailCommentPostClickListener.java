/*
 * Opens the comment compose screen, MyDialogActivity, for the fragment's book when hasNetwork is
 * true, passing the book name and language and sliding the screen in from the bottom. When
 * hasNetwork is false, it opens LoginActivity instead.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;

final class DetailCommentPostClickListener implements View.OnClickListener {

    final DetailCommentFragment fragment;

    DetailCommentPostClickListener(DetailCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.hasNetwork) {
            Intent intent = new Intent(fragment.getActivity(), MyDialogActivity.class);
            intent.putExtra("bookName", fragment.bookName);
            // The extra key is spelled "lanuage", and the receiving activity must read that exact
            // key.
            intent.putExtra("lanuage", fragment.language);
            // Request code 2 matches MyDialogCallback, which sets result code 2 after a successful
            // post.
            fragment.startActivityForResult(intent, 2);
            // The transition is set right after the start call, which is when
            // overridePendingTransition applies to the new screen.
            fragment.getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_static);
        } else {
            Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
            fragment.startActivityForResult(intent, 203);
        }
    }
}
