/*
 * Shows regions by name in a list built on MyBaseAdapter, which takes the row layout from
 * getViewResourceId and calls bindView for each row. Each row's holder is cached in its view's
 * tag. findPositionByLetter gives a letter index the first position to jump to.
 */
package com.dorlera.automobile.adapter;

import android.view.View;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.Region;

import java.util.List;

public class SwitchCityListAdapter extends MyBaseAdapter<Region> {

    public SwitchCityListAdapter() {
    }

    public SwitchCityListAdapter(List<Region> list) {
        // The passed list is kept by reference, not copied.
        this.dataList = list;
    }

    @Override
    protected int getViewResourceId() {
        return R.layout.item_switch_city;
    }

    @Override
    protected void bindView(View convertView, int position) {
        ViewHolder holder = getViewHolder(convertView);
        Region region = dataList.get(position);
        // A null region skips setText, so the row keeps whatever text its view already had.
        if (region != null) {
            holder.regionText.setText(region.regionName);
        }
    }

    private ViewHolder getViewHolder(View view) {
        // The holder is cached in the view's tag, so findViewById runs only once for each row
        // view.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    private class ViewHolder {
        public final TextView regionText;

        public ViewHolder(View view) {
            this.regionText = (TextView) view.findViewById(R.id.switch_city_item_text);
        }
    }

    // Returns the position of the first region whose first letter matches, or -1.
    public int findPositionByLetter(int letter) {
        for (int i = 0; i < dataList.size(); i++) {
            // The region's first letter is uppercased and compared with the int char code, so
            // callers pass uppercase letters, e.g. 'B' matches a region whose first letter is "b".
            if (dataList.get(i).getFirstLetter().toUpperCase().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }
}
