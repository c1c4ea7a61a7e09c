/*
 * Shows one game gift and lets the user claim its code. onCreate reads the gift id and the tab it
 * came from, hides the page and requests the details with hint 1. notifyDataSetChanged then fills
 * the views for hint 1, handles a claim result for hint 2, and treats any other hint as a refresh
 * of the remaining count. Every response overwrites the shared gift field, so the remaining-count
 * line reflects the latest one. The back key returns to GameGiftActivity on the originating tab.
 */
package com.evrivex.manga.view.business.module.gamegift.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.util.ImageHelper;

@SuppressLint("NewApi")
public class GameGiftDetailActivity extends BaseActivity {

    private ScrollView scrollView;

    private ImageView image;
    private TextView titleView;
    private TextView summaryView;
    private TextView typeView;
    private TextView viewsView;
    private LinearLayout getCodeLayout;
    Button codeButton;
    private TextView codePromptView;
    TextView codeInfoView;
    private Button copyButton;

    /**
     * Holds the latest response of any hint; initViews and getReamin read their values from it.
     */
    JsonTO gift;

    Bundle extras;

    private String giftId;

    /**
     * Tab index handed back to GameGiftActivity on exit; stays 0 when the intent carries no
     * extras.
     */
    private int fromRedeemOrCode;

    ClipboardManager clipboard = null;

    /**
     * One listener instance, given this activity, serves the code button, the copy button and the
     * back icon.
     */
    private View.OnClickListener clickListener6 = new GiftDetailClickListener(
            GameGiftDetailActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        prepareActionBar();
        retrieveData();
        registerListeners();
        // The page stays hidden until the hint-1 response arrives and makes it visible.
        scrollView.setVisibility(View.GONE);
    }

    private void retrieveData() {
        new RetrieveDataService(this)
                .request("http://c.mangaapi.example/mangaapi/android/gift/showGiftDetails/"
                        + deviceId
                        + "/" + this.giftId, "1");
    }

    private void prepareActionBar() {
        setupActionBarRightIcon(true, false, false);
        String title = this.getResources().getString(
                R.string.gamegiftDetialTitle);
        setActionTile(title);
    }

    private void initParams() {
        scrollView = (ScrollView) findViewById(R.id.gamegift_detail);
        image = (ImageView) findViewById(R.id.gamegift_detail_img);
        titleView = (TextView) findViewById(R.id.gamegift_detail_title);
        summaryView = (TextView) findViewById(R.id.gamegift_detail_summary);
        typeView = (TextView) findViewById(R.id.gamegift_detail_type);
        viewsView = (TextView) findViewById(R.id.gamegift_detail_views);
        getCodeLayout = (LinearLayout) findViewById(R.id.get_gamegift_ll);
        codeButton = (Button) findViewById(R.id.get_gamegift_code);
        codePromptView = (TextView) findViewById(R.id.get_gamegift_code_prompt);
        codeInfoView = (TextView) findViewById(R.id.get_gamegift_code_info);
        copyButton = (Button) findViewById(R.id.get_gamegift_code_copy);
        scrollView = (ScrollView) findViewById(R.id.gamegift_detail);
        extras = getIntent().getExtras();
        if (extras != null) {
            giftId = extras.getString("GiftId");
            fromRedeemOrCode = extras.getInt("fromRedeemOrCode");
        }
    }

    private void registerListeners() {
        codeButton.setOnClickListener(clickListener6);
        copyButton.setOnClickListener(clickListener6);
        super.backIcon.setOnClickListener(clickListener6);

    }

    @Override
    public void notifyDataSetChanged(JsonTO json, int requestHint) {
        gift = json;
        if (requestHint == 1) {
            super.loadingIcon.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            initViews();
        }
        else if (requestHint == 2) {
            // A keyword containing the localized no-code text means no code was issued, so only a
            // prompt is shown. Otherwise the keyword is the code itself: it is shown with the got
            // button text, and the details are requested again without a hint.
            if (json.getKeyword().contains(
                    getResources().getString(
                            R.string.gamegift_get_code_no))) {
                codePromptView.setVisibility(View.VISIBLE);
                codePromptView
                        .setText(R.string.gamegift_get_code_no_code_prompt);
            }
            else {
                codeInfoView.setText(json.getKeyword());
                codeButton.setText(R.string.gamegift_get_code_button_got);
                codePromptView.setVisibility(View.VISIBLE);
                codePromptView.setText(R.string.gamegift_get_code_prompt_get);
                new RetrieveDataService(this)
                        .request("http://c.mangaapi.example/mangaapi/android/gift/showGiftDetails/"
                                + deviceId + "/" + giftId);
            }
        }
        else {
            getReamin();
            if(codeButton.getText().toString().equalsIgnoreCase("MY CODE")) {
                codeButton.setClickable(true);
                codeButton.setEnabled(true);
                codeButton.setBackgroundColor(getResources().getColor(R.color.blue));
            }
        }
    }

    private void initViews() {
        ImageHelper.getInstance().displayImage(gift.getImageUrl(), image, false);
        titleView.setText(gift.getTitle());
        // The server text uses CRLF breaks. They become LF in the summary and serve as the split
        // point for the type lines below.
        summaryView.setText(gift.getSummary().replace("\r\n", "\n"));
        getReamin();
        String[] descriptions = gift.getType().split("\r\n");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < descriptions.length; i++) {
            SpannableString ss = new SpannableString(descriptions[i]);
            if (descriptions[i].contains("http:")) {
                int indexHttp = descriptions[i].indexOf("http");
                int httpLength = descriptions[i].length();
                String HttpString = descriptions[i].substring(indexHttp,
                        httpLength);
                final UrlSpan urlSpan = new UrlSpan(HttpString);
                ss.setSpan(urlSpan, indexHttp, httpLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.blue)), indexHttp, httpLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else if (descriptions[i].contains("redeem:")) {
                // Only the text after the redeem: marker is colored, not the marker itself.
                int redeemIndex = descriptions[i].indexOf("redeem:") + "redeem:".length();
                int length = descriptions[i].length();
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), redeemIndex, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else if (descriptions[i].contains("MY CODE")) {
                int indexStart = descriptions[i].indexOf("MY CODE");
                int length = descriptions[i].length();
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), indexStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Breaks go only between lines, so the text has no trailing newline.
            if (i != 0) {
                builder.append("\n");
            }
            builder.append(ss);

        }

        typeView.setText(builder);
        // Without LinkMovementMethod the TextView would not deliver taps to the UrlSpan.
        typeView.setMovementMethod(new LinkMovementMethod());

        // The status decides the claim area. OVER hides it and shows expired. GET shows the
        // button, unless the views text starts with "0/", which is treated as expired. GOT shows
        // the held code with the got prompt. Any other status leaves the layout as inflated.
        if (gift.getStatus().equals("OVER")) {
            this.getCodeLayout.setVisibility(View.GONE);
            viewsView.setText(getString(R.string.expired));
            viewsView.setTextColor(getResources().getColor(R.color.blue));
        }
        else if (gift.getStatus().equals("GET")) {
            if (gift.getViews().startsWith("0/")) {
                getCodeLayout.setVisibility(View.GONE);
                viewsView.setText(getString(R.string.expired));
                viewsView.setTextColor(getResources().getColor(R.color.blue));
            }
            else {
                getCodeLayout.setVisibility(View.VISIBLE);
                codeButton.setText(R.string.gamegift_get_code_button);
                codePromptView.setVisibility(View.GONE);
            }
        }
        else if (gift.getStatus().equals("GOT")) {
            getCodeLayout.setVisibility(View.VISIBLE);
            codeButton.setText(R.string.gamegift_get_code_button_got);
            codePromptView.setVisibility(View.VISIBLE);
            codePromptView.setText(R.string.gamegift_get_code_prompt_got);
            codeInfoView.setText(gift.getKeyword());
        }

    }

    /**
     * Joins the reamin string, two spaces and the gift's views, then colors from offset 7 to the
     * end, so the joined text must be at least 7 characters for setSpan to accept the range.
     */
    private void getReamin() {
        SpannableString remain = new SpannableString(getString(R.string.reamin) + "  " + gift.getViews());
        remain.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 7, remain.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        viewsView.setText(remain);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_gamegift_detail;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishGamegiftDetailActicity();
            result = true;
        }
        else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Starts GameGiftActivity with indexKey set to the tab this page came from, so its
     * initRadioGroup clicks that tab again, then finishes this page; the extras field is replaced
     * by the new bundle.
     */
    final void finishGamegiftDetailActicity() {
        Intent intent = new Intent(this, GameGiftActivity.class);
        extras = new Bundle();
        extras.putInt(ExtraKeys.indexKey, fromRedeemOrCode);
        intent.putExtras(extras);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Click target for URLs found in the type text; a tap opens the stored URL with an ACTION_VIEW
     * intent.
     */
    final class UrlSpan extends ClickableSpan {

        private String url;

        public UrlSpan(String param) {
            url = param;
        }

        @Override
        public final void onClick(View widget) {

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        }

        /**
         * Does not call super, so ClickableSpan's default link color and underline are both
         * skipped; the blue comes from the ForegroundColorSpan set over the same range.
         */
        @Override
        public final void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 去掉下划线
        }

    }

}
