package com.evrivex.manga.view.business.module.downloadqueue.model;

/**
 * Plain holder for a queued item's id, title and type.
 */
public final class DownloadQueueItem {

    private int id;
    private String title;
    private String type;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }


}
