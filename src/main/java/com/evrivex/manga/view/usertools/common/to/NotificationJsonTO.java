/*
 * Carries one notification: the sender's name, email and photo, the date, the main type and
 * contents, and the topic, reply and floor it points to. It nests notifications of the same type
 * through child, and the members past the fields are plain accessors.
 */
package com.evrivex.manga.view.usertools.common.to;

import java.io.Serializable;
import java.util.List;

/**
 * A notification of a reply (mainType CU or CUR); child holds the notifications of a list reply.
 */
public class NotificationJsonTO implements Serializable
{

    private static final long serialVersionUID = 20944640965040971L;

    /**
     * notificationCount is an int, so an instance that never had it set reports 0, which cannot be
     * told apart from a real count of zero.
     */
    private int notificationCount;

    private String userName;

    private String userEmail;

    private String userPhotoUrl;

    private String createdDt;

    /**
     * mainType is free text here; nothing in this class limits it to particular codes, so code
     * branching on it can meet any other value too.
     */
    private String mainType;

    private String mainContent;

    private String replyContent;

    private String replyId;

    private String topicId;

    /**
     * floor is text like the ids, so "12" and "012" are different values unless they are parsed.
     */
    private String floor;

    private List<NotificationJsonTO> child;

    public int getNotificationCount()
    {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount)
    {
        this.notificationCount = notificationCount;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getUserEmail()
    {
        return userEmail;
    }

    public void setUserEmail(String userEmail)
    {
        this.userEmail = userEmail;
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

    public String getMainType()
    {
        return mainType;
    }

    public void setMainType(String mainType)
    {
        this.mainType = mainType;
    }

    public String getMainContent()
    {
        return mainContent;
    }

    public void setMainContent(String mainContent)
    {
        this.mainContent = mainContent;
    }

    public String getReplyContent()
    {
        return replyContent;
    }

    public void setReplyContent(String replyContent)
    {
        this.replyContent = replyContent;
    }

    public String getReplyId()
    {
        return replyId;
    }

    public void setReplyId(String replyId)
    {
        this.replyId = replyId;
    }

    public String getTopicId()
    {
        return topicId;
    }

    public void setTopicId(String topicId)
    {
        this.topicId = topicId;
    }

    public String getFloor()
    {
        return floor;
    }

    public void setFloor(String floor)
    {
        this.floor = floor;
    }

    /**
     * Returns the held list, or null when setChild was never called, so callers check for null
     * before iterating.
     */
    public List<NotificationJsonTO> getChild()
    {
        return child;
    }

    public void setChild(List<NotificationJsonTO> child)
    {
        this.child = child;
    }
}
