/*
 * Shows a list of offers, each row with serial number, time, payment and shipping status, an
 * optional refund status, VIN and car name. The action buttons depend on appStatus: 1 shows cancel
 * and pay, 3 shows only a receive-goods confirmation when showConfirmButton is set, and other
 * values hide both. Button clicks go to the OfferListActionListener given at construction, while
 * the detail link navigates directly.
 */
package com.dorlera.automobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.LopOffer;
import com.dorlera.automobile.interfaces.OfferListActionListener;

import unnamed.Navigator;

public class OfferListAdapter extends BaseRecyclerListAdapter<LopOffer, OfferListAdapter.ViewHolder> {
  /**
   * May be null; each click checks it at the time of the click and does nothing when it is
   * missing.
   */
  private OfferListActionListener offerListActionListener;

  public OfferListAdapter(OfferListActionListener offerListActionListener) {
    this.offerListActionListener = offerListActionListener;
  }

  /**
   * Caches the ten text views of offer_list_item once per holder.
   */
  class ViewHolder extends RecyclerView.ViewHolder {

    public final TextView snView;
    public final TextView payView;
    public final TextView viewDetailView;
    public final TextView statusView;
    public final TextView vinView;
    public final TextView carView;
    public final TextView timeView;
    public final TextView cancelView;
    public final TextView payStatusView;
    public final TextView backStatusView;

    public ViewHolder(View itemView) {
      super(itemView);

      snView = (TextView) itemView.findViewById(R.id.offer_item_sn);
      timeView = (TextView) itemView.findViewById(R.id.offer_item_time);
      statusView = (TextView) itemView.findViewById(R.id.offer_item_shipping_status);
      payStatusView = (TextView) itemView.findViewById(R.id.offer_item_pay_status);
      backStatusView = (TextView) itemView.findViewById(R.id.offer_item_back_status);
      carView = (TextView) itemView.findViewById(R.id.offer_item_car);
      vinView = (TextView) itemView.findViewById(R.id.offer_item_vin);
      viewDetailView = (TextView) itemView.findViewById(R.id.offer_item_detail);
      payView = (TextView) itemView.findViewById(R.id.offer_item_pay);
      cancelView = (TextView) itemView.findViewById(R.id.offer_item_cancel);
    }
  }

  @Override protected OfferListAdapter.ViewHolder onCreateItemViewHolder(ViewGroup parent) {

    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.offer_list_item, parent, false);

    return new ViewHolder(v);
  }

  @Override protected void onBindItemViewHolder(ViewHolder viewHolder, int position) {
    // A null entry binds nothing, leaving the recycled row's previous content in place.
    final LopOffer offer = mDataList.get(position);
    if (offer != null) {
      viewHolder.snView.setText(offer.offerListSn);
      viewHolder.timeView.setText(offer.time);
      // The refund status line appears only when appRefundType is non-empty and is removed from
      // the layout otherwise.
      if (TextUtils.isEmpty(offer.appRefundType)) {
        viewHolder.backStatusView.setVisibility(View.GONE);
      } else {
        viewHolder.backStatusView.setVisibility(View.VISIBLE);
        viewHolder.backStatusView.setText(offer.appRefundType);
      }
      viewHolder.payStatusView.setText(offer.payStatus);
      viewHolder.statusView.setText(offer.status);
      viewHolder.vinView.setText(offer.vin);
      viewHolder.carView.setText(offer.carName);
      // The car icon is always on the left; a value of exactly 1 adds the refit icon on the right,
      // and any other value clears it.
      if (offer.isModifiedVehicle == 1) {
        viewHolder.carView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_car, 0, R.drawable.ico_refit,
            0);
      } else {
        viewHolder.carView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_car, 0, 0, 0);
      }
      viewHolder.viewDetailView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Navigation uses the application context held in MyApplicationLike rather than a view
          // context.
          Navigator.toOfferDetail(MyApplicationLike.mContext, offer.id, null);
        }
      });

      // Each branch sets the visibility of both buttons, so a recycled row does not keep a button
      // shown for an earlier offer's state.
      if (offer.appStatus == 1) {
        viewHolder.cancelView.setVisibility(View.VISIBLE);
        viewHolder.cancelView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (offerListActionListener != null) {
              offerListActionListener.onCancelOrderAction(offer);
            }
          }
        });
        viewHolder.payView.setVisibility(View.VISIBLE);
        viewHolder.payView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (offerListActionListener != null) {
              offerListActionListener.onPayOrderAction(offer);
            }
          }
        });
      } else if (offer.appStatus == 3) {
        viewHolder.cancelView.setVisibility(View.GONE);
        // In status 3 the pay button is reused as the receive-goods button, with new text and a
        // new listener.
        if (offer.showConfirmButton) {
          viewHolder.payView.setVisibility(View.VISIBLE);
          viewHolder.payView.setText("确认收货");
          viewHolder.payView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              if (offerListActionListener != null) {
                offerListActionListener.onReceiveGoodsAction(offer);
              }
            }
          });
        } else {
          viewHolder.payView.setVisibility(View.GONE);
        }
      } else {
        viewHolder.payView.setVisibility(View.GONE);
        viewHolder.cancelView.setVisibility(View.GONE);
      }
    }
  }
}
