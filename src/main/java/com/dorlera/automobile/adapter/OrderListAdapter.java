/*
 * Binds order rows for a RecyclerView from Order entries. onBindItem sets the status text and
 * background, time, serial number, an HTML-styled total, the optional car name and VIN, the
 * visibility of six action buttons and their click handlers. It then rebuilds the nested product
 * rows through bindChildProducts. Products come in groups: each product gets its own inflated row,
 * and the last row of a group also carries the group price and group number.
 */
package com.dorlera.automobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.entity.Order;
import com.dorlera.automobile.entity.OrderProduct;
import com.dorlera.automobile.entity.OrderProductGroup;

import java.util.List;

/**
 * Binds order rows. Button clicks are forwarded to the listener passed to setOnOrderListAdapterListener, which is
 * invoked without a null check.
 */
public class OrderListAdapter extends BaseRecyclerListAdapter<Order, RecyclerView.ViewHolder> {
    private OnOrderListAdapterListener listener;
    private BaseActivity activity;

    public OrderListAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Rebuilds the product rows under one order. Every product of every group gets a newly
     * inflated row on each bind. Only the last row of each group shows the group price and group
     * number and gets the bottom-line drawable; the other rows hide both and use corner_white.
     */
    private void bindChildProducts(LinearLayout productLayout, List<OrderProductGroup> orderProductGroupList) {
        // The container belongs to a recycled holder, so the rows from the previous order are
        // removed first.
        productLayout.removeAllViews();
        // The list must not be null; onBindItem calls this only with a non-empty list.
        int size = orderProductGroupList.size();
        for (int i = 0; i < size; i++) {
            OrderProductGroup order = orderProductGroupList.get(i);
            // Null groups, and groups without a product list, add no rows.
            if (order == null || order.orderProductList == null)
                continue;
            int childSize = order.orderProductList.size();
            for (int j = 0; j < childSize; j++) {
                View view = LayoutInflater.from(productLayout.getContext()).inflate(R.layout.layout_item_order_product, productLayout, false);
                ChildItemViewHolder holder = new ChildItemViewHolder(view);
                view.setTag(holder);
                // For a group of 3 products, j = 2 is the last row, and only that row reaches this
                // branch.
                if (j == childSize - 1) {
                    // The group price stays hidden whenever the order price parses to 0.
                    if (CommonUtil.parseFloat(order.price) == 0) {
                        holder.groupPrice.setVisibility(View.GONE);
                    } else {
                        holder.groupPrice.setVisibility(View.VISIBLE);
                        // A price string of 12.5 is shown as ¥12.5, exactly as stored, with no
                        // formatting.
                        holder.groupPrice.setText("¥" + order.price);
                    }
                    String orderGroupStr = order.groupNum;
                    if (TextUtils.isEmpty(orderGroupStr)) {
                        holder.extraInfo.setVisibility(View.GONE);
                    } else {
                        holder.extraInfo.setVisibility(View.VISIBLE);
                        holder.extraInfo.setText(orderGroupStr);
                    }
                    holder.line.setBackgroundResource(R.drawable.product_item_bottom_line);
                } else {
                    holder.groupPrice.setVisibility(View.GONE);
                    holder.extraInfo.setVisibility(View.GONE);
                    holder.line.setBackgroundResource(R.drawable.corner_white);
                }
                // A null product leaves the row's text and image at the layout's defaults, but the
                // row is still added.
                OrderProduct product = order.orderProductList.get(j);
                if (product != null) {
                    Glide.with(holder.productImage.getContext()).load(CommonBusinessUtil.getImageUrl(product.productImg, ImgSize.Medium))
                            .placeholder(R.drawable.ic_order_list_adapter_a4).error(R.drawable.ic_order_list_adapter_a4)
                            .into(holder.productImage);
                    holder.productName.setText(product.orderProductName);
                    // INVISIBLE rather than GONE keeps the space the OE number takes in the layout
                    // even when it is empty.
                    holder.oeNumView.setVisibility(TextUtils.isEmpty(product.oeNum) ? View.INVISIBLE : View.VISIBLE);
                    holder.oeNumView.setText(product.oeNum);
                    // Quality name Q with brand B gives Q（B）; without a brand, only Q is shown.
                    StringBuffer sb = new StringBuffer();
                    sb.append(product.goodsQualityName);
                    if (!TextUtils.isEmpty(product.brandName)) {
                        sb.append("（");
                        sb.append(product.brandName);
                        sb.append("）");
                    }
                    holder.brandName.setText(sb.toString());

                    // A buyCount of 3 is shown as x3.
                    holder.count.setText(String.valueOf("x" + product.buyCount));
                }
                // Rows are inflated with attachToRoot false, so they have no parent yet and are
                // added here.
                if (view.getParent() == null) {
                    productLayout.addView(view);
                }
            }
        }
    }


    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return inflateItemViewHolder(parent);
    }

    /**
     * Returns null when parent is null; otherwise inflates layout_item_order without attaching it.
     */
    protected ViewHolder inflateItemViewHolder(ViewGroup parent) {
        if (parent != null) {
            View entryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_order, parent, false);
            return new ViewHolder(entryView);
        }
        return null;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on item positions receiving holders from createItemViewHolder.
        onBindItem((ViewHolder) holder, position);
    }

    protected void onBindItem(ViewHolder holder, final int position) {
        final Order order = this.items.get(position);
        // A null order returns early, leaving a recycled holder showing the previous order's data.
        if (order == null) {
            return;
        }
        holder.status.setVisibility((TextUtils.isEmpty(order.orderStatusName)) ? View.GONE : View.VISIBLE);
        // Null is mapped to an empty string because a switch on a null String throws
        // NullPointerException; the empty case then falls to default.
        String tempName = TextUtils.isEmpty(order.orderStatusName) ? "" : order.orderStatusName;
        // The listed status names pick order_canceling, order_close or order_done. Every other
        // name, including an empty one, uses order_waiting.
        switch (tempName) {
            case "取消处理中":
                holder.status.setBackgroundResource(R.drawable.order_canceling);
                break;
            case "已取消":
            case "订单关闭":
                holder.status.setBackgroundResource(R.drawable.order_close);
                break;
            case "已退款":
            case "已付款":
            case "订单完成":
                holder.status.setBackgroundResource(R.drawable.order_done);
                break;
            default:
                holder.status.setBackgroundResource(R.drawable.order_waiting);
                break;
        }
        holder.status.setText(order.orderStatusName);
        holder.time.setText(order.insTime);
        holder.sn.setText(order.orderSn);
        // The label is wrapped in a font tag so that it renders in #333333, while the amount keeps
        // the view's own colour.
        holder.totalPrice.setText(Html.fromHtml("<font color=\"#333333\">合计：</font>" + "¥" + order.price));

        // The car name and VIN views collapse with GONE when empty, so they take no space.
        if (TextUtils.isEmpty(order.carName)) {
            holder.carTypeView.setVisibility(View.GONE);
        } else {
            holder.carTypeView.setVisibility(View.VISIBLE);
            holder.carTypeView.setText(order.carName);
        }

        if (TextUtils.isEmpty(order.vinCode)) {
            holder.vinView.setVisibility(View.GONE);
        } else {
            holder.vinView.setVisibility(View.VISIBLE);
            holder.vinView.setText(order.vinCode);
        }

        if (order.showCancelButton) {
            holder.cancelButton.setVisibility(View.VISIBLE);
        } else {
            holder.cancelButton.setVisibility(View.GONE);
        }

        if (order.showSignButton) {
            holder.signButton.setVisibility(View.VISIBLE);
        } else {
            holder.signButton.setVisibility(View.GONE);
        }

        if (order.showApplyServiceButton) {
            holder.saleButton.setVisibility(View.VISIBLE);
        } else {
            holder.saleButton.setVisibility(View.GONE);
        }

        // The pay handler is set only when the button is shown. A recycled holder keeps its
        // earlier handler, but the button is then GONE.
        if (order.isShowPayButton) {
            holder.payButton.setVisibility(View.VISIBLE);
            holder.payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.payOrder(order.orderId, order.orderSn);
                }
            });
        } else {
            holder.payButton.setVisibility(View.GONE);
        }

        if (order.showConfirmAccountButton) {
            holder.confirmAccountButton.setVisibility(View.VISIBLE);
        } else {
            holder.confirmAccountButton.setVisibility(View.GONE);
        }

        if (order.showRepayButton) {
            holder.repayButton.setVisibility(View.VISIBLE);
        } else {
            holder.repayButton.setVisibility(View.GONE);
        }

        // Handlers are replaced on each bind and capture this bind's position and order, so a
        // click reports the order last bound to the row.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });

        // Cancel, sign, apply-service and repay pass only orderId; confirmAccount passes orderSn,
        // and pay passes both.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.cancelOrder(order.orderId);
            }
        });

        holder.signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.signOrder(order.orderId);
            }
        });

        holder.saleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.applyService(order.orderId);
            }
        });

        holder.confirmAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.confirmAccount(order.orderSn);
            }
        });

        holder.repayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.repayOrder(order.orderId);
            }
        });

        // With no groups, the product area turns INVISIBLE rather than GONE. It keeps its height,
        // and any rows left from an earlier bind stay in it unseen.
        List<OrderProductGroup> orderProductGroupList = order.orderProductGroupList;
        if (orderProductGroupList != null && orderProductGroupList.size() > 0) {
            holder.productLayout.setVisibility(View.VISIBLE);
            bindChildProducts(holder.productLayout, orderProductGroupList);
        } else {
            holder.productLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the single receiver for all click handlers. A later call replaces it, and handlers
     * read the field at click time, so rows already bound use the new listener.
     */
    public void setOnOrderListAdapterListener(OnOrderListAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Click callbacks from a row: onItemClick gets the bound position, and the others get the
     * order id, the serial number, or both.
     */
    public interface OnOrderListAdapterListener {
        public void onItemClick(int position);

        public void payOrder(int orderId, String sn);

        public void cancelOrder(int orderId);

        public void signOrder(int orderId);

        public void applyService(int orderId);

        public void repayOrder(int orderId);

        public void confirmAccount(String orderSn);
    }

    /**
     * Plain view lookup for one product row, created once per inflated row in bindChildProducts
     * rather than reused by RecyclerView.
     */
    private class ChildItemViewHolder {

        public final TextView productName;
        public final TextView brandName;
        public final TextView count;
        public final TextView groupPrice;
        public final TextView extraInfo;
        public final TextView oeNumView;
        public final ImageView productImage;
        public final ImageView line;

        public ChildItemViewHolder(View view) {
            productImage = (ImageView) view.findViewById(R.id.order_product_item_image);
            productName = (TextView) view.findViewById(R.id.order_product_item_name);
            oeNumView = (TextView) view.findViewById(R.id.order_product_item_oe_num);
            brandName = (TextView) view.findViewById(R.id.order_product_item_oe_num_brand);
            count = (TextView) view.findViewById(R.id.order_product_item_count);
            groupPrice = (TextView) view.findViewById(R.id.order_product_item_group_price);
            extraInfo = (TextView) view.findViewById(R.id.order_product_item_extrainfo);
            line = (ImageView) view.findViewById(R.id.order_product_item_line);
        }
    }

    /**
     * Caches the order row's views by id once per holder, so binds avoid repeated lookups.
     * findViewById returns null for an id absent from the layout, which would surface as a
     * NullPointerException during bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public final RelativeLayout relativeLayout;
        public final TextView status;
        public final TextView sn;
        public final TextView time;
        public final LinearLayout productLayout;
        public final TextView totalPrice;
        public final TextView cancelButton;
        public final TextView payButton;
        public final TextView signButton;
        public final TextView carTypeView;
        public final TextView vinView;
        public final TextView saleButton;
        public final TextView confirmAccountButton;
        public final TextView repayButton;

        public ViewHolder(View view) {
            super(view);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.order_item_relativeLayout);
            status = (TextView) view.findViewById(R.id.order_item_status);
            sn = (TextView) view.findViewById(R.id.order_item_sn);
            time = (TextView) view.findViewById(R.id.order_item_time);
            productLayout = (LinearLayout) view.findViewById(R.id.order_item_product_layout);
            totalPrice = (TextView) view.findViewById(R.id.order_item_total_price);
            cancelButton = (TextView) view.findViewById(R.id.order_item_cancle);
            payButton = (TextView) view.findViewById(R.id.order_item_pay);
            signButton = (TextView) view.findViewById(R.id.order_item_sign);
            saleButton = (TextView) view.findViewById(R.id.order_item_sale);
            confirmAccountButton = (TextView) view.findViewById(R.id.order_item_account_period_sure);
            repayButton = (TextView) view.findViewById(R.id.order_item_account_period_pay);
            carTypeView = (TextView) view.findViewById(R.id.order_item_car_type);
            vinView = (TextView) view.findViewById(R.id.order_item_vin);
        }

    }
}
