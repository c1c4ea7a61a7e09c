/*
 * Plain holder for a download queue entry's id, title, type, book id, count and status, with a
 * getter and a setter per field and no checks. The class and every accessor are final, so it
 * cannot be subclassed.
 */
package com.evrivex.manga.view.business.module.downloadqueue.model;

public final class DownloadQueueItem {

    private int id;
    private String title;
    private String type;
    private String bookId;
    private int count;
    private String status;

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

    public final String getBookId() {
        return bookId;
    }

    public final void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }


}
