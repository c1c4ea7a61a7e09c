/*
 * Shows the user's community entries in a pull-to-refresh list that loads further pages when
 * pulled up from its end. onAttach keeps the host activity for its email, and onCreateView finds
 * the views, wires the adapter and listeners, then requests page 1 through CommunityClient with
 * UserHomeCommunityLoadCallback as the receiver. Without network, or while LocalStore flags a
 * failed status request, no request is made and the network prompt with a retry button replaces
 * the list.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.module.userhome.activity.UserHomeCommunityActivity;
import com.evrivex.manga.view.business.module.userhome.adapter.CommunityAdapter;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.usertools.community.CommunityCallback;
import com.evrivex.manga.view.usertools.community.CommunityClient;
import com.evrivex.manga.view.usertools.helper.RequestHelper;

public class UserHomeCommunityFragment extends BaseFragment
{
  LinearLayout loadingView;
  LinearLayout networkPromptView;
  TextView noDataView;
  PullToRefreshListView listView;
  CommunityAdapter adapter;
  UserHomeCommunityActivity hostActivity;
  private Button retryButton;
  /**
   * Current page, 1 at first; the refresh listener raises it before each further load, and every
   * request sends it.
   */
  int page = 1;
  
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.user_home_fragments, parent, false);
    this.inflater = inflater;
    // The order matters: initParams finds the views, initListView needs listView, and retrieveData
    // may hide those views.
    initParams(root);
    initListView();
    retrieveData();
    return root;
  }
  
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // onAttach precedes onCreateView, so the email can be read for the first request; any other
    // host type makes this cast throw ClassCastException.
    this.hostActivity = ((UserHomeCommunityActivity)activity);
  }
  
  private void initParams(View root) {
    this.networkPromptView = ((LinearLayout)root.findViewById(R.id.fragment_detail_network_prompt_view));
    this.listView = ((PullToRefreshListView)root.findViewById(R.id.ptr_fragment_detail));
    this.noDataView = ((TextView)root.findViewById(R.id.fragment_detail_nodata_default));
    this.loadingView = ((LinearLayout)root.findViewById(R.id.appLoadingProgressBar));
    this.loadingView.setVisibility(0);
    this.retryButton = ((Button)this.networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn));
    // The retry button sits inside the network prompt, so it can be tapped only while that prompt
    // is visible.
    this.retryButton.setOnClickListener(new UserHomeCommunityRetryListener(this));
    this.noDataView.setText(getString(R.string.user_home_self_no_community));
    this.listView.setOnItemClickListener(this.itemClickListener);
  }

  /**
   * Built when the fragment is constructed, before initParams registers it on the list.
   */
  private AdapterView.OnItemClickListener itemClickListener = new UserHomeCommunityItemClickListener(this);
  
  private void initListView()
  {
    this.adapter = new CommunityAdapter(getActivity());
    this.listView.getRefreshableView().setDividerHeight(0);
    this.listView.setAdapter(this.adapter);
    // In this mode, only pull-up gestures reach the refresh listener.
    this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    this.listView.setOnRefreshListener(this.refreshListener);
  }
  
  private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new UserHomeCommunityRefreshListener(this);

  
  final void retrieveData() { if ((NetworkUtil.isNetworkAvailable(this.activity)) && (!LocalStore.statusRequestFailed)) {
      RequestHelper.prepare();
      String url = "http://api.comicreader.example/usermanagerapi/usermanager/home/getUserCommunityNew?email=" + this.hostActivity.getEmail()
          + "&page=" + this.page;
      CommunityClient.getInstance().sendGetRequest(url, this.activity, this.dataCallback);
    } else {
      this.networkPromptView.setVisibility(0);
      // The activity's loading icon is hidden as well, since no request is sent.
      this.activity.loadingIcon.setVisibility(8);
      this.listView.setVisibility(8);
      this.loadingView.setVisibility(8);
    }
  }

  private CommunityCallback dataCallback = new UserHomeCommunityLoadCallback(this);
}
