/*
 * Shows a list of order items in a bottom sheet and reports the one the user picks. Callers chain
 * the setters and then call show, which builds the dialog, the list and its adapter anew each
 * time. A tap on an item records its id as selected, notifies the listener and closes the sheet;
 * the button in the layout only closes it. Discount items are identified and labelled by their own
 * itemId and discountTitle, and other items by id and title.
 */
package com.dorlera.automobile.view;

import android.app.Activity;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.BaseRecyclerListAdapter;
import com.dorlera.automobile.entity.Discount;
import com.dorlera.automobile.entity.SubmitOrderItem;

import java.util.ArrayList;
import java.util.List;

public class SubmitItemBottomSheetDialogView {

    private Activity activity;
    private String title;

    private String selectedId;
    /**
     * Starts true and nothing in this class changes it, so check icons are shown and item taps are
     * handled.
     */
    private boolean selectable = true;
    private OnSubmitItemSelectedListener selectedListener;

    private ArrayList<SubmitOrderItem> items;

    private BottomSheetDialog dialog;

    public SubmitItemBottomSheetDialogView(Activity activity, List<? extends SubmitOrderItem> items) {
        this.activity = activity;
        // The given list is copied, so later changes to it do not appear in the sheet.
        this.items = new ArrayList<>(items);
    }

    public SubmitItemBottomSheetDialogView setTitle(String title) {
        this.title = title;
        return this;
    }

    public SubmitItemBottomSheetDialogView setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        return this;
    }

    public SubmitItemBottomSheetDialogView setOnItemSelectedListener(OnSubmitItemSelectedListener listener) {
        this.selectedListener = listener;
        return this;
    }

    /**
     * Reads title and selectedId while building, so set them before calling this.
     */
    public void show() {
        dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_recyclerview, null);
        TextView titleView = (TextView) view.findViewById(R.id.product_promote_title);
        titleView.setText(title);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.product_promote_list);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        BottomSheetAdapter adapter = new BottomSheetAdapter(selectedId, selectable);
        listView.setAdapter(adapter);
        adapter.setItems(items);
        if (selectable) {
            adapter.setOnItemClickListener((clickedView, position)->{
                onItemClicked(adapter, clickedView, position);
            });
        }
        view.findViewById(R.id.product_promote_btn).setOnClickListener((clickedView) -> {
            dismissDialog(clickedView);
        });
        // Outside touches do not close the sheet; only the button or an item tap does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        // The sheet container that setContentView placed the view in, which carries the
        // BottomSheetBehavior.
        View parent = (View) view.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so they too are replaced by a
        // fixed 1000px height.
        if (params.height < 1000) {
            params.height = 1000;
            view.setLayoutParams(params);
        }
        // Opens the sheet at 1000px, matching the content's minimum height.
        behavior.setPeekHeight(1000);
        CoordinatorLayout.LayoutParams lps = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // Anchors the sheet container to the top of the coordinator instead of the bottom.
        lps.gravity = Gravity.TOP;
        parent.setLayoutParams(lps);
        dialog.show();
    }

    /**
     * The listener must be set before an item is tapped, since it is called without a null check.
     */
    private void onItemClicked(BottomSheetAdapter adapter, View v, int position) {
        SubmitOrderItem item = (SubmitOrderItem) adapter.getItems().get(position);
        if (item instanceof Discount) {
            // Discounts are matched by itemId and every other item by its numeric id as a string,
            // the same rule bindItem uses for the check icon.
            adapter.selectedId = ((Discount) item).itemId;
        } else {
            adapter.selectedId = String.valueOf(item.id);
        }
        selectedListener.onSubmitItemSelected(item);
        // Refreshes the check icons, then closes the sheet.
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }

    private void dismissDialog(View clickedView) {
        dialog.dismiss();
    }

    public interface OnSubmitItemSelectedListener {
        void onSubmitItemSelected(SubmitOrderItem item);
    }

    private class BottomSheetAdapter extends BaseRecyclerListAdapter {

        public String selectedId;
        public boolean selectable;

        public BottomSheetAdapter(String selectedId, boolean selectable) {
            this.selectedId = selectedId;
            this.selectable = selectable;
        }

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
            return inflateViewHolder(parent);
        }

        protected ViewHolder inflateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_submit_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        protected void onBindItem(RecyclerView.ViewHolder holder, int index) {
            bindItem((ViewHolder) holder, index);
        }

        protected void bindItem(ViewHolder holder, int index) {
            // Reads from the outer list, which is the same list show passed to setItems.
            SubmitOrderItem item = SubmitItemBottomSheetDialogView.this.items.get(index);
            if (item instanceof Discount) {
                Discount discount = (Discount) item;
                int resId = R.mipmap.icon_check_pre;
                // A null selectedId matches no item, so nothing is shown checked.
                if (!discount.itemId.equals(selectedId)) {
                    resId = R.mipmap.icon_check_nor;
                }
                holder.checkView.setImageResource(resId);
                holder.titleView.setText(discount.discountTitle);
            } else {
                int resId = R.mipmap.icon_check_pre;
                if (!String.valueOf(item.id).equals(selectedId)) {
                    resId = R.mipmap.icon_check_nor;
                }
                holder.checkView.setImageResource(resId);
                holder.titleView.setText(item.title);
            }
            // The check icon is hidden entirely when selection is off.
            holder.checkView.setVisibility(selectable ? View.VISIBLE : View.GONE);
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView checkView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.submit_item_description);
            checkView = (ImageView) itemView.findViewById(R.id.submit_item_check_btn);

        }
    }
}
