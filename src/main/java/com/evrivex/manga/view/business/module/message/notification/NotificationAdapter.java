/*
 * List adapter that binds notification items to message_item rows. getView fills the avatar, time
 * and quote marks directly and clears the text fields. It then starts one thread per row for emoji
 * parsing: ContentLoader for the main content, and ReplyLoader or ReplyWithPrefixLoader for the
 * reply. These threads return results to the UI thread through the matching setter runnables. The
 * state they share is ViewHolder.position: getView sets it on every bind, and loaders and setters
 * drop their result when it no longer matches, so late results never overwrite a recycled row.
 */
package com.evrivex.manga.view.business.module.message.notification;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.DensityUtil;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.common.to.NotificationJsonTO;
import com.evrivex.manga.view.usertools.account.UserManager;

import java.util.ArrayList;
import java.util.List;

public final class NotificationAdapter extends BaseAdapter {

    /**
     * Starts as an empty list. setItems may replace it with a caller's list, and getCount treats
     * null as zero rows. addItems appends to whatever list is current.
     */
    private List<NotificationJsonTO> items;
    /**
     * Package-visible so the loaders can use it for emoji parsing and runOnUiThread; getView also
     * uses it for resources and the current user.
     */
    Activity activity;

    public NotificationAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    /**
     * Unlike addItems, this does not notify the list view itself.
     */
    public void setItems(List<NotificationJsonTO> items) {
        this.items = items;
    }

    public List<NotificationJsonTO> getItems() {
        return items;
    }

    /**
     * Appends in place to the current list, so that list must be mutable, as the default ArrayList
     * is, then refreshes the view.
     */
    public void addItems(List<NotificationJsonTO> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type; getView resets per-row text when a row is reused.
        return 0;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches its views in a ViewHolder stored as the tag. A
        // recycled row reuses the holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.message_item, parent, false);

            holder = new ViewHolder();

            holder.profileImage = (RoundImageView) convertView
                    .findViewById(R.id.riv_message_item_profile);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_message_item_name);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_message_item_time);
            holder.originalContentView = (TextView) convertView
                    .findViewById(R.id.tv_message_item_original_content);
            holder.replyContentView = (TextView) convertView
                    .findViewById(R.id.tv_message_item_reply_content);
            holder.leftQuoteView = (TextView) convertView
                    .findViewById(R.id.tv_message_item_original_content_left_quotation);
            holder.rightQuoteView = (TextView) convertView
                    .findViewById(R.id.tv_message_item_original_content_right_quotation);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set before any loader starts, so each loader captures this row's current position. A
        // later bind of the same view overwrites it, which makes the older loaders drop their
        // results.
        holder.position = position;
        if (items.size() > 0) {
            NotificationJsonTO item = items.get(position);
            ImageHelper.getInstance().displayAvatar(item.getUserPhotoUrl(), holder.profileImage);
            holder.timeView.setText(item.getCreatedDt());
            holder.leftQuoteView.setText("\"");
            holder.rightQuoteView.setText("\"");
            // Cleared before the loader starts, so a recycled row does not show the previous
            // item's content while parsing runs.
            holder.originalContentView.setText("");
            new Thread(new ContentLoader(this, item, position, holder)).start();
            // Both views are cleared here because the branches below fill them, and the reply text
            // can arrive later from a background thread.
            holder.nameView.setText("");
            holder.replyContentView.setText("");
            String type;
            // "CU" and "CUR" get a header of bold user name plus type text; other types show an
            // empty header and reply text.
            if ("CU".equals(item.getMainType())) {
                type = activity.getResources().getString(R.string.notifications_cu);

                // Example with user name "Ann" and type text "replied": the header becomes "Ann
                // replied". Bold and 17dp cover indices 0 to 3 ("Ann"). 15dp covers 3 to 11, the
                // space plus the type text, since 7 + 3 + 1 = 11 is the full length.
                SpannableStringBuilder typeSpan = new SpannableStringBuilder();
                SpannableString userBuilder = new SpannableString(item.getUserName());
                userBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                typeSpan.append(userBuilder);
                typeSpan.append(" ");
                typeSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(activity, 17f)), 0, item.getUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                typeSpan.append(type);
                typeSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(activity, 15f)), item.getUserName().length(), type.length() + item.getUserName().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.nameView.setText(typeSpan);

                // The CU reply text is emoji-parsed off the UI thread and later set by
                // ReplySetter.
                new Thread(new ReplyLoader(this, item, position, holder)).start();

            } else if("CUR".equals(item.getMainType())) {
                // Same header layout as CU, using the CUR string.
                type = activity.getResources().getString(R.string.notifications_cur);

                SpannableStringBuilder typeSpan = new SpannableStringBuilder();
                SpannableString userBuilder = new SpannableString(item.getUserName());
                userBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                typeSpan.append(userBuilder);
                typeSpan.append(" ");
                typeSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(activity, 17f)), 0, item.getUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                typeSpan.append(type);
                typeSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(activity, 15f)), item.getUserName().length(), type.length() + item.getUserName().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.nameView.setText(typeSpan);

                String replyContent = item.getReplyContent();

                // The reply is prefixed with "@" plus the current user's name in color_at, then a
                // space. For a user "reader" the prefix is "@reader ", and the parsed reply is
                // appended after it later.
                String atName = "@" + UserManager.getCurrentUser(activity).getUserName();
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString nameBuilder = new SpannableString(atName);
                nameBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_at)), 0, atName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.append(nameBuilder);
                builder.append(" ");

                // The builder is created here on the UI thread and is appended to only by
                // PrefixedReplySetter, also on the UI thread.
                new Thread(new ReplyWithPrefixLoader(this, replyContent, position, holder, builder)).start();
            }
        }
        return convertView;
    }

    /**
     * Caches one row's views plus the position last bound to it. Loaders and setters compare that
     * position with their own to detect that the row was reused.
     */
    final class ViewHolder {

        private RoundImageView profileImage = null;
        private TextView nameView = null;
        private TextView timeView = null;
        TextView originalContentView;
        TextView replyContentView;
        private TextView leftQuoteView;
        private TextView rightQuoteView;
        int position;
    }
}
