/*
 * A single-type list of CancelReason rows on BaseRecyclerListAdapter, which owns the items and
 * calls createItemViewHolder and onBindItem. Each row inflates item_cancel_reason and shows only
 * the reason text.
 */
package com.dorlera.automobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.CancelReason;

/**
 * One row per cancel reason, showing its text.
 */
public class CancelReasonListAdapter extends BaseRecyclerListAdapter<CancelReason, CancelReasonListAdapter.ViewHolder> {

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cancel_reason, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindItem(ViewHolder holder, int position) {
        CancelReason reason = items.get(position);
        // A null entry shows an empty row instead of failing.
        holder.reasonText.setText(reason != null ? reason.reason : "");
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView reasonText;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per inflated row and reused on every bind.
            reasonText = (TextView) itemView.findViewById(R.id.cancel_reason_text);
        }
    }
}
