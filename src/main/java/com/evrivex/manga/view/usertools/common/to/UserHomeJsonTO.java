/*
 * Carries a user's profile and follow counts together with three lists of entries, and the same
 * class also holds each entry's own fields, such as type, detailId, topicId and content. An
 * instance is therefore either the page or one entry, depending on which fields are filled. The
 * class itself enforces neither shape. All members after the fields are plain getters and setters.
 */
package com.evrivex.manga.view.usertools.common.to;

import java.io.Serializable;
import java.util.List;

/**
 * A user's home page: profile, counts and the latest comments, posts and favourites, each a row
 * of the same type.
 */
public class UserHomeJsonTO implements Serializable
{

    /**
     * The declared serialVersionUID keeps the serialized form's version fixed instead of letting
     * Java derive it from the class members.
     */
    private static final long serialVersionUID = 1399181093433064860L;

    private String userName;

    private String email;

    private String imageUrl;

    private String gender;

    private String age;

    private String location;

    private String introduction;

    private String userStatus;

    /**
     * followerCount, followingCount and followingStatus are Integer, so they read null when
     * absent; unboxing, as in int n = getFollowerCount(), then throws NullPointerException.
     */
    private Integer followerCount;

    private Integer followingCount;

    private Integer followingStatus;

    /**
     * comments, communities and favorites hold entries of this same class, so an entry could
     * itself carry lists; serialization walks all three, so each list and every entry must be
     * serializable.
     */
    private List<UserHomeJsonTO> comments;

    private List<UserHomeJsonTO> communities;

    private List<UserHomeJsonTO> favorites;

    /**
     * type is free text; nothing in this class restricts its values.
     */
    private String type;

    /**
     * detailId is a primitive long and reads 0 when unset, unlike the String topicId and
     * replyTopicId, which read null.
     */
    private long detailId;

    private String topicId;

    private String replyTopicId;

    private String content;

    /**
     * aitUser keeps this name as it stands; like content, it is stored as given.
     */
    private String aitUser;

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getGender()
    {
        return gender;
    }

    public void setGender(String gender)
    {
        this.gender = gender;
    }

    public String getAge()
    {
        return age;
    }

    public void setAge(String age)
    {
        this.age = age;
    }

    public String getLocation()
    {
        return location;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public String getIntroduction()
    {
        return introduction;
    }

    public void setIntroduction(String introduction)
    {
        this.introduction = introduction;
    }

    public String getUserStatus()
    {
        return userStatus;
    }

    public void setUserStatus(String userStatus)
    {
        this.userStatus = userStatus;
    }

    public Integer getFollowerCount()
    {
        return followerCount;
    }

    public void setFollowerCount(Integer followerCount)
    {
        this.followerCount = followerCount;
    }

    public Integer getFollowingCount()
    {
        return followingCount;
    }

    public void setFollowingCount(Integer followingCount)
    {
        this.followingCount = followingCount;
    }

    public Integer getFollowingStatus()
    {
        return followingStatus;
    }

    public void setFollowingStatus(Integer followingStatus)
    {
        this.followingStatus = followingStatus;
    }

    public List<UserHomeJsonTO> getComments()
    {
        return comments;
    }

    public void setComments(List<UserHomeJsonTO> comments)
    {
        this.comments = comments;
    }

    public List<UserHomeJsonTO> getCommunities()
    {
        return communities;
    }

    public void setCommunities(List<UserHomeJsonTO> communities)
    {
        this.communities = communities;
    }

    public List<UserHomeJsonTO> getFavorites()
    {
        return favorites;
    }

    /**
     * Stores the given list reference without copying, so the caller's later edits to that list
     * change this page's favorites.
     */
    public void setFavorites(List<UserHomeJsonTO> favorites)
    {
        this.favorites = favorites;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public long getDetailId()
    {
        return detailId;
    }

    public void setDetailId(long detailId)
    {
        this.detailId = detailId;
    }

    public String getTopicId()
    {
        return topicId;
    }

    public void setTopicId(String topicId)
    {
        this.topicId = topicId;
    }

    public String getReplyTopicId()
    {
        return replyTopicId;
    }

    public void setReplyTopicId(String replyTopicId)
    {
        this.replyTopicId = replyTopicId;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getAitUser()
    {
        return aitUser;
    }

    public void setAitUser(String aitUser)
    {
        this.aitUser = aitUser;
    }
}
