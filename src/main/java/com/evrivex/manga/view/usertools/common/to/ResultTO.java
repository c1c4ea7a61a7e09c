/*
 * Holds a success flag, an overall result string and one message each for email, password, user
 * name and fb account, read and written only through plain accessors.
 */
package com.evrivex.manga.view.usertools.common.to;

import java.io.Serializable;

/**
 * Outcome of an account request handed to the screens: success, and the messages per field.
 */
public class ResultTO implements Serializable
{

    private static final long serialVersionUID = 1630869781332742464L;

    /**
     * success is a primitive boolean, so a new ResultTO reports failure until setSuccess(true) is
     * called.
     */
    private boolean success;

    private String result;

    /**
     * Each message field stays null when nothing was set for it, so a screen showing them checks
     * for null first.
     */
    private String emailMsg;

    private String passwordMsg;

    private String userNameMsg;

    private String fbaccountMsg;

    public boolean isSuccess()
    {
        return success;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    public String getResult()
    {
        return result;
    }

    public void setResult(String result)
    {
        this.result = result;
    }

    public String getEmailMsg()
    {
        return emailMsg;
    }

    public void setEmailMsg(String emailMsg)
    {
        this.emailMsg = emailMsg;
    }

    public String getPasswordMsg()
    {
        return passwordMsg;
    }

    public void setPasswordMsg(String passwordMsg)
    {
        this.passwordMsg = passwordMsg;
    }

    public String getUserNameMsg()
    {
        return userNameMsg;
    }

    public void setUserNameMsg(String userNameMsg)
    {
        this.userNameMsg = userNameMsg;
    }

    public String getFbaccountMsg()
    {
        return fbaccountMsg;
    }

    public void setFbaccountMsg(String fbaccountMsg)
    {
        this.fbaccountMsg = fbaccountMsg;
    }
}
