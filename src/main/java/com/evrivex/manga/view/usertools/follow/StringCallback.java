/*
 * Receives a relation request's raw response, or "0" when UserRelationManager aborts before
 * sending.
 */
package com.evrivex.manga.view.usertools.follow;

/**
 * 用户网络请求返回结果的回调接口。
 */
public interface StringCallback {
	public void onResult(String result);
}
