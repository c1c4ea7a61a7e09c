/*
 * Handles clicks on the gift detail screen by switching on the clicked view's id. The back control
 * closes the screen. The code button either opens GameGiftActivity with index 2 or requests a code
 * from the server. The copy control puts the shown code text on the clipboard. Each branch reads
 * or writes fields on the detail activity (codeButton, extras, clipboard, deviceId, gift,
 * codeInfoView), so that activity must have set them before any click arrives.
 */
package com.evrivex.manga.view.business.module.gamegift.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.util.ToastUtils;

final class GiftDetailClickListener implements View.OnClickListener
{
  final GameGiftDetailActivity detailActivity;

  GiftDetailClickListener(GameGiftDetailActivity paramGameGiftDetailActivity)
  {
    this.detailActivity = paramGameGiftDetailActivity;

  }
  public final void onClick(View paramView)
  {
    ClipData localClipData;
    switch (paramView.getId())
    {
                  // Clicks from any other view are ignored.
                  default:
      return;
    case R.id.showBack:
      this.detailActivity.finishGamegiftDetailActicity();
      return;
    case R.id.get_gamegift_code:
        // The button's label doubles as its state. When it reads MY CODE (case ignored), the click
        // opens GameGiftActivity with ExtraKeys.indexKey set to 2 and finishes this screen;
        // otherwise a code is requested.
        if (this.detailActivity.codeButton.getText().toString().equalsIgnoreCase("MY CODE")){
            Intent codeIntent = new Intent(this.detailActivity, GameGiftActivity.class);
            this.detailActivity.extras = new Bundle();
            this.detailActivity.extras.putInt(ExtraKeys.indexKey, 2);
            codeIntent.putExtras(this.detailActivity.extras);
            this.detailActivity.startActivity(codeIntent);
            this.detailActivity.finish();
        }else {
            // Requests a code for this device and gift, passing "2" as the second argument. The
            // button is then made unclickable, disabled and greyed, so it cannot be pressed again
            // from here.
            new RetrieveDataService(this.detailActivity).request("http://gift-api.example/mangaapi/android/gift/getGiftCode/" + this.detailActivity.deviceId + "/" + this.detailActivity.gift.getId(), "2");
            this.detailActivity.codeButton.setClickable(false);
            this.detailActivity.codeButton.setEnabled(false);
            this.detailActivity.codeButton.setBackgroundColor(this.detailActivity.getResources().getColor(R.color.gray_light));
        }
      return;
    case R.id.get_gamegift_code_copy:
      // The clipboard service is looked up on the first copy and cached on the activity for later
      // clicks.
      if (this.detailActivity.clipboard == null)
      {
        this.detailActivity.clipboard = ((ClipboardManager)this.detailActivity.getSystemService("clipboard"));
      }
      ClipboardManager clipBoardManager = this.detailActivity.clipboard;
      // Copies whatever text the code view shows at click time under the label "simple text", then
      // confirms with a long toast.
      localClipData = ClipData.newPlainText("simple text", this.detailActivity.codeInfoView.getText());
      clipBoardManager.setPrimaryClip(localClipData);
      ToastUtils.showLongToastRes(this.detailActivity, R.string.prompt_copied);
      return;

    }

  }
}
