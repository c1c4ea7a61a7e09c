package com.evrivex.manga.view.usertools.common.to;

import com.litesuits.http.request.param.HttpParam;

/**
 * User credential: e-mail and token.
 */
public final class UserCredential implements HttpParam
{

    private String email;

    /**
     * Both fields start null; callers such as sendDanmu only check the credential object itself
     * for null.
     */
    private String token;

    /**
     * @return the email
     */
    public final String getEmail()
    {
        return this.email;
    }

    /**
     * @param email the email to set
     */
    public final void setEmail(final String email)
    {
        this.email = email;
    }

    /**
     * @return the token
     */
    public final String getToken()
    {
        return this.token;
    }

    /**
     * @param token the token to set
     */
    public final void setToken(final String token)
    {
        this.token = token;
    }

}
