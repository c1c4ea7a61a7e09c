/*
 * Supplies the ViewPager with one view per comic page, plus an optional null advert slot at the
 * start or the end. instantiateItem reuses a cached view whose holder is marked unloaded, because
 * destroyItem only clears that flag. It then shows the page from its local file: decoded into the
 * PhotoView, or loaded into a WebView when tall or oversized. A page not yet on disk goes to
 * PreloadTask or to a PageDownloader on the shared TaskQueue. release() pauses the queue, sets
 * finished so pending PreloadTasks discard their results, and recycles each cached view's bitmap.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.base.to.AdvertInfo;
import com.evrivex.manga.view.business.base.to.ImageInfo;
import com.evrivex.manga.view.business.module.manga.activity.CartoonPictureActivity;
import com.evrivex.manga.view.business.module.manga.activity.PageSwipeAction;
import com.evrivex.manga.view.business.module.manga.pageimage.PageDownloader;
import com.evrivex.manga.view.business.module.manga.pageimage.TaskQueue;
import com.evrivex.manga.view.business.util.AdManager;
import com.evrivex.manga.view.business.util.DebugLog;
import com.evrivex.manga.view.business.util.GifLoader;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.usertools.danmu.manager.DanmuManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

/**
 * This class provides views of pages of a document by demand. View of a page is
 * either loaded from cache (if it exists) or loaded in background thread.
 * 
 */
public final class CartoonPagerAdapter extends PagerAdapter {

	/**
	 * Data holder for page view in document.
	 */
	public final class ViewHolder {
		public int position;
		public ViewGroup container;
		public PhotoView photoView = null;
		public LinearLayout progressBar = null;
		public WebView pageWebView = null;
		public WebView adWebView = null;
		public boolean loaded = false;
	}

	Context context = null;
	/**
	 * Page names in pager order. A null entry is the advert slot, which the constructor inserts at
	 * index 0 or appends at the end.
	 */
	List<String> pages = null;
	/**
	 * Maps a page name to its local image path. A missing or empty value means the file is not
	 * ready, and PreloadTask polls this map until it appears.
	 */
	Map<String, String> imageUrls = null;
	CartoonPictureActivity activity = null;
	/**
	 * Names of pages already downloaded. Such a page whose path is not yet in imageUrls is polled
	 * by PreloadTask rather than downloaded again.
	 */
	private List<String> pageUrls = new ArrayList<String>();
	/**
	 * Views keyed by the string form of the position they last showed. destroyItem never removes
	 * entries; instantiateItem takes out an unloaded one and puts it back under its new position.
	 */
	private Map<String, View> viewCache = new HashMap<String, View>();
	/** Page image loader to be used in background */
	private TaskQueue loader;
	String folderPath;
	String comicId;
	/**
	 * Set by release(); PreloadTask checks it both in the background and on the UI thread, and
	 * drops late results.
	 */
	boolean finished = false;
	boolean adAtStart = false;

	Map<String, String> extras;

	/**
	 * 1 when the advert slot is at index 0, so callers of getAdOffset can shift page indices by
	 * one; otherwise 0.
	 */
	private int adOffset = 0;
	/**
	 * Non-null only if an advert was fetched while the network was available and the page list was
	 * non-empty; in that case pages holds the null slot.
	 */
	private AdvertInfo advertInfo;
	/**
	 * Picked only for adverts of type "read". An advert left without an image falls to the banner
	 * SDK choice in the constructor.
	 */
	private ImageInfo imageInfo;
	InMobiBanner inMobiBanner = null;
	AdView adView = null;
	/**
	 * Created only when the read advert's percent value equals -200.0; other read adverts are
	 * drawn in adWebView instead.
	 */
	private ImageView readAdView = null;

	/**
	 * Creates the pager adapter for the given pages.
	 */
	public CartoonPagerAdapter(Context context,
			CartoonPictureActivity activity, List<String> pages,
			Map<String, String> imageUrls, List<String> alreadyDownloadPages,
			String downloadPath, String comicId, boolean adAtStart,
			Map<String, String> extras) {
		this.context = context;
		// Copies the list, so inserting the advert slot leaves the caller's list unchanged.
		this.pages = new ArrayList<String>();
		this.pages.addAll(pages);
		this.imageUrls = imageUrls;
		this.activity = activity;
		this.pageUrls = alreadyDownloadPages;
		this.folderPath = BaseApplication.getInstance().getValidatedPath()
				+ "/" + downloadPath;
		this.comicId = comicId;
		this.adAtStart = adAtStart;
		this.extras = extras;
		this.loader = new TaskQueue();
		// Without a network the queue is not resumed here and no advert is requested, so
		// getCount() equals the number of pages given.
		if (NetworkUtil.isNetworkAvailable(context)) {
			this.loader.resume();
			// ads
			if (pages != null && pages.size() > 0) {
				try {
					advertInfo = AdManager.getReadAdvert(context);
					if (advertInfo != null) {
						// Example: with 10 pages and adAtStart, pages becomes [null, p0..p9],
						// getCount() is 11 and adOffset is 1. Otherwise the null is appended at
						// index 10 and adOffset stays 0.
						if (adAtStart) {
							adOffset = 1;
							this.pages.add(0, null);
						} else {
							this.pages.add(null);
						}
						// in read page!
						if (advertInfo.getType().equals("read")) {
							imageInfo = AdManager.pickRandomImage(advertInfo
									.getAdvertImageUrlList());
							if (advertInfo.getPersent().doubleValue() == -200.0) {
								readAdView = AdManager.createAdImageView(
										context, advertInfo, imageInfo);
							}
						}

					}
				} catch (Exception ex) {
				}
			}

		}
		// This covers any advert without a picked image, including every advert whose type is not
		// "read"; the advert title selects the SDK.
		if (advertInfo != null && imageInfo == null) {
			String title = advertInfo.getTitle();
			boolean isAdFree = AdManager.isAdEnabled(context);
			// InMobi Display
			if ("inmobi".equalsIgnoreCase(title) && isAdFree == false) {
				adView = null;
				inMobiBanner = AdManager.getInMobiBanner(context);
			}
			// Google Ad Display
			else if ("google".equalsIgnoreCase(title)) {
				inMobiBanner = null;
				adView = AdManager.getAdmobView(context);
			}
		}

	}

	public int getAdOffset() {
		return adOffset;
	}

	/**
	 * Pauses the download queue, marks the adapter finished, recycles bitmaps and clears web views
	 * of all cached views, then drops the banner references.
	 */
	public void release() {
		if (loader != null) {
			loader.pause();
		}
		finished = true;
		if (!viewCache.isEmpty()) {
			for (View cachedView : viewCache.values()) {
				recycleView(cachedView);
			}
		}
		viewCache.clear();
		inMobiBanner = null;
		adView = null;
	}

	@Override
	public int getCount() {
		// Includes the null advert slot when one was added.
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Views without a holder tag are skipped. The cast assumes a present PhotoView drawable is a
	 * BitmapDrawable.
	 */
	private static void recycleView(View pageView) {
		if (pageView != null && pageView.getTag() != null) {
			ViewHolder holder = (ViewHolder) pageView.getTag();
			BitmapDrawable bd = (BitmapDrawable) holder.photoView.getDrawable();
			if (bd != null && bd.getBitmap() != null) {
				bd.getBitmap().recycle();
				holder.photoView.setImageBitmap(null);
				holder.photoView.invalidate();
			}
			if (holder.pageWebView != null) {
				GifLoader.clearWebView(holder.pageWebView);
				holder.pageWebView.invalidate();
			}
		}
	}

	/**
	 * The view stays in the container and in viewCache. Clearing loaded only makes it eligible for
	 * reuse by the next instantiateItem.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object != null) {
			View pageView = (View) object;
			ViewHolder holder = (ViewHolder) pageView.getTag();
			if (holder != null) {
				holder.loaded = false;
			}
		}
	}

	/**
	 * True when the image's height-to-width ratio is at least twice the screen's. On a 1080×1920
	 * screen (ratio about 1.78), an 800×3000 image gives 3.75 / 1.78 ≈ 2.1, so it is tall. An
	 * 800×2000 image gives 2.5 / 1.78 ≈ 1.4, so it is not.
	 */
	private static boolean isTallImage(float width, float height) {
		float screenWidth = BaseActivity.screenWidth;
		float screenRatio = BaseActivity.screenHeight / screenWidth;
		return (height / width / screenRatio >= 2.0f);
	}

	/**
	 * Gets a view for the position, hides all its children, and shows either the page image or the
	 * advert. It then reattaches tap, touch, retry and swipe handlers, because a reused holder may
	 * have served another position.
	 */
	@SuppressLint("InflateParams")
	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {

		final ViewHolder holder;
		final String pageName = pages.get(position);
		DanmuManager.getInstance().prefetchDanmu(context, pageName);
		View pageView = null;

		// Reuses this position's cached view if it is unloaded, else the first cached view whose
		// holder is unloaded, removing it from the cache; a new view is inflated only if none is free.
		String unloadedPage = null;
		View ownView = viewCache.get(position + "");
		if (ownView != null && ownView.getTag() != null
				&& !((ViewHolder) ownView.getTag()).loaded) {
			unloadedPage = position + "";
		}
		for (View unloaded : viewCache.values()) {
			if (unloadedPage != null) {
				break;
			}
			ViewHolder unloadedHolder = (ViewHolder) unloaded.getTag();
			if (unloadedHolder != null && !unloadedHolder.loaded) {
				unloadedPage = "" + unloadedHolder.position;
				break;
			}
		}
		if (unloadedPage != null) {
			// The view is removed here so it can be re-keyed under the new position below.
			pageView = viewCache.get(unloadedPage + "");
			viewCache.remove(unloadedPage);
		}

		if (pageView == null) {
			pageView = LayoutInflater.from(context).inflate(
					R.layout.cartoon_content_item_vp, null);
			holder = new ViewHolder();
			holder.photoView = (PhotoView) pageView
					.findViewById(R.id.cartoonContentItemImg);
			// Asks the PhotoView's parent not to intercept its touch events, so zoom and pan
			// gestures reach the PhotoView.
			holder.photoView.getParent().requestDisallowInterceptTouchEvent(
					true);
			holder.progressBar = (LinearLayout) pageView
					.findViewById(R.id.cartoonContentItemProgressBar);
			holder.pageWebView = (WebView) pageView
					.findViewById(R.id.cartoonWebView);
			holder.pageWebView.setVerticalScrollBarEnabled(false);
			holder.pageWebView.setHorizontalScrollBarEnabled(false);
			// The page WebView allows zoom and a wide viewport, so tall or oversized images loaded
			// as file URLs can be scaled.
			WebSettings settings = holder.pageWebView.getSettings();
			settings.setBuiltInZoomControls(true);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setSupportZoom(true);
			GifLoader.setupWebView(holder.pageWebView);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			settings.setDefaultTextEncodingName("utf-8");
			holder.pageWebView.setBackgroundColor(Color.TRANSPARENT);

			holder.photoView.a(0);
			holder.photoView.b(BaseActivity.screenWidth);
			holder.photoView.c(BaseActivity.screenHeight);

			holder.adWebView = (WebView) pageView
					.findViewById(R.id.cartoonAdvertWebView);
			holder.adWebView.setVerticalScrollBarEnabled(false);
			holder.adWebView.setHorizontalScrollBarEnabled(false);
			// The ad WebView keeps the wide viewport but has zoom turned off.
			WebSettings settings2 = holder.adWebView.getSettings();
			settings2.setUseWideViewPort(true);
			settings2.setLoadWithOverviewMode(true);
			settings2.setSupportZoom(false);
			settings2.setBuiltInZoomControls(false);
			GifLoader.setupWebView(holder.adWebView);
			settings2.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			settings2.setDefaultTextEncodingName("utf-8");
			holder.adWebView.setBackgroundColor(Color.TRANSPARENT);

			// A new view is marked loaded, so it is not picked for reuse while it shows this
			// position.
			holder.loaded = true;
			holder.container = (ViewGroup) pageView
					.findViewById(R.id.cartoon_content_item_fail);
			pageView.setTag(holder);
			// Only new views are added; reused views are still attached, since destroyItem never
			// removes them.
			container.addView(pageView);
		} else {
			// A reused view may still hold a banner or read-ad view from when it showed the advert
			// slot, so these are removed first. Any exception here is ignored.
			try {
				if (inMobiBanner != null) {
					((RelativeLayout) pageView).removeView(inMobiBanner);
				}
				if (adView != null) {
					((RelativeLayout) pageView).removeView(adView);
				}
				if (readAdView != null) {
					((RelativeLayout) pageView).removeView(readAdView);
				}
			} catch (Exception e) {
			}
			holder = (ViewHolder) pageView.getTag();
			holder.loaded = true;
			// Recycles the previous page's bitmap before a new one is set; System.gc() is only a
			// hint.
			recycleView(pageView);
			System.gc();
			// refresh view
			pageView.setVisibility(View.GONE);
			pageView.setVisibility(View.VISIBLE);
		}
		viewCache.put(position + "", pageView);
		holder.position = position;
		String currentName = pages.get(position);

		/** 讓其他不需要的view不顯示View **/
		holder.pageWebView.setVisibility(View.GONE);
		holder.pageWebView.invalidate();
		holder.photoView.setVisibility(View.GONE);
		holder.photoView.setImageBitmap(null);
		holder.photoView.setImageDrawable(null);
		holder.container.setVisibility(View.GONE);
		holder.photoView.invalidate();

		holder.adWebView.setVisibility(View.GONE);

		// A non-empty name is a comic page. A null name (the advert slot) or an empty one takes
		// the advert branch.
		if (!TextUtils.isEmpty(currentName)) {
			holder.progressBar.setVisibility(View.VISIBLE);
			String imagePath = imageUrls.get(currentName);
			if (imagePath != null && !"".equals(imagePath)) {
				Bitmap loadedImage = null;
				boolean shown = false;
				try {
					// Reads only the dimensions first, so broken or very large files are routed
					// without decoding pixels.
					BitmapFactory.Options options = ImageHelper.decodeBounds(imagePath);
					int h = options.outHeight;
					int w = options.outWidth;
					// has error!
					if (w * h < 10 || (w == 200 && h == 200)) {
						holder.progressBar.setVisibility(View.GONE);
						holder.container.setVisibility(View.VISIBLE);
						shown = true;
					}
					// large pic
					else if (isTallImage(w, h)
							|| ImageHelper.isOversized(w, h)) {
						String url = "file:///" + imagePath;
						GifLoader.loadImage(context, holder.pageWebView, url);
						holder.pageWebView.setVisibility(View.VISIBLE);
						holder.progressBar.setVisibility(View.GONE);
						DanmuManager.getInstance().markLoaded(currentName);
						shown = true;
					}
				} catch (Exception e) {
					DebugLog.logError(e.getMessage(), e);
				}
				// load it
				if (!shown) {
					/** decode bitmap **/
					try {
						loadedImage = ImageHelper.decodeBitmapFile(
								imagePath);
					} catch (OutOfMemoryError e) {
						System.gc();
					}

					if (loadedImage != null) {
						float h1 = loadedImage.getHeight();
						float w2 = loadedImage.getWidth();
						if (w2 == 200 && h1 == 200) {
							holder.container.setVisibility(View.VISIBLE);
						} else {
							boolean isTooLarge = isTallImage(w2, h1)
									|| ImageHelper.isOversized((int) w2,
											(int) h1);
							if (h1 * w2 < 10) {
								holder.container.setVisibility(View.VISIBLE);
							} else if (isTooLarge) {
								/** too large to display **/
								loadedImage.recycle();
								String url = "file:///" + imagePath;
								GifLoader.loadImage(context, holder.pageWebView,
										url);
								holder.pageWebView.setVisibility(View.VISIBLE);
								DanmuManager.getInstance().markLoaded(
										currentName);
							} else {
								holder.photoView
										.setImageBitmap(loadedImage);

								holder.photoView
										.setVisibility(View.VISIBLE);
								// Posts a hide/show toggle, so the PhotoView relays out after the
								// bitmap is set.
								holder.photoView.post(new ResetViewRunnable(
										this, holder));
								DanmuManager.getInstance().markLoaded(
										currentName);
							}
						}

					} else {
						holder.container.setVisibility(View.VISIBLE);
					}
					// The progress bar is hidden for every decode outcome.
					holder.progressBar.setVisibility(View.GONE);
				}

			} else {
				// No path yet. Pages listed as already downloaded are polled by PreloadTask; any
				// other page gets a PageDownloader, given this holder, queued on the shared
				// TaskQueue.
				boolean contains = pageUrls.contains(currentName);
				if (contains) {
					new PreloadTask(holder, position, currentName).execute();
				} else {
					PageDownloader downloader = new PageDownloader(activity,
							holder, position, this.imageUrls, pageUrls,
							folderPath, pages, extras);
					loader.addTask(downloader);
				}

			}

		}
		/** advert page **/
		else {
			try {
				// With no advert, an empty page name leaves all children hidden.
				if (advertInfo != null) {
					holder.pageWebView.setVisibility(View.GONE);
					holder.container.setVisibility(View.GONE);
					holder.photoView.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.GONE);
					String type = advertInfo.getType();
					// read ad
					if ("read".equalsIgnoreCase(type)) {
						// The read-ad ImageView is a single instance, so it is detached from its
						// previous parent before being added to this view.
						if (readAdView != null) {
							try {
								((RelativeLayout) readAdView.getParent())
										.removeView(readAdView);
							} catch (Exception e) {
								// ignore
							}
							((RelativeLayout) pageView).addView(readAdView);
							ImageHelper
									.getInstance()
									.displayImageWithPlaceholders(
											imageInfo.getImageUrl(),
											readAdView,
											R.drawable.bg_ad_read,
											R.drawable.bg_ad_read);
						} else {
							holder.adWebView.setVisibility(View.VISIBLE);
							// The web view's height is set from ImageHelper.getScaledHeight of the
							// ad image's width and height.
							int scaledHeight = ImageHelper.getScaledHeight(
									context, imageInfo.getWidth(),
									imageInfo.getHeigth());
							ViewGroup.LayoutParams params = holder.adWebView
									.getLayoutParams();
							params.height = scaledHeight;
							holder.adWebView.setLayoutParams(params);

							holder.adWebView
									.setWebViewClient(new AdWebViewClient(this,
											holder));

							GifLoader.loadAdvert(context, holder.adWebView,
									imageInfo.getImageUrl(),
									advertInfo.getAdvertUrl());
						}
					}
					// banner ad
					else {
						// Each banner is a single instance. It is detached from any earlier page
						// and re-added through a posted runnable on a later UI-thread pass.
						if (adView != null) {
							try {
								((RelativeLayout) adView.getParent())
										.removeView(adView);
							} catch (Exception e) {
								// ignore
							}

							pageView.post(new AddAdViewRunnable(this, pageView));
						} else if (inMobiBanner != null) {
							try {
								((RelativeLayout) inMobiBanner.getParent())
										.removeView(inMobiBanner);
							} catch (Exception e) {
							}
							pageView.post(new DelayedViewAdder(this, pageView));

						}
					}
				}
			} catch (Throwable err) {

			}
		}

		// Add tap listener
		holder.photoView.a(new PageTapListener(this, position));
		holder.pageWebView.setOnTouchListener(new PageTouchListener(this,
				position));
		/** reset onclick listener **/
		ImageButton retry = (ImageButton) holder.container
				.findViewById(R.id.picture_load_fail_refresh);
		retry.setOnClickListener(new LoadClickListener(this, holder, pageView,
				position));

		// Add swipe action handling
		PageSwipeAction swipeAction = new PageSwipeAction(pages, activity,
				position);

		// Swiping between chapters is enabled only in landscape.
		if (activity.landscape) {
			swipeAction.setSwipeEnabled(true);
		} else {
			swipeAction.setSwipeEnabled(false);
		}
		holder.photoView.a().a(swipeAction);

		return pageView;

	}

	/**
	 * Polls imageUrls every 200 ms for up to 50 seconds until the page's path appears. It stops
	 * early if the holder moved to another position, the page left the list, or the adapter was
	 * released. It then decodes the file, or sets failed for tall or oversized images so
	 * onPostExecute loads them into the WebView.
	 */
	final class PreloadTask extends AsyncTask<Object, Integer, Object> {

		private ViewHolder holder;
		private int position;
		private String path;
		private String url;
		private boolean failed;

		public PreloadTask(ViewHolder holder, int position, String path) {
			this.holder = holder;
			this.path = path;
			this.position = position;
		}

		@Override
		protected Object doInBackground(Object... objects) {
			long current = System.currentTimeMillis();
			Bitmap bitmap = null;
			// Example: if the path appears after 1.2 s, the loop sleeps about six times, then
			// decodes once and breaks.
			while (System.currentTimeMillis() - current < 50000
					&& position == holder.position
					&& pages.contains(path)
					&& !finished) {
				url = imageUrls.get(path);
				if (url != null && !"".equals(url)) {
					// decode bitmap
					BitmapFactory.Options options = ImageHelper.decodeBounds(url);
					int h = options.outHeight;
					int w = options.outWidth;
					if (isTallImage(w, h) || ImageHelper.isOversized(w, h)) {
						failed = true;
						break;
					} else {
						try {
							bitmap = ImageHelper.decodeBitmapFile(url);
						} catch (OutOfMemoryError e) {
							DebugLog.logError(e.getMessage(), e);
							bitmap = null;
							System.gc();
						}
						break;
					}

				} else {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						DebugLog.logError(e.getMessage(), e);
					}
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Rechecks on the UI thread, because the holder may have been reused while the task
			// ran. A stale bitmap is recycled instead of shown.
			if (position == holder.position && pages.contains(path)
					&& !finished) {
				if (result != null && (result instanceof Bitmap)) {
					Bitmap loadedImage = (Bitmap) result;
					float h = loadedImage.getHeight();
					float w = loadedImage.getWidth();
					if (w == 200 && h == 200) {
						holder.container.setVisibility(View.VISIBLE);
					} else {
						boolean isTooLarge = isTallImage(w, h)
								|| ImageHelper.isOversized((int) w, (int) h);
						if (position != holder.position
								|| !pages.contains(path)
								|| finished) {
							loadedImage.recycle();
							holder = null;
							return;
						}
						if (h * w < 10) {
							holder.photoView.setVisibility(View.GONE);
							holder.container.setVisibility(View.VISIBLE);
						} else if (isTooLarge) {
							/** too large to display **/
							loadedImage.recycle();
							String url2 = "file:///" + url;
							GifLoader.loadImage(context, holder.pageWebView, url2);
							holder.pageWebView.setVisibility(View.VISIBLE);
							DanmuManager.getInstance().markLoaded(path);
						} else {
							holder.photoView.setImageBitmap(loadedImage);
							holder.photoView.setVisibility(View.VISIBLE);
							DanmuManager.getInstance().markLoaded(path);
						}
					}
				} else if (failed) {
					String url2 = "file:///" + url;
					GifLoader.loadImage(context, holder.pageWebView, url2);
					holder.pageWebView.setVisibility(View.VISIBLE);
					DanmuManager.getInstance().markLoaded(path);
				} else {
					holder.container.setVisibility(View.VISIBLE);
				}
				holder.progressBar.setVisibility(View.GONE);
			} else {
				if (result != null && (result instanceof Bitmap)) {
					Bitmap loadedImage = (Bitmap) result;
					loadedImage.recycle();
				}
			}
			// Clears the holder reference once the result is handled.
			holder = null;
		}

	}

	@Override
	public void startUpdate(View container) {
		// Ignore this event.
	}

	@Override
	public void finishUpdate(View container) {
		// Ignore this event.
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved.
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		// Ignore this event.
	}
}
