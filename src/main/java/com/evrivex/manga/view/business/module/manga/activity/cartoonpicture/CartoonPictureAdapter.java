/*
 * Supplies the rows of a manga reader list: each position below imageUrls.size() shows one page,
 * and when an advert was found one extra last position shows it. A page image comes from the
 * bitmap LruCache, from a local file decoded by PageImageLoader, from a BitmapLoadTask that waits
 * for another download to fill localPaths, or from a CallbackPageDownloader queued on the
 * ThrottledLoadQueue. localPaths, loadingPaths and imageSizes are maps shared with those helpers.
 * The destroyed flag and each holder's position let late results discard themselves. recycle2
 * pauses loading and recycles bitmaps when the reader closes.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.base.to.AdvertInfo;
import com.evrivex.manga.view.business.base.to.ImageInfo;
import com.evrivex.manga.view.business.common.navigation.ImageCacheHolder;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.module.manga.activity.CartoonPictureActivity;
import com.evrivex.manga.view.business.module.manga.pageimage.CallbackPageDownloader;
import com.evrivex.manga.view.business.module.manga.pageimage.PageImageLoader;
import com.evrivex.manga.view.business.module.manga.pageimage.ThrottledLoadQueue;
import com.evrivex.manga.view.business.util.AdManager;
import com.evrivex.manga.view.business.util.GifLoader;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.usertools.danmu.manager.DanmuManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

/**
 * 阅读器adapter
 *
 */
public final class CartoonPictureAdapter extends BaseAdapter {
	/**
	 * 正在下载中的图片地址
	 */
	private List<String> loadingPaths = new ArrayList<>();
	/**
	 * Set by recycle2; tasks and posted runnables check it so results arriving after teardown are
	 * not shown.
	 */
	boolean destroyed = false;

	private static DisplayImageOptions displayOptions;

	static {
		// Options for preloading a neighbour page: the image loader itself caches nothing in
		// memory or on disk, RGB_565 uses two bytes per pixel, and there is no fade delay.
		displayOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false).cacheOnDisk(false)
				.cacheInMemory(false).imageScaleType(ImageScaleType.NONE_SAFE)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(0)).build();
	}

	/**
	 * Records which layout was inflated last; it changes only when a new row is inflated, not when
	 * a row is reused.
	 */
	boolean landscape = false;
	Context context;
	/**
	 * Page URLs in reading order; each one is also the key into localPaths, imageSizes and
	 * bitmapCache.
	 */
	List<String> imageUrls;


	/**
	 * 所有创建过的ViewHolder，用于回收
	 */
	private List<ViewHolder> holders = new ArrayList<ViewHolder>();

	/**
	 * After the constructor at most one of these two is non-null, and only for an advert without
	 * an image; it is attached to the advert row when that row is shown.
	 */
	InMobiBanner inmobiBanner = null;
	AdView googleAdView = null;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private LayoutInflater inflater;

	/**
	 * 图片资源
	 */
	Map<String, String> localPaths;
	
	/**
	 * 图片缓存
	 */
	LruCache<String, Bitmap> bitmapCache;
	String bookId;
	
	Map<String, String> urlOverrides;
	
	CartoonPictureActivity activity;
	/**
	 * When non-null, getCount adds one trailing advert row.
	 */
	private AdvertInfo advert;
	
	/**
	 * 广告独站封装imageview
	 */
	private ImageView advertImageView = null;
	
	/**
	 * Randomly picked image of a read advert; when it is null but advert is set, the constructor
	 * picks a banner instead.
	 */
	private ImageInfo advertImage;

	/**
	 * localPaths and loadingPaths are stored by reference, so paths published by downloads started
	 * elsewhere are seen here; cacheDir is the application's validated path plus localPath.
	 */
	public CartoonPictureAdapter(Context context,
			final CartoonPictureActivity activity, List<String> imageUrls,
			Map<String, String> localPaths, List<String> loadingPaths,
			String localPath, String bookId, Map<String, String> urlOverrides) {

		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.imageUrls = imageUrls;
		this.activity = activity;
		this.localPaths = localPaths;
		this.loadingPaths = loadingPaths;
		this.cacheDir = BaseApplication.getInstance().getValidatedPath()
				+ "/" + localPath;
		this.bookId = bookId;
		this.urlOverrides = urlOverrides;
		this.imageSizes = new HashMap<String, Integer>();

		this.loader = new ThrottledLoadQueue();
		// Resumed at once so tasks added by getView run; recycle2 pauses it.
		loader.resume();

		// The cache is taken from ImageCacheHolder rather than created here; recycle2 removes only
		// the keys found in imageUrls.
		this.bitmapCache = ImageCacheHolder.getCache();

		/** 首先读取自有独站 */
		if (NetworkUtil.isNetworkAvailable(context) && imageUrls != null
				&& imageUrls.size() > 0) {// 网络正常的页面才显示广告
			// Adverts are looked up only with a network and a non-empty page list; an exception
			// here leaves advert as it was, possibly with advertImage still null.
			try {
				this.advert = AdManager.getReadAdvert(context);
				if (advert != null && advert.getType().equals("read")) {
					this.advertImage = AdManager.pickRandomImage(advert
							.getAdvertImageUrlList());
					// Only when getPersent() returns -200 is an ImageView advert built; otherwise
					// the advert row uses the row's advertWebView.
					if (advert.getPersent() == -200) {
						this.advertImageView = AdManager.createAdImageView(
								context, advert, advertImage);
					}
				}
			} catch (Exception e) {
			}
		}

		// An advert without an image picks a banner by title: "inmobi" gives an InMobi banner only
		// when isAdEnabled is false, "google" gives an AdMob view, and any other title leaves both
		// null, so the advert row stays empty.
		if (advert != null && advertImage == null) {
			final String title = advert.getTitle();
			final boolean enable = AdManager.isAdEnabled(context);
			if ("inmobi".equalsIgnoreCase(title) && !enable) {
				googleAdView = null;
				inmobiBanner = AdManager.getInMobiBanner(context);
			} else if ("google".equalsIgnoreCase(title)) {
				inmobiBanner = null;
				googleAdView = AdManager.getAdmobView(context);
			}
		}

	}

	/**
	 * Tears the adapter down: pauses the load queue, sets destroyed, recycles cached bitmaps for
	 * this book's URLs and the bitmaps still held by every created holder, then forgets the
	 * holders and banners. Rows drawn after this have no bitmaps, so call it only when the reader
	 * is finished.
	 */
	public final void recycle2() {
		if (loader != null) {
			loader.pause();
		}

		// Set before cleanup so tasks that check it afterwards stop touching holders.
		destroyed = true;

		if (imageSizes != null) {
			imageSizes.clear();
		}

		// Each recycled bitmap is also removed so a later lookup gets null rather than a recycled
		// bitmap; getView still guards with isRecycled.
		if (imageUrls != null && bitmapCache != null) {
			for (String key : imageUrls) {
				Bitmap b = bitmapCache.get(key);
				if (b != null) {
					b.recycle();
					bitmapCache.remove(key);
				}
			}
		}
		

		if (holders != null) {
			for (ViewHolder holder : holders) {
				if (holder != null) {
					if (holder.photoView != null) {
						// The drawable must be a BitmapDrawable or null here, as setImageBitmap
						// produces; any other drawable type would throw ClassCastException.
						BitmapDrawable bitmapDrawable = (BitmapDrawable) holder.photoView
								.getDrawable();
						if (bitmapDrawable != null
								&& bitmapDrawable.getBitmap() != null) {
							bitmapDrawable.getBitmap().recycle();
							holder.photoView.setImageBitmap(null);
							holder.photoView.invalidate();
						}
					}

					if (holder.contentWebView != null) {
						GifLoader.clearWebView(holder.contentWebView);
						holder.contentWebView.invalidate();
					}
				}

			}

			holders = new ArrayList<CartoonPictureAdapter.ViewHolder>();
		}

		inmobiBanner = null;
		googleAdView = null;

	}

	/**
	 * One extra trailing row for the advert; if imageUrls is null the exception leaves the count
	 * at 0.
	 */
	@Override
	public final int getCount() {
		int count = 0;
		try {
			if (advert == null) {
				count = imageUrls.size();
			} else {
				count = imageUrls.size() + 1;
			}
		} catch (Exception e) {
			
		}
		return count;
	}

	/**
	 * The advert row, at index imageUrls.size(), gets null, which getView sends to its advert
	 * branch through TextUtils.isEmpty.
	 */
	@Override
	public final Object getItem(int position) {
		if (position >= imageUrls.size()) {
			return null;
		} else {
			return imageUrls.get(position);
		}
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}


	/**
	 * Reuses or inflates a row, resets every child view, then fills it with a page image or, for
	 * the null item at the advert row, with the advert. It also probes the previous page's size,
	 * preloads a neighbour page in the scroll direction and rebinds the tap, touch and retry
	 * listeners to this position.
	 */
	@Override
	@SuppressLint("InflateParams")
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		// Probes the previous page's size on a new thread when its file is local and its height is
		// still unknown, so setHolderHeight can reserve that height later; position 0 has no
		// previous page.
		if (!destroyed && imageSizes != null && imageUrls != null
				&& !imageUrls.isEmpty() && localPaths != null
				&& !localPaths.isEmpty() && position != 0) {
			// preload
			String preloadUrl = imageUrls.get(position - 1);

			if (preloadUrl != null && !"".equals(preloadUrl)) {
				String preloadLocalPath = localPaths.get(preloadUrl);
				if (preloadLocalPath != null && !"".equals(preloadLocalPath)
						&& imageSizes.get(preloadUrl) == null) {

					SizeProbeTask task = new SizeProbeTask(preloadUrl,
							preloadLocalPath);
					(new Thread(task)).start();

				}

			}
		}
		View v;

		// The orientation preference is read only when inflating; a reused convertView keeps the
		// layout it was inflated with.
		if (convertView == null) {
			// 横屏阅读
			if ((Boolean) PrefsUtils.getDefault(context,
					PreferenceKeys.landscapeKey, false)) {
				v = inflater.inflate(
						R.layout.cartoon_content_item_landscape, null);
				landscape = true;
			} else {
				v = inflater.inflate(
						R.layout.cartoon_content_item, null);
				landscape = false;
			}
		} else {
			v = convertView;
		}

		final String url = (String) getItem(position);

		DanmuManager.getInstance().prefetchDanmu(context, url);

		/* Holder设置 */
		ViewHolder holder = (ViewHolder) v.getTag();
		// First use of this row: cache its child views and configure both WebViews once; each
		// holder goes into holders so recycle2 can free its bitmap.
		if (holder == null) {
			holder = new ViewHolder();
			v.setTag(holder);
			holders.add(holder);

			holder.photoView = (PhotoView) v
					.findViewById(R.id.cartoonContentItemImg);
			holder.photoView.a(1);
			holder.photoView.b(BaseActivity.screenWidth);
			holder.photoView.c(BaseActivity.screenHeight);
			holder.progressBar = (LinearLayout) v
					.findViewById(R.id.cartoonContentItemProgressBar);

			holder.contentWebView = (WebView) v
					.findViewById(R.id.cartoonWebView);

			holder.contentWebView.setVerticalScrollBarEnabled(false);
			holder.contentWebView.setHorizontalScrollBarEnabled(false);

			// The content WebView receives pages taller than 2048 pixels, so it fits content to
			// the width and allows zoom.
			final WebSettings settings = holder.contentWebView.getSettings();
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);

			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
			GifLoader.setupWebView(holder.contentWebView);

			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

			settings.setDefaultTextEncodingName("utf-8");
			holder.contentWebView.setBackgroundColor(0); // 透明背景

			/** 广告独站 */
			holder.advertWebView = (WebView) v
					.findViewById(R.id.cartoonAdvertWebView);
			holder.advertWebView.setVerticalScrollBarEnabled(false);
			holder.advertWebView.setHorizontalScrollBarEnabled(false);

			// The advert WebView uses the same layout settings but without zoom.
			final WebSettings advertSettings = holder.advertWebView
					.getSettings();
			advertSettings.setUseWideViewPort(true);
			advertSettings.setLoadWithOverviewMode(true);
			advertSettings.setSupportZoom(false);
			advertSettings.setBuiltInZoomControls(false);
			GifLoader.setupWebView(holder.advertWebView);
			advertSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

			advertSettings.setDefaultTextEncodingName("utf-8");
			holder.advertWebView.setBackgroundColor(0); // 透明背景

			/** 加载错误 */
			holder.failView = (ViewGroup) v
					.findViewById(R.id.cartoon_content_item_fail);
		}

		// Async loaders compare this value with the position they started for, to drop results
		// meant for a row that has since been reused.
		holder.position = position;

		// Each child is hidden and emptied first because a reused row may still show the previous
		// position's page or advert.
		holder.advertWebView.setVisibility(View.GONE);
		GifLoader.clearWebView(holder.advertWebView);

		holder.contentWebView.setVisibility(View.GONE);
		holder.contentWebView.invalidate();
		GifLoader.clearWebView(holder.contentWebView);

		holder.photoView.setVisibility(View.GONE);
		holder.photoView.setImageBitmap(null);
		holder.photoView.setImageDrawable(null);
		holder.photoView.invalidate();

		holder.failView.setVisibility(View.GONE);

		// Any banner or advert image left in a reused row is detached; the casts need the row root
		// to be a RelativeLayout, and failures are ignored.
		try {

			if (inmobiBanner != null) {
				((RelativeLayout) v).removeView(inmobiBanner);
			}

			if (googleAdView != null) {
				((RelativeLayout) v).removeView(googleAdView);
			}

			if (advertImageView != null) {
				((RelativeLayout) v).removeView(advertImageView);
			}

		} catch (Exception e) {
		}
		/** 图片相关阅读区域 */
		if (!TextUtils.isEmpty(url)) {
			// Page branch: without a local file, a page already downloading elsewhere (its URL is
			// in loadingPaths) is awaited by a BitmapLoadTask; otherwise a new download is queued.
			String localPath = localPaths.get(url);

			holder.progressBar.setVisibility(View.VISIBLE);

			if (localPath == null || "".equals(localPath)) {
				if (loadingPaths.contains(url)) {

					(new BitmapLoadTask(holder, position, url)).execute();
				} else {
					CallbackPageDownloader pd = new CallbackPageDownloader(
							context, holder, position, localPaths, loadingPaths,
							cacheDir, imageUrls, imageSizes, this.loader,
							urlOverrides);

					this.loader.addTask(pd);
				}

			} else {
				// A known scaled height is applied first so the row keeps its size while the
				// bitmap loads.
				Integer imageSize = imageSizes.get(url);
				if (imageSize != null) {
					setHolderHeight(holder, imageSize);
				}
				Bitmap bitmap = bitmapCache.get(url);
				// A missing or recycled cache entry is decoded again from the local file by
				// PageImageLoader.
				if (bitmap == null || bitmap.isRecycled()) {

					PageImageLoader pageImageLoader = new PageImageLoader(
							context, holder, position, imageSizes, localPaths);
					pageImageLoader.showImage(url);
				} else {

					int width = bitmap.getWidth();
					int height = bitmap.getHeight();

					// A cached 200×200 bitmap is shown as a failed page with the retry view, as
					// BitmapLoadTask does.
					if (width == 200 && height == 200) {
						holder.progressBar.setVisibility(View.GONE);
						holder.failView.setVisibility(View.VISIBLE);
					} else {
						PictureSetter ps = new PictureSetter(this, position,
								holder, bitmap, url);
						// The bitmap is set through a posted PictureSetter, which checks once more
						// that the holder still has this position.
						holder.photoView.post(ps);
						// The height from scaledHeight is applied to all four child views so they
						// stay the same size.
						int scaledHeight = scaledHeight(width, height);
						setHolderHeight(holder, scaledHeight);
						holder.photoView.setVisibility(View.VISIBLE);

						holder.progressBar.setVisibility(View.GONE);
						holder.failView.setVisibility(View.GONE);

					}
				}
			}
		}

		/** 广告独站 */
		else {
			try {
				// Advert branch: the page views are hidden and what is shown depends on what the
				// constructor found.
				if (advert != null) {
					holder.contentWebView.setVisibility(View.GONE);
					holder.failView.setVisibility(View.GONE);
					holder.photoView.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.GONE);
					if ("read".equalsIgnoreCase(advert.getType())) {
						//返回 -200
						if (advertImageView != null) {

							// The single advertImageView is shared by rows, so it is detached from
							// any earlier parent first; addView throws if the child still has a
							// parent.
							try {
								((RelativeLayout) advertImageView.getParent())
										.removeView(advertImageView);
							} catch (Exception e) {
							}

							// 添加广告
							((RelativeLayout) v).addView(advertImageView);
							ImageHelper.getInstance().displayImageWithPlaceholders(
									advertImage.getImageUrl(), advertImageView,
									R.drawable.bg_ad_read, R.drawable.bg_ad_read);
						}

						else {
							// Web advert: its height is scaled from the advert image size like a
							// page, and clicked links open outside through AdvertWebViewClient.
							holder.advertWebView.setVisibility(View.VISIBLE);

							// 设置广告大小
							int h = scaledHeight(advertImage.getWidth(), advertImage.getHeigth());
							ViewGroup.LayoutParams lp = holder.advertWebView.getLayoutParams();
							lp.height = h;
							holder.advertWebView.setLayoutParams(lp);

							// 添加广告
							holder.advertWebView.setWebViewClient(new AdvertWebViewClient(this, holder));
							GifLoader.loadAdvert(context,
									holder.advertWebView, advertImage.getImageUrl(),
									advert.getAdvertUrl());
						}
					} else {

						// The banner is detached from any old parent, then re-added through a
						// runnable posted to the row.
						if (googleAdView != null) {

							try {
								((RelativeLayout) googleAdView.getParent())
										.removeView(googleAdView);
							} catch (Exception e) {
							}

							v.post(new AdvertViewAdder(this, v));
						} else if (inmobiBanner != null) {

							try {
								((RelativeLayout) inmobiBanner.getParent())
										.removeView(inmobiBanner);
							} catch (Exception e) {
							}
							v.post(new InmobiViewAdder(this, v));
						}
					}
				}
			} catch (Throwable e) {
				// 忽略广告出错
			}
		}

		// Preloads in the scroll direction: if position is not below the last call's position, the
		// next page, otherwise the previous one. Example: lastPosition 4 and position 5 give 6;
		// lastPosition 5 and position 4 give 3.
		int preloadPosition = position;
		if (lastPosition <= position) {
			preloadPosition = position + 1;
		} else {
			preloadPosition = position - 1;
		}

		lastPosition = position;

		String preloadUrl = null;
		// Targets out of range, such as -1 or the advert row, preload nothing.
		if (imageUrls.size() > 0 && preloadPosition < imageUrls.size()
				&& preloadPosition >= 0) {
			preloadUrl = imageUrls.get(preloadPosition);
		}
		// preload
		if (preloadUrl != null) {
			String preloadLocalPath = localPaths.get(preloadUrl);

			if (preloadLocalPath != null && !"".equals(preloadLocalPath)) {

				Bitmap bitmap = bitmapCache.get(preloadUrl);

				// Only a local file that is not yet cached and that ImageHelper.isValidImage
				// accepts is loaded, through the image loader with displayOptions, and the result
				// goes to ImageLoadListener.
				if (bitmap == null) {

					if (ImageHelper.isValidImage(preloadLocalPath)) {

						imageLoader.loadImage("file:///" + preloadLocalPath,
								displayOptions, new ImageLoadListener(this,
										preloadUrl));

					}
				}
			}

		}

		// 阅读器图片点击事件
		holder.photoView.a(new ImageTapListener(this, position));

		// Tap, touch and retry listeners are made fresh on each call so a reused row acts on its
		// current position.
		holder.contentWebView.setOnTouchListener(new ReaderTouchListener(this));

		final ImageButton buttonRefresh = (ImageButton) holder.failView
				.findViewById(R.id.picture_load_fail_refresh);
		buttonRefresh.setOnClickListener(new RetryClickListener(this, holder,
				v, position));

		return v;
	}

	/**
	 * Only clears references on garbage collection; unlike recycle2 it recycles no bitmaps.
	 */
	@Override
	public final void finalize() throws Throwable {

		this.inflater = null;
		this.context = null;
		this.imageUrls = null;
		this.activity = null;
		this.localPaths = null;
		this.loadingPaths = null;
		this.cacheDir = null;
		this.imageSizes = null;
		this.loader = null;
		this.bitmapCache = null;

		super.finalize();

	}

	/**
	 * Child views of one row plus the position it currently shows.
	 */
	public final class ViewHolder {

		public PhotoView photoView = null;

		public LinearLayout progressBar = null;

		public WebView contentWebView = null;
		public WebView advertWebView = null;

		public int position;

		/**
		 * Holds the retry button that getView wires to RetryClickListener.
		 */
		public ViewGroup failView;
	}

	/**
	 * 计算图片缩放后高度
	 *
	 * @param width
	 * @param height
	 * @return 缩放后图片高度
	 */
	int scaledHeight(int width, int height) {
		// Used for page bitmaps, probed sizes and the web advert alike, so all of them scale the
		// same way.
		return ImageHelper.getScaledHeight(context, width, height);
	}

	/**
	 * 设置holder的高(相关布局View高度一致)
	 * @param holder
	 * @param height
	 */
	private static void setHolderHeight(ViewHolder holder, int height) {
		// Only the height field is changed, without setLayoutParams; the new value is used at the
		// next layout pass.
		holder.contentWebView.getLayoutParams().height = height;
		holder.photoView.getLayoutParams().height = height;
		holder.progressBar.getLayoutParams().height = height;
		holder.failView.getLayoutParams().height = height;
	}

	/**
	 * 文件缓存目录
	 */

	String cacheDir;
	/**
	 * 缓存图片信息 ，url,size(pixel)
	 */
	Map<String, Integer> imageSizes;
	/**
	 * Position of the previous getView call, used only to choose the preload direction.
	 */
	private int lastPosition = 0;
	/**
	 * Shared with each CallbackPageDownloader so downloads go through one queue; paused by
	 * recycle2.
	 */
	private ThrottledLoadQueue loader;

	/**
	 * Runs on its own thread: reads only the bounds of a local page file and stores the scaled
	 * height in imageSizes under the page URL. A zero width or height stores nothing, and an
	 * OutOfMemoryError only triggers a GC, so getView probes that page again later.
	 */
	private final class SizeProbeTask implements Runnable {

		private String key = null;
		private String path = null;

		public SizeProbeTask(String key, String path) {
			super();
			this.key = key;
			this.path = path;
		}

		@Override
		public final void run() {

			if (!destroyed) {

				BitmapFactory.Options options = null;

				try {
					options = ImageHelper.decodeBounds(path);

					if (options.outHeight != 0 && options.outWidth != 0) {

						int height = options.outHeight;
						int width = options.outWidth;

						// 首先得到缩放后的高宽
						height = scaledHeight(width, height);
						imageSizes.put(key, height);
					}
				} catch (OutOfMemoryError e) {
					System.gc();
				}
			}

		}
	}

	/**
	 * 获取本地图片 完成后是否大图标志
	 * 
	 */
	final class BitmapLoadTask extends AsyncTask {

		private ViewHolder holder;
		private int position;
		private String url;

		/**
		 * Set by doInBackground once the file appears; onPostExecute uses it as the WebView file
		 * URL for tall pages.
		 */
		private String localPath;
		/**
		 * Set with targetHeight instead of decoding when the file is taller than 2048 pixels, so
		 * onPostExecute loads the file into the WebView at that height.
		 */
		private boolean large;
		private int targetHeight;

		public BitmapLoadTask(ViewHolder holder, int position, String url) {
			super();	
			this.holder = holder;
			this.url = url;
			this.position = position;
		}

		/**
		 * Applies the result only while the holder still shows this position, the URL is still a
		 * page and the adapter is alive; otherwise any decoded bitmap is recycled at once. A null
		 * result with large set means a tall page for the WebView, and a null result otherwise
		 * means a failed load.
		 */
		@Override
		protected final void onPostExecute(Object img) {

			if (position == holder.position
					&& imageUrls.contains(url)
					&& !destroyed) {

				if (img != null && img instanceof Bitmap) {
					Bitmap bitmap = (Bitmap) img;
					int height = bitmap.getHeight();
					int width = bitmap.getWidth();

					if (width == 200 && height == 200) {
						holder.failView.setVisibility(View.VISIBLE);
					} else {

						// 首先得到缩放后的高宽
						int scaledHeight = scaledHeight(width, height);

						if (position != holder.position
								|| !imageUrls.contains(url)
								|| destroyed) {
							bitmap.recycle();
							bitmap = null;
							holder = null;
							return;
						}
						// Fewer than 10 pixels, for example 3×3, counts as a failed page.
						if (width * height < 10) {
							holder.photoView.setVisibility(View.GONE);
							holder.failView.setVisibility(View.VISIBLE);
						} else {
							// 生成bitmap缓存
							if (height > 2048) {
								// A decoded bitmap taller than 2048 pixels is dropped and the file
								// is shown in the WebView at its scaled height instead.
								bitmap.recycle();
								bitmap = null;
								// 大长图处理
								holder.contentWebView.getLayoutParams().height = scaledHeight;
								GifLoader.loadImage(
										context, holder.contentWebView,
										"file:///"
												+ localPath);
								holder.contentWebView.setVisibility(View.VISIBLE);
								holder.failView.setVisibility(View.GONE);
								DanmuManager.getInstance().markLoaded(url);
							} else {

								// If another loader cached this URL in the meantime, the cached
								// bitmap is kept and the new one is recycled, so the cache holds
								// one bitmap per URL.
								Bitmap existBitmap = bitmapCache.get(url);
								if (existBitmap == null) {
									bitmapCache.put(url, bitmap);
									holder.photoView.setImageBitmap(bitmap);
									holder.photoView.getLayoutParams().height = scaledHeight;
									holder.photoView
											.setVisibility(View.VISIBLE);
									holder.failView.setVisibility(View.GONE);
								} else {

									bitmap.recycle();
									bitmap = null;

									holder.photoView
											.setImageBitmap(existBitmap);
									holder.photoView.getLayoutParams().height = scaledHeight;
									holder.photoView
											.setVisibility(View.VISIBLE);
									holder.failView.setVisibility(View.GONE);
								}
								DanmuManager.getInstance().markLoaded(url);
							}
						}
					}

				} else {
					if (large) {
						// 大长图处理
						holder.contentWebView.getLayoutParams().height = targetHeight;
						GifLoader.loadImage(context,
								holder.contentWebView, "file:///" + localPath);
						holder.contentWebView.setVisibility(View.VISIBLE);
						holder.failView.setVisibility(View.GONE);
						DanmuManager.getInstance().markLoaded(url);
					} else {
						holder.failView.setVisibility(View.VISIBLE);
					}
				}

				// The progress view is hidden after every outcome while the holder still matches.
				holder.progressBar.setVisibility(View.GONE);

				holder = null;

			} else {
				if (img != null && img instanceof Bitmap) {
					Bitmap b = (Bitmap) img;
					b.recycle();
				}
				holder = null;
			}

		}

		/**
		 * Waits for another download to publish this page's local path, polling localPaths every
		 * 200 ms for up to 50 seconds, and stops early once the holder shows another position, the
		 * URL leaves imageUrls or the adapter is destroyed. Files taller than 2048 pixels are not
		 * decoded; an OutOfMemoryError or a timeout returns null.
		 */
		@Override
		protected final Object doInBackground(Object... params) {
			Object img = null;

			long now = System.currentTimeMillis();
			while ((System.currentTimeMillis() - now) < 50000) {
				if (!(position == holder.position
						&& imageUrls.contains(url)
						&& !destroyed)) {
					break;
				}
				String path = localPaths.get(url);

				if (path == null || "".equals(path)) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {

					}
				} else {
					localPath = path;

					// 首先得到缩放后的高宽
					BitmapFactory.Options options = ImageHelper.decodeBounds(path);
					int height = options.outHeight;
					int width = options.outWidth;
					
					if(height>2048) {
						this.targetHeight = scaledHeight(width, height);
						this.large = true;
					} else {
												
						try {
							img = ImageHelper.decodeBitmapFile(path);
						} catch (OutOfMemoryError e) {
							img = null;
							System.gc();
						} 

					}

					break;
				}

			}

			return img;
		}

	}

}
