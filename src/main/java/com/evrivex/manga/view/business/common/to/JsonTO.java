/*
 * Serializable data holder for one API reply node. Each getter returns the stored field and each
 * setter replaces it, with no checks, parsing or copying. Because child holds nodes of the same
 * type, a reply can be walked as a tree from any node down. Lists are kept and handed back as the
 * objects given, so a caller that edits a returned list edits the node itself.
 */
package com.evrivex.manga.view.business.common.to;

import java.io.Serializable;
import java.util.List;

/**
 * The general reply of the manga API: one node of a tree whose child list holds nodes of the same
 * type. Its property names are the JSON keys the server sends.
 */
public class JsonTO implements Serializable {

    /**
     * Fixed serialization id, so serialized nodes stay readable while the fields stay compatible;
     * change it only when old stored forms must be refused.
     */
    private static final long serialVersionUID = 3391001465403722600L;

    /**
     * A boxed Long, so a node sent without an id reads as null, not 0, and unboxing it then
     * throws.
     */
    private Long id;

    private String type;

    private String title;

    private String imageUrl;

    /**
     * Kept as the text the server sends; nothing here turns it into a number.
     */
    private String views;

    private String summary;

    private String author;

    private String keyword;

    private String position;

    private String status;

    private String category;

    private String updateTime;

    /**
     * Manga content is a list of strings, while fictionContent below holds a single string.
     */
    private List<String> mangaContent;

    private String fictionContent;

    /**
     * Null until set, for example when a reply carries no children, so code walking the tree must
     * check it before iterating.
     */
    private List<JsonTO> child;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<String> getMangaContent() {
        return mangaContent;
    }

    public void setMangaContent(List<String> mangaContent) {
        this.mangaContent = mangaContent;
    }

    public String getFictionContent() {
        return fictionContent;
    }

    public void setFictionContent(String fictionContent) {
        this.fictionContent = fictionContent;
    }

    public List<JsonTO> getChild() {
        return child;
    }

    public void setChild(List<JsonTO> child) {
        this.child = child;
    }
}
