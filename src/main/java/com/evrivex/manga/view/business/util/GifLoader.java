package com.evrivex.manga.view.business.util;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Shows images (animated GIFs included) in web views: a page holding just the image at full width.
 */
public final class GifLoader {

    /**
     * Relative names in the page resolve against the app's assets, e.g. "picture_load_fail.png".
     */
    private static final String ASSET_BASE = "file:///android_asset/";

    public static void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Allows the page to load images from local file URLs.
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        // Together with the viewport tag in page(), the page lays out at the view's width.
        settings.setUseWideViewPort(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Transparent, so the host's background shows around the image.
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Shows the image at url: a web or file URL, or else the name of an asset
     * (e.g. "picture_load_fail.png").
     */
    public static void loadImage(Context context, WebView webView, String url) {
        webView.loadDataWithBaseURL(ASSET_BASE, page(imageTag(url)), "text/html", "utf-8", null);
    }

    /**
     * Shows an advert image that opens link when tapped (the web view's client handles the link).
     */
    public static void loadAdvert(Context context, WebView webView, String imageUrl, String link) {
        webView.loadDataWithBaseURL(ASSET_BASE, page("<a href=\"" + link + "\">" + imageTag(imageUrl) + "</a>"),
                "text/html", "utf-8", null);
    }

    public static void clearWebView(WebView webView) {
        webView.stopLoading();
        // An empty page replaces the last image, so a reused view doesn't keep showing it.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
    }

    /**
     * The file name of an image from the last part of its URL: without query or fragment, and with
     * ".jpg" added when it has no extension, e.g. "12.png?w=3" gives "12.png".
     */
    public static String convertName(String name) {
        // The query is cut before the fragment: "12?w=3#top" gives "12", then "12.jpg".
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        // Only a dot after the first character counts as an extension, so ".png" becomes
        // ".png.jpg".
        if (name.indexOf('.') <= 0) {
            name = name + ".jpg";
        }
        return name;
    }

    private static String imageTag(String url) {
        // Full width, and display:block leaves no inline gap under the image.
        return "<img src=\"" + url + "\" style=\"width:100%;display:block\"/>";
    }

    private static String page(String body) {
        // No margin or padding, so the image meets the view's edges.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head>"
                + "<body style=\"margin:0;padding:0\">" + body + "</body></html>";
    }
}
