/*
 * Shows one text chapter of a book as full-screen pages that the reader turns by tapping or
 * swiping, and can step to neighbouring chapters. A request for the chapter is sent at startup and
 * for each chapter change; notifyDataSetChanged passes the text to a PageFlipper, saves a
 * recent-reading entry, and onRequestFailed rolls the chapter index back. Pages are drawn into two
 * off-screen bitmaps; moveBitmap combines them into frameBitmap, which contentImage shows. Touch
 * handling in dispatchTouchEvent prepares the incoming page once per swipe direction and hands the
 * final motion to slide threads. Font size and brightness are kept in private SharedPreferences
 * and edited through a popup.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.chapterhistory.ReadBookChapterDao;
import com.evrivex.manga.view.business.module.recent.repository.RecentRepository;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;
import com.evrivex.manga.view.business.util.AgeUtil;
import com.evrivex.manga.view.business.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("WrongCall")
public class CartoonTextActivity extends BaseActivity {
	private RecentRepository recentStore;
	private boolean topBarVisible = true;
	/**
	 * Position of the requested chapter in chapterInfo's child list; -1 means no position was
	 * passed.
	 */
	private int chapterIndex = -1;
	/**
	 * Index of the last chapter whose text arrived, so a failed request can restore chapterIndex
	 * to it.
	 */
	private int loadedChapterIndex = -1;
	protected int pageIndex = 0;
	private ReadBookChapterDao readRecordManager;
	private String textPrefsName = "textSharedPreferences_NAME";
	String brightnessKey = "brightness";
	String fontSizeKey = "fontSize";
	/**
	 * Brightness read from system settings in onCreate; it stays 0 if the setting cannot be found,
	 * and is the fallback when no brightness is saved.
	 */
	private int systemBrightness = 0;
	private int savedBrightness = 0;
	private float savedFontSize = 0;
	/**
	 * Used as the font size when no size has been saved yet.
	 */
	private float defaultFontSize = 50;
	private ImageView contentImage;
	private RelativeLayout topBar;
	private LinearLayout bottomBar;
	private TextView titleView;
	private String titleText;

	private ImageView prePageView;
	private ImageView nextPageView;
	ImageView fontButton;
	private ImageView backButton;
	private Long chapterId;
	private String chapterType;
	private LinearLayout loadingBar;
	private Bundle intentExtras;
	private JsonTO chapterInfo;
	private String chapterTitle;
	private List<String> contentList;
	PopupWindow fontPopup;
	PageFlipper pageFlipper;
	private Bitmap firstPageBitmap;
	private Bitmap secondPageBitmap;
	/**
	 * Static, so it is shared by every instance; it holds the PageFlipper page number after each
	 * turn.
	 */
	static int currentPage = 0;
	private TextView currentPageInfoView;
	Paint bitmapPaint;
	SharedPreferences prefs;
	/**
	 * Direction of the page turn already prepared during the current gesture: -1 forward, 1 back,
	 * 0 none; reset to 0 on ACTION_UP.
	 */
	int swipeDirection = 0;
	long lastTimestamp = 0;
	/**
	 * True once a swipe has made PageFlipper move to another page, so ACTION_UP finishes that
	 * slide with a thread.
	 */
	boolean isSliding = false;
	/**
	 * Static canvases over firstPageBitmap and secondPageBitmap, which PageFlipper draws the
	 * current and incoming page into.
	 */
	public static Canvas firstPageCanvas;
	public static Canvas secondPageCanvas;
	/**
	 * Combined frame shown in contentImage; moveBitmap redraws it for each offset.
	 */
	private Bitmap frameBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Views and extras must be loaded first, because prepareActionBar reads titleText and
		// registerListeners uses the views.
		initParams();
		prepareActionBar();
		registerListeners();
		hiddenTopAndBottomBar();
		retrieveData();
		try {
			systemBrightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
		}
		// prefs must be set before iniFontPopupWindow, which reads and writes the font size and
		// brightness through it.
		prefs = getSharedPreferences(textPrefsName, Context.MODE_PRIVATE);
		savedFontSize = prefs.getFloat(fontSizeKey, defaultFontSize);
		savedBrightness = prefs.getInt(brightnessKey, systemBrightness);
		setScreenBrightness(savedBrightness);
		iniFontPopupWindow();

		// The chapter is recorded as read when it is opened, before its text has loaded.
		readRecordManager.recordReadChapter(this,chapterInfo.getId() + "", chapterId + "", chapterType);

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);

		// Three bitmaps the size of the screen: current page, incoming page, and the frame built
		// from both.
		pageFlipper = new PageFlipper(screenWidth, screenHeight);
		firstPageBitmap = Bitmap.createBitmap(screenWidth, screenHeight,Bitmap.Config.RGB_565);
		secondPageBitmap = Bitmap.createBitmap(screenWidth, screenHeight,Bitmap.Config.RGB_565);
		frameBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);

		firstPageCanvas = new Canvas(firstPageBitmap);
		secondPageCanvas = new Canvas(secondPageBitmap);

		// A 1x1 bitmap filled with the app background colour is passed as the page background.
		pageFlipper.setBackground(Bitmap.createBitmap(new int[]{getResources().getColor(R.color.mangaAppBgColor)}, 1, 1, Bitmap.Config.RGB_565));
		pageFlipper.setTextColor(Color.rgb(0x80, 0x80, 0x80));

		pageFlipper.setTextSize((int) savedFontSize);
	}

	final void setScreenBrightness(final int brightness) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Converts the 0-255 stored value to the window's 0.0-1.0 range; for example 128 gives
		// about 0.502.
		float brightnessF = brightness / 255.0f;
		params.screenBrightness = brightnessF;
		getWindow().setAttributes(params);
	}

	private void retrieveData() {
		this.contentImage.setVisibility(View.GONE);
		RetrieveDataService requestManager = new RetrieveDataService(this);
		// Loads the chapter given by chapterType and chapterId from the intent; the page content
		// stays hidden until the response arrives.
		requestManager.request("http://manga-api.example/mangaapi/android/common/chapter/" + chapterType + "/" + chapterId);
	}
	private void initParams() {
		layoutInflater = LayoutInflater.from(this);
		contentImage = (ImageView) findViewById(R.id.cartoonContentReader);
		topBar = ((RelativeLayout) findViewById(R.id.cartoonTopBar));
		bottomBar = ((LinearLayout) findViewById(R.id.cartoonBottomBar));
		titleView = (TextView) findViewById(R.id.cartoon_title);
		prePageView = ((ImageView) findViewById(R.id.cartoonPrePage));
		nextPageView = ((ImageView) findViewById(R.id.cartoonForwrdPage));
		fontButton = ((ImageView) findViewById(R.id.readFont));
		backButton = ((ImageView) findViewById(R.id.read_back));
		currentPageInfoView = ((TextView) findViewById(R.id.currentPageInfo));
		loadingBar = (LinearLayout) findViewById(R.id.appLoadingProgressBar);

		intentExtras = getIntent().getExtras();
		contentList = new ArrayList<String>();
		// Without extras every chapter field stays null or -1, and prepareActionBar then calls
		// toString on a null titleText.
		if (intentExtras != null) {
			chapterInfo = (JsonTO) intentExtras
					.get(ExtraKeys.jsonToKey);
			chapterIndex = intentExtras.getInt(ExtraKeys.positionKey);
			chapterTitle = intentExtras.getString(ExtraKeys.cartoonPictureTitleKey);
			titleText = intentExtras.getString(ExtraKeys.titleKey);
			chapterId = intentExtras.getLong(ExtraKeys.chapterIdKey);
			chapterType = intentExtras.getString(ExtraKeys.typeKey);
		}

		loadedChapterIndex = chapterIndex;
		recentStore = new RecentRepository(this);
		readRecordManager = new ReadBookChapterDao(requestHelper);
	}

	private void prepareActionBar() {
		actionBarView.setVisibility(View.GONE);

		// The title can contain HTML markup, so it is parsed before it is shown.
		String title = titleText.toString();
		titleView.setText(Html.fromHtml(title));
	}

	@SuppressLint("InflateParams")
	private void iniFontPopupWindow() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View popuView = layoutInflater.inflate(R.layout.popupwindow_font, null);
		fontPopup = new PopupWindow(popuView);
		fontPopup.setFocusable(true);
		fontMinusButton = (ImageView) popuView.findViewById(R.id.font_minus);
		fontPlusButton = (ImageView) popuView.findViewById(R.id.font_plus);

		// The saved size is read again here and written back at once, so the default is stored the
		// first time the popup is built.
		fontSizeValue = prefs.getFloat(fontSizeKey, defaultFontSize);

		fontMinusButton
				.setOnClickListener(new CartoonTextFontDecreaseListener(this));
		fontPlusButton
				.setOnClickListener(new CartoonTextFontIncreaseListener(this));
		prefs.edit().putFloat(fontSizeKey, fontSizeValue).commit();
		brightnessSeekBar = (SeekBar) popuView
				.findViewById(R.id.light_seekbar);
		// Progress is kept 10 below the stored brightness, so 0-245 progress lines up with stored
		// values 10-255; a stored 138 puts the bar at 128.
		brightnessSeekBar.setMax(245);
		brightnessValue = prefs.getInt(brightnessKey, systemBrightness);

		brightnessSeekBar
				.setOnSeekBarChangeListener(new CartoonTextBrightnessListener(
						this));
		brightnessSeekBar.setProgress(brightnessValue - 10);
		prefs.edit().putInt(brightnessKey, brightnessValue).commit();

		fontPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		fontPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		fontPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.read_popupwindow_bg));
		fontPopup.setOutsideTouchable(true);
	}

	private void registerListeners() {
		prePageView.setOnClickListener(clickListener);
		nextPageView.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		titleView.setOnClickListener(clickListener);
		fontButton.setOnClickListener(clickListener);

	}

	public void showTopAndBottomBar() {
		topBar.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		topBarVisible = true;
		Animation headerAnimation = AnimationUtils.loadAnimation(this,
				R.anim.header_appear);
		Animation footerAnimation = AnimationUtils.loadAnimation(this,
				R.anim.footer_appear);
		topBar.setAnimation(headerAnimation);
		bottomBar.setAnimation(footerAnimation);
	}

	public void hiddenTopAndBottomBar() {
		topBar.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		topBarVisible = false;
		Animation headerAnimation = AnimationUtils.loadAnimation(this,
				R.anim.header_disappear);
		Animation footerAnimation = AnimationUtils.loadAnimation(this,
				R.anim.footer_disappear);
		topBar.setAnimation(headerAnimation);
		bottomBar.setAnimation(footerAnimation);
	}
	private ImageView fontPlusButton;
	private ImageView fontMinusButton;
	private SeekBar brightnessSeekBar;
	float fontSizeValue;
	private int brightnessValue;

	private View.OnClickListener clickListener = new CartoonTextClickListener(this);

	/**
	 * Steps toward index 0 of the child list; at index 0 or below it only shows a toast. The index
	 * changes before the request, and onRequestFailed undoes it.
	 */
	final void showNextChapter() {
		if (chapterIndex <= 0) {
			ToastUtils.showShortToastRes((Context) CartoonTextActivity.this,
					R.string.prompt_no_more_chapter);
		} else {
			chapterIndex--;
			this.contentImage.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			RetrieveDataService requestHandler = new RetrieveDataService(
					CartoonTextActivity.this);
			// The URL is built from the type and id of the child at the new index.
			requestHandler.request("http://manga-api.example/mangaapi/android/common/chapter/"
					+ chapterInfo.getChild().get(chapterIndex).getType()
					+ "/" + chapterInfo.getChild().get(chapterIndex).getId());
			readRecordManager.recordReadChapter(this,chapterInfo.getId() + "", chapterInfo.getChild().get(chapterIndex).getId() + "", chapterInfo.getType());
		}
	}

	/**
	 * Steps toward the last child; at the last index it shows a toast, and with no position (-1)
	 * it does nothing.
	 */
	final void showPreviousChapter() {
		if (chapterIndex == chapterInfo.getChild().size() - 1) {
			ToastUtils.showShortToastRes((Context) CartoonTextActivity.this, R.string.prompt_no_prev_chapter);
		} else {
			if (chapterIndex < 0) {
				return;
			}
			chapterIndex++;
			// Guards the list lookup; after the checks above this only fails if the list changed.
			if (chapterIndex < chapterInfo.getChild().size()) {
				this.contentImage.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
				RetrieveDataService requestHandler = new RetrieveDataService(CartoonTextActivity.this);
				requestHandler.request("http://manga-api.example/mangaapi/android/common/chapter/"
								+ chapterInfo.getChild().get(chapterIndex).getType()
								+ "/" + chapterInfo.getChild().get(chapterIndex).getId());
				readRecordManager.recordReadChapter(this,chapterInfo.getId() + "", chapterInfo.getChild().get(chapterIndex).getId() + "", chapterInfo.getType());
			}
		}
	}

	/**
	 * Handles the loaded chapter: it rebuilds the pages, records the chapter as the last one
	 * loaded, and saves a recent-reading entry.
	 */
	@Override
	public void notifyDataSetChanged(JsonTO obj, int status) {
		this.contentImage.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		contentList.clear();
		contentList.add(obj.getFictionContent());
		chapterTitle = chapterInfo.getChild().get(chapterIndex).getTitle();
		// Confirms the index so a later failed request rolls back to this chapter.
		loadedChapterIndex = chapterIndex;
		try {
			pageFlipper.setContent(obj.getFictionContent());
			pageFlipper.drawPage(firstPageCanvas);
			contentImage.setImageBitmap(frameBitmap);
			// An offset of 0 copies the freshly drawn first page straight into frameBitmap.
			moveBitmap(0, true);
			currentPage = pageFlipper.getCurrentPage();
			
			if (contentList != null && contentList.size() > 0) {
				currentPageInfoView
						.setText(getString(R.string.chapterLower)
								+ " " + chapterInfo.getChild().get(chapterIndex).getPosition());

			}
		} catch (Exception e) {
		}
		RecentTO entity = populateRecentTO();
		entity.setLatestReadedChapter(chapterTitle);
		entity.setChapterID(obj.getId() + "");
		entity.setWhen_updated(AgeUtil.formatDate(new Date(), ""));
		recentStore.save(entity);
	}

	@Override
	public void onRequestFailed(String errorString) {
		loadingBar.setVisibility(View.GONE);
		this.contentImage.setVisibility(View.VISIBLE);
		// Restores the index of the last chapter that loaded, undoing the step made by
		// showNextChapter or showPreviousChapter.
		chapterIndex = loadedChapterIndex;
	}

	/**
	 * Builds a recent entry holding only the book-level fields; the caller adds the chapter title,
	 * id and timestamp.
	 */
	private RecentTO populateRecentTO() {
		RecentTO entity = new RecentTO();
		entity.setAuthor(chapterInfo.getAuthor());
		entity.setTitle(chapterInfo.getTitle());
		entity.setType(chapterInfo.getType());
		entity.setImageUrl(chapterInfo.getImageUrl());
		entity.setBookID(String.valueOf(chapterInfo.getId()));
		return entity;
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_cartoon_text;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.pageFlipper = null;
		finish();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	/**
	 * Lays out the current text again and redraws both page bitmaps and the frame; the second page
	 * is drawn even if the refresh throws.
	 */
	public void postInvalidateUI() {
		try {
			pageFlipper.refreshPage();
			currentPage = pageFlipper.getCurrentPage();
			pageFlipper.drawPage(firstPageCanvas);
		} catch (IOException e) {
			Log.e("SeekBarPreference", "postInvalidateUI->IOException error", e);
		}
		pageFlipper.drawPage(secondPageCanvas);
		contentImage.setImageBitmap(frameBitmap);
		moveBitmap(0, true);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}
	private float touchDownX;
	private float touchDownY;

	/**
	 * Tracks every touch before the views get it; the event is always passed on to super at the
	 * end.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = ev.getX();
			touchDownY = ev.getY();
			break;

		case MotionEvent.ACTION_UP: {
			float touchUpX = ev.getX();
			float touchUpY = ev.getY();

			float dx = touchUpX - touchDownX;
			float dy = touchUpY - touchDownY;
			float absDx = Math.abs(dx);
			float absDy = Math.abs(dy);
			// A tap that moves less than 10 px in both axes in the middle band toggles the bars;
			// with a width of 1080 that band is x 325 to 755.
			if (absDx < 10F && absDy < 10F && touchUpX > screenWidth * 3 / 10
					&& touchUpX < screenWidth * 7 / 10) {
				if (!topBarVisible)
					showTopAndBottomBar();
				else {
					hiddenTopAndBottomBar();
				}
			} else if (dx == 0 && dy == 0 && touchUpX < screenWidth * 3 / 10
					&& touchUpX > 0 && canMovePageForTouch(touchUpY)) {
				prePage(dx);
				if (topBarVisible) {
					hiddenTopAndBottomBar();
				}
			} else if (dx == 0 && dy == 0 && touchUpX > screenWidth * 7 / 10
					&& touchUpX < screenWidth && canMovePageForTouch(touchUpY)) {
				nextPage(dx);
				if (topBarVisible) {
					hiddenTopAndBottomBar();
				}
			}
			// Finishes a drag that turned the page: past a tenth of the width (108 px at 1080) the
			// slide completes, and a shorter drag slides back toward the centre.
			if (isSliding) {
				if (dx > screenWidth / 10) {
					new CartoonTextSlideRightThread(this, dx).start();
				}
				else if (dx < -screenWidth / 10) {
					new CartoonTextSlideLeftAltThread(this, dx).start();
				}
				else if (dx > 0) {
					new CartoonTextSlideLeftToCenterThread(this, dx).start();
				}
				else if (dx < 0) {
					new CartoonTextSlideRightToCenterThread(this, dx).start();
				}
			} else {
				if (dx > 20) {
					if (pageFlipper.isFirstPage()) {
						showPreviousChapter();
					}
				} else if (dx < -20) {
					if (pageFlipper.isLastPage()) {
						showNextChapter();
					}
				}
			}
			swipeDirection = 0;
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			// Any drag closes the drawers before pages move.
			drawerLayout.closeDrawers();
			float eventX = ev.getX();
			float dx = eventX - touchDownX;
			float minMovementX = 20f;
			if (dx < -minMovementX) {
				// The page is changed only when the drag first passes 20 px in a direction; later
				// moves in that direction just shift the bitmap.
				if (swipeDirection != -1) {
					swipeDirection = -1;
					try {
						if (pageFlipper.nextPage()) {
							currentPage = pageFlipper.getCurrentPage();
							pageFlipper.drawPage(secondPageCanvas);
							isSliding = true;
						} else {
							isSliding = false;
						}
					} catch (IOException e) {
					}
				}
				// The frame follows the finger only if the flipper actually moved to another page.
				if (isSliding)
					moveBitmap((int) (eventX - touchDownX), true);
			} else if (dx > minMovementX) {
				if (swipeDirection != 1) {
					swipeDirection = 1;

					try {
						if (pageFlipper.prevPage()) {
							currentPage = pageFlipper.getCurrentPage();
							pageFlipper.drawPage(secondPageCanvas);
							isSliding = true;
						} else {
							isSliding = false;
						}
					} catch (IOException e) {
					}
				}
				if (isSliding)
					moveBitmap((int) (eventX - touchDownX), false);
			}
			break;
		}
		case MotionEvent.ACTION_OUTSIDE:
			break;
		}

		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * True for the middle three quarters of the height; with a height of 1920 that is y 240 to
	 * 1680.
	 */
	private boolean canMovePageForTouch(float touchUpY) {
		return touchUpY >= screenHeight / 8 && touchUpY <= screenHeight*7/8;
	}
	
	private void prePage(float dx) {
		try {
			// When there is an earlier page, it is drawn into the second canvas and a thread
			// animates the slide; at the first page nothing moves.
			if (pageFlipper.prevPage()) {
				currentPage = pageFlipper.getCurrentPage();
				pageFlipper.drawPage(secondPageCanvas);
				(new CartoonTextSlideRightAltThread(this, dx)).start();
			} else {
				pageFlipper.isFirstPage();
			}
		} catch (IOException e) {
		}
	}

	private void nextPage(float dx) {
		try {
			// The same as prePage but forward, with a left-moving slide thread.
			if (pageFlipper.nextPage()) {
				currentPage = pageFlipper.getCurrentPage();
				pageFlipper.drawPage(secondPageCanvas);
				(new CartoonTextSlideLeftThread(this, dx)).start();
			} else {
				pageFlipper.isLastPage();
			}
		} catch (IOException e) {
		}
	}

	// Composes the current page and the incoming page into frameBitmap, shifted by dx.
	public void moveBitmap(int dx, boolean direction) {
		// A new canvas wraps frameBitmap on each call, so the shown image updates without setting
		// it again.
		Canvas canvas = new Canvas(frameBitmap);
		// Turns on anti-aliasing and bitmap filtering for the scaled copies.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// For a true direction, dx is 0 or negative (finger moving left). With a width of 1080 and
		// dx -300, columns 300-1080 of the current page fill x 0-780, and columns 0-300 of the
		// incoming page fill x 780-1080.
		if (direction) {
			canvas.drawBitmap(firstPageBitmap, new Rect(-dx, 0,
					screenWidth, screenHeight), new Rect(0, 0, screenWidth + dx,
					screenHeight), bitmapPaint);
			// At dx 0 both rectangles are zero width, so only the current page is shown.
			canvas.drawBitmap(secondPageBitmap, new Rect(0, 0, -dx,
					screenHeight), new Rect(screenWidth + dx, 0, screenWidth,
					screenHeight), bitmapPaint);
		} else {
			// For a false direction, dx is positive: with dx 300, current page columns 0-780 move
			// to x 300-1080, and incoming page columns 780-1080 fill x 0-300.
			canvas.drawBitmap(firstPageBitmap, new Rect(0, 0, screenWidth - dx,
					screenHeight), new Rect(dx, 0, screenWidth, screenHeight),
					bitmapPaint);
			canvas.drawBitmap(secondPageBitmap, new Rect(screenWidth - dx, 0,
					screenWidth, screenHeight), new Rect(0, 0, dx,
					screenHeight), bitmapPaint);
		}
		// Asks the image view to redraw from another thread if needed, because the slide threads
		// call this method too.
		contentImage.postInvalidate();
	}

	// Converts half-width characters to full-width.
	public static String ToSBC(String input) {
		// Spaces become the ideographic space U+3000; other characters below 0x7F move up by 65248
		// (0xFEE0) into the full-width block, so 'A' (65) becomes U+FF21.
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] < '\177') {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	// Converts full-width characters to half-width.
	public static String ToDBC(String input) {
		// This reverses ToSBC: U+3000 becomes a space, and characters strictly between U+FF00 and
		// U+FF5F move down by 65248, so U+FF21 becomes 'A'.
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uff00' && c[i] < '\uff5f') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		String returnString = new String(c);
		return returnString;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not auto-repeats, sets result code 101 and finishes; the
		// event still goes to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(101);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
