/*
 * Lists RequireOrder items in a RecyclerView, in an ongoing or finished mode fixed at
 * construction. In finished mode each row shows the order's status text. In ongoing mode the
 * status is hidden, and addOfferLayout appends the order's offers, each with a divider, seller
 * name, call button and status. Taps open the order detail, dial a seller through CommonUtils, or,
 * for an offer whose status equals "已报价", open that offer through Navigator.
 */
package com.dorlera.automobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.RequireOrder;
import com.dorlera.automobile.entity.RequireOrderOffer;

import unnamed.CommonUtils;
import unnamed.Navigator;

public class RequireOrderListAdapter extends BaseRecyclerListAdapter<RequireOrder, RequireOrderListAdapter.ViewHolder> {

    /**
     * Fixed for the adapter's life, this flag selects either the status text or the offer list for
     * every row, never both.
     */
    private boolean hasFinished;

    public RequireOrderListAdapter(boolean hasFinished) {
        this.hasFinished = hasFinished;
    }

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.require_order_item, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView orderSnView;
        public final TextView orderTimeView;
        public final TextView orderDetailView;
        public final TextView orderStatusView;
        public final TextView orderCarView;
        public final TextView orderVinView;
        public final TextView orderRecreateView;
        public final LinearLayout orderOfferLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            /* *********************** init views ******************* *** */
            orderSnView = (TextView) itemView.findViewById(R.id.require_order_item_sn);
            orderTimeView = (TextView) itemView.findViewById(R.id.require_order_item_time);
            orderDetailView = (TextView) itemView.findViewById(R.id.require_order_item_detail);
            orderStatusView = (TextView) itemView.findViewById(R.id.require_order_item_status);
            orderCarView = (TextView) itemView.findViewById(R.id.require_order_item_car);
            orderVinView = (TextView) itemView.findViewById(R.id.require_order_item_vin);
            orderRecreateView = (TextView) itemView.findViewById(R.id.require_order_item_recreate);
            orderOfferLayout = (LinearLayout) itemView.findViewById(R.id.require_order_item_offer_layout);
        }
    }

    @Override
    protected void onBindItemViewHolder(ViewHolder viewHolder, int position) {
        // final so the detail listener can still read bean.id after the bind returns.
        final RequireOrder bean = mDataList.get(position);
        if (null == bean) {
            return;
        }

        viewHolder.orderSnView.setText(bean.wishListSn);

        viewHolder.orderTimeView.setText(bean.gmtCreate);

        if(hasFinished){
            // Both branches set visibility because rows are recycled across orders.
            viewHolder.orderStatusView.setVisibility(View.VISIBLE);
            viewHolder.orderStatusView.setText(bean.status);
        }else {
            viewHolder.orderStatusView.setVisibility(View.GONE);
        }

        viewHolder.orderCarView.setText(bean.carName);
        // Only the value 1 adds the refit icon on the right; any other value shows just the car
        // icon.
        if(bean.isModifiedVehicle == 1){   //是否改装过
            viewHolder.orderCarView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_car,0,R.drawable.ico_refit,0);
        }else{
            viewHolder.orderCarView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_car,0,0,0);
        }

        viewHolder.orderVinView.setText(bean.vin);

        viewHolder.orderRecreateView.setVisibility(View.GONE);   //暂不显示

        // Emptied on every bind; otherwise a recycled row would keep the previous order's offers
        // ahead of its own.
        viewHolder.orderOfferLayout.removeAllViews();
        if(!hasFinished){
            // A null or empty offer list leaves the layout empty.
            if(bean.offerList != null && bean.offerList.size() > 0){
                addOfferLayout(viewHolder, bean);
            }
        }

        // The listener is replaced on each bind, so it always refers to the order currently shown.
        viewHolder.orderDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openRequireOrderDetail(MyApplicationLike.mContext, bean.id, null);

            }
        });
    }

    private void addOfferLayout(ViewHolder viewHolder, final RequireOrder bean){
        LayoutInflater inflater = LayoutInflater.from(viewHolder.orderOfferLayout.getContext());
        // Both status colors are looked up once per call, not once per offer.
        int statusOrange = viewHolder.orderOfferLayout.getContext().getResources().getColor(R.color.orange_color);
        int statusBlack = viewHolder.orderOfferLayout.getContext().getResources().getColor(R.color.light_desc_text_color);
        //将offer列表循环出来
        for (final RequireOrderOffer offer: bean.offerList){
            // A divider precedes each offer, so three offers add six views, with a divider on top.
            // With a null parent, the inflated roots' layout_ attributes are not applied, and
            // addView gives them the layout's default params.
            View divider = inflater.inflate(R.layout.horizontal_divider_line, null);
            viewHolder.orderOfferLayout.addView(divider);
            View offerView = inflater.inflate(R.layout.require_order_offer_item, null);
            TextView companyView = (TextView) offerView.findViewById(R.id.require_order_offer_item_company);
            ImageView telephoneView = (ImageView) offerView.findViewById(R.id.require_order_offer_item_telephone);
            TextView statusView = (TextView) offerView.findViewById(R.id.require_order_offer_item_status);

            companyView.setText(offer.sellerName);
            telephoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // offer is a final loop variable, so each call button dials its own seller's
                    // number.
                    CommonUtils.callPhone(MyApplicationLike.mContext, offer.sellerTelephone);
                }
            });
            // The constant comes first, so a null status falls to the else branch. Only this exact
            // string gets orange text, the " >" suffix and a click. Views are freshly inflated, so
            // the else branch needs no listener reset.
            if("已报价".equals(offer.status)){
                statusView.setTextColor(statusOrange);
                statusView.setText("已报价 >");
                statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openRequireOrderOffer(MyApplicationLike.mContext, bean.id, offer.id, null);
                    }
                });
            }else{
                statusView.setTextColor(statusBlack);
                statusView.setText(offer.status);
            }
            // Added after its divider, which keeps each divider above the offer it separates.
            viewHolder.orderOfferLayout.addView(offerView);
        }
    }

}
