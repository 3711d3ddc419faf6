/*
 * Adapts ProductFilter items for a filter popup in one of two layouts, chosen at construction. The
 * first layer shows an image, a highlighted row and, for filters with children, an arrow plus the
 * chosen child's name. The second layer shows names, colored when they match the current filter
 * parameters. The host supplies the map with setFilterParamsMap and the highlighted row with
 * setCurrentSelectedItemPosition. bindView reads both on each bind, and neither setter redraws, so
 * new values appear only at the next bind. Each row view keeps its subviews in a holder stored in
 * its tag.
 */
package com.dorlera.automobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.entity.ProductFilter;

import java.util.Map;

import unnamed.ImageLoader;

public class PopupFilterListAdapter extends MyBaseAdapter<ProductFilter> {

    private Map<String, Object> filterParamsMap;

    public void setFilterParamsMap(Map<String, Object> filterParamsMap) {
        this.filterParamsMap = filterParamsMap;
    }

    /**
     * A filter counts as chosen when the map's value under its type equals its id. For example,
     * type "brand" with id "12" matches only if the map holds "12" under "brand". A null map means
     * nothing is chosen. bean.id must not be null, since equals is called on it.
     */
    private boolean hasInMap(ProductFilter bean) {
        return (filterParamsMap != null
                && bean.id.equals(filterParamsMap.get(bean.type)));
    }

    private boolean isFirstLayer = false;
    /**
     * -1 highlights no row, because positions start at 0.
     */
    private int selectedItemPosition = -1;
    private int whiteColor;
    private int lightGrayColor;

    public PopupFilterListAdapter(boolean firstLayer) {
        this.isFirstLayer = firstLayer;
        // The two colors are resolved once from the application context, so each bind reuses them.
        whiteColor = MyApplicationLike.mContext.getResources().getColor(android.R.color.white);
        lightGrayColor = MyApplicationLike.mContext.getResources().getColor(R.color.light_gray_color);
    }

    @Override
    protected int getViewResourceId() {
        if (isFirstLayer) {
            return R.layout.filter_popup_firstlayer;
        } else {
            return R.layout.filter_popup_secondlayer;
        }
    }

    @Override
    protected void bindView(View view, int position) {

        PopupFilterViewHolder holder = getHolder(view);
        ProductFilter bean = dataList.get(position);
        if (null == bean) {
            return;
        }
        if (isFirstLayer) {
            // Both branches set the background, so a reused view never keeps another row's
            // highlight.
            if (position == selectedItemPosition) {
                view.setBackgroundColor(lightGrayColor);
            } else {
                view.setBackgroundColor(whiteColor);
            }
            /***************************** set image *****************************/
            Context context = view.getContext();
            String url = BaseBean.filterImagePath(bean.img, ImgSize.Small);
            ImageLoader.with(context).load(url).placeholder(R.drawable.default_img_small)
                    .error(R.drawable.default_img_small).into(holder.imageView);
            // The arrow and child name appear only for a filter with at least one child. Otherwise
            // both are cleared, again because views are reused.
            boolean hasChildren = (bean.childFilterList != null && bean.childFilterList.size() > 0);
            if (hasChildren) {
                // show arrow
                holder.countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
                // set selected name of top filter
                String mChildSelectedName = bean.childSelectedName;
                if (!TextUtils.isEmpty(mChildSelectedName)) {
                    holder.countView.setText(mChildSelectedName);
                } else {
                    holder.countView.setText("");
                }
            } else {
                holder.countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.countView.setText("");
            }
        }
        // Only second-layer rows are colored by the map; first-layer rows always get the default
        // text color.
        if (!isFirstLayer && hasInMap(bean)) {
            holder.titleView.setTextColor(Color.parseColor("#ef9e17"));
        } else {
            holder.titleView.setTextColor(Color.parseColor("#333333"));
        }
        holder.titleView.setText(bean.name);
    }

    public void setCurrentSelectedItemPosition(int position) {
        selectedItemPosition = position;
    }

    private PopupFilterViewHolder getHolder(View v) {
        // The first bind of a view creates its holder and stores it in the tag. Later binds of the
        // same recycled view skip the findViewById calls. The tag must therefore hold nothing
        // else.
        PopupFilterViewHolder holder = (PopupFilterViewHolder) v.getTag();
        if (holder == null) {
            holder = new PopupFilterViewHolder(v);
            v.setTag(holder);
        }
        return holder;
    }

    class PopupFilterViewHolder {

        public final TextView titleView;
        public final TextView countView;
        public final ImageView imageView;

        public PopupFilterViewHolder(View v) {
            titleView = (TextView) v.findViewById(R.id.text);
            imageView = (ImageView) v.findViewById(R.id.img);
            countView = (TextView) v.findViewById(R.id.count);
        }
    }

}
