/*
 * Shows PickGoodsItem entries in a RecyclerView, each row with a title and a wrapping row of
 * keyword tags. onCreateItemViewHolder inflates a row, and ButterKnife fills the holder's fields.
 * onBindItemViewHolder sets the title, empties the tag layout and hands the keywords to
 * addChildView, which inflates one clickable tag per keyword. Tapping a tag opens the product list
 * through Navigator with the Search origin and that tag's keyword.
 */
package com.dorlera.automobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.FilterComeFrom;
import com.dorlera.automobile.entity.PickGoodsItem;
import com.dorlera.automobile.view.AutoWrapLayout;

import java.util.List;

import unnamed.Navigator;

public class PickGoodsListAdapter extends BaseRecyclerListAdapter<PickGoodsItem, PickGoodsListAdapter.ViewHolder> {

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.pick_goods_parts_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(PickGoodsListAdapter.ViewHolder viewHolder, int position) {
        PickGoodsItem item = getData().get(position);
        if (item != null) {
            viewHolder.nameView.setText(item.title);
            // Recycled holders still carry the previous item's tags, so without this clear they
            // would pile up as the list scrolls. A null keyword list leaves the layout empty.
            viewHolder.autoWrapLayout.removeAllViews();
            if (item.keywordList != null) {
                addChildView(viewHolder.autoWrapLayout, item.keywordList);
            }

        }
    }

    // add child tags
    private void addChildView(AutoWrapLayout wrapLayout, List<String> keywordList) {
        LayoutInflater inflater = LayoutInflater.from(wrapLayout.getContext());
        for (final String keyword : keywordList) {
            // Inflating with the wrap layout as parent but attachToRoot false applies its layout
            // params. The child is attached once, by the addView below.
            final View child = inflater.inflate(R.layout.retangle_frame_view, wrapLayout, false);
            TextView textView = (TextView) child.findViewById(R.id.text);  // set keyword text
            textView.setText(keyword);
            wrapLayout.addView(child);
            // click child view
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // keyword and child are final loop locals, so each listener opens the search
                    // for its own tag's keyword.
                    Navigator.openProductList(child.getContext(), 0, 0, 0, 0, FilterComeFrom.Search,
                            null, keyword, null, null);
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.gunner4life.im.R.id.name)
        TextView nameView;
        @BindView(R.id.auto_wrap_layout)
        AutoWrapLayout autoWrapLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // The generated ViewHolder_ViewBinding fills nameView and autoWrapLayout here, which
            // is why those fields cannot be private.
            ButterKnife.bind(this, itemView);
        }

    }
}
