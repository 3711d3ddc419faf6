/*
 * Shows store categories as text rows using the dialog list item layout, one category name per
 * row. The base list adapter owns mDataList and calls the create and bind methods. A null entry
 * leaves the recycled row's previous name in place.
 */
package com.dorlera.automobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.Category;

public class StoreAllCategoriesAdapter extends BaseRecyclerListAdapter<Category, StoreAllCategoriesAdapter.ViewHolder> {
    protected ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_list_item, viewGroup, false));
    }

    protected void onBindItemViewHolder(ViewHolder holder, int i) {
        Category item = this.mDataList.get(i);
        if (item != null) {
            holder.nameText.setText(item.cateName);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public ViewHolder(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.dialog_list_item_text);
        }
    }
}
