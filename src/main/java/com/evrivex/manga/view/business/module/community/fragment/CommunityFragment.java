/*
 * Base fragment for a paged pull-to-refresh list of community topics. Subclasses supply only a
 * type key, which together with the communityGroupBy argument picks which of four CommunityClient
 * fetches retrieveData issues. onCreateView reads views and arguments, builds the adapter and list
 * listeners, then requests the first page. The package's helper classes share the package-private
 * fields: they move the page counter, change the adapter items and switch the four views between
 * loading, list, no-data and network-prompt states. onActivityResult merges what the detail screen
 * returns and refetches after login.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.community.adapter.CommunityAdapter;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.business.util.ActionDialog;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.common.to.UserCredential;
import com.evrivex.manga.view.usertools.community.CommunityCallback;
import com.evrivex.manga.view.usertools.community.CommunityClient;

import java.util.ArrayList;
import java.util.List;

public abstract class CommunityFragment extends BaseFragment {

    /**
     * Created only when null in initListView; its item indexes are the positions used by the
     * action handlers and returned by the detail screen.
     */
    CommunityAdapter adapter;

    PullToRefreshListView listView;

    private Button retryButton;

    LinearLayout networkPromptView;

    LinearLayout noDataView;

    LinearLayout loadingView;

    /**
     * 1-based page counter: 1 makes a result replace the list, larger values append, and callbacks
     * step it back by one when a later page fails or is empty.
     */
    int page = 1;

    /**
     * When false and a credential appears after a detail visit, comment likes are fetched once and
     * this flips to true.
     */
    private boolean loggedIn = true;

    /**
     * Read from the "language" argument and passed to the feed, like and group-count requests.
     */
    String language;

    ActionDialog actionDialog;

    /**
     * Set only when communityGroupBy is "group"; otherwise it stays null and the group fetches are
     * not used.
     */
    private String groupKey;

    /**
     * Must be present in the arguments: initListView and retrieveData call equals on it directly.
     */
    String communityGroupBy;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_fragment_all, null);
        // Order matters: initParams finds the views and reads the arguments that initListView and
        // retrieveData then use.
        initParams(view);
        initListView();
        retrieveData();
        return view;
    }

    private void initParams(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.community_all_LV);
        networkPromptView = (LinearLayout) view.findViewById(R.id.default_network_prompt_view);
        retryButton = (Button) networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn);
        noDataView = (LinearLayout) view.findViewById(R.id.default_nodata_default);
        loadingView = (LinearLayout) view.findViewById(R.id.appLoadingProgressBar);
        // Stays visible until a data callback or the offline branch of retrieveData hides it.
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new RetryClickListener(this));

        UserCredential userCredential = UserManager
                .getUserCredentials(getActivity());
        if (userCredential == null) {
            loggedIn = false;
        } else {
            loggedIn = true;
        }
        language = getArguments().getString("language");
        communityGroupBy = getArguments().getString("communityGroupBy");
        if ("group".equals(communityGroupBy)) {
            groupKey = getArguments().getString("groupKey");
        }
    }

    private void initListView() {
        // Emoji pages are loaded through the EmojiManager singleton only if none are loaded yet.
        if (EmojiManager.getInstance().pages.size() == 0) {
            EmojiManager.getInstance().loadEmojiPages(getActivity());
        }
        if (adapter == null) {
            adapter = new CommunityAdapter(getActivity());
            List<CommunityJsonTO> items = new ArrayList<CommunityJsonTO>();
            adapter.setListener(actionListener);
            // Group feeds use adapter view mode 1, all other feeds 0.
            if (communityGroupBy.equals("group")) {
                adapter.setViewMode(1);
            } else {
                adapter.setViewMode(0);
            }
            UserCredential userCredential = UserManager
                    .getUserCredentials(getActivity());
            if (userCredential != null) {
                String userEmail = userCredential.getEmail();
                adapter.setUserEmail(userEmail);
            }

            adapter.setItems(items);
            listView.setAdapter(adapter);
        }

        ((ListView) listView.getRefreshableView()).setDividerHeight(0);
        // BOTH enables pull-down (reload page 1) and pull-up (next page) through
        // CommunityRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Requests the current page unless the network is unavailable or
     * LocalStore.statusRequestFailed is set. Example: grouping "group" with type "CommunityHot"
     * calls fetchHotByGroup with groupKey, while any other grouping with "CommunityAll" calls
     * fetchAllNew; all four fetches report to dataCallback.
     */
    final void retrieveData() {
        if (NetworkUtil.isNetworkAvailable(activity)
                && !LocalStore.statusRequestFailed) {
            networkPromptView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            if (communityGroupBy.equals("group")) {
                if (getCommunityType().equals("CommunityAll")) {
                    CommunityClient.getInstance().fetchAllByGroup(getActivity(),
                            language, groupKey, page, dataCallback);
                } else {
                    CommunityClient.getInstance().fetchHotByGroup(getActivity(),
                            language, groupKey, page, dataCallback);
                }
            } else {
                if (getCommunityType().equals("CommunityAll")) {
                    CommunityClient.getInstance().fetchAllNew(getActivity(), language, page,
                            dataCallback);
                } else {
                    CommunityClient.getInstance().fetchHotNew(getActivity(), language, page,
                            dataCallback);
                }
            }
        } else {
            // Offline with items already shown, the list is kept and only the refresh indicator
            // ends one second later; the network prompt appears only when there is nothing to
            // show.
            if (adapter.getItems().size() > 0) {
                listView.postDelayed(new RefreshCompleteRunnable(this), 1000);
                return;
            }
            networkPromptView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Field initialisers run when the fragment is constructed, before onCreateView attaches these
     * listeners to the list and adapter.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new CommunityRefreshListener(this);

    /**
     * "CommunityAll" selects the all-posts fetches; any other value selects the hot fetches.
     */
    protected abstract String getCommunityType();

    public PullToRefreshListView getCommunity_LV() {
        return listView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            UserCredential userCredential = UserManager
                    .getUserCredentials(getActivity());
            switch (requestCode) {
                case 1:
                    // the detail screen reports the item position as result code
                    if (resultCode != -1) {
                        CommunityJsonTO communityJsonTO = (CommunityJsonTO) adapter.getItems().get(
                                resultCode);
                        int replyCount = data.getExtras().getInt("replyCount");
                        int likeCount = data.getExtras().getInt("likeCount");
                        int isBlockPost = data.getExtras().getInt("isBlockPost");
                        int isBlockUser = data.getExtras().getInt("isBlockUser");
                        int changeCount = 0;
                        // Counts only rise here: a stored like count of 10 with 11 returned
                        // becomes 11 and marks the topic liked, while 9 returned leaves 10. The
                        // list is redrawn only if a count rose.
                        if (likeCount > communityJsonTO.getLikeCount()) {
                            communityJsonTO.setLikeCount(likeCount);
                            communityJsonTO.setParseok(1);
                            changeCount++;
                        }
                        if (replyCount > communityJsonTO.getReplayCount()) {
                            communityJsonTO.setReplayCount(replyCount);
                            changeCount++;
                        }
                        if (userCredential != null) {
                            adapter.setUserEmail(userCredential.getEmail());
                        }
                        if (changeCount > 0) {
                            adapter.notifyDataSetChanged();
                        }
                        // Blocking the user, with or without the post, reloads the whole feed from
                        // page 1; blocking only the post removes just the row at resultCode.
                        if (isBlockUser == 1
                                && isBlockPost == 1) {
                            page = 1;
                            retrieveData();
                        } else if (isBlockPost == 1) {
                            adapter.removeItem(resultCode);
                        } else if (isBlockUser == 1) {
                            page = 1;
                            retrieveData();
                        }
                        // If the user logged in during the detail visit, the comment likes for
                        // this topic are fetched once, and loggedIn stops it from running again.
                        if (!loggedIn) {
                            if (userCredential != null) {
                                loggedIn = true;
                                CommunityClient.getInstance()
                                        .fetchCommentLikes(
                                                getActivity(),
                                                communityJsonTO.getTopicId(),
                                                new TopicParseCallbackB(this));
                            }
                        }
                    }
                    break;
                // Return from LoginActivity: with a credential the feed reloads from page 1 and
                // the liked topics are fetched; without one only the flag is cleared.
                case 203:
                    if (userCredential == null) {
                        loggedIn = false;
                    } else {
                        loggedIn = true;
                        page = 1;
                        adapter.setUserEmail(userCredential.getEmail());
                        retrieveData();
                        CommunityClient.getInstance().fetchLikes(getActivity(),
                                new TopicParseCallbackA(this)
                        );
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handed to the adapter and to report alerts; the codes it accepts are those handled in
     * CommunityActionHandler.
     */
    EventHandler actionListener = new CommunityActionHandler(this);

    private CommunityCallback dataCallback = new CommunityDataCallback(this);

}
