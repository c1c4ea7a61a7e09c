/*
 * Turns a list of SharePanelItem into rows for a list widget. Each row's layout is inflated once,
 * and recycled rows are reused through a ViewHolder stored in the view tag. The label color
 * follows the ShareContent panel mode. That mode is read on every getView call, so a mode change
 * shows up when rows are rebound.
 */
package com.evrivex.manga.view.custom.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;

import java.util.List;

public class SharepanelAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SharePanelItem> items;
    private Context context;
    private ShareContent shareContent;

    public SharepanelAdapter(Context context, ShareContent shareContent, List<SharePanelItem> data) {
        super();
        this.context = context;
        this.shareContent = shareContent;
        this.inflater = LayoutInflater.from(this.context);
        this.items = data;
    }

    public int getCount() {
        // A null list counts as empty, so the widget shows no rows.
        return (items != null) ? this.items.size() : 0;
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Only a fresh row pays for inflation and findViewById lookups. A recycled row gets its
        // cached views back from the tag set below.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.sharepanel_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.share_panel_item_txt);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.share_panel_item_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.titleView.setText(this.items.get(position).getLabel());
        ShareContent.SharePanelMode panelMode = this.shareContent.getPanelMode();

        // Black panels get white labels, while Normal and any other value use the normal item
        // color. Color and icon are set on every call because a recycled row may still show
        // another position's values.
        switch (panelMode) {
        case Normal:
            viewHolder.titleView.setTextColor(this.context.getResources().getColor(R.color.share_panel_item_normal_color));
            break;
        case Black:
            viewHolder.titleView.setTextColor(this.context.getResources().getColor(R.color.white));
            break;
        default:
            viewHolder.titleView.setTextColor(this.context.getResources().getColor(R.color.share_panel_item_normal_color));
            break;
        }

        viewHolder.iconView.setImageResource(this.items.get(position).getIconRes());

        return convertView;
    }

}
