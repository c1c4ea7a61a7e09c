/*
 * Shows one fanwork: it fetches the detail record, renders the title, update time and HTML summary
 * into an asset template inside a web view, and lists the main image below. retrieveData picks the
 * request URL. If the "isMain" extra is true it uses the "fanworkUrl" extra; otherwise it builds
 * the URL from the id of the JsonTO passed in the extras. notifyDataSetChanged stores the detail,
 * fills the page through setData and resets the one-item image list. A long press on an image in
 * the web view sets imageUrl and opens a confirm dialog. The dialog's Yes button, handled by
 * DetailClickListener, runs ImageSaveTask to download that image and insert it into the device's
 * media store.
 */
package com.evrivex.manga.view.business.module.fanwork.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.favorites.repository.BookRepository;
import com.evrivex.manga.view.business.module.favorites.repository.impl.FavoriteBookRepository;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.util.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class FanworkDetailActivity extends BaseActivity {

	private WebView webView;
	private LinearLayout contentLayout;
	private Bundle extras;
	private JsonTO item;
	private JsonTO detail;
	private String updateTime;
	/**
	 * URL of the image last long-pressed. ImageLongClickListener sets it and ImageSaveTask reads
	 * it on a background thread; it is empty until the first long press.
	 */
	String imageUrl = "";
	private BookRepository bookDao;
	private ListView imageList;
	private List<String> imageUrls;
	private ImageAdapter imageAdapter;
	LayoutInflater inflater;
	private LinearLayout loadingLayout;
	private WebSettings webSettings;
	/**
	 * Save-image dialog, created by ImageLongClickListener and dismissed by DetailClickListener;
	 * it is null until the first long press.
	 */
	Dialog dialog;
	/**
	 * One listener serves the back icon, the refresh icon and both dialog buttons, telling them
	 * apart by view id.
	 */
	View.OnClickListener clickListener5 = new DetailClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		prepareActionBar();
		initListView();
		registerListeners();
		retrieveData();
	}

	void retrieveData() {
		// Blanking the web view first keeps the previous content from showing while a refresh
		// loads.
		webView.loadData("", "text/html", "utf-8");
		contentLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		// Precondition: the starting intent carries extras. Unless "isMain" is true, it must also
		// carry the JsonTO under ExtraKeys.jsonToKey, because item.getId() is read.
		if (getIntent().getExtras().getBoolean("isMain", false)) {
			RetrieveDataService service = new RetrieveDataService(this);
			service.request(getIntent().getExtras().getString("fanworkUrl"));
		} else {
			RetrieveDataService service = new RetrieveDataService(this);
			service.request("http://b.mangahost.example/mangaapi/android/fanwork/fanwork/" + item.getId());
		}
	}

	private void initParams() {
		inflater = LayoutInflater.from(this);
		contentLayout = (LinearLayout) findViewById(R.id.fanworkDetailMainPage);
		loadingLayout = (LinearLayout) findViewById(R.id.appLoadingProgressBar);
		webView = (WebView) findViewById(R.id.fanworkDetailContent);
		imageList = (ListView) findViewById(R.id.fanworkDetailImgList);
		imageUrls = new ArrayList<String>();
		extras = getIntent().getExtras();
		if (extras != null) {
			// The update time passed in from the list is shown until notifyDataSetChanged replaces
			// it with the detail's own value.
			updateTime = extras.getString("updateTime");
			item = (JsonTO) extras.get(ExtraKeys.jsonToKey);
		}
		bookDao = new FavoriteBookRepository(this);
		webSettings = webView.getSettings();
		// A wide viewport plus overview mode fits the page to the screen width, and SINGLE_COLUMN
		// lays content out in that width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDefaultTextEncodingName("utf-8");
		webView.setBackgroundColor(0); // 设置背景色
	}

	private void prepareActionBar() {
		setupActionBarRightIcon(true, false, false);
		// The refresh icon is shown only on this screen; its click reaches retrieveData through
		// DetailClickListener.
		refreshIcon.setVisibility(View.VISIBLE);
		refreshIcon.setOnClickListener(clickListener5);
	}

	private void initListView() {
		imageAdapter = new ImageAdapter();
		imageList.setAdapter(imageAdapter);
	}

	private void registerListeners() {
		backIcon.setOnClickListener(clickListener5);
	}

	@Override
	public void onRequestFailed(String url) {
		// On failure only the spinner is hidden; the content stays hidden as retrieveData left it.
		loadingLayout.setVisibility(View.GONE);
	}

	private void setData() {
		try {
			String html = getStringFromAssets("fanwork_templet.html");
			String content = detail.getSummary();
			// Wraps each paragraph that has no image tag in a div with class "textcontent". For
			// example, "<p>Hi</p><p><img src=a></p>" becomes "<div
			// class="textcontent"><p>Hi</p></div><p><img src=a></p>". DOTALL lets a paragraph span
			// lines, and the lazy match stops at the first closing tag. The matcher scans the
			// original summary, so rewriting content does not disturb the search. String.replace
			// changes every identical copy of a paragraph at once.
			Matcher localMatcher = Pattern.compile("<p.*?>.*?</p>", Pattern.DOTALL).matcher(content);
			while (localMatcher.find()) {
				if (!localMatcher.group().contains("<img")) {
					content = content.replace(localMatcher.group(), "<div class=\"textcontent\">"
							+ localMatcher.group() + "</div>");
				}
			}
			// Title and update time are HTML-escaped; the summary goes in raw because it is
			// already markup.
			html = html.replace("#title#", TextUtils.htmlEncode(detail.getTitle()))
					.replace("#updatetime#", TextUtils.htmlEncode(updateTime))
					.replace("#content#", content);
			// The base URL lets relative links in the template resolve to bundled assets.
			webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
			webView.setOnLongClickListener(new ImageLongClickListener(this));
		} catch (Exception e) {
		}
	}

	String getStringFromAssets(String fileName) throws IOException {
		InputStream is = getAssets().open(fileName);
		return inputStream2String(is);
	}

	public static String inputStream2String(InputStream is) throws IOException {
		// Reads in chunks of up to 4096 bytes and decodes each chunk with the platform default
		// charset.
		StringBuffer buffer = new StringBuffer();
		byte[] b = new byte[4096];
		int n;
		while ((n = is.read(b)) != -1) {
			buffer.append(new String(b, 0, n));
		}
		return buffer.toString();
	}

	@Override
	public void notifyDataSetChanged(JsonTO obj, int pageIndex) {
		detail = obj;
		loadingLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		// The detail's own update time overrides the one passed in the extras.
		updateTime = obj.getUpdateTime();
		setActionTile(detail.getTitle());
		setData();
		// After each load the image list holds exactly one entry, the detail's main image.
		imageUrls.clear();
		imageUrls.add(detail.getImageUrl());
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns true when the favorites repository returns at least one book for this detail's type
	 * and id. It needs detail to be set, so call it only after the first notifyDataSetChanged.
	 */
	public boolean checkIsFavorited() {
		BookTO book = null;
		List<BookTO> books = bookDao.queryByKey(detail.getType(), String.valueOf(detail.getId()),
				BookTO.ShelfKind.favorites);
		if (books != null && books.size() > 0) {
			book = books.get(0);
		}
		return book != null;
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_fanwork_detail;
	}

	final class ImageAdapter extends BaseAdapter {
		@Override
		public final int getCount() {
			return imageUrls.size();
		}

		@Override
		public final Object getItem(int id) {
			return imageUrls.get(id);
		}

		@Override
		public final long getItemId(int id) {
			return id;
		}

		@Override
		public final View getView(int id, View v, ViewGroup parent) {
			if (v == null) {
				v = inflater.inflate(R.layout.fanwork_detail_img_list_item, null);
			}
			ImageView packet = (ImageView) v.findViewById(R.id.fanworkDetailImgListItemIV);
			// Guard against binding an empty list.
			if (imageUrls.size() > 0) {
				ImageHelper.getInstance().displayImage(imageUrls.get(id), packet, false);
			}
			return v;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// On Back key-down this sets result 101 and finishes. The method returns false for
			// every key, Back included.
			setResult(101);
			finish();
		}
		return false;
	}

	/**
	 * Divides by scaledDensity and adds 0.5 so the int cast rounds half up; for example, 31 px at
	 * 2.0 gives 15.5 + 0.5 = 16.
	 */
	public static int px2sp(Context context, float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * Multiplies by scaledDensity and rounds the same way; for example, 14 sp at 1.5 gives 21 +
	 * 0.5, which truncates to 21.
	 */
	public static int sp2px(Context context, float spValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	final class ImageSaveTask extends AsyncTask {
		@Override
		protected final Object doInBackground(Object... params) {
			return saveImage();
		}

		@Override
		protected final void onPostExecute(Object result) {
			String toastTip = (String) result;
			ToastUtils.showLongToast(FanworkDetailActivity.this, toastTip);
		}

		private String saveImage() {
			String fileName = null;
			InputStream is = null;
			try {
				// The file name is the text after the last slash, so ".../img/a.jpg" gives
				// "a.jpg". With no slash, lastIndexOf is -1 and the whole URL is used.
				int filenamePosition = imageUrl.lastIndexOf("/");
				fileName = imageUrl.substring(filenamePosition + 1);
				URL url = new URL(imageUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(20000);

				// Only a 200 response opens the body stream; for any other code, is stays null.
				if (conn.getResponseCode() == 200) {
					is = conn.getInputStream();
				}
				Bitmap bm = BitmapFactory.decodeStream(is);
				// insertImage returns null when the insert fails, so either a missing bitmap or a
				// failed insert yields the failure message with the file name.
				if (bm == null || MediaStore.Images.Media.insertImage(getContentResolver(), bm, fileName, "") == null) {
					return new StringBuilder(getString(R.string.save_failed)).append(fileName).toString();
				}
				return new StringBuilder(getString(R.string.save_successfully)).append(fileName).toString();
			} catch (Exception e) {
				// On any exception the message carries the exception's text instead of the file
				// name.
				return new StringBuilder(getString(R.string.save_failed)).append(e.getLocalizedMessage()).toString();
			} finally {
				// The stream is closed in finally, and errors from close are ignored.
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {

					}
				}
			}
		}
	}

}
