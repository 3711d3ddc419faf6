/*
 * Shows order tracking as a list of days, each row holding the day's label and one inflated entry
 * per trace item inside a LinearLayout. Each bind clears that layout and inflates fresh entries,
 * so no entry carries state from an earlier bind. The position within the whole list sets the
 * decorations: the first entry of the first day is highlighted, the first day hides its top line,
 * and the last entry of the last day has no connecting line below it.
 */
package com.dorlera.automobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.OrderTrack;

import java.util.List;

public class OrderTrackAdapter extends BaseRecyclerListAdapter<OrderTrack, OrderTrackAdapter.ViewHolder> {

    /**
     * Adds one trace entry to layout; isFirst marks the very first entry of the whole list and
     * isLast the very last.
     */
    private void addItemView(OrderTrack.OrderTrackItem orderTrackItem, LinearLayout layout, boolean isFirst, boolean isLast) {
        // Inflating with a null parent means the layout params of the entry's root element are not
        // applied.
        View itemView = LayoutInflater.from(layout.getContext())
                                      .inflate(R.layout.order_track_item_part, null);
        TextView orderTrackItemTime = (TextView) itemView.findViewById(R.id.order_track_item_time);
        orderTrackItemTime.setText(orderTrackItem.time);

        TextView orderTrackItemStatus = (TextView) itemView.findViewById(R.id.order_track_item_status);
        orderTrackItemStatus.setText(orderTrackItem.status);

        ImageView orderTrackItemImg = (ImageView) itemView.findViewById(R.id.order_track_item_img);

        // Only the first entry changes the image and status background; the other entries keep the
        // defaults of the freshly inflated layout.
        if (isFirst) {
            orderTrackItemImg.setImageResource(R.drawable.order_track_item_enable);
            orderTrackItemStatus.setBackgroundResource(R.drawable.order_track_item_btn);
        }

        if (isLast) {
            itemView.findViewById(R.id.order_track_item_part_line).setVisibility(View.INVISIBLE);
        } else {
            itemView.findViewById(R.id.order_track_item_part_line).setVisibility(View.VISIBLE);
        }

        layout.addView(itemView);
    }

    @Override protected ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_track_item, parent, false);
        return new ViewHolder(v);
    }

    @Override protected void onBindItemViewHolder(ViewHolder viewHolder, int position) {
        OrderTrack orderTrack = mDataList.get(position);
        // Days without a trace list show no rows.
        if (orderTrack == null || orderTrack.dayTraceList == null) {
            viewHolder.orderTrackDay.setText(orderTrack == null ? null : orderTrack.day);
            viewHolder.orderTrackItemLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            viewHolder.orderTrackItemLayout.removeAllViews();
            return;
        }

        viewHolder.orderTrackDay.setText(orderTrack.day);
        viewHolder.orderTrackItemLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        List<OrderTrack.OrderTrackItem> itemList = orderTrack.dayTraceList;
        viewHolder.orderTrackItemLayout.removeAllViews();
        for (int i = 0; i < itemList.size(); i++) {
            OrderTrack.OrderTrackItem orderTrackItem = itemList.get(i);
            // With two days where the second has three items, only the entry at position 1, i 2
            // has isLast, so only that entry hides its line.
            addItemView(orderTrackItem, viewHolder.orderTrackItemLayout, position == 0 && i == 0, position == getCount() - 1 && i == itemList.size() - 1);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView orderTrackDay;
        public final LinearLayout orderTrackItemLayout;
        public final View orderTrackItemLine;

        public ViewHolder(View itemView) {
            super(itemView);

            orderTrackDay = (TextView) itemView.findViewById(R.id.order_track_day);
            orderTrackItemLayout = (LinearLayout) itemView.findViewById(R.id.order_track_item);
            orderTrackItemLine = itemView.findViewById(R.id.order_track_item_line);
        }
    }
}
