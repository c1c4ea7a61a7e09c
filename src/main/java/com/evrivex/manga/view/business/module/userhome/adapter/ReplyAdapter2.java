/*
 * List adapter for reply entries. Each row shows an avatar, user name and time, the sub content
 * between quote marks, and the reply body with an optional coloured user prefix. Rows are reused
 * through a ViewHolder stored in each view's tag. addItems appends and calls notifyDataSetChanged.
 * replaceItems clears and refills the list without notifying, so the list only redraws once
 * notifyDataSetChanged is called.
 */
package com.evrivex.manga.view.business.module.userhome.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

import java.util.ArrayList;
import java.util.List;

public final class ReplyAdapter2 extends BaseAdapter {

    /**
     * The adapter owns this list. addAll copies the element references, so later changes to a
     * caller's list do not affect it.
     */
    private List<CommunityJsonTO>       items = new ArrayList<CommunityJsonTO>();

    private Context context;

    public ReplyAdapter2(Context context) {
        this.context = context;
    }

    public final void addItems(List<CommunityJsonTO> itemList) {
        items.addAll(itemList);
        this.notifyDataSetChanged();
    }

    @Override
    public final View getView(final int position, View convertView,
            ViewGroup parent) {
        ViewHolder holder = null;
        // A row view is inflated and its child views are looked up only once. Recycled views reuse
        // the holder stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.user_home_reply_item, null);
            holder = new ViewHolder();
            holder.profileImage = (RoundImageView) convertView
                    .findViewById(R.id.riv_user_home_reply_user_profile_image);
            holder.userName = (TextView) convertView
                    .findViewById(R.id.tv_user_home_reply_user_name);
            holder.time = (TextView) convertView
                    .findViewById(R.id.tv_user_home_reply_user_time);
            holder.title = (TextView) convertView
                    .findViewById(R.id.tv_user_home_reply_user_title);
            holder.content = (TextView) convertView
                    .findViewById(R.id.tv_user_home_reply_user_content);
            holder.leftQuotation = (TextView) convertView
                    .findViewById(R.id.tv_user_home_reply_user_title_left_quotation);
            holder.rightQuotation = (TextView) convertView
                    .findViewById(R.id.tv_user_home_reply_user_title_right_quotation);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (items.size() > 0) {
            CommunityJsonTO comments = items.get(position);
            ImageHelper.getInstance().displayAvatar(
                    comments.getUserPhotoUrl(), holder.profileImage);
            holder.userName.setText(comments.getUserName());
            holder.time.setText(comments.getCreatedDt());
            holder.leftQuotation.setText("\"");
            holder.rightQuotation.setText("\"");
            holder.title.setText(EmojiManager.getInstance().parseEmojiText(context,
                    comments.getSubContent()));
            String content = comments.getContent();
            String aitUser = comments.getAitUser();
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // When aitUser is present, it is coloured across its whole length and followed by a
            // space. For example, a 5-character aitUser gets a span from 0 to 5, then the space,
            // then the emoji-parsed content.
            if (!TextUtils.isEmpty(aitUser)) {
                SpannableString spanStr = new SpannableString(aitUser);
                spanStr.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(
                                R.color.color_at)), 0,
                        aitUser.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spanStr);
                builder.append(" ");
            }
            builder.append(EmojiManager.getInstance().parseEmojiText(context, content));
            holder.content.setText(builder);
        }
        return convertView;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids do not tell items apart.
        return 0;
    }

    final class ViewHolder {
        private RoundImageView profileImage = null;
        private TextView       userName     = null;
        private TextView       time         = null;
        private TextView       title        = null;
        private TextView       content         = null;
        private TextView       leftQuotation  = null;
        private TextView       rightQuotation  = null;
    }

    /**
     * The view is not refreshed here. Call notifyDataSetChanged after this.
     */
    public final void replaceItems(List<CommunityJsonTO> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Returns the live backing list. Changes made through it are not followed by
     * notifyDataSetChanged.
     */
    public final List<CommunityJsonTO> getItems() {
        return items;
    }

}
