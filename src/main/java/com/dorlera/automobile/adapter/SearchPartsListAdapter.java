/*
 * Shows parts search results as single-line text rows, each showing the result's word. The base
 * list adapter owns mDataList and calls the create and bind methods. A null entry leaves the
 * recycled row showing whatever text it was last bound with.
 */
package com.dorlera.automobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.rest.model.PartsSearchResult;

public class SearchPartsListAdapter extends BaseRecyclerListAdapter<PartsSearchResult, SearchPartsListAdapter.ViewHolder> {
    protected ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_parts_list_item, viewGroup, false));
    }

    protected void onBindItemViewHolder(ViewHolder holder, int i) {
        PartsSearchResult item = this.mDataList.get(i);
        if (item != null) {
            holder.textView.setText(item.word);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(R.id.search_parts_list_item_text);
        }
    }
}
