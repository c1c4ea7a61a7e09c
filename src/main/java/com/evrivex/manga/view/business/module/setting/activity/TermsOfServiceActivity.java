/*
 * Shows the terms of service as plain text. The body is looked up through LanguageHelper by the
 * key terms_of_service, and the title comes from the string resource of the same name.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.util.LanguageHelper;

public class TermsOfServiceActivity extends BaseActivity{

    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        prepareActionBar();
    }

    private void initParams() {
        contentView = (TextView) findViewById(R.id.tv_show);
        // The text is fetched by key at runtime rather than through an R.string id, so the value
        // comes from whatever LanguageHelper returns for that key.
        contentView.setText(LanguageHelper.getStringByKey(this, "terms_of_service"));
    }

    private void prepareActionBar() {
        String title = getResources().getString(R.string.terms_of_service);
        // This uses the three-argument form of setupActionBarRightIcon, unlike the four-argument
        // call on the settings screen.
        setupActionBarRightIcon(true, false, false);
        setActionTile(title);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.textview_normal;
    }
}
