package com.evrivex.manga.view.business.base.to;

import java.io.Serializable;
import java.util.List;

/**
 * One advert slot: where it shows (type), which network or house advert (title), its link
 * and images.
 */
public class AdvertInfo implements Serializable {

    private static final long serialVersionUID = 648184635321285446L;

    private String type;

    private String title;

    private String advertUrl;

    private List<ImageInfo> advertImageUrlList;

    private Integer persent;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdvertUrl() {
        return advertUrl;
    }

    public void setAdvertUrl(String advertUrl) {
        this.advertUrl = advertUrl;
    }

    public List<ImageInfo> getAdvertImageUrlList() {
        return advertImageUrlList;
    }

    public void setAdvertImageUrlList(List<ImageInfo> advertImageUrlList) {
        this.advertImageUrlList = advertImageUrlList;
    }

    public Integer getPersent() {
        return persent;
    }

    public void setPersent(Integer persent) {
        this.persent = persent;
    }
}
