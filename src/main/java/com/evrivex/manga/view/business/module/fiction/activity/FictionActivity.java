/*
 * Shows the fiction page: a header carousel fed by one request and a list of fiction entries fed
 * by a second, both sent together from onCreate. Each response comes back through
 * notifyDataSetChanged tagged with its request hint. Hint 1 becomes carousel slides, any other
 * hint is parked in jsonCache, and pageIndex counts arrivals so the list is revealed only once
 * both are in. ItemClickListener reads the shared items field, and a failed request or missing
 * network swaps the list for a prompt whose refresh button calls the base refresh.
 */
package com.evrivex.manga.view.business.module.fiction.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.layout.ViewPageRelativeLayout;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.userinfo.UserInfo;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.dataanalyse.MessageAgent;

import java.util.ArrayList;
import java.util.List;

public class FictionActivity extends BaseActivity {

    // data
    private ContentAdapter contentAdapter;
    /**
     * Slide data for the header pager; replaced wholesale by the hint-1 response and handed to the
     * pager only once both responses have arrived.
     */
    private List<UserInfo> contentItems;

    /**
     * Rows of the list, package-private because ItemClickListener indexes into it; it starts
     * empty, so the adapter reports zero rows until the hint-2 children are copied in.
     */
    List<JsonTO> items;

    // UI items
    private ViewPageRelativeLayout pageLayout;
    ListView listView;
    LinearLayout networkPromptView;
    private Button refreshButton;

    private LayoutInflater inflater;

    private ItemClickListener itemClickListener = new ItemClickListener(FictionActivity.this);

    /**
     * initParams must come first because it looks up the views and creates pageLayout and the
     * inflater used by the later steps. The header is added before initListView sets the adapter,
     * since older ListView versions refuse addHeaderView after setAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        prepareActionBar();
        initViewPageLayout();
        initListView();
        contentCompat();
        retrieveData();
        setSearchResultIndex(1);
        // statistics
        MessageAgent.reportAction(this, "page", "fiction", 1, "read");
    }

    private void contentCompat() {
        listView.setVisibility(View.GONE);
    }

    private void retrieveData() {
        // Both requests go out only when the network is up and LocalStore.statusRequestFailed is
        // not set; otherwise the prompt replaces the list at once and no response is awaited. Hint
        // "1" fetches the carousel for the current language, hint "2" the full fiction list.
        if (NetworkUtil.isNetworkAvailable(this) && !LocalStore.statusRequestFailed) {
            new RetrieveDataService(this).request(
                    "http://b.mangaapi.example/mangaapi/android/common/bigeye/fiction/android/"
                            + LanguageHelper.getLanguage(this), "1");
            new RetrieveDataService(this).request(
                    "http://b.mangaapi.example/mangaapi/android/fiction/allFiction", "2");
        }
        else {
            networkPromptView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            super.loadingIcon.setVisibility(View.GONE);
        }
    }

    private void initParams() {
        pageLayout = new ViewPageRelativeLayout(this, "", true);
        inflater = LayoutInflater.from(FictionActivity.this);
        listView = (ListView) findViewById(R.id.fictionContentLV);
        networkPromptView = (LinearLayout) findViewById(R.id.default_network_prompt_view);
        refreshButton = (Button) networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn);
        contentItems = new ArrayList<UserInfo>();
        items = new ArrayList<JsonTO>();
        refreshButton.setOnClickListener(new RefreshClickListener(this));
    }

    private void prepareActionBar() {
        String title = this.getResources().getString(R.string.mangaFiction);
        setupActionBarRightIcon(false, true, true);
        setActionTile(title);
        setDrawerLockModeUnlocked();
    }

    private void initViewPageLayout() {
        View pageThumbnail = inflater.inflate(R.layout.view_page_content, pageLayout, false);
        pageLayout.addView(pageThumbnail);
        pageLayout.initPager(pageThumbnail, contentItems);
        pageLayout.setWindowManager(getWindowManager());
        listView.addHeaderView(pageLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageLayout.release();
    }

    private void initListView() {
        contentAdapter = new ContentAdapter();
        listView.setAdapter(contentAdapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_fiction;
    }

    @Override
    public void notifyDataSetChanged(JsonTO json, int requestHint) {
        pageIndex++;
        if (requestHint == 1) {
            List<UserInfo> contentInfos = populateData(json);
            contentItems = contentInfos;
        }
        else {
            jsonCache.put(String.valueOf(requestHint), json);
        }
        if (pageIndex == 2) {
            listView.setVisibility(View.VISIBLE);
            networkPromptView.setVisibility(View.GONE);
            super.loadingIcon.setVisibility(View.GONE);
            pageLayout.setItems(contentItems);
            // Copying the children into items before notifying the adapter is what makes getCount
            // return the real row count.
            items = jsonCache.get("2").getChild();
            contentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns each child of the carousel response into one UserInfo, keeping order: the image URL
     * goes into nickname, the title into avatarUrl and the view count into email. An empty child
     * list gives an empty carousel.
     */
    private List<UserInfo> populateData(JsonTO json) {
        List<JsonTO> alltop5Mangas = json.getChild();
        List<UserInfo> slideItems = new ArrayList<UserInfo>();
        for (JsonTO topMangaJson : alltop5Mangas) {
            UserInfo item = new UserInfo();
            item.setNickname(topMangaJson.getImageUrl());
            item.setAvatarUrl(topMangaJson.getTitle());
            item.setEmail(topMangaJson.getViews());
            slideItems.add(item);
        }
        return slideItems;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            goHome();
            result = true;
        }
        else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onRequestFailed(String extra) {
        networkPromptView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        super.loadingIcon.setVisibility(View.GONE);
    }

    /**
     * Positions here exclude the header row, because ListView wraps this adapter and offsets for
     * the header itself.
     */
    final class ContentAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            if (view == null) {
                view = inflater.inflate(R.layout.fiction_content_lv_item, null);
            }

            ImageView image = (ImageView) view.findViewById(R.id.fictionContentIV);
            TextView topLeft = (TextView) view.findViewById(R.id.fictionContentTopLeftTV);
            TextView topRight = (TextView) view.findViewById(R.id.fictionContentTopRightTV);
            TextView middle = (TextView) view.findViewById(R.id.fictionContentMiddleTV);
            TextView bottom = (TextView) view.findViewById(R.id.fictionContentBottomTV);

            if (items.size() > 0) {
                JsonTO content = (JsonTO) items.get(position);
                ImageHelper.getInstance().displayImageWithLoading(content.getImageUrl(), image, R.drawable.ic_img_loading_book);
                topLeft.setText(content.getTitle());
                // The top-right label describes the first child. When that child has a position it
                // shows "#" plus the position, so "12" gives "#12"; otherwise it shows the child's
                // title. With no children the label is made INVISIBLE, which keeps its space so
                // the row does not shift.
                if (content.getChild().size() == 0) {
                    topRight.setVisibility(View.INVISIBLE);
                }
                else {
                    topRight.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(content.getChild().get(0).getPosition())) {
                        topRight.setText(content.getChild().get(0).getTitle());
                    }
                    else {
                        topRight.setText("#" + content.getChild().get(0).getPosition());
                    }
                }
                middle.setText(content.getSummary());
                bottom.setText(getString(R.string.related) + content.getKeyword());
            }

            return view;
        }
    }

}
