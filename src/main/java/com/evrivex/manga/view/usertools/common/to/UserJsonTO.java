/*
 * Holds one account's data as plain mutable fields with getters and setters, with no checks,
 * defaults or derived values. Every scalar, even age and loginCount, is a String. A list of
 * instances of the same type nests records inside one another. The class is Serializable, so an
 * instance and everything it references, including the nested list and the message map, is written
 * out together. Fields never set stay null.
 */
package com.evrivex.manga.view.usertools.common.to;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Account reply and request body; child holds favourite books or read records, or followed users.
 */
public class UserJsonTO implements Serializable
{

    /**
     * Java serialization checks this value. Changing it makes forms written with the old value
     * fail to read back, with InvalidClassException.
     */
    private static final long serialVersionUID = 2296330520739609319L;

    /**
     * Kept as text, so callers must compare it with equals, not ==. A null status is possible when
     * the field was never set.
     */
    private String status;

    private String email;

    private String userName;

    private String password;

    private String newPassword;

    private String token;

    private String acessToken;

    private String fbaccount;

    private String deviceId;

    private String imageUrl;

    private String introduction;

    private String gender;

    /**
     * Kept as a String, not a number: a caller that needs arithmetic parses it and must handle
     * null or non-numeric text itself.
     */
    private String age;

    private String location;

    /**
     * A String like age, so a caller that counts logins must parse it.
     */
    private String loginCount;

    private String userStatus;

    /**
     * Error codes by field (email, password, userName, FBaccount, result) when status is not "1".
     */
    private Map<String, String> messageMap;

    /**
     * The book fields live on the same type as the account fields, so one instance can fill either
     * set. The fields of the other set stay null.
     */
    private String bookId;

    private String bookName;

    private String bookType;

    private String author;

    private String lastCharpter;

    private String createTime;

    private String updateTime;

    /**
     * Entries are the same type, so the structure can nest to any depth. The field is null, not an
     * empty list, until setChild is called, so readers must check for null before iterating.
     */
    private List<UserJsonTO> child;

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getNewPassword()
    {
        return newPassword;
    }

    public void setNewPassword(String newPassword)
    {
        this.newPassword = newPassword;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public String getAcessToken()
    {
        return acessToken;
    }

    public void setAcessToken(String acessToken)
    {
        this.acessToken = acessToken;
    }

    public String getFbaccount()
    {
        return fbaccount;
    }

    public void setFbaccount(String fbaccount)
    {
        this.fbaccount = fbaccount;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getIntroduction()
    {
        return introduction;
    }

    public void setIntroduction(String introduction)
    {
        this.introduction = introduction;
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

    public String getLoginCount()
    {
        return loginCount;
    }

    public void setLoginCount(String loginCount)
    {
        this.loginCount = loginCount;
    }

    public String getUserStatus()
    {
        return userStatus;
    }

    public void setUserStatus(String userStatus)
    {
        this.userStatus = userStatus;
    }

    public Map<String, String> getMessageMap()
    {
        // Returns the stored map itself, so changes a caller makes to it show up in this object.
        return messageMap;
    }

    public void setMessageMap(Map<String, String> messageMap)
    {
        // Stores the reference it is given without copying. Later changes to the caller's map, or
        // a null, pass straight through.
        this.messageMap = messageMap;
    }

    public String getBookId()
    {
        return bookId;
    }

    public void setBookId(String bookId)
    {
        this.bookId = bookId;
    }

    public String getBookName()
    {
        return bookName;
    }

    public void setBookName(String bookName)
    {
        this.bookName = bookName;
    }

    public String getBookType()
    {
        return bookType;
    }

    public void setBookType(String bookType)
    {
        this.bookType = bookType;
    }

    public String getAuthor()
    {
        return author;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public String getLastCharpter()
    {
        return lastCharpter;
    }

    public void setLastCharpter(String lastCharpter)
    {
        this.lastCharpter = lastCharpter;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public String getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }

    public List<UserJsonTO> getChild()
    {
        // Returns the stored list itself, not a copy. Adding to it changes this object's children.
        return child;
    }

    public void setChild(List<UserJsonTO> child)
    {
        // Keeps the caller's list by reference. Mutating it afterwards alters this object, and
        // passing null clears the children.
        this.child = child;
    }
}
