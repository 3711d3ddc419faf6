/*
 * A single-type list on BaseRecyclerListAdapter: createItemViewHolder inflates
 * item_car_type_child, and onBindItem writes each CarType's carName into it.
 */
package com.dorlera.automobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.CarType;

/**
 * Car types found by a search, or the search history, one name per row.
 */
public class CarTypeListAdapter extends BaseRecyclerListAdapter<CarType, CarTypeListAdapter.ViewHolder> {

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_type_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindItem(ViewHolder holder, int position) {
        CarType carType = items.get(position);
        // A null entry shows an empty name.
        holder.titleView.setText(carType != null ? carType.carName : "");
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The title view is found once per inflated row and reused for every bind.
            titleView = (TextView) itemView.findViewById(R.id.titleView);
        }
    }
}
