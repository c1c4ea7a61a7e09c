package com.evrivex.manga.view.activity.rate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.app.BaseApplication;

/**
 * Opens the store page of this app so the user can rate it.
 */
public final class AppRater {

    /** The activity context it will be helpful to start an intent. */
    private Context context;

    /**
     * Constructor takes a context.
     *
     * @param context
     *            The context which is use to start an intent to Google play.
     */
    public AppRater(final Context context) {
        this.context = context;
    }

    /**
     * Shows a chooser for the market details page of this app.
     */
    public void rateApp() {
        // The market scheme opens this package's page in the store app. The package name comes
        // from the application instance, not from the context passed in.
        Uri uri = Uri.parse("market://details?id=" + BaseApplication.getInstance().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK on the store intent makes the chosen app open in its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(goToMarket, context.getString(R.string.rateReview)));
    }
}
