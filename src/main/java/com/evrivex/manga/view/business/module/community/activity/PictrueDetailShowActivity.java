/*
 * Grid screen for picking pictures from one album. It reads the album's ImageItem list from the
 * "imagelist" extra, marks items whose paths are in the saved preference set under
 * AppConstants.pictureMaxKey, and passes them to ImagePickerAdapter along with the "number" extra
 * as the count already picked. Selection-count changes, grid taps and the OK button are handled by
 * separate listener classes that receive this activity. The adapter posts to messageHandler.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.module.community.adapter.ImagePickerAdapter;
import com.evrivex.manga.view.business.module.community.to.ImageItem;
import com.evrivex.manga.view.business.module.community.util.ImageStoreReader;
import com.evrivex.manga.view.business.util.PrefsUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

public class PictrueDetailShowActivity extends BaseActivity {
    private ImageStoreReader manager;
    private GridView gridView;
    private List<ImageItem> imageItems;
    ImagePickerAdapter adapter;
    private List<String> selectedPaths = new ArrayList<>();
    Button okButton;
    int selectedIndex;
    @SuppressLint("HandlerLeak")
	Handler messageHandler = new PictrueDetailHandler(this);

    @Override
    protected int setContentLayout() {
        return R.layout.activity_bbs_pictruedetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        prepareActionBar();
    }

    private void prepareActionBar() {
        String title = getResources().getString(
                R.string.community_pictrue);
        super.setupActionBarRightIcon(true, false, false);
        super.setActionTile(title);
    }

    private void initView() {
        manager = ImageStoreReader.getInstance();
        manager.init(this);
        // The caller must send the "imagelist" extra, because the loop below calls size() on it.
        imageItems = (List<ImageItem>) getIntent().getSerializableExtra(
                "imagelist");
        // Empty when nothing was chosen before.
        selectedPaths = new ArrayList<String>((Set<String>) PrefsUtils.getDefault(this,
                AppConstants.pictureMaxKey, new HashSet<String>()));
        selectedIndex = getIntent().getIntExtra("number", 0);
        // Items are matched by exact path string: with the saved set {"/a.jpg"} and items "/a.jpg"
        // and "/b.jpg", only the first is preselected.
        for (int i = 0; i < imageItems.size(); i++) {
            if (selectedPaths != null
                    && selectedPaths.contains(imageItems.get(i).getImagePath())) {
                imageItems.get(i).setSelected(true);
            }

        }
        gridView = (GridView) findViewById(R.id.gridview);
        // A transparent selector stops the grid from drawing its default press highlight over the
        // thumbnails.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        adapter = new ImagePickerAdapter(PictrueDetailShowActivity.this,
                imageItems, messageHandler);
        // Tells the adapter how many pictures were picked before this screen opened; this is 0
        // when the "number" extra is absent.
        adapter.setPreSelectedCount(selectedIndex);
        gridView.setAdapter(adapter);
        adapter.setListener(new SelectCountListener(this));

        gridView.setOnItemClickListener(new GridItemClickListener(this));
        okButton = (Button) findViewById(R.id.bbs_pictruedetail_ok);
        okButton.setOnClickListener(new ConfirmSelectionClickListener(this));
    }
}
