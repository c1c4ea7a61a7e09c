/*
 * Shows every gift available to redeem, grouped under update-time headers, and reloads them each
 * time the fragment resumes. onCreateView only inflates and binds views. onResume binds them
 * again, then retrieveData either shows the network prompt or requests the list for this device.
 * notifyDataSetChanged replaces gifts with the reply's children, groups them by update time,
 * orders the groups by reversed string comparison and rebuilds the adapter, while onRequestFailed
 * shows the prompt. The retry and item listeners read this fragment's package-visible fields.
 */
package com.evrivex.manga.view.business.module.gamegift.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.gamegift.fragment.codelist.GameGiftRedeemAdapter;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.custom.pinnedheaderlistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameGiftRedeemFragment extends BaseFragment
{
  /**
   * Kept so that onResume can rebind views without inflating again.
   */
  private View rootView;
  PinnedHeaderListView listView;
  private List<JsonTO> gifts;//总数据
  List<String> updateTimes;
  Map<String, List<JsonTO>> giftsByUpdateTime;
  private List<Integer> dateOffsets;
  private Map<String, Integer> dateOffsetByUpdateTime;
  private GameGiftRedeemAdapter adapter;
  LinearLayout promptView;
  private Button refreshButton;
  private PinnedHeaderListView.OnItemClickListener itemClickListener = new RedeemItemClickListener(this);

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
      // No request is made here; onResume runs after onCreateView and performs the first load.
      rootView = paramLayoutInflater.inflate(R.layout.gamegift_redeem_fragment, null);
      this.inflater = paramLayoutInflater;
      initParams(rootView);
      return this.rootView;
  }


  final void retrieveData()
  {
      if ((!NetworkUtil.isNetworkAvailable(activity)) || (LocalStore.statusRequestFailed)) {
          promptView.setVisibility(View.VISIBLE);
          listView.setVisibility(View.GONE);
          activity.loadingIcon.setVisibility(View.GONE);
      }else{
          // The loading icon is shown here too, since a load started by onResume has no retry
          // click to show it.
          activity.loadingIcon.setVisibility(View.VISIBLE);
          listView.setVisibility(View.GONE);
          new RetrieveDataService(this).request("http://gift-api.example/mangaapi/android/gift/allGifts/" + this.deviceId);
      }
  }
  @Override
  public void onResume(){
    super.onResume();
    // initParams runs again on every resume, so gifts becomes a new empty list and the views and
    // refresh listener are rebound before the request goes out.
    initParams(rootView);
    retrieveData();
  }


  private void initParams(View paramView)
  {

      String title = getResources().getString(R.string.gamegiftDetialTitle);
      this.activity.setActionTile(title);
      this.listView = ((PinnedHeaderListView)paramView.findViewById(R.id.gameGiftReddeemLV));
      this.gifts = new ArrayList();
      this.promptView = ((LinearLayout)paramView.findViewById(R.id.default_network_prompt_view));
      this.refreshButton = ((Button)this.promptView.findViewById(R.id.default_network_prompt_refresh_btn));
      this.refreshButton.setOnClickListener(new RedeemRetryClickListener(this));
  }



  public void notifyDataSetChanged(JsonTO paramJsonTO, int paramInt){
      // Clearing first means each reply replaces the previous gifts rather than adding to them;
      // this matters because every resume sends a new request.
      this.gifts.clear();
      this.gifts.addAll(paramJsonTO.getChild());
      this.promptView.setVisibility(View.GONE);
      this.listView.setVisibility(View.VISIBLE);
      this.activity.loadingIcon.setVisibility(View.GONE);
      initData();
      initListView();
  }

  private void initData()
  {
    // Grouping structures are rebuilt on each call from the current gifts.
    this.updateTimes = new ArrayList();
    this.giftsByUpdateTime = new HashMap();
    this.dateOffsets = new ArrayList();
    this.dateOffsetByUpdateTime = new HashMap();
    for (int i = 0; ; i++)
    {
      if (i >= this.gifts.size()){
          // Sorting uses reversed plain string order. For equal-length numeric dates such as
          // yyyyMMdd this puts the newest first, but strings of other lengths or formats sort by
          // character.
          Collections.sort(this.updateTimes, new ReverseStringComparator(this));
          int j = 0;
          int k = 0;
          for (; ; )
          {
              if (k >= this.updateTimes.size())
                  return;
              // Offsets accumulate group sizes: groups of 2 and 5 gifts give offsets 0 and 2.
              this.dateOffsetByUpdateTime.put(this.updateTimes.get(k), Integer.valueOf(j));
              this.dateOffsets.add(j);
              j += this.giftsByUpdateTime.get(this.updateTimes.get(k)).size();
              k++;
          }
      }else{
          JsonTO localJsonTO2 = new JsonTO();
          localJsonTO2 = (JsonTO)this.gifts.get(i);
          String str = localJsonTO2.getUpdateTime();
          // Within a group, gifts keep the order in which they arrived from the server.
          if (this.updateTimes.contains(str))
              this.giftsByUpdateTime.get(str).add(localJsonTO2);
          else{
              this.updateTimes.add(str);
              List localList = new ArrayList();
              localList.add(localJsonTO2);
              this.giftsByUpdateTime.put(str, localList);
          }

      }
    }
  }

  private void initListView(){
    // The adapter shares these lists with RedeemItemClickListener, so the positions it reports
    // index straight into updateTimes and giftsByUpdateTime.
    this.adapter = new GameGiftRedeemAdapter(this.context, this.gifts, this.updateTimes, this.dateOffsets, this.giftsByUpdateTime);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnSectionItemClickListener(this.itemClickListener);
  }


@Override
public void onRequestFailed(String error) {
    promptView.setVisibility(View.VISIBLE);
    listView.setVisibility(View.GONE);
    activity.loadingIcon.setVisibility(View.GONE);

}
}
