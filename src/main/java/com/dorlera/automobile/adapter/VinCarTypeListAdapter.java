/*
 * Lists car types by name, using the shared dialog-list row with a drawable after each name. The
 * base class calls createItemViewHolder and onBindItem with a generic holder, and both hand off to
 * typed overloads here that inflate the row and set its text.
 */
package com.dorlera.automobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.CarType;

public class VinCarTypeListAdapter extends BaseRecyclerListAdapter {

    class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.dialog_list_item_text);
            // The ints are drawable resource ids in left, top, right, bottom order, with 0 meaning
            // none, so the icon sits on the right only.
            this.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_name_text_65, 0);
        }
    }

    protected ViewHolder createViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast selects the ViewHolder overload; without it this call would resolve to this
        // same method and recurse.
        onBindItem((ViewHolder) holder, position);
    }

    protected void onBindItem(ViewHolder holder, int position) {
        // Every item must be a CarType; a null item leaves the name text unchanged.
        CarType item = (CarType) items.get(position);
        if (item != null) {
            holder.nameText.setText(item.carName);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }
}
