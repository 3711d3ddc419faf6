/*
 * Lists parts properties, one text row per item, showing its fullName.
 */
package com.dorlera.automobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.PartsProperty;

public class PartsPropertyAdapter extends
        BaseRecyclerListAdapter<PartsProperty, PartsPropertyAdapter.ViewHolder> {

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Each row is inflated against parent without being attached, so RecyclerView can add it
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parts_property_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(ViewHolder holder, int position) {
        PartsProperty partsProperty = mDataList.get(position);
        // Null items and an empty fullName are shown as an empty row.
        if (partsProperty == null || TextUtils.isEmpty(partsProperty.fullName)) {
            // Setting null clears any text left from the holder's earlier bind.
            holder.textView.setText(null);
            return;
        }
        holder.textView.setText(partsProperty.fullName);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.parts_property_list_item_text);
        }
    }
}
