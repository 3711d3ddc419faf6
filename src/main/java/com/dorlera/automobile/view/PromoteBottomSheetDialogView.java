/*
 * Creating an instance is enough: the constructor inflates layout_recyclerview, fills its title,
 * list and button, puts it in a BottomSheetDialog and shows it. No reference to the dialog is kept
 * afterwards. The list uses a vertical LinearLayoutManager and a PromoteAdapter that builds each
 * row in code. The button's click is the only dismissal coded here; other ways of closing come
 * from BottomSheetDialog itself.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.Promote;

import java.util.ArrayList;
import java.util.List;

/**
 * The product's promotions in a bottom sheet, shown as soon as it is created: one row per
 * promotion with its red tag and its text, and a button that closes the sheet.
 */
public class PromoteBottomSheetDialogView {

    public PromoteBottomSheetDialogView(Context context, List<Promote> promoteList) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        // With a null root the layout root's own layout parameters are not applied; setContentView
        // gives the view its place in the sheet.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_recyclerview, null);
        ((TextView) view.findViewById(R.id.product_promote_title)).setText("促销");
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.product_promote_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        // A null list becomes an empty one, so size() works and the sheet opens with no rows.
        listView.setAdapter(new PromoteAdapter(promoteList == null ? new ArrayList<Promote>() : promoteList));
        TextView closeBtn = (TextView) view.findViewById(R.id.product_promote_btn);
        closeBtn.setText("完成");
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is final so this anonymous listener can capture it.
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private static class PromoteAdapter extends RecyclerView.Adapter<PromoteAdapter.Holder> {
        private final List<Promote> promotes;

        PromoteAdapter(List<Promote> promotes) {
            this.promotes = promotes;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // 10dp in pixels, truncated; it is used as the row padding and as the gap after the
            // tag.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            // A LinearLayout is horizontal by default, so the tag and title sit side by side.
            LinearLayout row = new LinearLayout(context);
            row.setPadding(pad, pad, pad, pad);
            TextView tag = new TextView(context);
            tag.setTextColor(Color.parseColor("#E12319"));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tag.setPadding(0, 0, pad, 0);
            TextView title = new TextView(context);
            title.setTextColor(Color.parseColor("#333333"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            row.addView(tag);
            row.addView(title);
            // MATCH_PARENT width makes each row span the list.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(row, tag, title);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Holders are recycled, so both texts are set on every bind to replace the previous
            // row's values.
            Promote promote = promotes.get(position);
            holder.tag.setText(promote.tagName);
            holder.title.setText(promote.title);
        }

        @Override
        public int getItemCount() {
            return promotes.size();
        }

        /**
         * Keeps the two TextViews so binding needs no view lookups.
         */
        static class Holder extends RecyclerView.ViewHolder {
            final TextView tag;
            final TextView title;

            Holder(View itemView, TextView tag, TextView title) {
                super(itemView);
                this.tag = tag;
                this.title = title;
            }
        }
    }
}
