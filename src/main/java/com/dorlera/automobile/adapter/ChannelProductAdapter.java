/*
 * Binds product rows in a channel list: an image, the name, an optional seller name, the current
 * price with an optional label, and an optional market price. The holder is created once per row
 * view and stored in its tag, so a recycled view reuses the child views it already looked up. Each
 * optional field is either shown or hidden on every bind, so a recycled row never keeps a field
 * from an earlier product.
 */
package com.dorlera.automobile.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.entity.Product;
import com.dorlera.automobile.view.CenterLineTextView;

import unnamed.CommonUtils;
import unnamed.ImageLoader;

public class ChannelProductAdapter extends MyBaseAdapter<Product> {
    @Override
    protected int getViewResourceId() {
        return R.layout.channel_product_item;
    }

    @Override
    protected void bindView(View view, int position) {
        ChannelProductViewHolder holder = getHolder(view);
        Product product = dataList.get(position);
        if (product != null) {
            ImageLoader.with(view.getContext())
                    .load(BaseBean.filterImagePath(product.productImg, ImgSize.Small))
                    .placeholder(R.drawable.default_img_small)
                    .error(R.drawable.default_img_small)
                    .into(holder.imageView);
            holder.nameView.setText(product.productName);

            // The seller line takes up no space at all when the seller name is null or empty.
            if (!TextUtils.isEmpty(product.sellerName)) {
                holder.companyNameView.setVisibility(View.VISIBLE);
                holder.companyNameView.setText(product.sellerName);
            } else {
                holder.companyNameView.setVisibility(View.GONE);
            }

            String taltelioPriceName = product.taltelioPriceName;
            // Without a label the text is only the yuan sign and the price, so taltelioPrice "99"
            // gives "￥99". With a label such as "Sale" it becomes "Sale：￥99", joined by a
            // full-width colon.
            if (TextUtils.isEmpty(taltelioPriceName)) {
                holder.priceView.setText("￥" + product.taltelioPrice);
            } else {
                holder.priceView.setText(taltelioPriceName + "：" + "￥" + product.taltelioPrice);
            }

            // The market price line is shown only when CommonUtils.parsePrice returns a non-zero
            // value for it. A result of 0 hides the line.
            if (CommonUtils.parsePrice(product.marketPrice) != 0) {
                holder.oldPriceView.setVisibility(View.VISIBLE);
                holder.oldPriceView.setText("￥" + product.marketPrice);
            } else {
                holder.oldPriceView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On the first bind of a fresh view the tag is null, so the holder is built and stored. Later
     * binds of the same view reuse it.
     */
    private ChannelProductViewHolder getHolder(View view) {
        ChannelProductViewHolder holder = (ChannelProductViewHolder) view.getTag();
        if (holder == null) {
            holder = new ChannelProductViewHolder(view);
            view.setTag(holder);
        }

        return holder;
    }

    public class ChannelProductViewHolder {
        public final ImageView imageView;
        public final TextView nameView;
        public final TextView priceView;
        public final CenterLineTextView oldPriceView;
        public final TextView companyNameView;

        public ChannelProductViewHolder(View v) {
            imageView = (ImageView) v.findViewById(R.id.channel_product_list_item_image);
            nameView = (TextView) v.findViewById(R.id.channel_product_list_item_name);
            priceView = (TextView) v.findViewById(R.id.channel_product_list_item_price);
            oldPriceView = (CenterLineTextView) v.findViewById(R.id.channel_product_list_item_old_price);
            companyNameView = (TextView) v.findViewById(R.id.channel_product_list_item_company_name);
        }
    }
}
