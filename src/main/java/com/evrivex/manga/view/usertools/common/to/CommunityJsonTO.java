/*
 * Carries one community topic or reply, with its author, text, images, optional video link, floor
 * and counts, and nests entries of the same type through child; every member past the fields is a
 * getter or setter that reads or replaces one field.
 */
package com.evrivex.manga.view.usertools.common.to;

import java.io.Serializable;
import java.util.List;

/**
 * A community topic or reply; child holds the topics or replies of a list reply.
 */
public class CommunityJsonTO implements Serializable
{

    /**
     * Fixing serialVersionUID keeps serialized instances compatible when the class changes in ways
     * Java serialization tolerates.
     */
    private static final long serialVersionUID = 37211017088021575L;

    /**
     * topicId and replyId are separate String identifiers; nothing in this class ties a reply's
     * replyId to its topicId, so each must be set on its own.
     */
    private String topicId;

    private String replyId;

    private String email;

    private String token;

    private String userName;

    private String userPhotoUrl;

    private String createdDt;

    private String title;

    private String content;

    private String subContent;

    private String language;

    private String group;

    /**
     * imageUrls holds the picture addresses in list order; it is null when never set, so iterating
     * it without a check throws NullPointerException.
     */
    private List<String> imageUrls;

    /**
     * The three youtube fields are independent strings: setting youtubeUrl does not fill
     * youtubeThumbnailUrl or youtubeTime.
     */
    private String youtubeUrl;

    private String youtubeThumbnailUrl;

    private String youtubeTime;

    /**
     * aitUser and aitReplyId keep these names as they stand and, like the other strings, default
     * to null.
     */
    private String aitUser;

    private String aitReplyId;

    /**
     * floor is a String, so ordering entries by it compares text: "10" sorts before "9" unless the
     * values are parsed to numbers first.
     */
    private String floor;

    private String status;

    private int likeCount;

    /**
     * likeCount, replayCount and parseok are int, so an instance built without them reports 0
     * rather than null.
     */
    private int replayCount;

    /**
     * 1 when the current user has liked the topic.
     */
    private int parseok;

    /**
     * child elements are CommunityJsonTO too and may nest further; serializing an instance
     * succeeds only when this list and everything in it are serializable.
     */
    private List<CommunityJsonTO> child;

    public String getTopicId()
    {
        return topicId;
    }

    public void setTopicId(String topicId)
    {
        this.topicId = topicId;
    }

    public String getReplyId()
    {
        return replyId;
    }

    public void setReplyId(String replyId)
    {
        this.replyId = replyId;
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

    public String getUserPhotoUrl()
    {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl)
    {
        this.userPhotoUrl = userPhotoUrl;
    }

    public String getCreatedDt()
    {
        return createdDt;
    }

    public void setCreatedDt(String createdDt)
    {
        this.createdDt = createdDt;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getSubContent()
    {
        return subContent;
    }

    public void setSubContent(String subContent)
    {
        this.subContent = subContent;
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public String getGroup()
    {
        return group;
    }

    public void setGroup(String group)
    {
        this.group = group;
    }

    public List<String> getImageUrls()
    {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls)
    {
        this.imageUrls = imageUrls;
    }

    public String getYoutubeUrl()
    {
        return youtubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl)
    {
        this.youtubeUrl = youtubeUrl;
    }

    public String getYoutubeThumbnailUrl()
    {
        return youtubeThumbnailUrl;
    }

    public void setYoutubeThumbnailUrl(String youtubeThumbnailUrl)
    {
        this.youtubeThumbnailUrl = youtubeThumbnailUrl;
    }

    public String getYoutubeTime()
    {
        return youtubeTime;
    }

    public void setYoutubeTime(String youtubeTime)
    {
        this.youtubeTime = youtubeTime;
    }

    public String getAitUser()
    {
        return aitUser;
    }

    public void setAitUser(String aitUser)
    {
        this.aitUser = aitUser;
    }

    public String getAitReplyId()
    {
        return aitReplyId;
    }

    public void setAitReplyId(String aitReplyId)
    {
        this.aitReplyId = aitReplyId;
    }

    public String getFloor()
    {
        return floor;
    }

    public void setFloor(String floor)
    {
        this.floor = floor;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public int getLikeCount()
    {
        return likeCount;
    }

    public void setLikeCount(int likeCount)
    {
        this.likeCount = likeCount;
    }

    public int getReplayCount()
    {
        return replayCount;
    }

    public void setReplayCount(int replayCount)
    {
        this.replayCount = replayCount;
    }

    /**
     * Unlike the String like flag on CommentJsonTO, this one is an int, so it is compared with ==
     * 1 rather than with equals.
     */
    public int getParseok()
    {
        return parseok;
    }

    public void setParseok(int parseok)
    {
        this.parseok = parseok;
    }

    public List<CommunityJsonTO> getChild()
    {
        return child;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list show through getChild.
     */
    public void setChild(List<CommunityJsonTO> child)
    {
        this.child = child;
    }
}
