/*
 * Shows the user's comments in a pull-to-refresh list that loads more only from its bottom edge.
 * onAttach takes the host activity, whose email goes into each request; onCreateView then finds
 * the views, sets up the adapter and listeners, and requests the first page. Each request names
 * the current page and hands its response to UserHomeCommentsCallback. Without network, or while
 * LocalStore reports a failed status request, the network prompt with its retry button is shown
 * instead.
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
import com.evrivex.manga.view.business.module.userhome.activity.UserHomeCommentActivity;
import com.evrivex.manga.view.business.module.userhome.adapter.CommentAdapter;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.usertools.api.CommentCallback;
import com.evrivex.manga.view.usertools.api.CommentService;
import com.evrivex.manga.view.usertools.helper.RequestHelper;

public class UserHomeCommentsFragment extends BaseFragment
{
  LinearLayout loadingView;
  LinearLayout networkPromptView;
  TextView noDataView;
  PullToRefreshListView listView;
  CommentAdapter adapter;
  UserHomeCommentActivity hostActivity;
  private Button retryButton;
  /**
   * Page counter that starts at 1, is sent with every request, and is raised by the refresh
   * listener before loading more.
   */
  int page = 1;
  
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.user_home_fragments, parent, false);
    this.inflater = inflater;
    // The views must be found before initListView uses listView and before retrieveData may toggle
    // their visibility.
    initParams(root);
    initListView();
    retrieveData();
    return root;
  }
  
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host must be a UserHomeCommentActivity or this cast throws ClassCastException; onAttach
    // runs before onCreateView, so hostActivity is set when the first request reads the email.
    this.hostActivity = ((UserHomeCommentActivity)activity);
  }
  
  private void initParams(View root) {
    this.networkPromptView = ((LinearLayout)root.findViewById(R.id.fragment_detail_network_prompt_view));
    this.listView = ((PullToRefreshListView)root.findViewById(R.id.ptr_fragment_detail));
    this.noDataView = ((TextView)root.findViewById(R.id.fragment_detail_nodata_default));
    this.loadingView = ((LinearLayout)root.findViewById(R.id.appLoadingProgressBar));
    // The loading view shows from the start, while the first request is pending.
    this.loadingView.setVisibility(0);
    this.retryButton = ((Button)this.networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn));
    this.retryButton.setOnClickListener(new UserHomeCommentsRetryListener(this));
    this.noDataView.setText(getString(R.string.user_home_self_no_comment));
    this.listView.setOnItemClickListener(this.itemClickListener);
  }

  /**
   * Field initializers run when the fragment is constructed, so this listener exists before
   * initParams registers it.
   */
  private AdapterView.OnItemClickListener itemClickListener = new UserHomeCommentsItemClickListener(this);
  
  private void initListView()
  {
    this.adapter = new CommentAdapter(getActivity());
    this.listView.getRefreshableView().setDividerHeight(0);
    this.listView.setAdapter(this.adapter);
    // With PULL_FROM_END, only pull-up gestures reach the refresh listener.
    this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    this.listView.setOnRefreshListener(this.refreshListener);
  }
  
  private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new UserHomeCommentsRefreshListener(this);

  
  final void retrieveData() { if ((NetworkUtil.isNetworkAvailable(this.activity)) && (!LocalStore.statusRequestFailed)) {
      RequestHelper.prepare();
      // Page 2, for example, ends the query with &page=2.
      String url = "http://api.comicreader.example/usermanagerapi/usermanager/home/getUserComments?email=" + this.hostActivity.getEmail()
          + "&page=" + this.page;
      CommentService.getInstance().requestComments(url, this.activity, this.dataCallback);
    } else {
      this.networkPromptView.setVisibility(0);
      this.activity.loadingIcon.setVisibility(8);
      this.listView.setVisibility(8);
      this.loadingView.setVisibility(8);
    }
  }

  private CommentCallback dataCallback = new UserHomeCommentsCallback(this);

}
