package com.evrivex.manga.view.business.base.to;

import java.io.Serializable;

/**
 * One advert image and its size in pixels.
 */
public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 1870661416117006416L;

    private String imageUrl;

    private int width;

    private int heigth;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeigth() {
        return heigth;
    }

    public void setHeigth(int heigth) {
        this.heigth = heigth;
    }
}
