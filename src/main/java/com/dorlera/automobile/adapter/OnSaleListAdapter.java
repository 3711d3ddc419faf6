/*
 * Shows one image per row for ChannelModel items: each row inflates layout_item_new_on_sale_image,
 * and binding loads the model image into it through Glide.
 */
package com.dorlera.automobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.entity.ChannelModel;

public class OnSaleListAdapter extends BaseRecyclerListAdapter {

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return inflateItemViewHolder(parent);
    }

    protected ViewHolder inflateItemViewHolder(ViewGroup parent) {
        View imageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_new_on_sale_image, parent, false);
        return new ViewHolder(imageView);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on createItemViewHolder returning this adapter's ViewHolder.
        onBindItem((ViewHolder) holder, position);
    }

    protected void onBindItem(ViewHolder holder, int position) {
        ChannelModel channelModel = (ChannelModel) this.getItems().get(position);
        // A null entry skips the load, so a recycled row keeps whatever image it showed before.
        if (channelModel != null) {
            // The model image URL goes through getImageUrl with ImgSize.Original, and
            // default_loading_bg2 shows while it loads.
            Glide.with(holder.imageView.getContext()).load(CommonBusinessUtil.getImageUrl(channelModel.modelImg,ImgSize.Original)).placeholder(R.drawable.default_loading_bg2)
                    .into(holder.imageView);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sale_item_image)
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
