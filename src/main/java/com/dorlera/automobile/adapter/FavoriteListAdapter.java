/*
 * Binds favourite information rows: the title, the time, the description, a small icon and a small
 * image. Both image paths first go through BaseBean.filterImagePath with ImgSize.Small. Each
 * ViewHolder looks up its five views once when it is created.
 */
package com.dorlera.automobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.entity.Information;

import unnamed.ImageLoader;
import com.dorlera.automobile.common.util.TimeTools;

public class FavoriteListAdapter extends BaseRecyclerListAdapter<Information, FavoriteListAdapter.ViewHolder> {

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_list_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    protected void onBindItemViewHolder(ViewHolder viewHolder, int position) {
        Information information = mDataList.get(position);
        if (information != null) {
            viewHolder.titleView.setText(information.title);
            // This pattern keeps hours and minutes, unlike the date-only pattern used for
            // comments.
            viewHolder.timeView.setText(TimeTools.INSTANCE.formatTime(information.time, "yyyy-MM-dd HH:mm"));
            viewHolder.descView.setText(information.desc);
            // Each load uses its target view's own context and sets no placeholder or error
            // drawable, unlike the product and category rows.
            ImageLoader.with(viewHolder.iconView.getContext())
                    .load(BaseBean.filterImagePath(information.icon, ImgSize.Small))
                    .into(viewHolder.iconView);
            ImageLoader.with(viewHolder.imgView.getContext())
                    .load(BaseBean.filterImagePath(information.imgUrl, ImgSize.Small))
                    .into(viewHolder.imgView);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView titleView;
        public final TextView timeView;
        public final ImageView imgView;
        public final TextView descView;

        public ViewHolder(View v) {
            super(v);
            iconView = (ImageView) v.findViewById(R.id.favorite_list_item_icon);
            titleView = (TextView) v.findViewById(R.id.favorite_list_item_title);
            timeView = (TextView) v.findViewById(R.id.favorite_list_item_time);
            imgView = (ImageView) v.findViewById(R.id.favorite_list_item_img);
            descView = (TextView) v.findViewById(R.id.favorite_list_item_desc);
        }
    }
}
