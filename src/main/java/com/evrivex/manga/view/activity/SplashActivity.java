package com.evrivex.manga.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.activity.MainActivity;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.module.setting.activity.MangaSourceActivity;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.util.PrefsUtils;

/**
 * The launcher: applies the saved language, then opens the source choice on the first run (until
 * a source is confirmed there) or the home page, and closes itself.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateForSplash(savedInstanceState);
        LanguageHelper.applyLanguage(this);
        Intent intent;
        if ((Boolean) PrefsUtils.getDefault(this, PreferenceKeys.firstInKey, true)) {
            intent = new Intent(this, MangaSourceActivity.class);
            intent.putExtra("isSplashEnter", true);
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("isSplashActivityIn", true);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.action_empty;
    }
}
