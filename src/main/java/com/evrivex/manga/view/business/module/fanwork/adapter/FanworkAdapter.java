/*
 * Adapts the fanwork list into rows that show a title and a thumbnail. getView reuses row views
 * through a ViewHolder stored as the view's tag. It takes the thumbnail URL from the entry's HTML
 * summary: the part after the first "<br>" is scanned for img tags, and the first tag's src value
 * is loaded with loading and failure placeholders. Rows without such an image have their image
 * cleared. The list is the caller's own object, so entries appended there appear after
 * notifyDataSetChanged.
 */
package com.evrivex.manga.view.business.module.fanwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FanworkAdapter extends BaseAdapter {
    
    private List<JsonTO> items;
    private LayoutInflater inflater;
    
    public FanworkAdapter(Context context, List<JsonTO> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }
    
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    
    @Override
    public final int getItemViewType(int position) {
        return position;
    }
    
    @Override
    public final int getCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }
    
    @Override
    public final Object getItem(int id) {
        return items.get(id);
    }
    
    @Override
    public final long getItemId(int id) {
        return id;
    }
    
    @Override
    public final View getView(int id, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.fanwork_content_lv_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) v.findViewById(R.id.fanworkContentTitle);
            holder.image = (ImageView) v.findViewById(R.id.fanworkContentImg);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        
        if (items.size() > 0) {
            final JsonTO json = items.get(id);
            holder.title.setText(json.getTitle());
            
            // Only the segment after the first "<br>" is searched for images. A summary without
            // "<br>" gives an empty string to match, so no thumbnail.
            final String[] summarys = json.getSummary().split("<br>");
            List<String> mListPic = new ArrayList<String>();
            
            Matcher localMatcher = Pattern.compile("<img.*?src=\"(.*?)\".*?>", Pattern.DOTALL).matcher(summarys.length > 1 ? summarys[1] : "");
            while (localMatcher.find()) {
                mListPic.add(localMatcher.group());
            }
            if (!mListPic.isEmpty()) {
                // srcPosition points just past src=". The end is the last `" alt=`, or, when that
                // is missing or before src, the next quote. For example, in `<img src="a.jpg"
                // alt="x">` the indexes are 10 and 15, which gives "a.jpg".
                int srcPosition = mListPic.get(0).indexOf("src=\"") + 5, altPosition = mListPic.get(0).lastIndexOf("\" alt=");
                if (altPosition < srcPosition) {
                    altPosition = mListPic.get(0).indexOf('"', srcPosition);
                }
                ImageHelper.getInstance().displayImageWithPlaceholders(mListPic.get(0).substring(srcPosition, altPosition),
                        holder.image, R.drawable.ic_img_loading_fanwork, R.drawable.ic_img_loading_fanwork_failed);
            } else {
                // Clearing the image keeps a recycled row from showing another entry's thumbnail.
                holder.image.setImageDrawable(null);
            }
        }
        return v;
    }
    
    final class ViewHolder {
        TextView title = null;
        ImageView image = null;
    }
    
}
