package com.evrivex.manga.view.business.base.to;

import java.io.Serializable;

/**
 * One native advert from the AppLovin SDK, as the list and reader screens show it.
 */
public class ApplovinTO implements Serializable {

    private static final long serialVersionUID = 5310946317254160913L;

    public String title;

    public String ctaText;

    public String iconUrl;

    public String imageUrl;

    public String clickUrl;

    public String impressionTrackingUrl;
}
