/*
 * Supplies grid cells for the emoji picker shown while writing a message, one CommunityImageCell
 * per cell. The item count is fixed at construction, so later changes to the list's length are not
 * reflected in getCount. Each cell renders as a delete key, a blank cell or an emoji icon,
 * depending on its drawable id and label.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.community.to.CommunityImageCell;

import java.util.List;

/**
 * 輸入訊息時使用之表情符號 Adapter
 * 
 */
public final class EmojiAdapter extends BaseAdapter{
  private LayoutInflater inflater = null;
  private int count = 0; // 項目數量
  private List<CommunityImageCell> emojis = null;

  public EmojiAdapter(Context ctx, List<CommunityImageCell> data) {
    this.inflater = LayoutInflater.from(ctx);
    this.emojis = data;
    this.count = data.size();
  }

  @Override
  public int getCount() {
    return this.count;
  }

  @Override
  public Object getItem(int index) {
    return this.emojis.get(index);
  }

  @Override
  public long getItemId(int index) {
    return index;
  }

  @Override
  public View getView(int index, View contentView, ViewGroup parent) {
    CommunityImageCell cell = this.emojis.get(index);
    EmojiViewHolder holder = null;
    
    if (contentView == null) {
      holder = new EmojiViewHolder();
      contentView = inflater.inflate(R.layout.bbs_write_emoji, null);
      holder.iconView = (ImageView) contentView.findViewById(R.id.item_iv_face);
      contentView.setTag(holder);
    } else {
      holder = (EmojiViewHolder) contentView.getTag();
    }
    
    // The delete key is matched by drawable id and drawn with no background. A cell with an empty
    // label is drawn fully blank. Any other cell shows its icon and carries the cell as the
    // ImageView's tag for whoever handles the tap.
    if (cell.getIndex() == R.drawable.face_del_icon) {
      contentView.setBackgroundDrawable(null);
      holder.iconView.setImageResource(cell.getIndex());
    } else if (TextUtils.isEmpty(cell.getLabel())) {
      contentView.setBackgroundDrawable(null);
      holder.iconView.setImageDrawable(null);
    } else {
      holder.iconView.setTag(cell);
      holder.iconView.setImageResource(cell.getIndex());
    }
    
    return contentView;
  }
  
  /**
   * 顯示及操作表情符號之 View Holder class
   * 
   */
  private final class EmojiViewHolder {
    private ImageView iconView = null;
  }
}
