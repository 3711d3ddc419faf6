/*
 * ListView adapter that builds each row in code and lets the user change the buyCount held on each
 * MixProduct object. getView reuses a row's Holder through the view tag. bind points the holder at
 * the current item, and the stepper's listeners, created once per row, change whichever item the
 * row shows at click time. Counts live on the products themselves, so getProducts returns them
 * without the adapter tracking anything else.
 */
package com.dorlera.automobile.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlera.automobile.entity.MixProduct;
import com.dorlera.automobile.entity.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * The mix-product groups (goods sold together at a group price), one row each: name, group price,
 * sold count and the goods in it, with "-" and "+" setting how many of the group to buy
 * (buyCount, from 0). getProducts gives the groups with their counts.
 */
public class MixProductAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Owned by the adapter; getProducts returns this same list, so the caller sees the counts the
     * stepper set.
     */
    private final List<MixProduct> products = new ArrayList<>();

    public MixProductAdapter(Activity activity) {
        this.activity = activity;
    }

    public List<MixProduct> getProducts() {
        return products;
    }

    /** A first page (append false) replaces the groups; a later one is added. */
    public void setProducts(List<MixProduct> list, boolean append) {
        // Clearing drops the old groups and their counts; appending keeps both.
        if (!append) {
            products.clear();
        }
        // Null adds nothing, but the list is still refreshed.
        if (list != null) {
            products.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public MixProduct getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = holder.build();
        } else {
            // build stores the Holder as the root's tag, which is how recycled rows find it here.
            holder = (Holder) convertView.getTag();
        }
        holder.bind(getItem(position));
        return convertView;
    }

    private class Holder {
        TextView name, price, goods, count;
        /**
         * Replaced on each bind, so the listeners below act on the row's current item.
         */
        MixProduct product;

        View build() {
            // 12 dp in pixels, e.g. 24 px at density 2; the vertical padding is half that.
            int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad / 2, pad, pad / 2);
            name = new TextView(activity);
            name.setTextColor(Color.parseColor("#333333"));
            price = new TextView(activity);
            price.setTextColor(Color.parseColor("#E12319"));
            goods = new TextView(activity);
            goods.setTextColor(Color.parseColor("#999999"));
            root.addView(name);
            root.addView(price);
            root.addView(goods);

            LinearLayout stepper = new LinearLayout(activity);
            stepper.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            TextView minus = step("－");
            count = step("0");
            TextView plus = step("＋");
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count stays at 0 or above; a minus tap at 0 does nothing.
                    if (product.buyCount > 0) {
                        product.buyCount--;
                        // Only this row's text is updated; the list is not notified.
                        count.setText(String.valueOf(product.buyCount));
                    }
                }
            });
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    product.buyCount++;
                    count.setText(String.valueOf(product.buyCount));
                }
            });
            stepper.addView(minus);
            stepper.addView(count);
            stepper.addView(plus);
            root.addView(stepper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setTag(this);
            return root;
        }

        private TextView step(String text) {
            TextView view = new TextView(activity);
            // 8 dp horizontal and 4 dp vertical padding around each stepper symbol.
            int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad / 2, pad, pad / 2);
            view.setText(text);
            return view;
        }

        void bind(MixProduct item) {
            product = item;
            name.setText(item.mixName);
            // For example, price 99 with 12 sold gives "组合价 ¥99    已售 12".
            price.setText("组合价 ¥" + item.mixActPrice + "    已售 " + item.mixSoldNum);
            List<String> names = new ArrayList<>();
            // Collects the names of the goods in the group, shown one per line.
            for (Product goodsItem : item.mixProductList) {
                names.add(goodsItem.productName);
            }
            goods.setText(TextUtils.join("\n", names));
            // Restores the stored count, since the recycled row may show another group's.
            count.setText(String.valueOf(item.buyCount));
        }
    }
}
