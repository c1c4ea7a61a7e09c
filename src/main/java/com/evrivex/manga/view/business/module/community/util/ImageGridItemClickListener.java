/*
 * Forwards a tap on any emoji grid to the builder's EventHandler as event 1004, with the list of
 * every page's adapter and the position within the tapped grid; the page itself is not passed.
 */
package com.evrivex.manga.view.business.module.community.util;

import android.view.View;
import android.widget.AdapterView;

/**
 * <p>Description:GridView的点击监听器，以事件1004通知回调</p>
 */
 final class ImageGridItemClickListener
  implements AdapterView.OnItemClickListener
{
  final private  ImageGridBuilder builder;
 
  ImageGridItemClickListener(ImageGridBuilder gridBuilder)
  {
      this.builder = gridBuilder;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
      this.builder.callback.handleEvent(1004, this.builder.adapters, position);
  }
  
}
