/*
 * Carries one bullet comment with the user's token and email, the book, chapter and page it
 * belongs to, its text and its font colour, and nests further bullets of the same type through
 * child; the rest are plain accessors.
 */
package com.evrivex.manga.view.usertools.common.to;

import java.io.Serializable;
import java.util.List;

/**
 * A bullet comment on one page of a chapter; child holds the bullets of a page.
 */
public class DanmuJsonTO implements Serializable
{

    private static final long serialVersionUID = 3154300066947681341L;

    private String token;

    private String email;

    /**
     * Every identifier here, including bookId, bookChapterId and picPosition, is a String, so
     * comparing two instances' positions uses equals, and numeric order needs parsing first.
     */
    private String bookId;

    private String bookChapterId;

    private String bookType;

    private String bookSource;

    private String picPosition;

    private String detail;

    /**
     * fontColor is kept as the given text; no format is checked here.
     */
    private String fontColor;

    /**
     * Each child may carry its own child list; serializing an instance includes this list, so the
     * list and its elements must be serializable.
     */
    private List<DanmuJsonTO> child;

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getBookId()
    {
        return bookId;
    }

    public void setBookId(String bookId)
    {
        this.bookId = bookId;
    }

    public String getBookChapterId()
    {
        return bookChapterId;
    }

    public void setBookChapterId(String bookChapterId)
    {
        this.bookChapterId = bookChapterId;
    }

    public String getBookType()
    {
        return bookType;
    }

    public void setBookType(String bookType)
    {
        this.bookType = bookType;
    }

    public String getBookSource()
    {
        return bookSource;
    }

    public void setBookSource(String bookSource)
    {
        this.bookSource = bookSource;
    }

    public String getPicPosition()
    {
        return picPosition;
    }

    public void setPicPosition(String picPosition)
    {
        this.picPosition = picPosition;
    }

    public String getDetail()
    {
        return detail;
    }

    public void setDetail(String detail)
    {
        this.detail = detail;
    }

    public String getFontColor()
    {
        return fontColor;
    }

    public void setFontColor(String fontColor)
    {
        this.fontColor = fontColor;
    }

    public List<DanmuJsonTO> getChild()
    {
        return child;
    }

    public void setChild(List<DanmuJsonTO> child)
    {
        this.child = child;
    }
}
