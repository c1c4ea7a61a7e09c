package com.evrivex.manga.view.usertools.home;

import com.evrivex.manga.view.usertools.common.to.UserHomeJsonTO;

/**
 * Callback after a user's home is loaded.
 *
 */
public interface HomeCallback {

    /**
     * Called when home is loaded successfully.
     *
     * @param home The user home object.
     */
    void onSuccess(UserHomeJsonTO home);

    /**
     * Called when request failed.
     */
    void onFailure();

}
