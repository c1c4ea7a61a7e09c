/*
 * Receives the outcome of user requests: an HttpException on failure, or data through one of two
 * notifyData overloads.
 */
package com.evrivex.manga.view.usertools;

import com.litesuits.http.exception.HttpException;
import com.evrivex.manga.view.usertools.common.to.ResultTO;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

public interface DataCallback {

    void onRequestFailed(HttpException exception);

    void notifyData(UserJsonTO data);

    void notifyData(ResultTO data);
}
