/*
 * Shows after-sale Sale records as RecyclerView rows bound through ButterKnife. Each row shows the
 * order and after-sale numbers, company, status, apply time and the returned product's name and
 * image. onCreateItemViewHolder stores the parent's context in a field that onBindItemViewHolder
 * uses for the background color and image loading, so a holder must be created before any bind.
 * Status text comes from a fixed array indexed by the sale's status code.
 */
package com.dorlera.automobile.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.entity.Sale;

import unnamed.CommonUtils;
import unnamed.ImageLoader;

public class SaleListAdapter extends BaseRecyclerListAdapter<Sale, SaleListAdapter.SaleViewHolder> {

    private static final String ORDER_SN_TITLE = "订单号 ： ";
    private static final String SALE_SN_TITLE = "售后单号 ： ";
    private static final String SUBTITLE = "申请时间 ：";

    /**
     * Indexed by saleStatus: code 0 gives empty text, and codes 1 to 3 give the three labels. A
     * code outside 0 to 3 throws ArrayIndexOutOfBoundsException in onBindItemViewHolder.
     */
    private static final String[] statusNameArray = {"", "订单处理中", "退货完成", "审核不通过"};

    private Context context;

    public class SaleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.product_info_content_layout)
        RelativeLayout contentLayout;
        @BindView(R.id.sale_sn)
        TextView saleSnText;
        @BindView(R.id.order_sn)
        TextView orderSnText;
        @BindView(R.id.company_name)
        TextView companyNameText;
        @BindView(R.id.sale_status)
        TextView saleStatusText;
        @BindView(R.id.product_image)
        ImageView productImage;
        @BindView(R.id.product_name)
        TextView productNameText;
        @BindView(R.id.product_sub_title)
        TextView productSubtitle;

        ColorStateList defaultStatusColors;

        public SaleViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // Captured right after binding, before any bind recolors the view, so a row reused
            // after status 3 can get its original colors back.
            defaultStatusColors = saleStatusText.getTextColors();
        }
    }

    @Override
    protected SaleViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sale_info_layout, parent, false);
        context = parent.getContext();
        return new SaleViewHolder(parentView);
    }

    @Override
    protected void onBindItemViewHolder(SaleViewHolder viewHolder, int position) {
        Sale sale = getData().get(position);
        // Rows lacking returnBillGoods are skipped, as are null entries, because the name and
        // image come from it.
        if (null == sale || null == sale.returnBillGoods) {
            return;
        }
        viewHolder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.foreground_color_3_0));
        CommonUtils.setText(viewHolder.orderSnText, ORDER_SN_TITLE + sale.orderSn);
        CommonUtils.setText(viewHolder.companyNameText, sale.companyName);
        CommonUtils.setText(viewHolder.saleSnText, SALE_SN_TITLE + sale.billNo);
        CommonUtils.setText(viewHolder.saleStatusText, statusNameArray[sale.saleStatus]);
        // Code 3 shows in red; every other code restores the saved default colors, so a recycled
        // row loses the red.
        if (sale.saleStatus == 3) {
            viewHolder.saleStatusText.setTextColor(Color.RED);
        } else {
            viewHolder.saleStatusText.setTextColor(viewHolder.defaultStatusColors);
        }
        CommonUtils.setText(viewHolder.productSubtitle, SUBTITLE + sale.applyTime);
        CommonUtils.setText(viewHolder.productNameText, sale.returnBillGoods.productName);

        // A load starts only when an image path exists. It uses the small size, with the small
        // default drawable for loading and errors.
        if (!TextUtils.isEmpty(sale.returnBillGoods.productImg)) {
            ImageLoader.with(context).load(BaseBean.filterImagePath(sale.returnBillGoods.productImg, ImgSize.Small)).
                    error(R.drawable.default_img_small).placeholder(R.drawable.default_img_small).into(viewHolder.productImage);
        }
    }
}
