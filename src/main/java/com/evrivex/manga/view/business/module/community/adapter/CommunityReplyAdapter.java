/*
 * Binds forum replies to list rows: avatar, name, a time and floor label, reply text with a
 * colored mention and parsed emoji, and a strip of images. updateReplies fills the backing list,
 * and getView renders each row. While rendering, getView starts a background ReplyContentTask for
 * the next row in the scroll direction, so that row's styled text is often cached before it
 * appears. Click and long-press listeners in this package read the package-visible fields and
 * report through EventHandler. replyMode 1 shows the current user as author with an @atName
 * prefix, 2 numbers rows upward, and other values number them downward from totalCount.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.business.util.DensityUtil;
import com.evrivex.manga.view.business.util.GifLoader;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 論壇回覆 ListView 配接器類別
 */
public final class CommunityReplyAdapter extends BaseAdapter {
  
  /**
   * Package-visible, like replies and actionListener, so the listener and task classes in this
   * package can use it directly.
   */
  Context context = null;
  List<CommunityJsonTO> replies = null;
  
  private LayoutInflater inflater = null;
  /**
   * Must be set before any row is tapped, since every click listener calls it directly.
   */
  EventHandler actionListener = null;
  
  // last scroll position
  private int lastPosition = 0;
  Map<String, SpannableStringBuilder> contentCache = new HashMap<String, SpannableStringBuilder>();
  private int replyMode;
  /**
   * Name shown after @ at the start of every row in replyMode 1; it is read at bind time, so a
   * change shows only on rows bound afterwards.
   */
  private String atName;
  
  public void setAtName(String atName) {
    this.atName = atName;
  }

  public void setReplyMode(int replyMode) {
    this.replyMode = replyMode;
  }

  public void setActionListener(EventHandler actionListener) {
    this.actionListener = actionListener;
  }
  
  public CommunityReplyAdapter(Context ctx) {
    this.context = ctx;
    replies = new ArrayList<CommunityJsonTO>();
  }

  /**
   * Rebuilds the whole content cache on every update, so all rows re-render their text. When list
   * is null, nothing is appended and totalCount is kept, but the view is still refreshed, as clear
   * may have emptied the list.
   */
  public void updateReplies(List<CommunityJsonTO> list, boolean clear, int totalCount) {
    contentCache.clear();
    contentCache = new HashMap<String, SpannableStringBuilder>();

    if (clear) replies.clear();
    
    if (list != null) {
      // Index of the first appended reply; only that row is preloaded here, and the rest are
      // preloaded as the user scrolls.
      int startIdx = replies.size();
      replies.addAll(list);
      preloadContent(startIdx);
    
      // Used only for downward numbering in getView, e.g. totalCount 50 labels row 0 as #50.
      this.totalCount = totalCount;
    }
    notifyDataSetChanged();
  }
  
  @Override
  public int getCount() {
    return replies.size();
  }

  @Override
  public Object getItem(int position) {
    return replies.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
  
  /**
   * Last value passed to updateReplies together with a non-null list.
   */
  private int totalCount;

  /**
   * Starts a worker thread to build and cache the styled text for one row. It does nothing when
   * the position is -1 (scrolling up from the top), is past the end of the list, or is already
   * cached.
   */
  private void preloadContent(int selectPosition) {
    if (selectPosition == -1) return;
    if (selectPosition >= replies.size()) return;
    
    final String key = selectPosition + "";
    SpannableStringBuilder content = contentCache.get(key);
    if (content != null) return;
    new Thread(new ReplyContentTask(this, selectPosition, key)).start();
  }
  
  /**
   * 自訂 View Holder Class
   */
  final class ReplyViewHolder {
    RoundImageView avatarView = null;
    TextView nameView = null;
    TextView timeView = null;
    TextView contentView = null;
    LinearLayout imageList = null;
  }
  
  @Override
  public View getView(int position, View contentView, ViewGroup parent) {
    ReplyViewHolder holder = null;

    // A fresh row inflates the layout and keeps its child views in a holder on the view tag;
    // recycled rows reuse that holder.
    if (contentView == null) {
      inflater = LayoutInflater.from(parent.getContext());
      contentView = inflater.inflate(R.layout.activity_community_detail_reply_item, null);

      ///////////////////////////////////////////////////////////
      // holder 之 view object 初始化
      ///////////////////////////////////////////////////////////
      holder = new ReplyViewHolder();
      holder.avatarView = (RoundImageView) contentView.findViewById(R.id.riv_community_detail_reply_user_profile_image);
      holder.nameView = (TextView) contentView.findViewById(R.id.tv_community_detail_reply_user_name);
      holder.timeView = (TextView) contentView.findViewById(R.id.tv_community_detail_reply_user_time);
      holder.contentView = (TextView) contentView.findViewById(R.id.tv_community_detail_reply_user_content);
      holder.imageList = (LinearLayout) contentView.findViewById(R.id.ll_community_detail_reply_imglist);
      
      contentView.setTag(holder);
      
    } else {
      holder = (ReplyViewHolder) contentView.getTag();
    }

    if (replies.size() > 0) {
      // Predicts the next row from the scroll direction. With lastPosition 3, binding 4 preloads 5
      // and binding 2 preloads 1; binding 0 while scrolling up yields -1, which preloadContent
      // ignores.
      int nextPos = -1;
      if (lastPosition <= position) {
        nextPos = position + 1;
      } else {
        nextPos = position - 1;
      }
      lastPosition = position;
      preloadContent(nextPos);
        
      final CommunityJsonTO reply = replies.get(position);
      
      // 預處理佈局內容
      if (replyMode == 1) {
        final UserInfoEntity user = UserManager.getCurrentUser(context);
        
        ImageHelper.getInstance().displayAvatar(user.getImageUrl(), 
            holder.avatarView);
        holder.nameView.setText(user.getUserName());
        
        if (reply.getFloor() != null && !"".equals(reply.getFloor())) {
          holder.timeView.setText(reply.getCreatedDt() + " | #" + reply.getFloor());
        } else {
          holder.timeView.setText(reply.getCreatedDt());
        }
        
      } else {
        ImageHelper.getInstance().displayAvatar(reply.getUserPhotoUrl(), 
            holder.avatarView);
        
        holder.nameView.setText(reply.getUserName());
        
        // Mode 2 counts up from the top, so row 0 is #1. Other modes count down: with totalCount
        // 50, row 0 is #50 and row 49 is #1.
        if (replyMode == 2) {
          holder.timeView.setText(reply.getCreatedDt() + " | #" + (position + 1));
        } else {
          holder.timeView.setText(reply.getCreatedDt() + " | #" + (totalCount - position));
        }
        
      }
      
      // A cache hit reuses prebuilt text from an earlier bind or from ReplyContentTask. In mode 1
      // the @atName prefix goes onto a new builder, so the cached entry stays unchanged.
      final SpannableStringBuilder ssb = contentCache.get(position + "");

      if (ssb != null) {
        if (replyMode == 1) {
          final SpannableStringBuilder ssb2 = new SpannableStringBuilder();
          
          final String at = "@" + atName;
          final SpannableString atContent = new SpannableString(at);
          atContent.setSpan(
              new ForegroundColorSpan(context.getResources().getColor(R.color.color_at)), 
              0, at.length(), 
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          
          ssb2.append(atContent);
          ssb2.append(" ");
          ssb2.append(ssb);
          holder.contentView.setText(ssb2);
        } else {
          holder.contentView.setText(ssb);
        }
        
      } else {
        // at user
        String at = reply.getAitUser();
        // Cache miss: the text is built now. In mode 1 the reply's own aitUser is ignored and only
        // the emoji text is cached; in other modes the cached value matches what ReplyContentTask
        // builds.
        String body = reply.getContent();
        
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        
        final SpannableString emojiText = EmojiManager.getInstance().parseEmojiText(
            context, body);
        
        if (replyMode == 1) {
          final String atK = "@" + atName;
          final SpannableStringBuilder ssb2 = new SpannableStringBuilder();
          
          final SpannableString atContent = new SpannableString(atK);
          atContent.setSpan(
              new ForegroundColorSpan(context.getResources().getColor(R.color.color_at)), 
              0, atK.length(), 
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          
          ssb2.append(atContent);
          ssb2.append(" ");
          ssb2.append(emojiText);
          
          stringBuilder.append(emojiText);
          holder.contentView.setText(ssb2);
        } else {
          if (!TextUtils.isEmpty(at)) {
            final SpannableString atContent = new SpannableString(at);
            atContent.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.color_at)), 
                0, at.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            stringBuilder.append(atContent);
            stringBuilder.append(" ");
          }
          
          stringBuilder.append(emojiText);
          holder.contentView.setText(stringBuilder);
        }
        
        // Cached after display, so the next bind of this position skips emoji parsing.
        contentCache.put(position + "", stringBuilder);
      }
      
      // image list
      holder.imageList.setVisibility(View.GONE);
      
      // A recycled row may still hold GIF WebViews from a previous reply. They are destroyed
      // before removal, and any exception is ignored so binding continues.
      try {
        for (int i = 0; i < holder.imageList.getChildCount(); i++) {
          View v = holder.imageList.getChildAt(i);
          if (v instanceof WebView) {
            ((WebView) v).destroy();
          }
        }
      } catch (Exception e) {}
      
      holder.imageList.removeAllViews();
      
      if (reply.getImageUrls() != null && reply.getImageUrls().size() > 0) {
        
        holder.imageList.setVisibility(View.VISIBLE);
          
        for (int i = 0; i < reply.getImageUrls().size(); i++) {
          final String image = reply.getImageUrls().get(i);
          
          // Any URL containing ".gif" anywhere is shown in a WebView through GifLoader; all others
          // go to an ImageView through ImageHelper.
          if (image.contains(".gif")) {
            final WebView webView = new WebView(context);
            
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            webView.setLayoutParams(lp);
            // The view id is the image's index in this reply's list; the touch and click listeners
            // pass it on so the handler knows which image was tapped.
            webView.setId(i);
            // Uses a touch listener instead of a click listener, so a tap is judged by finger
            // movement; see ImageTouchListener.
            webView.setOnTouchListener(new ImageTouchListener(this, 
                webView, reply));
            holder.imageList.addView(webView);
            
            GifLoader.loadImage(context, webView, image);
            
          } else {
            final ImageView iv = new ImageView(context);
            
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(lp);
            iv.setId(i);
            iv.setOnClickListener(new ImageClickListener2(this, 
                iv, reply));
            holder.imageList.addView(iv);
            
            // load image
            final int maxWidth = ImageHelper.getScreenWidth(context) 
                - DensityUtil.dpToPx(context, 65.0F);
            
            // The target width is the screen width minus 65 dp. For example, on a 1080 px screen
            // where 65 dp is 195 px, the width is 885 px. ImageLoadingCallback sizes the view to
            // that width and keeps the aspect ratio.
            ImageHelper.getInstance().displayImageWithListener(
                image, iv, 
                R.drawable.ic_img_loading_bigeye, R.drawable.ic_img_loading_bigeye_failed,
                new ImageLoadingCallback(this, iv, maxWidth));
          }
        }
      }
    }

    // Listeners are recreated on every bind, so they carry this row's current position even on a
    // recycled view.
    holder.avatarView.setOnClickListener(new ReplyAvatarClickListener(this, position));
    holder.nameView.setOnClickListener(new ReplyNameClickListener(this, position));
    holder.timeView.setOnClickListener(new ReplyTimeClickListener(this, position));
    holder.contentView.setOnClickListener(new ReplyContentClickListener(this, position));
    
    // long click - show reply action dialog
    holder.contentView.setOnLongClickListener(new ReplyLongClickListener(this, position));
    return contentView;
  }

  /**
   * 回傳回覆清單
   */
  public List<CommunityJsonTO> getReplies() {
    return replies;
  }
  
  
}
