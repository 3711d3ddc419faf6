/*
 * Binds district filter rows that show each district's name and its number. The rows reuse the
 * first-layer filter popup layout, and the holder is cached in each row view's tag on the first
 * bind.
 */
package com.dorlera.automobile.adapter;

import android.view.View;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.District;

public class DistrictFilterAdapter extends MyBaseAdapter<District> {

    @Override
    protected int getViewResourceId() {
        return R.layout.filter_popup_firstlayer;
    }

    @Override
    protected void bindView(View view, int position) {
        DistrictFilterViewHolder holder = getHolder(view);
        District district = dataList.get(position);
        if (district != null) {
            holder.textView.setText(district.districtName);
            // Converted with String.valueOf so the count always reaches setText as text, because
            // an int passed to TextView.setText is taken as a string resource id.
            holder.countView.setText(String.valueOf(district.number));
        }

    }

    private DistrictFilterViewHolder getHolder(View view) {
        DistrictFilterViewHolder holder = (DistrictFilterViewHolder) view.getTag();
        if (holder == null) {
            holder = new DistrictFilterViewHolder(view);
            view.setTag(holder);
        }

        return holder;
    }

    class DistrictFilterViewHolder {
        public final TextView textView;
        public final TextView countView;

        public DistrictFilterViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.text);
            countView = (TextView) view.findViewById(R.id.count);
        }
    }
}
