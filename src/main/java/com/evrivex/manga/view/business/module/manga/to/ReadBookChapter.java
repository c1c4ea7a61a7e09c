/*
 * Database entity for the ReadBookChapter table. Each row pairs a book ID, a chapter ID and a book
 * type under an integer key, and the book column is indexed for lookups by book.
 */
package com.evrivex.manga.view.business.module.manga.to;

import com.evrivex.manga.view.core.database.entity.annotation.Column;
import com.evrivex.manga.view.core.database.entity.annotation.Index;
import com.evrivex.manga.view.core.database.entity.annotation.PrimaryKey;
import com.evrivex.manga.view.core.database.entity.annotation.Table;

import java.io.Serializable;

/**
 * One chapter the user has read.
 */
@Table(name = "ReadBookChapter")
public class ReadBookChapter implements Serializable {

    /**
     * Fixed serial version, so serialized instances stay readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 3777263860367578145L;

    /**
     * Boxed Integer, so the key can be null before a row has been stored.
     */
    @PrimaryKey
    @Column(name = "ID")
    private Integer id;

    /**
     * The BOOK_ID index covers only this column; chapter and type are stored as varchar(50) as
     * well.
     */
    @Index(name = "BOOK_ID")
    @Column(name = "BOOK_ID", type = "varchar(50)")
    private String bookID;

    @Column(name = "CHAPTER_ID", type = "varchar(50)")
    private String chapterID;

    @Column(name = "BOOK_TYPE", type = "varchar(50)")
    private String bookType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }
}
