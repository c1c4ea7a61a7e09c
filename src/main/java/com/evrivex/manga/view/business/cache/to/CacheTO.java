/*
 * Record stored in the TBL_CACHED table. The Table and Column annotations map the class and each
 * field to table and column names, and BaseTO supplies the common base. Every column is a plain
 * String with a matching getter and setter and no checks, so callers parse or format values such
 * as views and positions themselves.
 */
package com.evrivex.manga.view.business.cache.to;

import com.evrivex.manga.view.core.database.entity.annotation.Column;
import com.evrivex.manga.view.core.database.entity.annotation.Table;
import com.evrivex.manga.view.business.base.to.BaseTO;

@Table(name = "TBL_CACHED")
public class CacheTO extends BaseTO {
    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 526087335039797040L;
    /**
     * The column name comes from the annotation, not from the field name.
     */
    @Column(name = "MODULE_TYPE")
    private String moduleType;
    @Column(name = "FICTION_CONTENT")
    private String fictionContent;
    @Column(name = "STATUS")
    private String status;
    @Column(name = "VIEWS")
    private String views;
    @Column(name = "POSITION")
    private String position;
    /**
     * The "lasted" spelling is part of both the field name and the column name, so queries must
     * use it as written.
     */
    @Column(name = "LASTED_UPDATED_CHAPTER")
    private String lastedUpdatedChapter;
    @Column(name = "LASTED_UPDATED_CHAPTER_POSITION")
    private String lastedUpdatedChapterPosition;

    public String getLastedUpdatedChapterPosition() {
        return lastedUpdatedChapterPosition;
    }

    public void setLastedUpdatedChapterPosition(
            String lastedUpdatedChapterPosition) {
        this.lastedUpdatedChapterPosition = lastedUpdatedChapterPosition;
    }

    public String getLastedUpdatedChapter() {
        return lastedUpdatedChapter;
    }

    public void setLastedUpdatedChapter(String lastedUpdatedChapter) {
        this.lastedUpdatedChapter = lastedUpdatedChapter;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getFictionContent() {
        return fictionContent;
    }

    public void setFictionContent(String fictionContent) {
        this.fictionContent = fictionContent;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }
}
