/*
 * Full-screen pager over the image paths passed in the "List" extra, opened at the "ID" position.
 * One page is built up front for each path: paths containing ".gif" go into a WebView loaded
 * through GifLoader, and the others into a PhotoView loaded through ImageHelper. The page listener
 * keeps currentPosition and the "n/total" indicator in step. A click on the photo layout downloads
 * the current path on a background task into EvriVex/Download on external storage and reports the
 * result in a toast. onDestroy destroys the WebViews and drops the page list.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.util.GifLoader;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * The only view registered with this click handler is photo_relativeLayout.
 */
public class PictrueSelectShowActivity extends Activity implements View.OnClickListener{

    private ViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * Created on first use by initListViews. It holds one page per path in path order and is set
     * to null in onDestroy.
     */
    private ArrayList<View> views = null;
    /**
     * Written only by pageChangeListener; onClick uses it to choose which path to save.
     */
    int currentPosition;
    List<String> imagePaths;
    private RelativeLayout loadingLayout;
    private RelativeLayout photoLayout;
    TextView pageIndicator;
    /**
     * Copied in onClick just before SaveImageTask starts, then read by downloadImage on the
     * background thread.
     */
    private String downloadUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_write_showselect);

        loadingLayout = (RelativeLayout) findViewById(R.id.mangaUpdatesImageRL);
        photoLayout = (RelativeLayout)findViewById(R.id.photo_relativeLayout);
        pageIndicator = (TextView) findViewById(R.id.tv_photo_size);
        // The loading overlay is visible only while the pages are built below and is hidden again
        // at the end of onCreate.
        loadingLayout.setVisibility(View.VISIBLE);

        // Its size sets both the number of pages and the total shown in the indicator.
        imagePaths = (List<String>) getIntent().getSerializableExtra("List");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(pageChangeListener);

        for (int i = 0; i < imagePaths.size(); i++) {

            initListViews(imagePaths.get(i), i, imagePaths.size());
        }
        pagerAdapter =new PhotoPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);

        int curPosition = getIntent().getIntExtra("ID", 0);

        viewPager.setCurrentItem(curPosition);

        // curPosition + 1 is added as numbers before the string is joined, so ID 2 with 5 paths
        // shows "3/5" and not "21/5".
        pageIndicator.setText(curPosition + 1+"/"+imagePaths.size());
        loadingLayout.setVisibility(View.GONE);
        photoLayout.setOnClickListener(this);

    }

    /**
     * Builds the page for one path and appends it to views, so pages keep the order of the calls.
     * arg1 is the page's index and size is the total; both are passed only to the swipe action of
     * photo pages.
     */
    private void initListViews(String imagePath, int arg1, int size) {

        if (views == null) {
            views = new ArrayList<View>();
        }

         // A ".gif" anywhere in the path, not only at its end, selects the WebView branch.
         if(imagePath.contains(".gif")) {
            WebView webView = new WebView(PictrueSelectShowActivity.this);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);

            WebSettings settings = webView.getSettings();
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(true);
            GifLoader.setupWebView(webView);

            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setDefaultTextEncodingName("utf-8");
            // Colour 0 is fully transparent, so the page shows the layout behind it.
            webView.setBackgroundColor(0);
            settings.setJavaScriptEnabled(true);

            webView.setOnTouchListener(new SwipeDismissTouchListener(this));
            if (NetworkUtil.isNetworkAvailable(this)) {
                WebView gifView = webView;
                String gifName = imagePath;
                GifLoader.loadImage(this, gifView, gifName);
            } else {
                // Without a network, the bundled "picture_load_fail.png" name is loaded through
                // GifLoader instead of the path.
                GifLoader.loadImage(this, webView, "picture_load_fail.png");
            }
            views.add(webView);
        } else {

            PhotoView photoView = new PhotoView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            photoView.setLayoutParams(params);
            photoView.a(new TapDismissListener(this));
            ImageHelper.getInstance().displayImageWithPlaceholders(imagePath,
                photoView,
                R.drawable.ic_img_loading_bigeye,
                R.drawable.picture_load_fail);
            // Each photo page gets its own action, built from the page count, the pager and that
            // page's index.
            SwipeNavigationAction swipeNavigationAction = new SwipeNavigationAction(size, viewPager, arg1);
            photoView.a().a(swipeNavigationAction);
            views.add(photoView);
        }

    }

    /**
     * Serves the prebuilt views. The count is fixed at construction; a view is added to the pager
     * only the first time its index is instantiated, and later calls return the same view.
     */
    final class PhotoPagerAdapter extends PagerAdapter {

        private int pageCount;
        private List<Integer> instantiatedPositions;
        private ArrayList<View> pageViews;

        public PhotoPagerAdapter(ArrayList<View> listViews) {
            this.pageViews = listViews;
            this.instantiatedPositions = new ArrayList<Integer>();
            // A null list gives zero pages.
            this.pageCount = listViews == null ? 0 : listViews.size();
        }


        @Override
        public final int getCount() {
            return pageCount;
        }

        @Override
        public final int getItemPosition(Object object) {

            // POSITION_NONE makes the pager treat every item as changed whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public final void destroyItem(View container, int position, Object object) {

        }

        @Override
        public final void finishUpdate(View container) {
        }

        @Override
        public final Object instantiateItem(View container, int position) {

            // The modulo leaves positions below pageCount unchanged and wraps larger ones, so
            // position 7 with 5 pages gives view 2.
            Integer index = position % pageCount;
            View view = pageViews.get(index);

            try {
                if (!this.instantiatedPositions.contains(index)) {
                    ((ViewPager) container).addView(view, 0);
                    this.instantiatedPositions.add(index);

                }
            } catch (Exception e) {
            }

            return view;
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            // Each page object is the view itself, so an identity comparison is enough.
            return view == obj;
        }

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // arg0 is 0-based, so the first page reads "1/total".
            pageIndicator.setText(arg0 + 1 + "/"+imagePaths.size());
            currentPosition = arg0;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };



    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()){
            case R.id.photo_relativeLayout:
                // Paths without a URL protocol cannot form a URL, so for those the task reports
                // the save_failed text.
                downloadUrl = imagePaths.get(currentPosition);

                if (NetworkUtil.isNetworkAvailable(this)) {
                    new SaveImageTask().execute();
                } else {
                    ToastUtils
                        .showShortToastRes(
                            this,
                            R.string.default_network_connection_failed_txt);
                }
        }

    }





    /**
     * Runs downloadImage off the main thread and shows its returned message as a long toast on the
     * main thread.
     */
    private final class SaveImageTask extends AsyncTask<Object, Object, String>{

        @Override
        protected String doInBackground(Object... arg0) {
            return downloadImage();
        }

        @Override
        protected void onPostExecute(String arg0) {
            ToastUtils.showLongToast(PictrueSelectShowActivity.this, arg0);
        }

        /**
         * Writes the file under EvriVex/Download on external storage, named after the last path
         * segment of the URL. It returns a message for the toast. Any failure gives the "save
         * failed" text, and a file left partly written stays on disk.
         */
        private String downloadImage() {
            InputStream in = null;
            FileOutputStream out = null;
            try {
                int index = downloadUrl.lastIndexOf("/");
                String imageName = downloadUrl.substring(index + 1);
                URL url = new URL(downloadUrl);
                URLConnection conn = url.openConnection();
                in = conn.getInputStream();

                File imagefile = new File(Environment.getExternalStorageDirectory().getPath()+"/EvriVex/Download/");
                // mkdirs creates EvriVex and Download in one call when neither exists.
                if (!imagefile.exists()){
                    imagefile.mkdirs();
                }

                File file = new File(Environment.getExternalStorageDirectory().getPath()+"/EvriVex/Download/", imageName);

                if (!file.exists()){
                    file.createNewFile();
                }

                // An existing file with the same name is overwritten, because FileOutputStream
                // truncates it.
                out = new FileOutputStream(file);
                byte[] b = new byte[1024];

                int end = -1;
                // read returns -1 only at end of stream; end holds how many bytes of b are valid
                // for each write.
                while ((end = in.read(b)) != -1) {
                    out.write(b, 0, end);
                }
                // The media scanner broadcast makes the saved file visible to gallery apps.
                Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                localIntent.setData(Uri.fromFile(file));
                sendBroadcast(localIntent);
                // The folder and file name are appended to the save_successfully text, for example
                // "/EvriVex/Download/a.jpg".
                return PictrueSelectShowActivity.this.getString(R.string.save_successfully)+"/EvriVex/Download/"+imageName;

            } catch (Exception e) {
                return PictrueSelectShowActivity.this.getString(R.string.save_failed);
            } finally {
                // Both streams are closed whether the copy finished or threw. Close errors are
                // swallowed so they cannot replace the message already returned.
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        
    }
    /**
     * Queries the DATA column for the content URI and returns the first row's value. Any
     * exception, including a null cursor or an empty result, yields null.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
            cursor.moveToFirst();
            String realPath = cursor.getString(column_index);
            return realPath;
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ArrayList<View> views = this.views;

        try {

            if (views == null) {
                return;
            }
            // WebViews are destroyed explicitly to release their resources. Removing index i and
            // stepping back means index 0 is removed each time until the list is empty.
            for (int i = 0; i < this.views.size(); i++) {

                View v = this.views.get(i);
                if (v instanceof WebView) {
                    ((WebView) v).destroy();
                }
                this.views.remove(i);
                i--;
            }

            this.views = null;
        } catch (Exception e) {
        }

    }

}
