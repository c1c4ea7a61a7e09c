/*
 * Receives the outcome of a community request: a parsed result on success, or the exception on
 * failure.
 */
package com.evrivex.manga.view.usertools.community;

import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

public interface CommunityCallback {
	public abstract void onSuccess(CommunityJsonTO result);
	public abstract void onFailure(Exception e);
}
