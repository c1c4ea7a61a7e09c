/*
 * Turns numbered events from the follow list into navigation. One event opens the login screen for
 * a result, one opens a listed user's home page, and one passes operation 1 and the fragment's
 * follow type to the host.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import android.content.Intent;

import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.module.userhome.activity.UserHomeActivity;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

final class FollowActionListener extends EventHandler
{
  final FollowFragment fragment;
  
  FollowActionListener(FollowFragment aFollowFragment)
  {
    this.fragment = aFollowFragment;
  }
  
  public final void handleEvent(int eventId, Object... params) {
    switch (eventId) {
    case 1201: 
      Intent loginIntent = new Intent(this.fragment.getActivity(), LoginActivity.class);
      this.fragment.startActivityForResult(loginIntent, 1230);
      break;
    case 1202: 
      // params[0] must be an Integer index into the adapter's user list, and that user's email
      // picks whose home page opens.
      String itemEmail = ((UserJsonTO)this.fragment.adapter.getUserList().get(((Integer)params[0]).intValue())).getEmail();
      Intent intent = new Intent(this.fragment.getActivity(), UserHomeActivity.class);
      intent.putExtra("email", itemEmail);
      intent.putExtra("isSelf", false);
      this.fragment.startActivity(intent);
      break;
    case 1203: 
      this.fragment.host.sendOperation(1);
      this.fragment.host.sendType(this.fragment.getFollowType());
    }
  }
}
