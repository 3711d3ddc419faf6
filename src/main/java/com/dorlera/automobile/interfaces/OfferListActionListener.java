/*
 * Callbacks for the pay, receive-goods and cancel actions, each given the LopOffer the action
 * applies to.
 */
package com.dorlera.automobile.interfaces;

import com.dorlera.automobile.entity.LopOffer;

/**
 * offer list action interface
 */
public interface OfferListActionListener {
    void onPayOrderAction(LopOffer offer);

    void onReceiveGoodsAction(LopOffer offer);

    void onCancelOrderAction(LopOffer offer);
}
