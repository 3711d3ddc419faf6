/*
 * Grid adapter that shows one rounded-corner image per activity and opens the activity's web URL
 * on tap. setActivities copies the given list into the adapter's own list and refreshes. getView
 * recycles cells through a ViewHolder stored in the view tag, loads the image with Glide and
 * attaches a fresh click listener bound to that item and position.
 */
package com.dorlera.automobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.dorlera.automobile.R;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.entity.WonderfulActivity;
import com.dorlera.automobile.util.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 活动
 */

public class ActivitiesGridViewAdapter extends BaseAdapter {
    /**
     * Package-visible so the click listener can open URLs with it.
     */
    Context context;
    private List<WonderfulActivity> activities = new ArrayList<>();

    public ActivitiesGridViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears and then copies, so later changes to the caller's list do not reach the grid until
     * this is called again.
     */
    public void setActivities(List<WonderfulActivity> list) {
        activities.clear();
        activities.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final WonderfulActivity activity = activities.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activities_grid, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_activity);
            convertView.setTag(viewHolder);
        }
        // Recycled views already carry their holder, so both branches read it from the tag.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        Glide.with(context).load(activity.getImgUrl()).placeholder(R.drawable.ic_activities_grid_view_adapter_69)
                .bitmapTransform(new Transformation[]{new RoundedCornersTransformation(context, CommonUtil.dpToPx(context, 5.0F), 0, RoundedCornersTransformation.CornerType.ALL)})
                .into(viewHolder.image);

        // Replaced on every bind, because a recycled view would otherwise keep the listener of the
        // item it showed before.
        convertView.setOnClickListener(new ActivitiesGridViewAdapter$1(this, activity, position));

        return convertView;
    }

    public static class ViewHolder {
        public ImageView image;
    }
}
