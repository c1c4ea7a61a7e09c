/*
 * Dispatches taps on the picture reader's controls by view id, reading and rewriting state shared
 * with the owning activity (rightToLeft, portraitMode, landscape, jumpToStart, skipAutoHide)
 * before calling its display methods. The hand-mode and page-mode branches follow the same order:
 * read the saved page index for this manga from preferences, reset the content, then reselect that
 * index. The share branch grabs the visible window below the status bar, halves it, stamps a
 * watermark on it, saves it as a timestamped JPEG and opens a share panel. The orientation branch
 * realigns the image list with the reading direction, requests the new orientation and persists
 * the landscape flag.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.BitmapFiles;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.custom.share.CustomSharePanel;
import com.evrivex.manga.view.custom.share.ShareContent;

/**
 * Click listener.
 *
 */
final class CartoonPictureClickListener implements View.OnClickListener {

    /**
     * Owning reader; every branch reads and mutates its package-visible fields and methods
     * directly.
     */
    private final CartoonPictureActivity activity;

    /**
     * Constructor.
     *
     * @param activity the owner activity
     */
    CartoonPictureClickListener(final CartoonPictureActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles clicks on the controls of the reader.
     *
     * @param view the clicked view
     */
    @Override
    public final void onClick(final View view) {

        // Back and title share one branch through fall-through.
        switch (view.getId()) {
            case R.id.read_back:
            case R.id.cartoon_title:
                // Result code 101 is handed back to the caller before the reader closes.
                activity.setResult(101);
                activity.finish();
                break;

            case R.id.readHandModel: // Click the readHandModel menu
                // The button is not made clickable again anywhere in this method.
                activity.handModeButton.setClickable(false);
                activity.hiddenTopAndBottomBar();
                // Read before the layout changes so the same page can be reselected at the end;
                // falls back to 0 when nothing is stored under mangaId plus the page key.
                int currentIndex = (Integer) PrefsUtils.getDefault(activity, activity.mangaId
                        + PreferenceKeys.readCurrentPageKey, 0);
                // Direction is re-read from getReadMode; the icon and toast shown in each branch
                // reflect the direction just applied.
                activity.rightToLeft = activity.getReadMode();
                if (activity.rightToLeft) {
                    activity.handModeButton
                            .setImageResource(R.drawable.read_lefthand);
                    activity.left2Right();
                    ToastUtils.showImageToast(activity,
                            R.drawable.read_handmodel_right);
                } else {
                    activity.handModeButton
                            .setImageResource(R.drawable.read_righthand);
                    activity.right2Left();
                    ToastUtils.showImageToast(activity,
                            R.drawable.read_handmodel_left);
                }
                // Content is reset in paged mode first, and only then is the saved index selected,
                // so the selection lands on the new content.
                activity.setCartoonContent(true);
                activity.setCartoonContentSelection(currentIndex);
                break;

            // In right-to-left reading the buttons are mirrored, so "previous" moves to the next
            // chapter; jumpToStart is set in both cases before the chapter call.
            case R.id.cartoonPrePage: // Button of previous page
                activity.clearFlag();
                activity.skipAutoHide = true;
                if (activity.rightToLeft) {
                    activity.jumpToStart = true;
                    activity.showNextChapter();
                } else {
                    activity.jumpToStart = true;
                    activity.showPreviousChapter();
                }
                break;

            // Mirror image of the previous-page branch: right-to-left reading moves to the
            // previous chapter.
            case R.id.cartoonForwrdPage: // Button of next page
                activity.skipAutoHide = true;
                activity.clearFlag();
                if (activity.rightToLeft) {
                    activity.jumpToStart = true;
                    activity.showPreviousChapter();
                } else {
                    activity.jumpToStart = true;
                    activity.showNextChapter();
                }
                break;

            case R.id.readShare: // Button of share
                // Not made clickable again in this method.
                activity.shareButton.setClickable(false);

                ShareContent content = new ShareContent();
                content.setPanelMode(ShareContent.SharePanelMode.Black);
                content.setContentMode(ShareContent.ShareContentMode.photo);
                content.landscape = activity.landscape;
                content.title = activity.mangaId;

                // The decor view's drawing cache is the source of the screenshot.
                View view1 = activity.getWindow().getDecorView();
                view1.buildDrawingCache();
                Rect frame = new Rect();
                view1.getWindowVisibleDisplayFrame(frame);
                // The top of the visible frame equals the status bar height, which is cropped off
                // below.
                int statusBarHeight = frame.top;

                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int ScreenWidth = dm.widthPixels;
                int ScreenHeight = dm.heightPixels;
                Bitmap scaledBitmap =
                        null;
                view1.setDrawingCacheEnabled(true);
                // Capture only when the cache covers the whole area below the status bar;
                // otherwise scaledBitmap stays null, the panel gets no image and no file is saved.
                // E.g. 1080x1920 with a 72 px bar needs a cache of at least 1080x1848, cropped
                // from y=72.
                if (view1.getDrawingCache().getHeight() >= (ScreenHeight - statusBarHeight) && view1.getDrawingCache().getWidth() >= ScreenWidth) {
                    Bitmap bitmap = Bitmap.createBitmap(view1.getDrawingCache(), 0, statusBarHeight,
                            ScreenWidth, ScreenHeight - statusBarHeight);
                    view1.destroyDrawingCache();

                    /** waterMark **/
                    float compressWidth = bitmap.getWidth() / 2.0F;
                    Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap, (int) compressWidth,
                            (int) ((compressWidth / bitmap.getWidth()) * bitmap.getHeight()));
                    Bitmap watermarkBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.watermark);
                    if (thumbBitmap != null) {
                        float w = thumbBitmap.getWidth();
                        float h = thumbBitmap.getHeight();

                        /** waterMarkSize **/
                        float watermarkBitmapWidth = watermarkBitmap.getWidth();
                        float watermarkBitmapHeight = watermarkBitmap.getHeight();
                        // Watermark is scaled to half the thumbnail width minus 20 px, keeping its
                        // aspect ratio; for a 540 px thumbnail that is 250 px wide.
                        float waterWidth = (w / 2.0F) - 20;
                        watermarkBitmap = ThumbnailUtils.extractThumbnail(watermarkBitmap, (int) waterWidth,  (int) ((waterWidth / watermarkBitmapWidth) * watermarkBitmapHeight));
                        // A fresh ARGB bitmap of the thumbnail's size receives the thumbnail and
                        // then the watermark.
                        scaledBitmap = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(scaledBitmap);
                        canvas.drawBitmap(thumbBitmap, 0, 0, null);
                        // Watermark starts at the horizontal centre, 10 px above three quarters of
                        // the height: for 540x924 that is (270, 683).
                        canvas.drawBitmap(watermarkBitmap, w / 2, h / 4 * 3 - 10, null);
                        canvas.save(Canvas.ALL_SAVE_FLAG);
                        canvas.restore();
                    }
                }

                // May be null when the capture condition above failed.
                content.setImage(scaledBitmap);

                long time1 = System.currentTimeMillis();
                // Name is the current time in milliseconds, so each share writes a new file.
                String imagePath = time1 + ".jpg";
                CustomSharePanel customSharePanel = new CustomSharePanel(activity,
                        activity, content, R.string.share_picture, imagePath);
                // Written to disk only when a composite image exists.
                if (content.getImage() != null) {
                    BitmapFiles.saveBitmap(content.getImage(), imagePath);
                }
                customSharePanel.show();
                break;

            case R.id.readLight: // Button of light
                // Toggles the brightness popup; it is only shown when a content view exists to
                // anchor it.
                if (activity.lightPopup.isShowing()) {
                    activity.lightPopup.dismiss();
                } else if (activity.currentContentView != null) {
                    activity.lightPopup.showAtLocation(
                            activity.currentContentView, Gravity.CENTER, 0, 0);
                }
                break;

            // portraitMode true means paged content (setCartoonContent(true), left/right toast);
            // false means up-down scrolling (setCartoonContent(false)).
            case R.id.readPageMode: // Button of page model
                activity.portraitReadable = true;
                activity.hiddenTopAndBottomBar();
                int currentIndex_MODE = (Integer) PrefsUtils.getDefault(activity, activity.mangaId
                        + PreferenceKeys.readCurrentPageKey, 0);

                if (activity.portraitMode) {
                    // Up-down scrolling is always left-to-right, so a reversed list is restored to
                    // its original order before the flag is cleared.
                    if (activity.rightToLeft) {
                        activity.convertImgListOrg();
                    }
                    activity.rightToLeft = false;
                    activity.readModeButton.setImageResource(R.drawable.read_model_landscape);
                    activity.portraitMode = false;

                    ToastUtils.showImageToast(activity, R.drawable.read_pagemodel_ud);
                    activity.setCartoonContent(false);
                    activity.setCartoonContentSelection(currentIndex_MODE);
                } else {
                    // Entering paged mode re-reads the direction; right-to-left reverses the image
                    // list to match.
                    activity.rightToLeft = activity.getReadMode();
                    if (activity.rightToLeft) {
                        activity.convertImgListLeft();
                        activity.handModeButton
                                .setImageResource(R.drawable.read_righthand);
                    }
                    activity.readModeButton.setImageResource(R.drawable.read_model_portrait);
                    activity.portraitMode = true;

                    ToastUtils.showImageToast(activity, R.drawable.read_pagemodel_lr);
                    activity.setCartoonContent(true);
                    activity.setCartoonContentSelection(currentIndex_MODE);
                }

                // Persisted so the orientation toggle can restore this page mode later.
                PrefsUtils.putDefault(activity, PreferenceKeys.readPageModeLeftRightKey, activity.portraitMode);
                break;
            // Leaving landscape restores the saved page mode (default true) and realigns the list
            // order with the reading direction.
            case R.id.showLandscape:  // 横竖屏
                if (activity.landscape) {
                    activity.portraitMode = (Boolean) PrefsUtils.getDefault(
                            activity,
                            PreferenceKeys.readPageModeLeftRightKey, true);

                    if (activity.portraitMode) {
                        activity.rightToLeft = activity.getReadMode();
                        if (activity.rightToLeft) {
                            activity.convertImgListLeft();
                            activity.handModeButton.setImageResource(R.drawable.read_righthand);
                        } else {
                            // A left-to-right paged reader uses the list in its original order.
                            activity.convertImgListOrg();
                        }
                        activity.readModeButton.setImageResource(R.drawable.read_model_portrait);
                    } else {
                        if (activity.rightToLeft) {
                            activity.convertImgListOrg();
                        }
                        activity.rightToLeft = false;
                        activity.readModeButton.setImageResource(R.drawable.read_model_landscape);
                    }

                    // Requests portrait and records that the reader is no longer in landscape.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    PrefsUtils.putDefault(
                            activity,
                            PreferenceKeys.landscapeKey,
                            Boolean.valueOf(false)
                    );
                } else {
                    // Landscape forces left-to-right scrolling: any reversed list is restored and
                    // both paged-mode flags are cleared before the orientation request.
                    if (activity.rightToLeft) {
                        activity.convertImgListOrg();
                    }
                    activity.rightToLeft = false;
                    activity.portraitMode = false; // landscape has not portrait mode.
                    activity.portraitReadable = false;
                    activity.readModeButton.setImageResource(R.drawable.read_model_landscape);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    PrefsUtils.putDefault(
                            activity,
                            PreferenceKeys.landscapeKey,
                            Boolean.valueOf(true)
                    );
                }
                break;
            default:
                break;
        }
    }
}
