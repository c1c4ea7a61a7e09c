/*
 * Carries one comment's text, author, dates, counts and like flag, and nests further comments of
 * the same type through child, so a single object can stand for a whole list; all members past the
 * fields are plain field accessors.
 */
package com.evrivex.manga.view.usertools.common.to;

import java.io.Serializable;
import java.util.List;

/**
 * A book comment or reply; child holds the comments of a list reply.
 */
public class CommentJsonTO implements Serializable
{

    /**
     * A declared serialVersionUID keeps serialized instances readable across compatible changes,
     * since Java would otherwise derive one from the class members.
     */
    private static final long serialVersionUID = 1793444284032209386L;

    /**
     * commentDetailId is a Long, so an absent id reads as null, and unboxing it into a long then
     * throws NullPointerException.
     */
    private Long commentDetailId;

    private String commentDetail;

    private String replyDetail;

    private String replyAit;

    private String bookName;

    private String language;

    private String email;

    private String token;

    private String userName;

    private String userImageUrl;

    private String createCommentDateStr;

    private String replyDateStr;

    /**
     * likeCount and replyCount are int and default to 0, while commentCount is an Integer that
     * stays null when never set: getLikeCount() then returns 0, but int n = getCommentCount()
     * throws NullPointerException.
     */
    private int likeCount;

    private int replyCount;

    private Integer commentCount;

    /**
     * "1" when the current user has liked the comment, else "0".
     */
    private String commentPraiseOk;

    /**
     * commentListPostion keeps this spelling in the field and both accessors; as an int it reads 0
     * on an instance where it was never set.
     */
    private int commentListPostion;

    private String type;

    private String status;

    /**
     * Each element of child is itself a CommentJsonTO and may carry its own child, so this class
     * puts no bound on the nesting depth. Java serialization of an instance also walks this list
     * and succeeds only if the list object and every element are serializable.
     */
    private List<CommentJsonTO> child;

    public Long getCommentDetailId()
    {
        return commentDetailId;
    }

    public void setCommentDetailId(Long commentDetailId)
    {
        this.commentDetailId = commentDetailId;
    }

    public String getCommentDetail()
    {
        return commentDetail;
    }

    public void setCommentDetail(String commentDetail)
    {
        this.commentDetail = commentDetail;
    }

    public String getReplyDetail()
    {
        return replyDetail;
    }

    public void setReplyDetail(String replyDetail)
    {
        this.replyDetail = replyDetail;
    }

    public String getReplyAit()
    {
        return replyAit;
    }

    public void setReplyAit(String replyAit)
    {
        this.replyAit = replyAit;
    }

    public String getBookName()
    {
        return bookName;
    }

    public void setBookName(String bookName)
    {
        this.bookName = bookName;
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getUserImageUrl()
    {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl)
    {
        this.userImageUrl = userImageUrl;
    }

    public String getCreateCommentDateStr()
    {
        return createCommentDateStr;
    }

    public void setCreateCommentDateStr(String createCommentDateStr)
    {
        this.createCommentDateStr = createCommentDateStr;
    }

    public String getReplyDateStr()
    {
        return replyDateStr;
    }

    public void setReplyDateStr(String replyDateStr)
    {
        this.replyDateStr = replyDateStr;
    }

    public int getLikeCount()
    {
        return likeCount;
    }

    public void setLikeCount(int likeCount)
    {
        this.likeCount = likeCount;
    }

    public int getReplyCount()
    {
        return replyCount;
    }

    public void setReplyCount(int replyCount)
    {
        this.replyCount = replyCount;
    }

    public Integer getCommentCount()
    {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount)
    {
        this.commentCount = commentCount;
    }

    /**
     * The flag is a String, so a test must use equals, as in "1".equals(getCommentPraiseOk()),
     * which also yields false when the value is null.
     */
    public String getCommentPraiseOk()
    {
        return commentPraiseOk;
    }

    public void setCommentPraiseOk(String commentPraiseOk)
    {
        this.commentPraiseOk = commentPraiseOk;
    }

    public int getCommentListPostion()
    {
        return commentListPostion;
    }

    public void setCommentListPostion(int commentListPostion)
    {
        this.commentListPostion = commentListPostion;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this object's children.
     */
    public List<CommentJsonTO> getChild()
    {
        return child;
    }

    public void setChild(List<CommentJsonTO> child)
    {
        this.child = child;
    }
}
