/*
 * Shows one reply notification as a detail screen and lets the signed-in user answer it. onCreate
 * reads the notification extra, binds the views, builds the list header (which starts loading page
 * 1 of replies), then sets up the picture grid and the emoji pager. The loaded topic fills the
 * header in prepareDetailsData, which hands the replies to replySet; pull refresh and load more go
 * through getCommunityReply and replySet as well. Picked photos are shared through the static
 * ImageCompressor.selectedPaths list, which onClick, onResume, onRestart and onActivityResult all
 * read or change. A reply is sent only once every picture has finished processing.
 */
package com.evrivex.manga.view.business.module.message;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.listener.ReplyTextWatcher;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.pla.internal.PLA_AbsListView;
import com.evrivex.manga.view.business.common.pla.view.XListView;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.community.adapter.ViewPagerAdapter;
import com.evrivex.manga.view.business.module.community.adapter.CommunityReplyAdapter;
import com.evrivex.manga.view.business.module.community.adapter.WritePicturesAdapter;
import com.evrivex.manga.view.business.module.community.activity.CommunityDetailActivity;
import com.evrivex.manga.view.business.module.community.to.TopicState;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.business.module.community.util.FileUtils;
import com.evrivex.manga.view.business.module.community.util.ImageCompressor;
import com.evrivex.manga.view.business.module.community.util.ImageGridBuilder;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.module.userhome.activity.UserHomeActivity;
import com.evrivex.manga.view.business.util.ActionDialog;
import com.evrivex.manga.view.business.util.DensityUtil;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.common.to.NotificationJsonTO;
import com.evrivex.manga.view.usertools.common.to.UserCredential;
import com.evrivex.manga.view.usertools.community.CommunityClient;
import com.evrivex.manga.view.usertools.notification.NotificationManager2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the reply bar, the emoji and photo buttons and the header views,
 * and as the XListView load listener for pull refresh and load more.
 */
public class NewReplyActivity extends BaseActivity
        implements View.OnClickListener,
        XListView.OnListLoadListener {


    /**
     * Passed to ImageGridBuilder in Init_Data along with selectListener.
     */
    private LinearLayout emojiBottomLayout;
    /**
     * 表情界面
     */
    private View emojiChooseView;
    /**
     * 図片表情等父容器
     */
    private View photoChooseView;
    /**
     * 表情数据
     */
    ViewPager emojiPager;
    RelativeLayout replyEdit;
    RelativeLayout replyTextView;
    TextView selectImgNumber;
    TextView choosePictureText;

    LinearLayout choosePictureLayout;
    /**
     * The reply EditText inside replyEdit; its text is re-parsed into emoji spans in onResume and
     * trimmed before sending.
     */
    EditText replyEdit2;
    /**
     * Tap target shown before editing; a signed-in tap hides it and shows replyEdit instead.
     */
    TextView replyLayout;
    private TextView replyButton;

    /**
     * Holds the inflated notification header; initPLA adds it to the list as its header view.
     */
    private RelativeLayout listHeadLayout;
    private LayoutInflater layoutInflater3;
    LinearLayout networkPromptView;
    private Button networkRefreshButton;
    private LinearLayout replyBarLayout;
    RelativeLayout createImageLayout;
    RelativeLayout removePostLayout;
    XListView listView;
    /**
     * Set in initPLA to the current time as 14 digits (yyyyMMddHHmmss) and used as the picture
     * folder in Init and onRestart; it stays null if the offline branch of setListViewHead skips
     * initPLA.
     */
    private String timeString;

    private NotificationJsonTO notification;
    /**
     * 返回详细信息的回复列表
     */
    private CommunityReplyAdapter listAdapter = null;
    CommunityJsonTO communityDetail = null;
    /**
     * Set to true only in setListViewHead.
     */
    boolean headerAdded = false;
    /**
     * 存放回复图片
     */
    LinearLayout mainImageList;
    /**
     * Overwritten on each pass of the image loop in prepareDetailsData, so after the loop it holds
     * the last URL.
     */
    String currentImageUrl;
    GridView photoGridView;
    private UserCredential userInfo;
    private String photoPath = "";
    long lastUpdateTime = 0;
    /**
     * 请求登陆
     */
    private final int loginRequestCode = 2;
    WritePicturesAdapter replyAdapter; // 发布帖子图片列表适配器
    /**
     * Reset to 0 in Init_Data although the pager is moved to item 1.
     */
    int emojiPageIndex = 0; // 表情当前页下标
    ImageGridBuilder emojiPanelHelper; // 表情面板
    ArrayList<ImageView> emojiImages; //表情视图
    /**
     * 1 after a refresh and incremented before each load more; replySet only reveals the reply bar
     * and list while it is 1.
     */
    int currentPage = 1;
    Dialog loadingDialog;
    @Override
    protected int setContentLayout() {
        return R.layout.activity_community_detail;
    }

    /**
     * One handler instance shared by the reply list adapter, the picture adapter and the emoji
     * panel builder.
     */
    private EventHandler selectListener = new ReplyActionHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read first: setListViewHead and initPLA both dereference notification.
        notification = (NotificationJsonTO) getIntent().getSerializableExtra("messagenotification");
        prepareActionBar();
        // Binds views before setListViewHead, which changes visibility of listView, replyBarLayout
        // and networkPromptView.
        initParams();
        setListViewHead();
        Init();
        Init_Data();
    }

    private void prepareActionBar() {
        setActionTile(getResources().getString(R.string.newreply));
        setupActionBarRightIcon(true, false, false);
    }

    @SuppressLint("SimpleDateFormat")
    private void initPLA() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        long date = System.currentTimeMillis();
        Date d1 = new Date(date);
        timeString = dateFormat.format(d1);
        // The footer is set up and the header added before setAdapter; load more stays off until
        // replySet sees a full page.
        listView.initFooter();
        listView.addHeaderView(listHeadLayout);
        listView.setPullLoadEnable(false);
        listView.hideFooter();
        listView.setOnListLoadListener(this);
        listView.resetHeader();
        listAdapter = new CommunityReplyAdapter(this);
        listAdapter.setActionListener(selectListener);
        listView.setAdapter(listAdapter);
        listAdapter.setReplyMode(1);
        // The adapter is given the notifying user's name; notification must be non-null here.
        listAdapter.setAtName(notification.getUserName());
        listView.setPadding(0, 0, 0, 0);

    }

    private void initParams() {
        // Binds the reply bar and panels; the prompt, reply bar and list start hidden and
        // createImageLayout stays visible until the first page arrives in replySet.
        emojiPager = (ViewPager) findViewById(R.id.community_detail_vp_emoji);
        emojiBottomLayout = (LinearLayout) findViewById(R.id.community_detail_iv_emojibottom);
        emojiChooseView = findViewById(R.id.community_detail_Re_emojichoose);
        photoChooseView = findViewById(R.id.community_detail_Re_photochoose);
        replyTextView = (RelativeLayout) findViewById(R.id.mangaUpdatesImageRL);
        selectImgNumber = (TextView) findViewById(R.id.selectimgnumber);
        choosePictureText = (TextView) findViewById(R.id.community_detail_reply_choosepictruetext);
        choosePictureLayout = (LinearLayout) findViewById(R.id.community_detail_reply_bbs_writes_choosepictrue);
        replyLayout = (TextView) findViewById(R.id.tv_community_detail_reply);
        replyEdit = (RelativeLayout) findViewById(R.id.rl_community_detail_reply);
        replyEdit2 = (EditText) findViewById(R.id.et_community_detail_reply);
        replyButton = (TextView) findViewById(R.id.tv_community_detail_reply_btn);
        listView = (XListView) findViewById(R.id.pla_community_detail);
        removePostLayout = (RelativeLayout) findViewById(R.id.rel_remove_post);
        replyBarLayout = (LinearLayout) findViewById(R.id.ll_community_detail_reply);
        createImageLayout = (RelativeLayout) findViewById(R.id.rel_create_mangaUpdatesImageRL);
        networkPromptView = (LinearLayout) findViewById(R.id.default_network_prompt_view);
        networkRefreshButton = (Button) networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn);
        networkRefreshButton.setOnClickListener(new ShowListHeadListener(this));
        networkPromptView.setVisibility(View.GONE);
        replyBarLayout.setVisibility(View.GONE);
        createImageLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        findViewById(R.id.btn_community_detail_reply_photochose).setOnClickListener(this);
        findViewById(R.id.btn_community_detail_reply_face).setOnClickListener(this);
        findViewById(R.id.et_community_detail_reply).setOnClickListener(this);
        replyLayout.setOnClickListener(this);
        replyButton.setOnClickListener(this);

        // Watches replyEdit2 against ExtraKeys.replyLimit and drives replyButton.
        ReplyTextWatcher uiController = new ReplyTextWatcher(
                this, replyEdit2
                , ExtraKeys.replyLimit, replyButton);

        // Runs once by hand so the button state matches the current text before any change fires
        // the watcher.
        ReplyTextWatcher.updateButtonState(replyEdit2.getText().toString(), replyButton);
        replyEdit2.addTextChangedListener(uiController);
        // Uses a custom action-mode callback for text selection in the reply editor.
        replyEdit2.setCustomSelectionActionModeCallback(new ActionModeCallback(this));

    }

    private void Init() {
        photoGridView = (GridView) findViewById(R.id.community_detail_gv_photoshow);
        // Color 0 is fully transparent in ARGB, so grid items show no selection highlight.
        photoGridView.setSelector(new ColorDrawable(0));
        // The picked-image lists and rotation are static; clearing them stops pictures from an
        // earlier screen leaking into this reply.
        ImageCompressor.selectedUris.clear();
        ImageCompressor.selectedPaths.clear();
        ImageCompressor.rotation = 0;
        FileUtils.clearFormatDir();
        replyAdapter = new WritePicturesAdapter(this);
        // The picture adapter starts with an empty list of TopicState entries.
        List<TopicState> pictures = new ArrayList<TopicState>();
        replyAdapter.setFolder(timeString);
        replyAdapter.setPictures(pictures);
        replyAdapter.setListener(selectListener);
        photoGridView.setAdapter(replyAdapter);

    }

    private void Init_Data() {
        // Builds the emoji pages into views that the ViewPager adapter then shows; selectListener
        // receives emoji picks.
        emojiPanelHelper = new ImageGridBuilder(getActivity(), emojiBottomLayout, selectListener);
        emojiImages = emojiPanelHelper.buildViews();
        ArrayList<View> views = emojiPanelHelper.getViews();
        emojiPager.setAdapter(new ViewPagerAdapter(views));
        emojiPager.setCurrentItem(1);
        emojiPageIndex = 0;
        emojiPager.setOnPageChangeListener(new ReplyPageChangeListener(this));

    }
    final void goPhotoAblum() {
        // Opens the camera with a file in external storage named by the current milliseconds;
        // photoPath is kept so onActivityResult can add it once the shot succeeds.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File photoFile = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath(), String.valueOf(System.currentTimeMillis())
                + ".jpg");
        photoPath = photoFile.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ActionDialog.photoUri(getActivity(), photoFile));
        // Request code 123 is the one matched in onActivityResult.
        startActivityForResult(intent, 123);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {
        // The input method manager is fetched once and used by several cases to show or hide the
        // keyboard.
        InputMethodManager manager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.tv_community_detail_reply:
                // Only a signed-in user gets the editor; otherwise the login screen opens with
                // loginRequestCode.
                userInfo = UserManager.getUserCredentials(this);
                if (userInfo != null) {
                    replyLayout.setVisibility(View.GONE);
                    replyEdit.setVisibility(View.VISIBLE);
                    emojiChooseView.setVisibility(View.GONE);
                    photoChooseView.setVisibility(View.GONE);
                    replyEdit2.requestFocus();

                    manager.showSoftInput(replyEdit2, 0);
                    replyEdit2.setHint(getString(R.string.comment_reply));
                } else {
                    goLogin(loginRequestCode);
                }
                break;
            case R.id.tv_community_detail_reply_btn:
                // Trimmed, so text made only of spaces counts as empty and just shows a toast.
                final String replyContent = replyEdit2.getText().toString().trim();
                if (replyContent.equals("")) {
                    ToastUtils.showLongToastRes(getActivity(), R.string.CommentNoEdit);
                    break;
                }
                // Sending is blocked while any picture is not yet enabled or any picked path is
                // still waiting in ImageCompressor.selectedPaths; the user is told to try later.
                List<TopicState> pictures = replyAdapter.getPictures();
                boolean uploadFlag = false;
                for (int i = 0; i < pictures.size(); i++) {
                    if (!pictures.get(i).isEnabled()) {
                        uploadFlag = true;
                        break;
                    }
                }
                if (ImageCompressor.selectedPaths.size() > 0) {
                    uploadFlag = true;
                }

                if (uploadFlag) {
                    ToastUtils.showLongToastRes(getActivity(), R.string.community_write_back_later);
                    return;
                }
                // Maps each picture's name to its path through getPaths, in grid order; a name
                // with no entry adds null.
                List<String> paths = new ArrayList<String>();
                Map<String, String> pictureNamePaths = replyAdapter.getPaths();
                List<TopicState> images = replyAdapter.getPictures();
                for (int i = 0; i < images.size(); i++) {
                    TopicState picture = images.get(i);
                    paths.add(pictureNamePaths.get(picture.getName()));
                }

                // A non-cancellable loading dialog covers the screen while postReply runs; it is
                // kept in loadingDialog.
                loadingDialog = new Dialog(this, R.style.dialog);
                View loadingView = getLayoutInflater().inflate(R.layout.dialog_loading, null);
                TextView textView=(TextView)loadingView.findViewById(R.id.tv_dialog_loading);
                textView.setText(R.string.community_write_post_dialog);
                loadingDialog.setContentView(loadingView);
                loadingDialog.show();
                loadingDialog.setCancelable(false);
                String languageCode=LanguageHelper.getLanguage(getActivity());
                // Sends topic id, trimmed text, app language, picture paths, the notifying user's
                // email and the reply id; the result goes to ReplySubmitCallback with the manager
                // and clicked view.
                CommunityClient.getInstance().postReply(getActivity(),notification.getTopicId(),replyContent,languageCode,paths,notification.getUserEmail(),notification.getReplyId(),new ReplySubmitCallback(this,manager,v) );
                break;
            // Tapping the editor closes both panels and brings the keyboard back.
            case R.id.et_community_detail_reply:
                photoChooseView.setVisibility(View.GONE);
                emojiChooseView.setVisibility(View.GONE);
                manager.showSoftInput(replyEdit2, 0);
                break;
            case R.id.btn_community_detail_reply_photochose:
                // The keyboard is hidden first and the panel is toggled 250 ms later, so the
                // toggle runs after the hide request.
                manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                Handler showPhotoHandler = new Handler();
                showPhotoHandler.postDelayed(showPhotoRunnable, 250);

                break;
            case R.id.btn_community_detail_reply_face:
                manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                Handler showEmojiHandler = new Handler();
                showEmojiHandler.postDelayed(showEmojiRunnable, 250);
                break;
            // The header's name and avatar both open the notifying user's home page by email.
            case R.id.tv_community_detail_main_user_name:
            case R.id.riv_community_detail_main_user_profile_ige:
                Intent intent = new Intent(NewReplyActivity.this, UserHomeActivity.class);
                intent.putExtra("email", notification.getUserEmail());
                startActivity(intent);
                break;
            case R.id.tv_community_detail_main_originalPost:
                // A CommunityJsonTO carrying only the topic id is enough to open the detail
                // screen, flagged as entered from a reply; request code 1 falls to the default
                // branch in onActivityResult.
                CommunityJsonTO community = new CommunityJsonTO();
                community.setTopicId(notification.getTopicId());
                Intent intent2 = new Intent(getActivity(), CommunityDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("community", community);
                bundle.putBoolean("isReplyEnter", true);
                intent2.putExtras(bundle);
                startActivityForResult(intent2, 1);
                break;
        }
    }

    private void goLogin(int requestCode) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Posted with a delay by the emoji button and the photo button in onClick.
     */
    Runnable showEmojiRunnable = new HideViewTask(this);
    Runnable showPhotoRunnable = new HideView2Task(this);
    /**
     * Closes the photo panel and toggles the emoji panel, so at most one of the two is visible.
     */
    final void hideView() {
        if (photoChooseView.getVisibility() == View.VISIBLE) {
            photoChooseView.setVisibility(View.GONE);
        }
        if (emojiChooseView.getVisibility() == View.VISIBLE) {
            emojiChooseView.setVisibility(View.GONE);
        } else {
            emojiChooseView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Mirror of hideView: closes the emoji panel and toggles the photo panel.
     */
    final void hideView2() {
        if (emojiChooseView.getVisibility() == View.VISIBLE) {
            emojiChooseView.setVisibility(View.GONE);
        }
        if (photoChooseView.getVisibility() == View.VISIBLE) {
            photoChooseView.setVisibility(View.GONE);
        } else {
            photoChooseView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Emoji pages live in a singleton and are loaded only while it holds none.
        if (EmojiManager.getInstance().pages.size() == 0) {
            EmojiManager.getInstance().loadEmojiPages(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-parses any text into emoji spans; clearing and then appending leaves the cursor at
        // the end.
        String text = replyEdit2.getText().toString();
        if (!text.equals("")) {
            SpannableString spanString = EmojiManager.getInstance().parseEmojiText(getActivity(), text);
            replyEdit2.setText("");
            replyEdit2.append(spanString);
        }

        // Pending picked paths show the picture bar; otherwise already formatted files are
        // counted, e.g. three files set both counters to "3" and open the photo panel.
        if (ImageCompressor.selectedPaths.size() > 0) {
            choosePictureLayout.setVisibility(View.VISIBLE);
            choosePictureText.setVisibility(View.VISIBLE);
        } else {
            List<String> paths = FileUtils.listFormatFiles();
            if (paths != null && paths.size() != 0) {
                choosePictureLayout.setVisibility(View.VISIBLE);
                choosePictureText.setText(paths.size() + "");
                selectImgNumber.setText(paths.size() + "");
                photoChooseView.setVisibility(View.VISIBLE);
                replyAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When pictures were picked while away, the grid is hidden behind replyTextView and the
        // adapter starts loading them into the timeString folder.
        if (ImageCompressor.selectedPaths.size() > 0) {
            replyTextView.setVisibility(View.VISIBLE);
            photoGridView.setVisibility(View.GONE);
            replyAdapter.setFolder(timeString);
            replyAdapter.startLoading();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // get login info
        if (requestCode == loginRequestCode) {
            userInfo = UserManager.getUserCredentials(this);
            if (userInfo == null) {
                return;
            }
        }
        switch (requestCode) {

            case 123:
                // The camera shot is kept only with result -1 (Activity.RESULT_OK) and fewer than
                // 8 pending paths, so this path never pushes the list past 8.
                if (ImageCompressor.selectedPaths.size() < 8) {
                    if (resultCode == -1) {
                        ImageCompressor.selectedPaths.add(photoPath);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Builds the list header and loads the notification details for it.
     */
    public void setListViewHead() {
        // Builds the header view and, when online and LocalStore.statusRequestFailed is false,
        // requests page 1 for this topic and reply; DetailsLoadCallback gets the header views to
        // fill.
        headerAdded = true;
        listHeadLayout = new RelativeLayout(this);
        layoutInflater3 = LayoutInflater.from(this);
        View view = layoutInflater3.inflate(R.layout.activity_community_detail_notification, listHeadLayout, false);
        RoundImageView mainProfile = (RoundImageView) view.findViewById(R.id.riv_community_detail_main_user_profile_ige);
        TextView mainUserName = (TextView) view.findViewById(R.id.tv_community_detail_main_user_name);
        TextView mainUserTime = (TextView) view.findViewById(R.id.tv_community_detail_main_user_time);
        TextView mainTitle = (TextView) view.findViewById(R.id.tv_community_detail_main_title);
        TextView mainContent = (TextView) view.findViewById(R.id.tv_community_detail_main_content);
        TextView linkOriginalPost = (TextView) view.findViewById(R.id.tv_community_detail_main_originalPost);
        mainImageList = (LinearLayout) view.findViewById(R.id.ll_community_detail_main_imglist);
        if (NetworkUtil.isNetworkAvailable(getActivity()) && !LocalStore.statusRequestFailed) {
            NotificationManager2.getInstance().loadReplies(getActivity()
                    , 1
                    , notification.getTopicId()
                    , notification.getReplyId(), new DetailsLoadCallback(this,  mainProfile
                    , mainUserName,  mainUserTime,  mainTitle,mainContent));
        } else {
            // Offline, the content is hidden and the network prompt shown; its refresh button was
            // wired in initParams.
            replyBarLayout.setVisibility(View.GONE);
            createImageLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            networkPromptView.setVisibility(View.VISIBLE);
        }

        // PLA list layout params make the header span the list width.
        listHeadLayout.setLayoutParams(new PLA_AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listHeadLayout.addView(view);
        // initPLA only runs when online, so offline the list gets no header, adapter or
        // timeString.
        if (networkPromptView.getVisibility() == View.GONE) {
            initPLA();
        }
        // These clicks reach the matching onClick cases.
        mainUserName.setOnClickListener(this);
        mainProfile.setOnClickListener(this);
        linkOriginalPost.setOnClickListener(this);
    }

    /**
     * Fills the header from the notification fields and the loaded topic's images and replies;
     * does nothing when notification is null.
     */
    final void prepareDetailsData(RoundImageView mainProfile, TextView mainUserName, TextView mainUserTime, TextView mainTitle, TextView mainContent, CommunityJsonTO topic) {

        if (notification != null) {
            ImageHelper.getInstance().displayAvatar(notification.getUserPhotoUrl(), mainProfile);
            // A floor number is appended, e.g. created time then " | #5"; a null or empty floor
            // shows only the time.
            if (notification.getFloor() != null && !"".equals(notification.getFloor())) {
                mainUserTime.setText(notification.getCreatedDt() + " | #" + notification.getFloor());
            } else {
                mainUserTime.setText(notification.getCreatedDt());
            }
            // Type "CU" puts the name in bold at 17dp and the text after it at 15dp; other types
            // use 15dp for both.
            if ("CU".equals(notification.getMainType())) {
                String otherText = getResources().getString(R.string.notifications_cu);
                SpannableStringBuilder spannableText = new SpannableStringBuilder();
                SpannableString userNameSpan = new SpannableString(notification.getUserName());
                userNameSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, notification.getUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.append(userNameSpan);
                spannableText.append(" ");
                spannableText.setSpan(
                        new AbsoluteSizeSpan(DensityUtil.dpToPx(getActivity(), 17)), 0,
                        notification.getUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.append(otherText);
                // The second span starts at the name's end and adds 1 for the space, e.g. name
                // "abc" and 8-character text cover characters 3 to 12.
                spannableText.setSpan(
                        new AbsoluteSizeSpan(DensityUtil.dpToPx(getActivity(), 15)),
                        notification.getUserName().length(),
                        notification.getUserName().length() + otherText.length() + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mainUserName.setText(spannableText);
            } else {
                String type = getResources().getString(R.string.notifications_cur);
                SpannableStringBuilder spannableText = new SpannableStringBuilder();
                SpannableString userNameSpan = new SpannableString(notification.getUserName());
                userNameSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, notification.getUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.append(userNameSpan);
                spannableText.append(" ");
                spannableText.setSpan(
                        new AbsoluteSizeSpan(DensityUtil.dpToPx(getActivity(), 15)), 0,
                        notification.getUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.append(type);
                spannableText.setSpan(
                        new AbsoluteSizeSpan(DensityUtil.dpToPx(getActivity(), 15)),
                        notification.getUserName().length(),
                        notification.getUserName().length() + type.length() + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mainUserName.setText(spannableText);
            }

            // The main content is shown in quotes with emoji spans, and EllipsizeLayoutListener is
            // attached to the title.
            SpannableStringBuilder spannableText2 = new SpannableStringBuilder();
            SpannableString conetentSpan = EmojiManager.getInstance().parseEmojiText(getActivity(), notification.getMainContent());
            spannableText2.append("\"");
            spannableText2.append(conetentSpan);
            spannableText2.append("\"");
            mainTitle.setText(spannableText2);
            mainTitle.getViewTreeObserver().addOnGlobalLayoutListener(new EllipsizeLayoutListener(this, mainTitle));
            SpannableString replyContentStr = EmojiManager.getInstance().parseEmojiText(getActivity(), notification.getReplyContent());
            if (!"CU".equals(notification.getMainType())) {
                SpannableStringBuilder spannableText3 = new SpannableStringBuilder();

                // add color after @
                String at = "@" + UserManager.getCurrentUser(getActivity()).getUserName();
                SpannableString colorSpan = new SpannableString(at);
                colorSpan.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_at)), 0, at.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText3.append(colorSpan);
                spannableText3.append(" ");
                spannableText3.append(replyContentStr);
                mainContent.setText(spannableText3);
            } else {
                mainContent.setText(replyContentStr);
            }

            // GIF URLs are handed to AddWebViewRunnable on the UI thread with their index; other
            // URLs get an ImageView whose id is the loop index.
            if (topic.getImageUrls() != null && topic.getImageUrls().size() > 0) {
                mainImageList.setVisibility(View.VISIBLE);

                for (int i = 0; i < topic.getImageUrls().size(); i++) {
                    currentImageUrl = topic.getImageUrls().get(i);
                    if (currentImageUrl.contains(".gif")) {
                        runOnUiThread(new AddWebViewRunnable(this,i,topic));
                    } else {
                        ImageView imageView = new ImageView(getActivity());
                        imageView.setId(i);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.display_image_item_marginLeft);
                        imageView.setLayoutParams(lp);
                        imageView.setOnClickListener(new ImageClickListener(this,topic,imageView));
                        mainImageList.addView(imageView);
                        // Images are sized to the screen width minus 78dp, e.g. 1080 px at density
                        // 3 gives 1080 - 234 = 846 px.
                        int screenW = ImageHelper.getScreenWidth(this);
                        int screenW2 = screenW - DensityUtil.dpToPx(this, 78);
                        ImageHelper.getInstance().displayImageWithListener(currentImageUrl, imageView, R.drawable.ic_img_loading_bigeye, R.drawable.ic_img_loading_bigeye_failed, new ImageResizeListener(this, screenW2));
                    }
                }
            } else {
                mainImageList.setVisibility(View.GONE);
            }
            // The topic's replies fill the list as a refresh.
            if (topic != null && topic.getChild() != null) {
                replySet(topic, true);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts paging at 1 and replaces the list.
        currentPage = 1;
        getCommunityReply(currentPage, true);
    }

    @Override
    public void onLoadMore() {
        // Load more raises the page before requesting, so a second load asks for page 2.
        currentPage++;
        getCommunityReply(currentPage, false);
    }
    /**
     * Requests replies for currentPage, which onRefresh and onLoadMore set before calling;
     * ReplyCallback receives whether to replace or append.
     */
    private void getCommunityReply(int page, boolean isRefresh) {
        NotificationManager2.getInstance().loadReplies(getActivity()
                , currentPage
                , notification.getTopicId()
                , notification.getReplyId(), new ReplyCallback(this,isRefresh));
    }
    /**
     * A page of exactly 20 replies enables load more and any other size disables it; an empty page
     * shows "no more data" and leaves the adapter unchanged.
     */
    final void replySet(CommunityJsonTO topic,boolean isRefresh) {
        if(topic!=null&&topic.getChild() != null){
            if (topic.getChild().size() == 0) {
                listView.showNoMoreData();
            }
            if (topic.getChild().size() == 20) {
                listView.setPullLoadEnable(true);
            }
            else {
                listView.setPullLoadEnable(false);
            }
            if (topic.getChild().size() > 0) {
                listAdapter.updateReplies(topic.getChild(), isRefresh, 0);
            }
            // Only the first page reveals the reply bar and list and hides createImageLayout.
            if (currentPage == 1) {
                replyBarLayout.setVisibility(View.VISIBLE);
                createImageLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }
}
