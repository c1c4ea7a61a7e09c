package com.evrivex.manga.view.business.module.favorites.ui;

/**
 * 界面接口<br>
 */
public interface ActionCallback {
  
  /**
   * 刷新收藏夹中的书架的内容<br>
   */
  void onRefresh();

}
