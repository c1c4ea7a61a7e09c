/*
 * Shows all contents of one special topic: a pager header made from the topic's image and summary,
 * above a list of its child entries. onCreate reads the request URL from the intent extras, builds
 * the header and list, hides the list and sends a single RetrieveDataService request. The response
 * comes back through notifyDataSetChanged, which fills the header, swaps in the child list,
 * reveals the list and sets the title. Row taps go to ContentClickListener, which reads the
 * package-visible items field.
 */
package com.evrivex.manga.view.business.module.special.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.common.layout.ViewPageRelativeLayout;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.userinfo.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题的所有内容展示页面
 * 
 */
public class SpecialActivity extends BaseActivity {
	private ListView listView;
    private LayoutInflater inflater;
	private SpecialContentAdapter adapter;
    /**
     * Package-visible so ContentClickListener can read it; it is replaced, not appended to, on
     * each response.
     */
    List<JsonTO> items;
    
    private Bundle extras;
    private String url;
    
    /**
     * Holds the single header entry built by populateData.
     */
    private List<UserInfo> contents;
    private ViewPageRelativeLayout headerLayout;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	// initParams must run first: it creates headerLayout, inflater and listView, which the
    	// following steps use.
    	initParams();
    	prepareActionBar();
    	initViewPageLayout();
    	initListView();
    	// The list stays hidden until notifyDataSetChanged shows it.
    	listView.setVisibility(View.GONE);
    	
    	new RetrieveDataService(this).request(url);
    	String initMessage = "specialAllContentsUrl init successfull! "+ url;
	}
	
    private void initParams() {
    	headerLayout = new ViewPageRelativeLayout(this, "", true, true);
    	    	
    	inflater = LayoutInflater.from(this);
    	listView=(ListView)findViewById(R.id.specialContentLV);
    	
    	contents = new ArrayList<UserInfo>();
    	items = new ArrayList<JsonTO>();
    	
    	extras = getIntent().getExtras();
    	// SpecialItemClickListener stores this URL under the same key.
    	url = extras.getString(AppConstants.allContentsKey);
    }
    
	private void prepareActionBar(){		
        setupActionBarRightIcon(true, false, false);
	}
	
	private void initViewPageLayout(){
		// Inflated without attaching, then added to headerLayout by hand on the next line.
		View headerView = inflater.inflate(R.layout.view_page_content, headerLayout, false); 				
		headerLayout.addView(headerView);
		headerLayout.initPager(headerView, contents);
		headerLayout.setWindowManager(getWindowManager());
		// The header takes list position 0, which is why ContentClickListener subtracts one from
		// the position.
		listView.addHeaderView(headerLayout);		
	}
	
    private void initListView(){
    	adapter = new SpecialContentAdapter();
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(itemClickListener);
    }
    
    private AdapterView.OnItemClickListener itemClickListener = new ContentClickListener(this);
    
    /**
     * Uses UserInfo only as a carrier: the full image URL goes into nickname and the summary into
     * avatarUrl, and the one-element list is handed to the header.
     */
    private List<UserInfo> populateData(JsonTO item){
    	List<UserInfo> userInfos = new ArrayList<UserInfo>();
    	UserInfo userInfo = new UserInfo();
    	
    	String imgUrl = item.getImageUrl();
    	
		String realUrl = imgUrl;
		if (!imgUrl.contains("http://")) {
			realUrl = "http://b.comics.example/files/" + imgUrl;
		}
		
    	userInfo.setNickname(realUrl);
    	userInfo.setAvatarUrl(item.getSummary());
    	    	
    	userInfos.add(userInfo);
    	
    	return userInfos;
    }
	
	/**
	 * Reads the outer items field on every call, so replacing items and calling
	 * notifyDataSetChanged shows the new list.
	 */
	final class SpecialContentAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup viewGroup) {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.special_content_lv_item, null);

			ImageView imageView = (ImageView) convertView.findViewById(R.id.specialContentIV);
			TextView topLeftText = (TextView)convertView.findViewById(R.id.specialContentTopLeftTV);
			TextView middleText = (TextView)convertView.findViewById(R.id.specialContentMiddleTV);
			
			// getCount is items.size(), so when this is true, pos is a valid index.
			if (items.size() > 0) {
				JsonTO item = items.get(pos);
								
				String imgUrl = item.getImageUrl();
				
				String realUrl = imgUrl;
				// Relative image names get the same base-URL prefix as in populateData.
				if (!imgUrl.contains("http://")) {
					realUrl = "http://b.comics.example/files/" + imgUrl;
				}
				
				ImageHelper.getInstance().displayImageWithLoading(realUrl, imageView, R.drawable.ic_img_loading_book);

				topLeftText.setText(item.getTitle() + " ");
				middleText.setText(item.getSummary() + " ");
			}
			
			return convertView;
		}
	}
	
    @Override
    protected int setContentLayout() {
        return R.layout.activity_special;
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    	// Releases the header pager's resources when the activity goes away.
    	headerLayout.release();
    }
            
	@Override
	public void notifyDataSetChanged(JsonTO item, int requestType) {
		contents = populateData(item);
		listView.setVisibility(View.VISIBLE);
		loadingIcon.setVisibility(View.GONE);
		headerLayout.setItems(contents);
	    	
		// Because this swaps the reference, the adapter and the click listener both see the new
		// list through the field.
		items = item.getChild();
		adapter.notifyDataSetChanged();
				
		setActionTile(item.getTitle());
	}
}
