/*
 * Binds category rows for a filter popup in one of two modes, chosen at construction. First-layer
 * rows use their own layout and get a thumbnail, a right arrow, and a grey background on the
 * selected position. Second-layer rows use the other layout and show only the name. In both modes
 * the row whose cateId equals the current id gets orange text. The two setters only store values
 * and redraw nothing, so a change appears on the next bind.
 */
package com.dorlera.automobile.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.Category;
import com.dorlera.automobile.entity.ImgSize;

import unnamed.ImageLoader;

public class FilterCategoryAdapter extends MyBaseAdapter<Category> {

    private boolean isFirstLayer;
    public boolean isSingle = false;
    /**
     * -1 matches no position, so no first-layer row is grey until setCurrentSelectedItemPosition
     * is called.
     */
    private int selectedItemPosition = -1;
    /**
     * Starts at 0, so until setCurrentCateId is called any category whose cateId is 0 is drawn in
     * the highlight colour.
     */
    private int cateId;
    /**
     * Both colours are read once from resources in the constructor instead of on every bind.
     */
    private int whiteColor, lightGrayColor;

    public FilterCategoryAdapter(boolean isFirstLayer) {
        this.isFirstLayer = isFirstLayer;
        whiteColor = MyApplicationLike.mContext.getResources().getColor(android.R.color.white);
        lightGrayColor = MyApplicationLike.mContext.getResources().getColor(R.color.light_gray_color);
    }

    public void setCurrentCateId(int cateId) {
        this.cateId = cateId;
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
        FilterCategoryViewHolder holder = getHolder(view);
        Category category = dataList.get(position);
        if (category != null) {

            if (isFirstLayer) {
                // Both branches set the background, so a recycled row never keeps the grey of
                // another position.
                if (position == selectedItemPosition) {
                    view.setBackgroundColor(lightGrayColor);
                } else {
                    view.setBackgroundColor(whiteColor);
                }

                ImageLoader.with(view.getContext())
                        .load(BaseBean.filterImagePath(category.categoryThumb, ImgSize.Small))
                        .placeholder(R.drawable.default_img_small)
                        .error(R.drawable.default_img_small)
                        .into(holder.imageView);
            }

            // Both branches set the text colour, so a recycled row drops the orange once its
            // category is no longer the current one.
            if (category.cateId == cateId) {
                holder.textView.setTextColor(Color.parseColor("#ef9e17"));
            } else {
                holder.textView.setTextColor(Color.parseColor("#333333"));
            }


            holder.textView.setText(category.cateName);
        }
    }

    public void setCurrentSelectedItemPosition(int position) {
        selectedItemPosition = position;
    }

    private FilterCategoryViewHolder getHolder(View view) {
        FilterCategoryViewHolder holder = (FilterCategoryViewHolder) view.getTag();
        if (holder == null) {
            holder = new FilterCategoryViewHolder(view);
            view.setTag(holder);
        }

        return holder;
    }

    class FilterCategoryViewHolder {
        public final TextView textView;
        public final ImageView imageView;
        public final TextView countView;

        public FilterCategoryViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.text);
            imageView = (ImageView) view.findViewById(R.id.img);
            countView = (TextView) view.findViewById(R.id.count);

            // The arrow is added once when the holder is built and not on each bind, because
            // isFirstLayer is fixed for the adapter's lifetime.
            if (isFirstLayer) {
                countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
            }
        }
    }
}
