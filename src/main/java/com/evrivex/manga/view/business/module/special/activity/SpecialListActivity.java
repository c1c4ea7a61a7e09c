/*
 * Lists special-topic events page by page. onCreate wires the views and listeners, then
 * retrieveData requests page 1 from an allEvents URL built from the language and the page number.
 * Pulling at the list end bumps page and fetches the next page, and the retry button re-requests
 * the current one. Responses arrive in notifyDataSetChanged, which appends children to the items
 * list shared with SpecialAdapter. Failures arrive in onRequestFailed, which shows the network
 * prompt; both callbacks end any pull-refresh in progress.
 */
package com.evrivex.manga.view.business.module.special.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.special.adapter.SpecialAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpecialListActivity extends BaseActivity {
    /**
     * Package-visible because RetryClickListener toggles its visibility.
     */
    PullToRefreshListView listView;
    private SpecialAdapter adapter;
    /**
     * The same instance is handed to SpecialAdapter, so it is only appended to and never
     * reassigned.
     */
    List<JsonTO> items;
    private RelativeLayout mainPage;
    /**
     * Starts at 1; only RefreshListener increments it, and a failed request does not roll it back.
     */
    int page = 1;
    LinearLayout networkPromptView;
    private Button refreshButton;
    
    @Override
    protected int setContentLayout() {
        return R.layout.activity_special_list;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
       	
    	initParams();
    	prepareActionBar();
    	initListView();
    	
   		retrieveData();
    }
    /**
     * Example: language "en", page 2 requests ".../allEvents/android/en/2".
     */
    void retrieveData(){
    	// Requests go out only when the network is up and LocalStore.statusRequestFailed is false;
    	// otherwise the network prompt is shown.
    	if (NetworkUtil.isNetworkAvailable(this)&&!LocalStore.statusRequestFailed) {
    		// Only the first page hides the main page; later pages keep the existing rows visible
    		// while loading.
    		if (page==1) {
				mainPage.setVisibility(View.GONE);
			}
        	new RetrieveDataService(this)
        			.request( "http://b.comics.example/mangaapi/android/special/allEvents/android/" + LanguageHelper.getLanguage(this)+ "/"+page );
		}else{	  			
			// When offline or after a recorded request failure, nothing is sent and only the
			// prompt is shown.
			networkPromptView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			loadingIcon.setVisibility(View.GONE);
		}
    }
    
    private void initParams(){       
		layoutInflater = LayoutInflater.from(this);
    	listView = (PullToRefreshListView) findViewById(R.id.specialLV);
    	mainPage = (RelativeLayout) findViewById(R.id.specialMainPage);
  		items = new ArrayList<JsonTO>();
  		networkPromptView = (LinearLayout) findViewById(R.id.default_network_prompt_view);
  		refreshButton = (Button) networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn);
  		refreshButton.setOnClickListener(new RetryClickListener(this));
    }
    
    private void prepareActionBar(){  			
    	String title = getResources().getString(R.string.special_list);
        setupActionBarRightIcon(true, false, false);
		setActionTile(title);
    }
		
    private void initListView(){
		// Creates the adapter only once, so the items list is bound a single time.
		if (adapter == null) {
			adapter = new SpecialAdapter(this, items);
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(itemClickListener);
		// Only pulling at the bottom triggers refresh, which acts as "load next page".
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
    } 
    
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new RefreshListener(this);
    
	@Override
	public void notifyDataSetChanged(JsonTO item, int requestType) {
		// A null response or one with no children still restores the views and ends the refresh.
		if (item!=null&&item.getChild()!=null) {
			items.addAll(item.getChild());
		}
		
		mainPage.setVisibility(View.VISIBLE);
		networkPromptView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		loadingIcon.setVisibility(View.GONE);	    	
		
		adapter.notifyDataSetChanged();
		
		// Without onRefreshComplete, the pull indicator would stay in its refreshing state.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onRequestFailed(String errorMsg) {
		networkPromptView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);	
		loadingIcon.setVisibility(View.GONE);
		
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new SpecialItemClickListener(this);
    
}
