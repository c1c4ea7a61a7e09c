/*
 * Holds one user's account and profile values as a mutable bean. Its fields are tagged with the
 * project's table and column annotations, and every accessor pair only reads or replaces one
 * field.
 */
package com.evrivex.manga.view.usertools.common.entity;

import com.evrivex.manga.view.core.database.entity.annotation.Column;
import com.evrivex.manga.view.core.database.entity.annotation.Index;
import com.evrivex.manga.view.core.database.entity.annotation.PrimaryKey;
import com.evrivex.manga.view.core.database.entity.annotation.Table;

import java.io.Serializable;

/**
 * 功能： 登录用户信息实体
 */
@Table(name = "TBL_USER_INFO")
public class UserInfoEntity implements Serializable
{

    /**
     * A fixed serialVersionUID stops Java serialization from computing its own version from the
     * class shape, so adding a getter does not by itself make earlier serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 2057611677312452890L;

    /**
     * id is the only field marked PrimaryKey; being an Integer rather than an int, it starts as
     * null, not 0, until setId is called.
     */
    @PrimaryKey
    @Column(name = "ID")
    private Integer id;

    @Column(name = "user_name", type = "varchar(100)")
    private String userName;

    @Column(name = "password", type = "varchar(100)")
    private String password;

    @Column(name = "create_time", type = "varchar(50)")
    private String createTime;

    /**
     * email is the only field that carries an Index annotation as well as its Column one.
     */
    @Index(name = "email")
    @Column(name = "email", type = "varchar(100)")
    private String email;

    @Column(name = "fb_account", type = "varchar(100)")
    private String fbAccount;

    /**
     * The field, its accessors and the column name all spell fbAcessToken this way, so a rename
     * has to keep callers and the column name in step.
     */
    @Column(name = "fb_acess_token", type = "varchar(500)")
    private String fbAcessToken;

    @Column(name = "image_url", type = "varchar(200)")
    private String imageUrl;

    @Column(name = "introduction", type = "varchar(500)")
    private String introduction;

    @Column(name = "gender", type = "varchar(50)")
    private String gender;

    /**
     * age and loginCount are declared as String with a varchar type, like the text fields, so any
     * numeric use needs parsing: Integer.parseInt("3") gives 3, but text that is not a number
     * throws NumberFormatException.
     */
    @Column(name = "age", type = "varchar(50)")
    private String age;

    @Column(name = "location", type = "varchar(200)")
    private String location;

    @Column(name = "user_status", type = "varchar(50)")
    private String userStatus;

    @Column(name = "login_count", type = "varchar(50)")
    private String loginCount;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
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

    public String getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getFbAccount()
    {
        return fbAccount;
    }

    public void setFbAccount(String fbAccount)
    {
        this.fbAccount = fbAccount;
    }

    public String getFbAcessToken()
    {
        return fbAcessToken;
    }

    public void setFbAcessToken(String fbAcessToken)
    {
        this.fbAcessToken = fbAcessToken;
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

    public String getUserStatus()
    {
        return userStatus;
    }

    public void setUserStatus(String userStatus)
    {
        this.userStatus = userStatus;
    }

    public String getLoginCount()
    {
        return loginCount;
    }

    /**
     * Like every setter here, it stores the value unchecked, so null, empty or duplicate values
     * are kept as given.
     */
    public void setLoginCount(String loginCount)
    {
        this.loginCount = loginCount;
    }
}
