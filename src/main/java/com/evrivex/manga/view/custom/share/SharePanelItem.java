/*
 * Holds one share panel entry, a label and an icon resource id, which SharepanelAdapter reads to
 * fill each row.
 */
package com.evrivex.manga.view.custom.share;

public class SharePanelItem {

    private String label;
    private int iconRes;

    /**
     * Leaves label null and iconRes 0.
     */
    public SharePanelItem() { }

    public SharePanelItem(String label, int iconRes) {
        super();
        this.label = label;
        this.iconRes = iconRes;
    }

    /**
     * @return the label
     */
    public final String getLabel() {
        return label;
    }

    /**
     * @return the iconRes
     */
    public final int getIconRes() {
        return iconRes;
    }

}
