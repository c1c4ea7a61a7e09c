/*
 * Opens the community screen for a tapped group: on an item click it builds an Intent for
 * CommunityActivity, marks the grouping as "group", and passes the key of the CommunityGroupItem
 * at the clicked position in the fragment's groups list.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.community.activity.CommunityActivity;
import com.evrivex.manga.view.business.module.community.to.CommunityGroupItem;

/**
 * 
 * <p>Description:群组点击事件</p>
 */
 final class GroupItemClickListener implements AdapterView.OnItemClickListener
  {
      final private CommunityGroupFragment fragment;
 
      GroupItemClickListener(CommunityGroupFragment groupFragment)
      {
          this.fragment = groupFragment;
      }
  
 
      @Override
      public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
      {
    	  Intent intent = new Intent(fragment.getActivity(),CommunityActivity.class);
    	  intent.putExtra("communityGroupBy", "group");
    	  // The position is used directly as an index into fragment.groups, so that list must stay
    	  // in the same order as the rows the adapter shows.
    	  intent.putExtra("groupKey", ((CommunityGroupItem)fragment.groups.get(position)).getGroupKey());
          fragment.startActivity(intent);
      }
  }
