/*
 * RecyclerView adapter for promotion goods rows, each showing an image, a name and price text that
 * depends on the user's login and merchant status. Items come from the base adapter's mDataList.
 * Holders get their views through ButterKnife.
 */
package com.dorlera.automobile.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.CategoryData;
import com.dorlera.automobile.entity.ImgSize;

import unnamed.ImageLoader;

public class MainHeaderListAdapter extends BaseRecyclerListAdapter<CategoryData.PromotionGoodsItem, MainHeaderListAdapter.ViewHolder> {

    /**
     * Used for image loading. Inflation uses the parent's context instead.
     */
    private Context mContext;

    public MainHeaderListAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_header, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(ViewHolder holder, int position) {
        CategoryData.PromotionGoodsItem item = mDataList.get(position);
        // Loaded at Medium size and center-cropped, with the default medium image shown both while
        // loading and on failure.
        ImageLoader.with(mContext)
                .load(BaseBean.filterImagePath(item.goodsImg,
                        ImgSize.Medium))
                .centerCrop()
                .placeholder(R.drawable.default_img_medium)
                .error(R.drawable.default_img_medium)
                .into(holder.mPartsImgView);
        holder.mPartsNameTextView.setText(item.goodsName);
        String priceText;
        // There are three cases. A user id of 0 shows the login prompt. A merchant sees the price,
        // so a price of 25 shows as "¥25". Any other logged-in user sees the certification prompt.
        if (MyApplicationLike.getUserId() == 0) {//未登录，显示此文字
            priceText = "登录即享优惠";
        } else if (MyApplicationLike.isMerchantUser()) {
            priceText = "¥" + item.price;
        } else {//不是认证用户，显示此文字
            priceText = "认证即享优惠";
        }
        holder.mPartsPriceTextView.setText(priceText);
        // The strike-through flag is set or cleared explicitly on every bind because holders are
        // recycled. Without clearing it, a non-merchant row could inherit the line left over from
        // a merchant row.
        if (MyApplicationLike.isMerchantUser()) {
            holder.mTaltelioPriceTextView.setPaintFlags(holder.mTaltelioPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置中间划线
            holder.mTaltelioPriceTextView.setText("¥" + item.listPrice);
        } else {
            holder.mTaltelioPriceTextView.setPaintFlags(holder.mTaltelioPriceTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mTaltelioPriceTextView.setText("");
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.parts_img)
        ImageView mPartsImgView;
        @BindView(R.id.parts_name)
        TextView mPartsNameTextView;
        @BindView(R.id.price_layout)
        LinearLayout mPriceLayout;
        @BindView(R.id.parts_price)
        TextView mPartsPriceTextView;
        @BindView(R.id.taltelio_price)
        TextView mTaltelioPriceTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView, so the fields are usable as soon as the
            // constructor returns.
            ButterKnife.bind(this, itemView);
        }
    }
}
