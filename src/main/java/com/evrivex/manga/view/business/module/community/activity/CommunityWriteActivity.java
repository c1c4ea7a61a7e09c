/*
 * Screen for composing a community post with a title, content, emoji, up to eight captured photos,
 * an optional video link and a target group. onCreate records a second-resolution timestamp, wires
 * the views, builds the emoji pager and clears the static selection state in ImageCompressor and
 * FileUtils, so each session starts empty. Captured photo paths wait in
 * ImageCompressor.selectedPaths until the adapter loads them, and any picture whose isEnabled() is
 * false counts as still loading. Back, the back key and posting all check that state first.
 * Posting gathers the adapter's file paths in picture order and hands them, with the video fields
 * and groupKey, to CommunityClient.postTopic.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.listener.ReplyTextWatcher;
import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.community.adapter.GroupListAdapter2;
import com.evrivex.manga.view.business.module.community.adapter.ViewPagerAdapter;
import com.evrivex.manga.view.business.module.community.adapter.WritePicturesAdapter;
import com.evrivex.manga.view.business.module.community.to.TopicState;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.business.module.community.util.FileUtils;
import com.evrivex.manga.view.business.module.community.util.ImageCompressor;
import com.evrivex.manga.view.business.module.community.util.ImageGridBuilder;
import com.evrivex.manga.view.business.util.ActionDialog;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.usertools.community.CommunityClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CommunityWriteActivity extends BaseActivity implements View.OnClickListener {
	Context activity;
	ViewPager emojiPager;
	EditText contentInput;
	EditText titleInput;
	EditText linkInput;
	View emojiPanel;
	View photoPanel;
	View videoPanel;
	private LinearLayout emojiBar;
	private RelativeLayout videoPictureFrameLayout;
	RelativeLayout imageLayout;
	private Button addLinkButton;
	private Button cancelLinkButton;
	TextView wrongLinkText;
	private FrameLayout videoPictureFrame;
	ImageView videoPicture;
	TextView videoTimeText;
	private LinearLayout choosePictureLayout;
	TextView choosePictureText;
	TextView imageCountText;
	/**
	 * On confirm, type 0 also clears the community cache; both types cancel the upload and finish.
	 */
	private int dialogType; // 0 back later! dialog , 1 back?dialog
	private LinearLayout groupLayout;
	Button groupButton;
	ImageView groupArrow;
	int selectedPosition;

	/**
	 * Group id sent with the post; it is left out of the dropdown list, and an empty or null value
	 * becomes "mangadis" unless the screen was opened for the "bug" group.
	 */
	String groupKey;
	String communityGroupBy;
	// gridView图片展示
	WritePicturesAdapter photoAdapter;
	ArrayList<ImageView> emojiPageIcons;
	GridView photoGrid;

	/**
	 * Reset to 0 in Init_Data, while the pager itself starts at index 1.
	 */
	int currentPage = 0;
	/**
	 * Set by photo() before the camera starts and read back in onActivityResult, because the
	 * result intent is not used for the file location.
	 */
	private String photoPath = "";
	/**
	 * Formatted once per screen; it names the adapter's cache folder and is the key passed to
	 * cancelUpload, so two screens opened in the same second share it.
	 */
	private String timestamp;
	private String language;

	/**
	 * These three video fields go unchanged into postTopic; they are null until set and become
	 * empty strings after deleteImg.
	 */
	String videoUrl;
	String videoCover;
	String videoDuration;
	/**
	 * btn_video reads 1 as "a video is attached" and reopens its preview; deleteImg sets it back
	 * to 0.
	 */
	int mediaType = 0;
	/**
	 * Null means no group dropdown is open; both group click cases and showWindow use this as the
	 * toggle.
	 */
	PopupWindow wind = null;
	private List<String> groupList = null;
	long lastSubmitTime = 0;

	// 表情处理函数
	ImageGridBuilder emojiHelper;
	/**
	 * The same handler is shared by the emoji grid and the photo adapter.
	 */
	private EventHandler itemListener = new CommunityWriteEventHandler(this);
	private View.OnFocusChangeListener focusListener = new CommunityWriteFocusListener(this);

	Dialog loadingDialog;
	private Dialog alertDialog;
	Dialog videoDialog;
	Dialog linkDialog;

	private ListView dropdownList;
	private LinearLayout dropdownView;

	Map<String, String> groupNames;
	GroupListAdapter2 groupAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this;
		this.timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
		language = getIntent().getStringExtra("language");
		// Runs after timestamp and language are set, because Init hands timestamp to the adapter.
		onCreate();
	}

	private void onCreate() {

		PrefsUtils.putDefault(this, AppConstants.pictureMaxKey, new HashSet<String>());
		visibilityActionBar();
		Init_View();
		Init_Data();

		Init();
	}

	private void Init_View() {
		/**
		 * emotion
		 */
		emojiPager = (ViewPager) findViewById(R.id.vp_emoji);
		contentInput = (EditText) findViewById(R.id.et_bbs_messagecontext);
		titleInput = (EditText) findViewById(R.id.et_bbs_messagetitle);
		emojiBar = (LinearLayout) findViewById(R.id.iv_emojibottom);
		emojiPanel = findViewById(R.id.Re_emojichoose);
		photoPanel = findViewById(R.id.Re_photochoose);
		videoPanel = findViewById(R.id.Re_videochoose);
		choosePictureLayout = (LinearLayout) findViewById(R.id.bbs_writes_choosepictrue);
		choosePictureText = (TextView) findViewById(R.id.bbs_writes_choosepictruetext);
		imageLayout = (RelativeLayout) findViewById(R.id.mangaUpdatesImageRL);
		imageCountText = (TextView) findViewById(R.id.community_write_selectimgnumber);

		videoPictureFrameLayout = (RelativeLayout) findViewById(R.id.community_video_rel);
		videoPictureFrame = (FrameLayout) findViewById(R.id.frame_video_pictrue);
		videoPicture = (ImageView) findViewById(R.id.community_video_pictrue);
		videoTimeText = (TextView) findViewById(R.id.community_video_time);

		groupArrow = (ImageView) findViewById(R.id.community_group_imgoff);
		groupButton = (Button) findViewById(R.id.community_group_all_one);
		groupLayout = (LinearLayout) findViewById(R.id.groupallone);

		contentInput.setOnClickListener(this);
		titleInput.setOnClickListener(this);
		videoPictureFrameLayout.setOnClickListener(this);
		findViewById(R.id.btn_face).setOnClickListener(this);
		findViewById(R.id.btn_photochose).setOnClickListener(this);

		findViewById(R.id.bbscommuntiyPostBack).setOnClickListener(this);
		findViewById(R.id.bbscommuntiyPostHttp).setOnClickListener(this);
		findViewById(R.id.deleteImg).setOnClickListener(this);
		findViewById(R.id.btn_video).setOnClickListener(this);

		contentInput.setOnFocusChangeListener(focusListener);
		titleInput.setOnFocusChangeListener(focusListener);

		contentInput.addTextChangedListener(new ReplyTextWatcher(CommunityWriteActivity.this, contentInput,
				ExtraKeys.contentLimit));
		titleInput.addTextChangedListener(new ReplyTextWatcher(CommunityWriteActivity.this, titleInput,
				ExtraKeys.titleLimit));

		groupNames = CommunityClient.getInstance().getGroupTitles(this);

		groupAdapter = new GroupListAdapter2(getActivity(), groupNames);
		groupList = CommunityClient.getInstance().getGroupIds(this);
		communityGroupBy = this.getIntent().getStringExtra("communityGroupBy");
		groupKey = this.getIntent().getStringExtra("groupKey");
		// For the "bug" group, setup stops here: groupKey stays "bug", no click listeners are
		// attached and the button text is left as laid out, so the group cannot be changed.
		if (communityGroupBy.equals("group") && "bug".equals(groupKey)) {
			return;
		}
		groupKey = TextUtils.isEmpty(groupKey) ? "mangadis" : groupKey;
		// Builds the dropdown list now, so it already leaves out the final groupKey.
		setDataByAdapter();
		groupLayout.setOnClickListener(this);
		findViewById(R.id.community_group_all_one).setOnClickListener(this);
		// The button shows the group title only when grouping by "group"; otherwise it keeps its
		// layout text.
		if (communityGroupBy.equals("group")) {
			groupButton.setText(CommunityClient.getInstance().resolveGroupTitle(groupNames, groupKey));
		}

	}

	private void Init_Data() {

		// emoji 表情初始化
		emojiHelper = new ImageGridBuilder(activity, emojiBar, itemListener);
		emojiPageIcons = emojiHelper.buildViews();
		ArrayList<View> pageViews = emojiHelper.getViews();
		emojiPager.setAdapter(new ViewPagerAdapter(pageViews));
		emojiPager.setCurrentItem(1);
		currentPage = 0;
		emojiPager.setOnPageChangeListener(new CommunityWritePageListener(this));
	}

	public void Init() {

		photoGrid = (GridView) findViewById(R.id.gv_photoshow);
		photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// The selection lists and rotation are static, so they are cleared before the adapter
		// exists to stop an earlier screen's picks from loading here.
		ImageCompressor.selectedUris.clear();
		ImageCompressor.selectedPaths.clear();
		ImageCompressor.rotation = 0;
		FileUtils.clearFormatDir();

		photoAdapter = new WritePicturesAdapter(this);
		ArrayList<TopicState> pictures = new ArrayList<TopicState>();

		// 用folder作缓存标识
		photoAdapter.setFolder(timestamp);
		photoAdapter.setPictures(pictures);
		photoAdapter.setListener(itemListener);
		photoGrid.setAdapter(photoAdapter);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.bbscommuntiyPostBack:
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			List<TopicState> imgs = photoAdapter.getPictures();
			boolean hasLoading = false;
			// Any picture not yet enabled, or any path still waiting in selectedPaths, means
			// loading; the "back later" dialog (type 0) is then shown in place of the discard
			// prompt.
			for (int ci = 0; ci < imgs.size(); ci++) {
				if (imgs.get(ci).isEnabled() == false) {
					hasLoading = true;
					break;
				}
			}

			if (ImageCompressor.selectedPaths.size() > 0)
				hasLoading = true;

			if (hasLoading) {
				showLogOutDialog(0);
			} else {
				// Title and content are not trimmed here, so a title of only spaces still counts
				// as unsaved and triggers the discard dialog (type 1).
				if (imgs.size() > 0 || !titleInput.getText().toString().equals("")
						|| !contentInput.getText().toString().equals("") || videoPicture.getDrawable() != null) {
					showLogOutDialog(1);
				} else {
					// Nothing to lose, so the screen closes at once with result code 1002.
					setResult(1002, new Intent(CommunityWriteActivity.this, CommunityActivity.class));
					finish();
				}
			}

			break;
		// Both group views toggle the same way; the list is rebuilt before every opening so it
		// reflects the current groupKey.
		case R.id.groupallone: 
			if (wind != null) { 
				groupArrow.setImageResource(R.drawable.groupoff);
				wind.dismiss();
				wind = null;
			} else {
				setDataByAdapter();
				showWindow(v);
			}
			break;
		case R.id.community_group_all_one: 
			if (wind != null) { 
				groupArrow.setImageResource(R.drawable.groupoff);
				wind.dismiss();
				wind = null;
			} else {
				setDataByAdapter();
				showWindow(v);
			}
			break;
		case R.id.bbscommuntiyPostHttp:
			String title = titleInput.getText().toString().trim();
			String content = contentInput.getText().toString().trim();
			// Only trimmed content is required; an empty title is allowed.
			if ("".equals(content)) {
				ToastUtils.showLongToastRes(activity, R.string.CommentNoEdit);
				break;
			}
			List<TopicState> pictures = photoAdapter.getPictures();

			// Same loading check as for back, but here it only shows a toast and stays on the
			// screen.
			boolean hasLoading2 = false;
			for (int ci = 0; ci < pictures.size(); ci++) {
				if (pictures.get(ci).isEnabled() == false) {
					hasLoading2 = true;
					break;
				}
			}

			if (ImageCompressor.selectedPaths.size() > 0)
				hasLoading2 = true;

			if (hasLoading2) {
				ToastUtils.showLongToastRes(this, R.string.community_write_back_later);
				break;
			}

			// When shouldRefresh reports false, the post is refused with the post_delay message.
			if (!CommunityClient.getInstance().shouldRefresh(this)) {
				ToastUtils.showLongToastRes(this, R.string.post_delay);
				break;
			}

			// Maps each picture name to its file path, in grid order; for pictures a and b with
			// map {a: /x, b: /y} the list is [/x, /y], and a name missing from the map adds null.
			List<String> paths = new ArrayList<String>();
			Map<String, String> maps = photoAdapter.getPaths();
			List<TopicState> finalPaths = photoAdapter.getPictures();
			for (int i = 0; i < finalPaths.size(); i++) {
				paths.add(maps.get(finalPaths.get(i).getName()));
			}

			loadingDialog = new Dialog(this, R.style.dialog);
			View contentView = getLayoutInflater().inflate(R.layout.dialog_loading, null);
			TextView tv = (TextView) contentView.findViewById(R.id.tv_dialog_loading);
			tv.setText(R.string.community_write_post_dialog);
			loadingDialog.setContentView(contentView);
			loadingDialog.show();
			// Set after show so the loading dialog cannot be cancelled by back while postTopic is
			// running.
			loadingDialog.setCancelable(false);
			CommunityClient.getInstance().postTopic(this, 
					title,
					content,
					language,
					groupKey, 
					videoUrl, 
					videoCover, 	
					videoDuration, 
					paths , 
					new CommunityPublishCallback(this));
			break;
		case R.id.et_bbs_messagetitle:
			setVisible(0);
			break;

		case R.id.et_bbs_messagecontext:
			setVisible(0);
			break;
		case R.id.community_video_rel:
			setVisible(0);
			setVideo();
			break;
		case R.id.deleteImg:
			// Removes the attached video, switches back to the placeholder layout and leaves empty
			// strings in the video fields.
			mediaType = 0;
			videoUrl = "";
			videoCover = "";
			videoDuration = "";
			videoPicture.setImageDrawable(null);
			videoPictureFrame.setVisibility(View.GONE);
			videoPictureFrameLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_photochose:
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			// Hides the keyboard first, then waits 250 ms before openPhotoTask runs; the emoji
			// button below does the same with openEmojiTask.
			new Handler().postDelayed(openPhotoTask, 250);
			break;

		case R.id.btn_face:
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			new Handler().postDelayed(openEmojiTask, 250);
			break;

		case R.id.btn_video:
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			setVisible(0);

			// With a video attached, its preview is shown again; otherwise the link dialog opens.
			if (mediaType == 1)
				setVisible(5);
			else
				setVideo();

			break;
		case R.id.alertDialogNo:
			if (alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			break;
		// Runs only while the dialog is showing: it stops the adapter, clears the static selection
		// and format folder, and frees the pictures before leaving.
		case R.id.alertDialogYes:
			if (alertDialog.isShowing()) {
				photoAdapter.deactivate();
				ImageCompressor.selectedUris.clear();
				ImageCompressor.selectedPaths.clear();
				ImageCompressor.rotation = 0;
				FileUtils.clearFormatDir();
				photoAdapter.recycleAll();

				// Only the "back later" case (type 0) also clears the community cache;
				// cancelUpload runs for both types.
				if (dialogType == 0) {
					CommunityClient.getInstance().clearCommunityCache();
				}
				CommunityClient.getInstance().cancelUpload(this,timestamp);
				alertDialog.dismiss();
				setResult(1002, new Intent(CommunityWriteActivity.this, CommunityActivity.class));
				finish();
			}
			break;

		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	private void setVideo() {
		// Hides the video panel, thumbnail and placeholder while the dialog is up.
		setVisible(6);
		videoDialog = new Dialog(getActivity(), R.style.dialog);
		View contentView = layoutInflater.inflate(R.layout.community_video, null);

		addLinkButton = (Button) contentView.findViewById(R.id.community_btn_add_link);
		cancelLinkButton = (Button) contentView.findViewById(R.id.community_btn_cancel_link);
		linkInput = (EditText) contentView.findViewById(R.id.community_pastelink);
		wrongLinkText = (TextView) contentView.findViewById(R.id.community_wrong_link);
		TextView context = (TextView) contentView.findViewById(R.id.community_videotext1);
		context.getPaint().setFakeBoldText(true);

		cancelLinkButton.setOnClickListener(new DismissPopupClickListener(this));
		addLinkButton.setOnClickListener(new VideoLinkClickListener(this)); 
	 

		videoDialog.setContentView(contentView);
		videoDialog.show();
	}

	 
	/**
	 * Takes the text after the last "=", or if there is none, after the last "/"; "watch?v=abc"
	 * gives "abc", "video/abc" gives "abc", and text with neither is used whole. An empty result
	 * shows the wronglink message; otherwise the server is asked to check the id.
	 */
	final void getVideoLink() {
		String str = linkInput.getText().toString();
		// Cleared first so a failed parse never leaves the previous id in place.
		videoLinkId = null;
		try {
		 
			int beginIndex = str.lastIndexOf("=") + 1;
			if (beginIndex <= 0)  {
				videoLinkId = str.substring(str.lastIndexOf("/") + 1 , str.length());
			} else {
				videoLinkId = str.substring(beginIndex, str.length());
			}
		} catch (Exception e) {
		}
		if (videoLinkId.equals("")) {
			linkDialog.dismiss();
			wrongLinkText.setText(R.string.wronglink);
		}
		// 请求服务器验证videoid
		else {
			CommunityClient.getInstance().fetchVideoInfo(getActivity(), videoLinkId, new VideoInfoCallback(this));
		}
	}

	/**
	 * Codes 0 to 3 pick which one of the emoji, photo and video panels is visible (0 hides all);
	 * codes 4 to 6 switch between the video thumbnail frame and its placeholder; any other value
	 * does nothing.
	 */
	public void setVisible(int type) {
		switch (type) {
		case 0: 
			emojiPanel.setVisibility(View.GONE);
			photoPanel.setVisibility(View.GONE);
			videoPanel.setVisibility(View.GONE);
			break;

		case 1:
			emojiPanel.setVisibility(View.GONE);
			photoPanel.setVisibility(View.VISIBLE);
			videoPanel.setVisibility(View.GONE);
			break;

		case 2:
			emojiPanel.setVisibility(View.VISIBLE);
			photoPanel.setVisibility(View.GONE);
			videoPanel.setVisibility(View.GONE);
			break;

		case 3:
			emojiPanel.setVisibility(View.GONE);
			photoPanel.setVisibility(View.GONE);
			videoPanel.setVisibility(View.VISIBLE);
			break;

		case 4:
			videoPictureFrame.setVisibility(View.GONE);
			videoPictureFrameLayout.setVisibility(View.VISIBLE);
			break;
			
		case 5:
			videoPanel.setVisibility(View.VISIBLE);
			videoPictureFrame.setVisibility(View.VISIBLE);
			videoPictureFrameLayout.setVisibility(View.GONE);
			break;
			
		case 6:
			videoPanel.setVisibility(View.GONE);
			videoPictureFrame.setVisibility(View.GONE);
			videoPictureFrameLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public void showWindow(View parent) {


		// Builds a popup only when none is open, so a second call while it shows does nothing.
		if (wind == null) {
			groupArrow.setImageResource(R.drawable.groupup);
			dropdownView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.mypinner_dropdown, null);
			dropdownList = (ListView) dropdownView.findViewById(R.id.listView);
			dropdownList.setAdapter(groupAdapter);
			wind = new PopupWindow(parent);
			// Width is copied from groupLayout so the list lines up under it; the background
			// drawable and outside-touchable setting let a touch outside close it.
			wind.setWidth(groupLayout.getWidth());
			wind.setHeight(LayoutParams.WRAP_CONTENT);
			wind.setBackgroundDrawable(new BitmapDrawable());
			wind.setOutsideTouchable(true);
			wind.setFocusable(true);
			wind.setContentView(dropdownView);
			wind.showAsDropDown(groupLayout);
			dropdownList.setDividerHeight(0);

			// This local listener hides the field of the same name; it only handles taps on the
			// group list.
			CommunityWriteItemListener itemListener = new CommunityWriteItemListener(this);
			dropdownList.setOnItemClickListener(itemListener);
			wind.setOnDismissListener(new CommunityWriteDismissListener(this));

		}
	}

	/**
	 * The type is stored because onClick reads dialogType later, when yes is tapped; yes and no
	 * are routed back through this activity's onClick.
	 */
	private void showLogOutDialog(int type) {
		this.dialogType = type;
		View view = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		TextView title = (TextView) view.findViewById(R.id.alertDialogTitle);
		TextView content = (TextView) view.findViewById(R.id.alertDialogcontent);
		TextView no = (TextView) view.findViewById(R.id.alertDialogNo);
		TextView yes = (TextView) view.findViewById(R.id.alertDialogYes);

		if (dialogType == 0) {
			title.setText(getString(R.string.community_write_back_later));
			content.setText(getString(R.string.community_write_back_laters));
		} else {
			title.setText(getString(R.string.community_postback_dialog_title));
			content.setText(getString(R.string.community_postback_dialog_context));
		}

		no.setText(getString(R.string.no));
		yes.setText(getString(R.string.dialogPositiveButton));
		no.setOnClickListener(this);
		yes.setOnClickListener(this);
		alertDialog = new Dialog(this, R.style.dialog);
		alertDialog.setContentView(view);
		alertDialog.show();
		// Touching outside does not close it; the user must pick yes or no.
		alertDialog.setCanceledOnTouchOutside(false);
	}

	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file is named by the current milliseconds in the root of external storage; its path
		// is kept in photoPath for the result.
		File photo = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()) + ".jpg");
		photoPath = photo.getPath();
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ActionDialog.photoUri(this, photo));
		startActivityForResult(openCameraIntent, 1234);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1234:
			// Only while fewer than eight paths are waiting; a capture that would be the ninth is
			// dropped, as is any result other than RESULT_OK.
			if (ImageCompressor.selectedPaths.size() < 8) {
				if (resultCode == RESULT_OK) {
					ImageCompressor.selectedPaths.add(photoPath);
					// Shows the loading layout and hides the grid while the adapter loads the new
					// capture into the timestamp folder.
					imageLayout.setVisibility(View.VISIBLE);
					photoGrid.setVisibility(View.GONE);
					photoAdapter.setFolder(timestamp);
					photoAdapter.startLoading();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the content as emoji spans so that emoji codes in the text show again as images
		// on return.
		String old = contentInput.getText().toString();
		if (!old.equals("")) {
			SpannableString ss = EmojiManager.getInstance().parseEmojiText(activity, old);
			contentInput.setText("");
			contentInput.append(ss);

		}
		// Pending selections only reveal the picker row; otherwise files already in the format
		// folder set both count texts (three files show "3") and open the photo panel.
		if (ImageCompressor.selectedPaths.size() > 0) {
			choosePictureLayout.setVisibility(View.VISIBLE);
		} else {
			List<String> files = FileUtils.listFormatFiles();
			if (files == null || files.size() == 0) {

			} else {
				choosePictureLayout.setVisibility(View.VISIBLE);
				choosePictureText.setText(files.size() + "");
				imageCountText.setText(files.size() + "");
				photoPanel.setVisibility(View.VISIBLE);
				photoAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from another screen with selections still waiting restarts loading, as after a
		// capture.
		if (ImageCompressor.selectedPaths.size() > 0) {
			imageLayout.setVisibility(View.VISIBLE);
			photoGrid.setVisibility(View.GONE);
			photoAdapter.setFolder(timestamp);
			photoAdapter.startLoading();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Handles only the first back press, with the same checks as the back button, and returns
		// true so the system does not close the screen itself.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			List<TopicState> imgs = photoAdapter.getPictures();
			boolean hasLoading = false;
			for (int ci = 0; ci < imgs.size(); ci++) {
				if (imgs.get(ci).isEnabled() == false) {
					hasLoading = true;
					break;
				}
			}

			if (ImageCompressor.selectedPaths.size() > 0)
				hasLoading = true;

			if (hasLoading) {
				showLogOutDialog(0);
			} else {

				if (imgs.size() > 0 || !titleInput.getText().toString().equals("") || !contentInput.getText().toString().equals("") || videoPicture.getDrawable() != null) {
					showLogOutDialog(1);
				} else {
					setResult(1002, new Intent(CommunityWriteActivity.this, CommunityActivity.class));
					finish();
				}
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 表情
	Runnable openEmojiTask = new VisibilityTwoRunnable(this);
	// 相册
	Runnable openPhotoTask = new VisibilityOneRunnable(this);

	@Override
	protected int setContentLayout() {
		return R.layout.activity_communtiy_write;
	}

	/**
	 * Maps a localized group title to 1 to 4 in the order checked here; any other title, including
	 * an empty one, gives 0.
	 */
	public int getGroupByPosition(String group) {
		int result = 0;
		if (group.equals(getResources().getString(R.string.group_manga_discussion_title))) {
			result = 1;
		} else if (group.equals(getResources().getString(R.string.group_original_fanwork_title))) {
			result = 2;
		} else if (group.equals(getResources().getString(R.string.group_mange_recommendation_title))) {
			result = 3;
		} else if (group.equals(getResources().getString(R.string.group_offtopic_entertainment_title))) {
			result = 4;
		}
		return result;
	}

	/**
	 * Copies the group ids and removes the first match of groupKey before handing the list to the
	 * adapter; for ids [a, b, c] and key b the dropdown shows [a, c]. The local list hides the
	 * groupNames map field.
	 */
	private void setDataByAdapter() {
		List<String> groupNames = new ArrayList<String>();
		groupNames.addAll(groupList);

		groupNames.remove(groupKey);

		groupAdapter.setGroupNames(groupNames);

	}

	/**
	 * Holds the id parsed by getVideoLink and passed to fetchVideoInfo.
	 */
	String videoLinkId = null;
	 
}
