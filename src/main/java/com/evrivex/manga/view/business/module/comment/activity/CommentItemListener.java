/*
 * Handles events raised by reply rows in CommentDetailActivity, reading and writing that
 * activity's package-visible fields directly. params[0] is the row's index into the adapter's
 * comment list. Event 10001 opens the reply bar addressed to that reply's author, and 10002 opens
 * the author's home page.
 */
package com.evrivex.manga.view.business.module.comment.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.userhome.activity.UserHomeActivity;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

final class CommentItemListener extends EventHandler {
	
	final CommentDetailActivity activity;
	
	CommentItemListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleEvent(final int eventType,
			final Object... params) {
		// Unboxed before the switch, so every event must pass an Integer first.
		final int i = (Integer) params[0];

		switch (eventType) {
		// reply to the tapped reply
		case 10001:
			// A touch that just closed the keyboard also arrives here; it is consumed once instead
			// of reopening the reply bar.
			if (activity.skipNextTouch) {
				activity.skipNextTouch = false;
				break;
			}
			if (activity.currentUser == null) {
				// 2 is the reply login code; after sign-in the user must tap again.
				activity.goLogin(2);
			} else {
				CommentJsonTO loadTO = activity.replyAdapter.getComments()
						.get(i);
				if (loadTO != null) {
					activity.replyToMain = false;
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					activity.replyEntryView.setVisibility(View.GONE);
					activity.replyBar.setVisibility(View.VISIBLE);

					activity.replyEdit.requestFocus();

					imm.showSoftInput(activity.replyEdit, 0);
					// The hint doubles as the reply target that onClick sends when replyToMain is
					// false.
					activity.replyEdit.setHint("@" + loadTO.getUserName());
				}
			}
			break;
		// open the replier's home page
		case 10002:
			if (activity.getIsNeedOpenManga()) {
				CommentJsonTO commentTO = activity.replyAdapter.getComments()
						.get(i);
				Intent intent = new Intent(activity,
						UserHomeActivity.class);
				intent.putExtra("email", commentTO.getEmail());
				activity.startActivity(intent);
			}
			break;
		}
	}
	
	
}
