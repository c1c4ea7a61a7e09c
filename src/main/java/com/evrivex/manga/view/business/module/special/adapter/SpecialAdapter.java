package com.evrivex.manga.view.business.module.special.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.ImageRoundingHelper;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.common.to.JsonTO;

import java.util.List;

/**
 * Binds special-topic list rows: each row shows an entry's summary as its title and its image,
 * with loading and failed placeholders. It keeps the list reference it is given, so a caller that
 * appends to that list and calls notifyDataSetChanged sees the new rows. Row views are recycled
 * through a ViewHolder stored in the view tag.
 */
public final class SpecialAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Shared with the caller, not copied.
     */
    private List<JsonTO> items;

    public SpecialAdapter(Context context, List<JsonTO> items) {
        this.context = context;
        this.items = items;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return (items == null) ? 0 : items.size();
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
    public View getView(int pos, View convertView, ViewGroup viewGroup) { 
        final ViewHolder holder;
        // Child views are looked up once per inflated row and then reused from the tag.
        if (convertView==null) {
        	convertView=inflater.inflate(R.layout.activity_special_list_item, viewGroup, false);
        	holder=new ViewHolder();
        	holder.titleView = (TextView) convertView.findViewById(R.id.special_list_item_title);
        	holder.imageView = (ImageView) convertView.findViewById(R.id.special_list_item_img);
        	convertView.setTag(holder);
        }else{
        	holder=(ViewHolder) convertView.getTag();
        }
        // Rounding is applied on every bind, including to recycled rows.
        ImageRoundingHelper.round(context, holder.imageView, 20, 2.0);
        if (items.size()>0) {
			JsonTO item=items.get(pos);
			holder.titleView.setText(item.getSummary());
			// The image URL is passed as-is, with no base-URL prefixing.
			ImageHelper.getInstance().displayImageWithPlaceholders(
					item.getImageUrl(), holder.imageView,
					R.drawable.ic_img_loading_bigeye,
					R.drawable.ic_img_loading_bigeye_failed);
		}
        
        return convertView;
    }
    
    /**
     * Caches one row's image and title views.
     */
    final class ViewHolder{
    	ImageView imageView = null;
    	TextView titleView = null;
    }
}
