/*
 * Shows region names in a list built on BaseRecyclerListAdapter, which supplies the items list and
 * calls the hooks that create and bind rows. Each row inflates region_list_item and keeps its text
 * view in the local ViewHolder.
 */
package com.dorlera.automobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.Region;

public class RegionListAdapter extends BaseRecyclerListAdapter<Region, RecyclerView.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.region_list_item_text);
        }
    }

    protected ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.region_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder itemViewHolder, int position) {
        // Casts to the local ViewHolder and forwards to the overload below; the cast relies on
        // createItemViewHolder returning that type.
        onBindItem((ViewHolder)itemViewHolder, position);
    }

    protected void onBindItem(RegionListAdapter.ViewHolder itemViewHolder, int position) {
        Region region = items.get(position);
        // A null region leaves the row's previously bound text in place.
        if (region != null) {
            itemViewHolder.nameText.setText(region.regionName);
        }
    }
}
