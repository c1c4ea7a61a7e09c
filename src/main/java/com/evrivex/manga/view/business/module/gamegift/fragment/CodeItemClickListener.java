/*
 * Opens the detail screen for a gift tapped in the code list, then closes the activity that hosts
 * the fragment.
 */
package com.evrivex.manga.view.business.module.gamegift.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.gamegift.activity.GameGiftDetailActivity;
import com.evrivex.manga.view.custom.pinnedheaderlistview.PinnedHeaderListView;

import java.util.List;

final class CodeItemClickListener extends PinnedHeaderListView.OnItemClickListener
{
  final GameGiftCodeFragment codeFragment;

  CodeItemClickListener(GameGiftCodeFragment paramGameGiftCodeFragment)
  {
    this.codeFragment = paramGameGiftCodeFragment;
  }

  @Override
  public final void onItemClick(int paramInt1, int paramInt2)
  {
    JsonTO localJsonTO = new JsonTO();
    // paramInt1 is the section index into the fragment's sorted updateTimes, and paramInt2 is the
    // row within that section. For example, (1, 0) takes the first gift of the second date group.
    // Both must match the lists built by the fragment's latest initData.
    localJsonTO = (JsonTO)((List)this.codeFragment.giftsByUpdateTime.get(this.codeFragment.updateTimes.get(paramInt1))).get(paramInt2);

    Intent intent = new Intent(this.codeFragment.getActivity(), GameGiftDetailActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("GiftId", localJsonTO.getId().toString());
    // fromRedeemOrCode 2 marks the code list as the origin; the redeem list passes 0.
    bundle.putInt("fromRedeemOrCode", 2);
    intent.putExtras(bundle);
    this.codeFragment.startActivity(intent);
    this.codeFragment.activity.finish();

  }
}
