package com.evrivex.manga.view.custom.share;

import android.graphics.Bitmap;

/**
 * Holds what one share action sends (link or photo content) and how the share panel is styled; all
 * fields are plain settable values with no validation.
 */
public class ShareContent {

    public static enum ShareContentMode {
        link, photo
    }

    public static enum SharePanelMode {
        Normal, Black
    }

    /**
     * Defaults to the normal panel style; SharepanelAdapter reads this to choose the item text
     * color.
     */
    private SharePanelMode panelMode = SharePanelMode.Normal;
    /**
     * Kept separately from panelMode; nothing here ties the two together, so setting one does not
     * change the other.
     */
    private boolean useBlackTheme = false;
    private String linkUrl;
    private String shareText;
    private String shareTitle;
    private String imagePath;
    /**
     * Either an in-memory bitmap or imagePath may describe the picture; this class does not check
     * which one is set.
     */
    private Bitmap image;
    /**
     * Link mode is the default, so a photo share must set this explicitly.
     */
    private ShareContentMode contentMode = ShareContentMode.link;

    /**
     * Public and separate from shareTitle; the getters and setters never touch it.
     */
    public String title;

    /**
     * Whether the shared page was read in landscape; set by the picture reader.
     */
    public boolean landscape;


    /**
     * @return the panelMode
     */
    public final SharePanelMode getPanelMode() {
        return panelMode;
    }

    /**
     * @param panelMode the panelMode to set
     */
    public final void setPanelMode(SharePanelMode panelMode) {
        this.panelMode = panelMode;
    }

    /**
     * @return the useBlackTheme
     */
    public final boolean isUseBlackTheme() {
        return useBlackTheme;
    }

    /**
     * @param useBlackTheme the useBlackTheme to set
     */
    public final void setUseBlackTheme(boolean useBlackTheme) {
        this.useBlackTheme = useBlackTheme;
    }

    /**
     * @return the linkUrl
     */
    public final String getLinkUrl() {
        return linkUrl;
    }

    /**
     * @param linkUrl the linkUrl to set
     */
    public final void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * @return the shareText
     */
    public final String getShareText() {
        return shareText;
    }

    /**
     * @param shareText the shareText to set
     */
    public final void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /**
     * @return the shareTitle
     */
    public final String getShareTitle() {
        return shareTitle;
    }

    /**
     * @param shareTitle the shareTitle to set
     */
    public final void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * @return the imagePath
     */
    public final String getImagePath() {
        return imagePath;
    }

    /**
     * @param imagePath the imagePath to set
     */
    public final void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * @return the image
     */
    public final Bitmap getImage() {
        return image;
    }

    /**
     * @param image the image to set
     */
    public final void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * @return the contentMode
     */
    public final ShareContentMode getContentMode() {
        return contentMode;
    }

    /**
     * @param contentMode the contentMode to set
     */
    public final void setContentMode(ShareContentMode contentMode) {
        this.contentMode = contentMode;
    }

}
