/*
 * Binds rows of a money record list. Each row shows the record time, formatted by
 * TimeTools.formatCurrentTime, and the amount, coloured by record type through an HTML font tag
 * that Html.fromHtml turns into styled text.
 */
package com.dorlera.automobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.ExtraMoney;

import com.dorlera.automobile.common.util.TimeTools;

public class ExtraMoneyAdapter extends BaseRecyclerListAdapter<ExtraMoney, ExtraMoneyAdapter.ViewHolder> {

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.extra_money, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(ViewHolder viewHolder, int position) {
        ExtraMoney extraMoney = mDataList.get(position);
        if (extraMoney != null) {
            viewHolder.mExtraMoneyInstime.setText(TimeTools.INSTANCE.formatCurrentTime(extraMoney.instime));
            // Only type 1 is drawn in green as a gain line, so an amountMoney of 50 gives
            // "获取￥50元". Any other type, 0 included, is drawn in red as a spending line, "消费￥50元".
            if (extraMoney.type == 1)
                viewHolder.mExtraMoneyAmount.setText(Html.fromHtml("<font color=\"#4C9E01\">获取￥" + extraMoney.amountMoney + "元</font>"));
            else
                viewHolder.mExtraMoneyAmount.setText(Html.fromHtml("<font color=\"#C62B3C\">消费￥" + extraMoney.amountMoney + "元</font>"));
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mExtraMoneyInstime, mExtraMoneyAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            mExtraMoneyInstime = (TextView) itemView.findViewById(R.id.extra_money_instime);
            mExtraMoneyAmount = (TextView) itemView.findViewById(R.id.extra_money_amount);
        }
    }
}
