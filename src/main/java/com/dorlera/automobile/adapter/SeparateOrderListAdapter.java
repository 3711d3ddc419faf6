/*
 * Lists separate orders in a RecyclerView on top of BaseRecyclerListAdapter, which calls
 * createItemViewHolder and onBindItem. Both delegate to typed methods that inflate
 * item_separate_order, bind its views with ButterKnife and fill them from a SeparateOrder. Each
 * row shows the order number, the payment method, the amount to two decimals, an optional pay
 * button and a cannot-pay note. The pay button starts the payment flow through the activity given
 * to the constructor. setFilterText stores the text and redraws every row.
 */
package com.dorlera.automobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.SeparateOrder;
import com.dorlera.automobile.util.ActivityUtil;
import com.dorlera.automobile.util.AppUtil;

import java.util.Locale;

public class SeparateOrderListAdapter extends BaseRecyclerListAdapter {

    private String filterText;
    private BaseActivity activity;

    public SeparateOrderListAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return createOrderViewHolder(parent);
    }

    protected SeparateOrderViewHolder createOrderViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_separate_order, parent, false);
        return new SeparateOrderViewHolder(view);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        bindOrderItem((SeparateOrderViewHolder) holder, position);
    }

    protected void bindOrderItem(SeparateOrderViewHolder holder, int position) {
        // Items come from the base class's list; the cast means every entry must be a
        // SeparateOrder.
        final SeparateOrder order = (SeparateOrder) items.get(position);
        holder.orderSnText.setText("订单编号：" + order.orderSn);
        holder.orderPayWay.setText("支付方式：" + order.payWay);
        // Locale.US keeps a dot as the decimal separator, so an amount of 12.5 shows as "¥12.50".
        holder.orderAmount.setText(String.format(Locale.US, "¥%.2f", order.orderAmount));
        holder.paymentBtn.setVisibility(order.isShowPayButton ? View.VISIBLE : View.GONE);
        AppUtil.setTextAndVisibility(holder.cannotPayDesc, order.cannotPayDesc);
        holder.paymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment screen is started from the activity passed to the constructor, with
                // 24 as the request code.
                ActivityUtil.startJdPaymentForResult(activity, order.orderId, 24);
            }
        });
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
        notifyDataSetChanged();
    }

    public class SeparateOrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_view_order_sn)
        TextView orderSnText;

        @BindView(R.id.order_pay_way)
        TextView orderPayWay;

        @BindView(R.id.order_amount)
        TextView orderAmount;

        @BindView(R.id.payment_btn)
        TextView paymentBtn;

        @BindView(R.id.online_payment_cannot_pay_desc)
        TextView cannotPayDesc;

        public SeparateOrderViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated SeparateOrderViewHolder_ViewBinding
            // class.
            ButterKnife.bind(this, itemView);
        }
    }
}
