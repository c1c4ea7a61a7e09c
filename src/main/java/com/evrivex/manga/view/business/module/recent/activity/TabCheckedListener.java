/*
 * Turns each radio-group change into a fragment swap: it asks RecentActivity for a new fragment
 * for the checked id and commits a replace of the recentContent container.
 */
package com.evrivex.manga.view.business.module.recent.activity;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.evrivex.manga.usedtion.R;

final class TabCheckedListener
  implements RadioGroup.OnCheckedChangeListener
{
  final RecentActivity activity;

  TabCheckedListener(RecentActivity paramRecentActivity)
  {
    this.activity = paramRecentActivity;
  }

  public final void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt)
  {
    Fragment localFragment = this.activity.getInstanceByIndex(paramInt);
    // A new fragment is created on every change; earlier ones are not reused.
    this.activity.fragmentManager.beginTransaction().replace(R.id.recentContent, localFragment).commit();
  }
}
