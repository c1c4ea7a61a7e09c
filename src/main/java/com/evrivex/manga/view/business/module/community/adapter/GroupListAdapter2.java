/*
 * Lists group names and shows each one's display title, which CommunityClient resolves from the
 * name map given at construction. The names come from setGroupNames; until that is called, or when
 * it is given null, the list is empty.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.usertools.community.CommunityClient;

import java.util.List;
import java.util.Map;

public final class GroupListAdapter2 extends BaseAdapter{
  private LayoutInflater inflater = null;
  private Map<String, String> nameMap = null;
  
  private List<String> groupNames = null;

  public GroupListAdapter2(Context ctx, Map<String, String> nameMap) {
    this.inflater = LayoutInflater.from(ctx);
    this.nameMap = nameMap;
  }
  
  /**
   * Does not refresh the list; call notifyDataSetChanged afterwards for the new names to show.
   */
  public void setGroupNames(List<String> groupNames) {
    this.groupNames = groupNames;
  }
  
  public List<String> getGroupNames() {
    return this.groupNames;
  }
  
  @Override
  public int getCount() {
    return (groupNames == null) ? 0 : groupNames.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the position itself, not the group name; use getGroupNames to get the names.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View contentView, ViewGroup parent) {
    GroupViewHolder holder = null;
    if (contentView==null) {
      holder = new GroupViewHolder();
      // Inflated against the parent without attaching, so the layout's own size parameters apply.
      contentView = inflater.inflate(R.layout.community_grouplist, parent, false);
      
      holder.labelView = (TextView) contentView.findViewById(R.id.grouponeText);
      
      contentView.setTag(holder);
    } else {
      holder = (GroupViewHolder) contentView.getTag();
    }
    
    holder.labelView.setText(CommunityClient.getInstance()
        .resolveGroupTitle(this.nameMap, this.groupNames.get(position)));
    
    return contentView;
  }

  public final class GroupViewHolder {
    public TextView labelView = null;
  }
  
  
}
