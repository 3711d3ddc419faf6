/*
 * Renders Product items as RecyclerView rows. Each row shows an image, an optional badge, the
 * seller, the name, the format, a price label, the selling price and a market price in a
 * CenterLineTextView. onCreateItemViewHolder inflates a row, and the holder resolves its views
 * once. After its null check, onBindItemViewHolder sets the visibility of every optional part in
 * both branches, because recycled rows keep whatever the last item set. Prices are displayed as
 * their raw strings, but they are compared through CommonUtils.parseFloat to decide what shows.
 */
package com.dorlera.automobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.entity.Product;
import com.dorlera.automobile.view.CenterLineTextView;

import unnamed.CommonUtils;
import unnamed.ImageLoader;

public class ProductListAdapter extends BaseRecyclerListAdapter<Product, ProductListAdapter.ViewHolder> {

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.product_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Resolving the views once in the constructor spares each bind a search through the row's view
     * tree.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final TextView nameTextView;
        public final TextView priceTextView;
        public final CenterLineTextView originalPriceView;
        public final TextView priceNameTextView;
        public final TextView productFormat;
        public final ImageView badgeImageView;
        public final TextView companyNameTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            /* *********************** init views ******************* *** */
            imageView = (ImageView) itemView.findViewById(R.id.product_list_item_image);
            badgeImageView = (ImageView) itemView.findViewById(R.id.product_list_item_badge);
            nameTextView = (TextView) itemView.findViewById(R.id.product_list_item_name);
            priceTextView = (TextView) itemView.findViewById(R.id.product_list_item_price);
            priceNameTextView = (TextView) itemView.findViewById(R.id.product_list_activity_name);
            originalPriceView = (CenterLineTextView) itemView.findViewById(R.id.product_list_item_old_price);
            productFormat = (TextView) itemView.findViewById(R.id.product_list_item_format);
            companyNameTextView = (TextView) itemView.findViewById(R.id.product_list_item_company_name);

        }
    }

    @Override
    protected void onBindItemViewHolder(ViewHolder viewHolder, int position) {
        Product bean = mDataList.get(position);
        if (null == bean) {
            return;
        }
        /* **********************************set image ***************************** */
        String url = BaseBean.filterImagePath(bean.productImg, ImgSize.Medium);
        // filterImagePath builds the medium-size path. The same default drawable shows while
        // loading and when loading fails.
        ImageLoader.with(viewHolder.imageView.getContext()).load(url).placeholder(R.drawable.default_img_medium)
                .error(R.drawable.default_img_medium).into(viewHolder.imageView);

        /* **********************************set badge image ***************************** */
        if (TextUtils.isEmpty(bean.badgeImgURL)) {
            // GONE takes the badge out of the layout entirely. When a URL exists, it loads at
            // small size with the small default drawable.
            viewHolder.badgeImageView.setVisibility(View.GONE);
        } else {
            viewHolder.badgeImageView.setVisibility(View.VISIBLE);
            String badgeUrl = BaseBean.filterImagePath(bean.badgeImgURL, ImgSize.Small);
            ImageLoader.with(viewHolder.badgeImageView.getContext()).load(badgeUrl).placeholder(R.drawable.default_img_small)
                    .error(R.drawable.default_img_small).into(viewHolder.badgeImageView);
        }

        /* **********************************set company name ***************************** */
        if (!TextUtils.isEmpty(bean.sellerName)) {
            // The seller line shows only for a non-empty name, and collapses with GONE otherwise.
            viewHolder.companyNameTextView.setVisibility(View.VISIBLE);
            viewHolder.companyNameTextView.setText(bean.sellerName);
        } else {
            viewHolder.companyNameTextView.setVisibility(View.GONE);
        }

        /* **********************************set name ***************************** */
        viewHolder.nameTextView.setText(bean.productName);

        /* **********************************set product format name ***************************** */
        if (TextUtils.isEmpty(bean.productFormat)) {
            // An empty format collapses its line. Otherwise the text is set before the view is
            // made visible.
            viewHolder.productFormat.setVisibility(View.GONE);
        } else {
            viewHolder.productFormat.setText(bean.productFormat);
            viewHolder.productFormat.setVisibility(View.VISIBLE);
        }

        /* **********************************set price name ***************************** */
        String priceName = bean.taltelioPriceName;
        if (TextUtils.isEmpty(priceName)) {
            // INVISIBLE still keeps the label's space in the layout, unlike the GONE used for
            // badge, seller and format.
            viewHolder.priceNameTextView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.priceNameTextView.setVisibility(View.VISIBLE);
            viewHolder.priceNameTextView.setText(priceName);
        }

        /* **********************************set price ***************************** */
        if (TextUtils.isEmpty(bean.taltelioPrice) || CommonUtils.parseFloat(bean.taltelioPrice) == 0F) {
            // Hidden when the string is empty or parses to zero.
            viewHolder.priceTextView.setVisibility(View.INVISIBLE);
        } else {
            // The raw string gets the ￥ prefix, not the parsed number, so "12.50" displays as
            // ￥12.50.
            viewHolder.priceTextView.setText("￥" + bean.taltelioPrice);
            viewHolder.priceTextView.setVisibility(View.VISIBLE);
        }

        /* ********************************** set old price ***************************** */
        if (CommonUtils.parseFloat(bean.marketPrice) <= CommonUtils.parseFloat(bean.taltelioPrice)) {
            // The market price is shown only above the selling price, so equal values such as 10
            // and 10 hide it, and so does a missing or zero pair (both parse to 0).
            viewHolder.originalPriceView.setVisibility(View.INVISIBLE);
        } else {
            // For example, marketPrice "15" against taltelioPrice "12" shows ￥15. If the selling
            // price parses to zero, its own line is hidden above, yet a market price above zero
            // still shows here.
            viewHolder.originalPriceView.setVisibility(View.VISIBLE);
            viewHolder.originalPriceView.setText("￥" + bean.marketPrice);
        }
    }


}
