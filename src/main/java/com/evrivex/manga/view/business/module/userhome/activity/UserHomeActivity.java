/*
 * Builds a user's home screen, either the signed-in user's own page or another user's page,
 * depending on the "email" and "isSelf" intent extras. onCreate binds the views and then calls
 * retrieveData. retrieveData shows a network prompt when offline. Otherwise, for the user's own
 * page it fills the header and favorites from local storage; in both cases it then asks
 * UserHomeLoader for the rest, passing a callback object. onClick starts follow, settings,
 * profile, list and avatar flows. onActivityResult routes their results back by request code,
 * refreshing the page or continuing the capture-then-crop avatar chain through a file path kept in
 * SharedPreferences.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.business.module.favorites.activity.FavoritesActivity;
import com.evrivex.manga.view.business.module.favorites.repository.BookRepository;
import com.evrivex.manga.view.business.module.favorites.repository.impl.FavoriteBookRepository;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.setting.activity.AccountSettingActivity;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.module.setting.activity.ProfileDetailActivity;
import com.evrivex.manga.view.business.module.setting.dialog.UploadFaceDialog;
import com.evrivex.manga.view.business.util.ActionDialog;
import com.evrivex.manga.view.business.util.AgeUtil;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.util.ImageRoundingHelper;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.common.to.UserCredential;
import com.evrivex.manga.view.usertools.common.to.UserHomeJsonTO;
import com.evrivex.manga.view.usertools.follow.UserRelationManager;
import com.evrivex.manga.view.usertools.home.UserHomeLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One click listener serves every tappable view. It dispatches on view id, so any view registered
 * with this listener needs a matching case in onClick.
 */
public class UserHomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once from the intent in initParams; later steps branch on it to choose the own-page or
     * other-user layout, actions and back-key behaviour.
     */
    boolean isSelf;
    RoundImageView profileImage;
    private TextView nameText;
    Button followButton;
    LinearLayout favoritesContainer;
    LinearLayout commentContainer;
    LinearLayout communityContainer;
    TextView favoritesEmptyText;
    TextView commentEmptyText;
    TextView communityEmptyText;
    /**
     * Per the follow-button branch, 0 means the viewed user is not yet followed; any other value
     * routes a tap to the confirmation dialog instead of a direct follow request.
     */
    int followState;
    String userEmail;
    String userName;
    ProgressBar followLoadingProgressBar;
    private LinearLayout followersLayout;
    private LinearLayout followingLayout;
    TextView followersCountText;
    TextView followingCountText;
    ScrollView mainScrollView;
    LinearLayout userHomeLayout;
    LinearLayout networkPromptView;
    private TextView personalInfoText;
    private TextView introductionText;
    ImageView memberImage;
    private TextView favoritesMoreText;
    private TextView commentMoreText;
    private TextView communityMoreText;
    /**
     * Time in milliseconds of the last follow-dialog opening, used to drop repeated taps that
     * arrive within one second.
     */
    private long lastFollowClickTime = 0;
    private Button networkRefreshButton;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The loading indicator is shown before initParams and retrieveData run, because
        // retrieveData hides it on the offline path.
        super.onCreate(savedInstanceState);
        //show the loading indicator
        loadingIcon.setVisibility(View.VISIBLE);

        // Must run before retrieveData, which reads isSelf and userEmail and uses the views bound
        // here.
        initParams();

        //load user information
        retrieveData();
    }

    private void initParams() {
        profileImage = (RoundImageView)findViewById(R.id.riv_user_home_profile_img);
        nameText = (TextView)findViewById(R.id.tv_user_home_name);
        followButton = (Button)findViewById(R.id.btn_user_home_follow);
        followersLayout = (LinearLayout)findViewById(R.id.lin_user_home_followes);
        followingLayout = (LinearLayout)findViewById(R.id.lin_user_home_following);
        followersCountText = (TextView)findViewById(R.id.tv_user_home_followes);
        followingCountText = (TextView)findViewById(R.id.tv_user_home_following);
        favoritesContainer = (LinearLayout)findViewById(R.id.ll_user_home_favorites_item);
        commentContainer = (LinearLayout)findViewById(R.id.ll_user_home_comment_item);
        communityContainer = (LinearLayout)findViewById(R.id.ll_user_home_community_item);
        favoritesEmptyText = (TextView)findViewById(R.id.tv_user_home_favorites_nodiscuss);
        commentEmptyText = (TextView)findViewById(R.id.tv_user_home_comment_nodiscuss);
        communityEmptyText = (TextView)findViewById(R.id.tv_user_home_community_nodiscuss);
        favoritesMoreText = (TextView)findViewById(R.id.tv_user_home_favorites_more);
        commentMoreText = (TextView)findViewById(R.id.tv_user_home_comment_more);
        communityMoreText= (TextView)findViewById(R.id.tv_user_home_community_more);
        followLoadingProgressBar = (ProgressBar)findViewById(R.id.followLoadingProgressBar);
        personalInfoText = (TextView)findViewById(R.id.tv_user_home_per_information);
        introductionText = (TextView)findViewById(R.id.tv_user_home_introdution);
        memberImage = (ImageView)findViewById(R.id.riv_user_home_members_img);
        //set listeners
        favoritesMoreText.setOnClickListener(this);
        commentMoreText.setOnClickListener(this);
        communityMoreText.setOnClickListener(this);
        followButton.setOnClickListener(this);
        followersLayout.setOnClickListener(this);
        followingLayout.setOnClickListener(this);
        personalInfoText.setOnClickListener(this);
        introductionText.setOnClickListener(this);
        // userEmail identifies whose home is shown. It is also forwarded to the follow, favorites,
        // comment and community screens, and compared with the signed-in email to detect the
        // user's own page.
        userEmail = getIntent().getStringExtra("email");
        isSelf = getIntent().getBooleanExtra("isSelf", false);
        
        // Only the owner may tap the avatar to change it, so the listener is attached only on the
        // own page.
        if (isSelf) {
            profileImage.setOnClickListener(this);
        }
        
        if (isSelf) {
            // show setting icon
            setupActionBarRightIcon(false, false, true);
            // unlock the drawer
            setDrawerLockModeUnlocked();
        }else {
            setupActionBarRightIcon(true, false, false);
        }
        
        userHomeLayout = (LinearLayout) findViewById(R.id.user_home);
        mainScrollView = (ScrollView) findViewById(R.id.user_home_main);
        networkPromptView = (LinearLayout) findViewById(R.id.user_home_network_prompt_view);
        // The whole page stays hidden until data arrives or the offline prompt is shown by
        // retrieveData.
        userHomeLayout.setVisibility(View.GONE);
        networkRefreshButton = (Button) networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn);
        // The refresh button gets its own listener object built around this activity, separate
        // from the shared onClick dispatcher.
        networkRefreshButton.setOnClickListener(new UserHomeRetryListener(this));
    }
    
    /**
     * @description: update the profile information. 
     */
    final void setProfileInfo(String gender, String age, String location, String introduction){

        // get the gender string
        String profile = "";
        // Counts parts already written so a ", " separator goes only between parts. With gender
        // "Male" and a parsable age 25, the text becomes "Male, 25".
        int count = 0;
        if (!TextUtils.isEmpty(gender)) {
            profile += gender;
            count++;
        }

        // get the age string
        if (!TextUtils.isEmpty(age)) {
            // An age that parseAge turns into a negative number is left out entirely, and no
            // separator is added for it.
            int userAge = AgeUtil.parseAge(age);
            if (userAge >= 0) {
                if (count > 0) {
                    profile += ", ";
                }

                profile += userAge;
                count++;
            }
        }

        // get the location string
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The span builder is only filled when a location exists. In that case it gets the plain
        // prefix text, the localized "from" string plus a space, and the emoji-parsed location.
        // For example, "Male, 25, " is followed by that string and then the location.
        if (!TextUtils.isEmpty(location)) {
            if (count > 0) {
                profile += ", ";
            }
            // handle location display with emoji image
            SpannableString locationSpan = EmojiManager.getInstance().parseEmojiText(getActivity(), location);
            sb.append(profile);
            // from string
            String fromStr = getString(R.string.from);
            sb.append(fromStr + " ");
            // location string
            sb.append(locationSpan);
            // The location is also added to the plain string so the length check below sees a
            // non-empty profile even when gender and age are both absent.
            profile += location;

        }

        // Prefers the span builder whenever a location was given, so emoji images in the location
        // render. Otherwise the plain joined string is shown.
        if(profile.length() > 0) {

            personalInfoText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(location)) {
                personalInfoText.setText(sb);
            }else {
                personalInfoText.setText(profile);
            }
        } else {
            personalInfoText.setVisibility(View.GONE);
        }

        // An empty introduction hides its view, which feeds the fallback check below.
        if (TextUtils.isEmpty(introduction)) {
            introductionText.setVisibility(View.GONE);

        }else {
            introductionText.setVisibility(View.VISIBLE);
            // handle introduction display with emoji image
            SpannableString introSpan = EmojiManager.getInstance().parseEmojiText(getActivity(), introduction);
            introductionText.setText(introSpan);
        }

        // When both the info line and the introduction ended up hidden, the introduction view is
        // reused to show a placeholder. The owner and visitors get different string resources.
        if (personalInfoText.getVisibility() == View.GONE &&
                introductionText.getVisibility() == View.GONE) {

            introductionText.setVisibility(View.VISIBLE);

            int noProfileText;
            if (isSelf) {
                noProfileText = R.string.noprofile;
            }else {
                noProfileText = R.string.noprofileother;
            }
            introductionText.setText(noProfileText);
        }
    }
    
    /**
     * @description: convert count. 
     */
    final String convertCount(Integer count){
        // Turns a counter into short text, truncating the decimal string to four characters
        // instead of rounding. For example, 1,999,999 becomes "1.99m" and 12,345 becomes "12.3k".
        String result;
        // A null count is shown as "0".
        if(count == null){
            count = 0;
        }
        // Above 99,999,999 only whole millions are kept, through integer division. For example,
        // 123,456,789 becomes "123m".
        if(count > 99999999){
            result = ""+(count/1000000)+"m";
        }else if(count > 999999){
            // Between 1,000,000 and 99,999,999 the value is divided as a double. For example,
            // 1,000,000 gives "1.0", so the result is "1.0m".
            double d = (double)(count.intValue()/1000000d);
            String c = String.valueOf(d);

            if(c.length() > 4) {
                c = c.substring(0, 4);
            }

            result = c+"m";
        }else if(count > 99999){
            // Between 100,000 and 999,999 whole thousands are used. For example, 123,456 becomes
            // "123k".
            result = ""+(count/1000)+"k";
        }else if(count > 9999){
            // Between 10,000 and 99,999 a decimal thousand is used. For example, 10,000 gives
            // "10.0k" and 54,321 gives "54.3k".
            double d = (double)(count.intValue()/1000d);
            String c = String.valueOf(d);

            if(c.length() > 4) {
                c = c.substring(0, 4);
            }

            result = c+"k";
        }else{
            // Values up to 9,999 are shown unchanged, including 0 and negatives.
            result = ""+count;
        }

        return result;
    }
    
    /**
     * @description: load users' information. 
     */
    final void retrieveData(){
        //no network
        if(!NetworkUtil.isNetworkAvailable(this)){
            //show default network prompt
            userHomeLayout.setVisibility(View.VISIBLE);
            // Offline: the outer layout is made visible only so the prompt inside it can appear.
            // The scroll view with the page content stays hidden.
            networkPromptView.setVisibility(View.VISIBLE);
            mainScrollView.setVisibility(View.GONE);
            loadingIcon.setVisibility(View.GONE);

        }else{
            // The current user is read up front, but only the own-page branch uses it.
            final UserInfoEntity  user = UserManager.getCurrentUser(getActivity());

            // Own page: the follow button is hidden, the action-bar setting icon is routed to
            // onClick, and the header comes straight from locally stored user data before the
            // network load starts.
            if (isSelf) {
                followButton.setVisibility(View.GONE);
                settingIcon.setVisibility(View.VISIBLE);
                settingIcon.setOnClickListener(this);
                setActionTile(getResources().getString(R.string.user_home));

                //Get userinformation from local.
                final UserCredential credential = UserManager.getUserCredentials(this);
                //Face
                ImageHelper.getInstance().displayAvatar(user.getImageUrl(), profileImage);
                nameText.setText(user.getUserName());
                userName = user.getUserName();
                if(UserManager.isVerified(getActivity())){
                    memberImage.setVisibility(View.VISIBLE);
                }else{
                    memberImage.setVisibility(View.GONE);
                }

                //load local my favorites
                final BookRepository bookRepository = new FavoriteBookRepository(this);
                // Favorites are gathered in title order, manga type first. The loop stops once 15
                // image URLs are collected.
                List<BookTO> bookTOs = bookRepository.queryBooks("TYPE=?", new String[]{AppConstants.mangaType}, "TITLE");
                List<String> imageUrls = new ArrayList<String>();
                // A null or empty query result simply adds nothing.
                if(bookTOs != null && bookTOs.size() > 0){
                    for(BookTO bookTO : bookTOs){
                        imageUrls.add(bookTO.getImageUrl());
                        if(imageUrls.size() >= 15){
                            break;
                        }
                    }
                }

                // Original-type books are appended only when fewer than 15 manga were found, and
                // this loop has no limit. For example, 10 manga plus 8 originals gives 18 URLs.
                if(imageUrls.size() < 15){
                    // bookTOs is reused for the second query, so the manga list is no longer
                    // referenced after this point.
                    bookTOs = bookRepository.queryBooks("TYPE=?", new String[]{AppConstants.originalType}, "TITLE");
                    if(bookTOs != null && bookTOs.size() > 0){
                        for(BookTO bookTO : bookTOs){
                            imageUrls.add(bookTO.getImageUrl());
                        }
                    }
                }

                // With no URLs at all, the empty-favorites text replaces the strip.
                if(imageUrls.size() > 0){
                    favoritesContainer.setVisibility(View.VISIBLE);
                    favoritesEmptyText.setVisibility(View.GONE);
                    int countUrl;
                    // Caps the strip at 15 covers. In the 18-URL example only the first 15 are
                    // inflated: all 10 manga and 5 originals.
                    if(imageUrls.size() > 15){
                        countUrl = 15;
                    }else{
                        countUrl = imageUrls.size();
                    }

                    // Each cover is inflated from the item layout with its caption hidden and is
                    // added to the container in URL order.
                    for (int i = 0; i < countUrl; ++i) {
                        View itemView = layoutInflater.inflate(R.layout.display_image_item, favoritesContainer, false);
                        LinearLayout layoutItem = (LinearLayout) itemView.findViewById(R.id.singleImgItem);
                        ImageView iv = (ImageView) itemView.findViewById(R.id.singleImgItemIV);
                        TextView tv = (TextView) itemView.findViewById(R.id.singleImgItemTV);
                        tv.setVisibility(View.GONE);

                        // Only covers after the first get a left margin, so the strip starts flush
                        // with the container edge.
                        if (i != 0) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutItem.getLayoutParams();
                            params.leftMargin = (int)getResources().getDimensionPixelSize(R.dimen.display_image_item_marginLeft);
                            layoutItem.setLayoutParams(params);
                        }
                        // add rounding to cover image
                        ImageRoundingHelper.round(this, iv);
                        
                        // Shows a loading drawable while the image arrives and a fallback drawable
                        // if it cannot be shown.
                        ImageHelper.getInstance().displayImageWithPlaceholders(imageUrls.get(i), iv,
                                R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
                        favoritesContainer.addView(itemView);
                        // Every cover gets its own listener instance built around this activity.
                        iv.setOnClickListener(new UserHomeFavoritesListener(this));
                    }
                }else{
                    favoritesContainer.setVisibility(View.GONE);
                    favoritesEmptyText.setVisibility(View.VISIBLE);
                    favoritesEmptyText.setText(getString(R.string.user_home_no_favorite));
                }

                // The remaining own-page data is requested with the stored token. This
                // dereferences the credential, so the branch relies on a signed-in user.
                UserHomeLoader.getInstance().loadMyHome(UserHomeActivity.this,
                        userEmail, credential.getToken(), new UserHomeDataCallback(this));

            }else{
                // Another user's page: name, info and introduction stay hidden here until the
                // profile callback handles the loaded data.
                settingIcon.setVisibility(View.GONE);
                followButton.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.GONE);
                personalInfoText.setVisibility(View.GONE);
                introductionText.setVisibility(View.GONE);
                // No token is passed here, unlike the own-page request.
                UserHomeLoader.getInstance().loadOthersHome(UserHomeActivity.this, userEmail, new UserHomeProfileCallback(this));
            }
        }
    }
    
    /**
     * @description: handle @ user handle. 
     */
    protected void setTextView(LinearLayout commentParentLayout,
                               View convertView, TextView textview, UserHomeJsonTO comment) {
        // Builds one list line: a bullet, then the highlighted user name if present, then the
        // content with emoji images parsed.
        String content = comment.getContent();
        String aitUser = comment.getAitUser();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("· ");
        // Without a name, the content follows the bullet directly. With a name, the whole name is
        // coloured and separated from the content by a space.
        if (!TextUtils.isEmpty(aitUser)) {
            SpannableString span = new SpannableString(aitUser);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_at)), 0, aitUser.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(span).append(" ");

        }
        sb.append(EmojiManager.getInstance().parseEmojiText(this, content));
        textview.setText(sb);
        // The row is attached to the parent only after its text is set. Calling this twice with
        // the same row view would attach it twice.
        commentParentLayout.addView(convertView);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_user_home;
    }

    @Override
    public void onClick(View view) {
        // The request codes used here (2001, 2101, 1230, 2102) are matched again in
        // onActivityResult, so they must change together.
        switch (view.getId()) {
            // Settings is opened for a result, so on return the header and profile are re-read.
            case R.id.showSetting:
                Intent intent = new Intent(this, AccountSettingActivity.class);
                startActivityForResult(intent, 2001);
                break;

            // The avatar dialog opens only when online; offline taps do nothing, with no message.
            case R.id.riv_user_home_profile_img:
                if (NetworkUtil.isNetworkAvailable(this)) {
                    ActionDialog actionDialog = new ActionDialog(this, "0", new ProfileImageActionHandler(this));
                    actionDialog.show();
                }

                break;
            // Both counters open the same list screen. The index extra chooses its starting tab: 0
            // for followers, 1 for following.
            case R.id.lin_user_home_followes:
            case R.id.lin_user_home_following:
                Intent followIntent = new Intent(getActivity(), FollowActivity.class);
                if(view.getId() == R.id.lin_user_home_followes){
                    followIntent.putExtra(ExtraKeys.indexKey, 0);
                }else{
                    followIntent.putExtra(ExtraKeys.indexKey, 1);
                }

                // userName is set only on the own-page path of retrieveData. Otherwise it holds
                // whatever a callback assigned, or null.
                followIntent.putExtra("email", userEmail);
                followIntent.putExtra("name", userName);
                startActivityForResult(followIntent, 2101);
                break;
            // Without stored credentials the user is sent to log in. The 1230 result later reloads
            // the page only if the login matches this page's email.
            case R.id.btn_user_home_follow:
                UserCredential credential = UserManager.getUserCredentials(getActivity());
                if (credential == null) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(loginIntent, 1230);
                }else {

                    // user has not followed at this author
                    if (followState == 0) {
                        // The button is swapped for a spinner while the follow request runs;
                        // restoring it is left to the callback.
                        followLoadingProgressBar.setVisibility(View.VISIBLE);
                        followButton.setVisibility(View.GONE);
                        UserRelationManager.getInstance().followUser(getActivity(), userEmail, new FollowResultCallback(this));

                    } else {  // user has followed at this author

                        // Already followed: the type "1" action dialog opens at most once per
                        // second. Taps within 1000 ms of the last opening are ignored.
                        long timeClick = System.currentTimeMillis();
                        if ((timeClick - lastFollowClickTime) > 1000L) {
                            ActionDialog dialog = new ActionDialog(getActivity(), "1", new FollowActionHandler(this));
                            dialog.show();
                            lastFollowClickTime = System.currentTimeMillis();
                        }
                    }
                }

                break;
            // Profile editing opens only when the signed-in email equals this page's email, so
            // visitors' taps do nothing.
            case R.id.tv_user_home_per_information:
            case R.id.tv_user_home_introdution:
                credential = UserManager.getUserCredentials(getActivity());
                if (credential != null && credential.getEmail().equals(userEmail)) {
                    Intent profileIntent = new Intent(getActivity(), ProfileDetailActivity.class);
                    startActivityForResult(profileIntent, 2102);
                }
                break;

            // Own favorites open the local favorites screen flagged as coming from the user home.
            // Other users' favorites open a separate screen keyed by email and name.
            case R.id.tv_user_home_favorites_more:
                Intent favoritesIntent = null;
                if(isSelf){
                    favoritesIntent = new Intent(this, FavoritesActivity.class);
                    favoritesIntent.putExtra("isUserHome", true);
                }else{
                    favoritesIntent = new Intent(this, OtherFavoritesActivity.class);
                    favoritesIntent.putExtra("email", userEmail);
                    favoritesIntent.putExtra("name", userName);
                }
                startActivity(favoritesIntent);
                break;

            // The comment and community lists receive the same three extras, so they can tell own
            // and other pages apart too.
            case R.id.tv_user_home_comment_more:
                Intent commentIntent = new Intent(this, UserHomeCommentActivity.class);
                commentIntent.putExtra("email", userEmail);
                commentIntent.putExtra("name", userName);
                commentIntent.putExtra("isSelf", isSelf);
                startActivity(commentIntent);
                break;
            case R.id.tv_user_home_community_more:
                Intent communityIntent = new Intent(this, UserHomeCommunityActivity.class);
                communityIntent.putExtra("email", userEmail);
                communityIntent.putExtra("name", userName);
                communityIntent.putExtra("isSelf", isSelf);
                startActivity(communityIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Copies the stored capture path into the saved state. That path is written to
        // SharedPreferences outside this class and read again by the 3023 result.
        SharedPreferences sp = getSharedPreferences("path", MODE_PRIVATE);
        String path = sp.getString("path", "");
        if (outState != null) {
            outState.putString("path", path);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    /**
     * Returns null before the views are bound. Otherwise it returns whatever the avatar view
     * shows, such as a just-cropped photo.
     */
    public Drawable getFaceDrawable() {
        if (profileImage == null) {
            return null;
        }
        return profileImage.getDrawable();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // After login or returning from the follow list, the page is rebuilt only when the
            // signed-in account owns it.
            case 1230:
            case 2101:
                UserCredential credential = UserManager.getUserCredentials(getActivity());
                if (credential != null && credential.getEmail().equals(userEmail)) {
                    followButton.setVisibility(View.GONE);
                    // Containers are cleared first because retrieveData appends views; reloading
                    // without this would duplicate the favorite covers.
                    commentContainer.removeAllViews();
                    communityContainer.removeAllViews();
                    favoritesContainer.removeAllViews();
                    retrieveData();
                }
                break;

            // Returning from settings or profile editing: a missing credential means the user
            // signed out, so this screen closes.
            case 2102:
            case 2001:
                UserInfoEntity  user = UserManager.getCurrentUser(getActivity());

                if (UserManager.getUserCredentials(this) == null) {
                    finish();
                    break;
                }

                // Only settings can change the avatar and name, so those are refreshed only for
                // 2001. Both codes refresh the profile text.
                if (requestCode == 2001) {
                    ImageHelper.getInstance().displayAvatar(user.getImageUrl(), profileImage);
                    nameText.setText(user.getUserName());
                }

                setProfileInfo(user.getGender(), user.getAge(), user.getLocation(), user.getIntroduction());

                break;

            // 3023 continues the capture flow. The photo is expected at the stored path and is
            // handed to the crop intent; if the file is missing, nothing happens.
            case 3023:
                SharedPreferences sp = getSharedPreferences("path", MODE_PRIVATE);
                String path = sp.getString("path", "");
                File temp = new File(path);
                if (temp.exists()) {
                    Uri uri = Uri.fromFile(temp);
                    Intent cropIntent = ActionDialog.buildCropIntent(uri);
                    startActivityForResult(cropIntent, 4566);
                }

                break;

            // 4566 is the crop result, and it is handled two ways: an inline bitmap in the "data"
            // extra, or a content Uri.
            case 4566:
                if(data != null){
                    Bitmap photo = (Bitmap) data.getParcelableExtra("data");
                    Uri uri = data.getData();

                    // An inline bitmap is shown at once, and the upload dialog receives it back
                    // through getFaceDrawable.
                    if (photo != null) {
                        profileImage.setImageBitmap(photo);
                        UploadFaceDialog uploadFaceDialog = new UploadFaceDialog();

                        uploadFaceDialog.setFaceDrawable(getFaceDrawable());
                        uploadFaceDialog.show(getSupportFragmentManager(), "");

                    } else if (uri != null) {

                        // A Uri result is resolved to a file path through the media DATA column
                        // and then cropped again under the same code 4566, so the chain ends only
                        // when a bitmap arrives.
                        final String[] imagePathColumn = { MediaStore.Images.Media.DATA };
                        Cursor cursor = null;
                        try {
                            cursor = getContentResolver().query(uri, imagePathColumn, null,
                                    null, null);
                            // An empty cursor or a failed query leaves the avatar unchanged.
                            // Exceptions are swallowed and the cursor is still closed in finally.
                            if (cursor != null && cursor.moveToFirst()) {
                                String picturePath = cursor.getString(cursor
                                        .getColumnIndex(imagePathColumn[0]));

                                File f = new File(picturePath);
                                if (!f.exists()) {
                                    ToastUtils.showLongToast(UserHomeActivity.this, "Image not found");
                                } else {
                                    Uri tempUri = Uri.fromFile(f);
                                    Intent cropIntent = ActionDialog.buildCropIntent(tempUri);
                                    startActivityForResult(cropIntent, 4566);
                                }

                            }
                        } catch (Exception e) {
                            // ignore
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }

                break;

            default:
                break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // On the own page, a back press calls goHome and reports the key as handled. On other
        // pages the default back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isSelf){
            goHome();
            handled = true;
            
        }else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
