/*
 * Connects the eight annotated view fields of a SaleListAdapter.SaleViewHolder to views in an
 * inflated sale row, and clears them on unbind. The constructor resolves each field through
 * ButterKnife's Utils by id and expected type, with a description naming the field. unbind drops
 * the holder reference before nulling the fields, so it can succeed only once per binding.
 */
package com.dorlera.automobile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class SaleListAdapter$SaleViewHolder_ViewBinding implements Unbinder {

    private SaleListAdapter.SaleViewHolder holder;

    @UiThread
    public SaleListAdapter$SaleViewHolder_ViewBinding(SaleListAdapter.SaleViewHolder holder, View source) {
        // The holder is kept so that unbind can clear the same instance it filled.
        this.holder = holder;
        // findRequiredViewAsType fails when the id is missing from the row or the view has another
        // type, so the layout and these field types must agree.
        holder.contentLayout = Utils.findRequiredViewAsType(source, R.id.product_info_content_layout, "field 'contentLayout'", RelativeLayout.class);
        holder.saleSnText = Utils.findRequiredViewAsType(source, R.id.sale_sn, "field 'saleSnText'", TextView.class);
        holder.orderSnText = Utils.findRequiredViewAsType(source, R.id.order_sn, "field 'orderSnText'", TextView.class);
        holder.companyNameText = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyNameText'", TextView.class);
        holder.saleStatusText = Utils.findRequiredViewAsType(source, R.id.sale_status, "field 'saleStatusText'", TextView.class);
        holder.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
        holder.productNameText = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productNameText'", TextView.class);
        holder.productSubtitle = Utils.findRequiredViewAsType(source, R.id.product_sub_title, "field 'productSubtitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SaleListAdapter.SaleViewHolder holder = this.holder;
        if (holder == null) {
            // A repeated unbind throws here rather than doing nothing, since the holder was
            // already set to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        // Nulling drops the holder's references to the row's views. defaultStatusColors is not a
        // bound field and stays set.
        holder.contentLayout = null;
        holder.saleSnText = null;
        holder.orderSnText = null;
        holder.companyNameText = null;
        holder.saleStatusText = null;
        holder.productImage = null;
        holder.productNameText = null;
        holder.productSubtitle = null;
    }
}
