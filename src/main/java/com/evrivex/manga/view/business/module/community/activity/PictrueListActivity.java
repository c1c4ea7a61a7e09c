/*
 * Album list screen. onCreate loads the image buckets from ImageStoreReader, decodes a shared
 * placeholder bitmap and reads the "number" extra, then shows the buckets in a grid through
 * AlbumAdapter, with taps going to PictureItemClickListener. initData must run before initView
 * because the adapter is built from items. A result code of 1002 from a started activity closes
 * this screen too.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.GridView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.community.adapter.AlbumAdapter;
import com.evrivex.manga.view.business.module.community.to.ImageBucket;
import com.evrivex.manga.view.business.module.community.util.ImageStoreReader;

import java.util.List;

public class PictrueListActivity extends BaseActivity {

    private ImageStoreReader manager;
    private GridView gridView;
    private AlbumAdapter adapter;
    int number;
    List<ImageBucket> items;
    /**
     * Static, so it outlives this activity and is replaced by a freshly decoded bitmap each time
     * an instance runs initData.
     */
    public static Bitmap placeholderBitmap;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_bbs_pictruelbiglist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        prepareActionBar();

    }

    private void prepareActionBar() {
        String title = getResources().getString(
                R.string.community_pictrue);
        super.setupActionBarRightIcon(true, false, false);
        super.setActionTile(title);
    }

    private void initData() {
        manager = ImageStoreReader.getInstance();
        // The reader is initialised with this activity before any buckets are loaded.
        manager.init(this);
        items = manager.loadImageBuckets();
        placeholderBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_no_image);
        number = getIntent().getIntExtra("number", 0);
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new AlbumAdapter(this, items);

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new PictureItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Only the result code is checked, so any child returning 1002 finishes this screen
        // whatever the request code.
        switch (arg1) {
            case 1002:
                finish();
                break;
            default:
                break;
        }
    }
}
