package com.evrivex.manga.view.business.module.manga.pageimage;

/**
 * 类描述：加载页面图片回调
 */
public interface StateCallback {

	/**
	 * 
	 * 方法描述：状态改变
	 * @param state
	 * @see StateCallback
	 */
    public void onStateChanged(boolean state);

}
