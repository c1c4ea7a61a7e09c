/*
 * Opens the detail screen for a gift tapped in the redeem list, then closes the hosting activity,
 * tagging the origin with 0.
 */
package com.evrivex.manga.view.business.module.gamegift.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.gamegift.activity.GameGiftDetailActivity;
import com.evrivex.manga.view.custom.pinnedheaderlistview.PinnedHeaderListView;

import java.util.List;

final class RedeemItemClickListener extends PinnedHeaderListView.OnItemClickListener
{
  final GameGiftRedeemFragment redeemFragment;

  RedeemItemClickListener(GameGiftRedeemFragment paramGameGiftRedeemFragment)
  {
    this.redeemFragment = paramGameGiftRedeemFragment;
  }

  @Override
  public final void onItemClick(int paramInt1, int paramInt2)
  {
    JsonTO localJsonTO = new JsonTO();
    // The section index selects an update time from the fragment's sorted updateTimes, and the row
    // index picks the gift within that group. For example, (0, 2) is the third gift under the
    // first header.
    localJsonTO = (JsonTO)((List)this.redeemFragment.giftsByUpdateTime.get(this.redeemFragment.updateTimes.get(paramInt1))).get(paramInt2);


    Intent intent = new Intent(this.redeemFragment.getActivity(), GameGiftDetailActivity.class);
    Bundle bundle = new Bundle();
    // GiftId carries the id as a string, so getId must return a non-null value or toString throws.
    bundle.putString("GiftId", localJsonTO.getId().toString());
    bundle.putInt("fromRedeemOrCode", 0);
    intent.putExtras(bundle);
    this.redeemFragment.startActivity(intent);
    // Closes the activity that hosts the fragment once the detail screen has been started.
    this.redeemFragment.activity.finish();

  }
}
