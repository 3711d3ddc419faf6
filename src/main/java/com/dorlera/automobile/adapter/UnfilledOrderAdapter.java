/*
 * Binds unfilled orders into reusable list rows for a MyBaseAdapter-based list. bindView looks up
 * the row's cached holder, then fills the order time, number, amount, status and seller. It also
 * sets a three-step status indicator from orderStatus. Tapping a row opens that order's detail
 * screen through Navigator, using the activity given to the constructor.
 */
package com.dorlera.automobile.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.Order;

import unnamed.Navigator;

public class UnfilledOrderAdapter extends MyBaseAdapter<Order> {
    /**
     * Passed to Navigator as the starting screen when a row is tapped.
     */
    private BaseActivity mActivity;

    public UnfilledOrderAdapter(BaseActivity baseActivity) {
        this.mActivity = baseActivity;
    }

    protected int getViewResourceId() {
        return R.layout.unfilled_order_item;
    }

    protected void bindView(View view, int i) {
        OrderViewHolder holder = getHolder(view);
        final Order item = dataList.get(i);
        // A null item leaves the row's previous text and click listener in place, because rows are
        // reused.
        if (item != null) {
            // A new listener is set on every bind and captures this item, so a reused row always
            // opens the order it currently shows.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Navigator.toOrderDetail(UnfilledOrderAdapter.this.mActivity, item.orderId, null);
                }
            });
            // The labels read order time, order number, order amount and order status, each
            // followed by the item's value.
            holder.orderTime.setText(String.format("订单时间：%s", new Object[]{item.insTime}));
            holder.orderSn.setText(String.format("订单号：%s", new Object[]{item.orderSn}));
            holder.orderPrice.setText(String.format("订单金额：%s", new Object[]{item.price}));
            holder.orderStatus.setText(String.format("订单状态：%s", new Object[]{item.orderStatusName}));
            holder.sellerNick.setText(item.sellerNick);
            // Only the image for the current step is visible. For example, status 2 shows img2 and
            // hides img1 and img3. Status 0 or above 3 hides all three. INVISIBLE keeps their
            // space, so the layout does not shift.
            holder.statusImg1.setVisibility(item.orderStatus == 1 ? View.VISIBLE : View.INVISIBLE);
            holder.statusImg2.setVisibility(item.orderStatus == 2 ? View.VISIBLE : View.INVISIBLE);
            holder.statusImg3.setVisibility(item.orderStatus == 3 ? View.VISIBLE : View.INVISIBLE);
            // Step labels are selected cumulatively. For example, status 2 selects texts 1 and 2
            // and clears text 3, so a reused row loses earlier selections.
            holder.statusText1.setSelected(item.orderStatus >= 1);
            holder.statusText2.setSelected(item.orderStatus >= 2);
            holder.statusText3.setSelected(item.orderStatus >= 3);
        }
    }

    /**
     * Caches the holder in the view's tag, so lookups by id run once per row view. The tag must
     * hold only an OrderViewHolder, or the cast throws.
     */
    private OrderViewHolder getHolder(View view) {
        OrderViewHolder orderViewHolder = (OrderViewHolder) view.getTag();
        if (orderViewHolder != null) {
            return orderViewHolder;
        }
        OrderViewHolder orderViewHolder2 = new OrderViewHolder(view);
        view.setTag(orderViewHolder2);
        return orderViewHolder2;
    }

    /**
     * A plain field holder with no base class, since this list reuses views through tags rather
     * than RecyclerView.
     */
    class OrderViewHolder {
        public final FrameLayout layout;
        public final TextView orderPrice;
        public final TextView orderSn;
        public final TextView orderStatus;
        public final TextView orderTime;
        public final TextView sellerNick;
        public ImageView statusImg1;
        public ImageView statusImg2;
        public ImageView statusImg3;
        public final TextView statusText1;
        public final TextView statusText2;
        public final TextView statusText3;

        public OrderViewHolder(View view) {
            this.layout = (FrameLayout) view.findViewById(R.id.unfilled_order_layout);
            this.orderTime = (TextView) view.findViewById(R.id.order_time);
            this.orderSn = (TextView) view.findViewById(R.id.order_sn);
            this.orderPrice = (TextView) view.findViewById(R.id.order_price);
            this.orderStatus = (TextView) view.findViewById(R.id.order_status);
            this.sellerNick = (TextView) view.findViewById(R.id.order_from);
            this.statusImg1 = (ImageView) view.findViewById(R.id.order_status_img1);
            this.statusImg2 = (ImageView) view.findViewById(R.id.order_status_img2);
            this.statusImg3 = (ImageView) view.findViewById(R.id.order_status_img3);
            this.statusText1 = (TextView) view.findViewById(R.id.order_status_text_1);
            this.statusText2 = (TextView) view.findViewById(R.id.order_status_text_2);
            this.statusText3 = (TextView) view.findViewById(R.id.order_status_text_3);
        }
    }
}
