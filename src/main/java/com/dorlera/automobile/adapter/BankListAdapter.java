/*
 * Binds bank rows on BaseRecyclerListAdapter, which supplies the items list and sends item rows to
 * onBindItem; this class adds a header row. setHeaderData stores the header texts, which are
 * written only when the header holder is bound. supportList decides whether a row shows the card
 * number's last digits or only the bank's logo and name.
 */
package com.dorlera.automobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.Bank;

import unnamed.ImageLoader;

/**
 * Bank cards: the user's bound cards (card number shown, optional header with the order's amount,
 * payee and number) or, with setSupportList(true), the banks a card type supports (name only).
 */
public class BankListAdapter extends BaseRecyclerListAdapter<Bank, BankListAdapter.ViewHolder> {

    /**
     * Default false, so rows show the card number's tail when the bank has one.
     */
    private boolean supportList = false;
    private CharSequence price;
    private CharSequence own;
    private CharSequence sn;

    public void setSupportList(boolean supportList) {
        // Does not notify, so set it before items are bound or refresh the list afterwards.
        this.supportList = supportList;
    }

    /**
     * Kept until the header is bound, so it may arrive before or after the cards.
     */
    public void setHeaderData(CharSequence price, CharSequence own, CharSequence sn) {
        this.price = price;
        this.own = own;
        this.sn = sn;
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_list_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header is filled from the stored fields and returns early, so only item rows reach
        // the base binding.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            header.priceText.setText(price);
            header.ownerText.setText(own);
            header.snText.setText(sn);
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected void onBindItem(ViewHolder holder, int position) {
        Bank bank = items.get(position);
        // A null entry leaves the row's views untouched.
        if (bank == null) {
            return;
        }
        ImageLoader.with(holder.itemView.getContext())
                .load(bank.bankLogo)
                .placeholder(R.drawable.default_img_small)
                .error(R.drawable.default_img_small)
                .into(holder.logoView);
        holder.nameText.setText(bank.bankName);
        // Support lists never show a number, and a bank without cardNo hides the field too.
        if (supportList || bank.cardNo == null) {
            holder.cardNoText.setVisibility(View.GONE);
        } else {
            // Only the last four digits are shown.
            String no = bank.cardNo;
            // Made visible again because a recycled row may have had it hidden.
            holder.cardNoText.setVisibility(View.VISIBLE);
            // For example, cardNo "6222021234567890" shows 尾号7890, while a number of four digits
            // or fewer, like "123", is shown whole as 尾号123.
            holder.cardNoText.setText("尾号" + (no.length() > 4 ? no.substring(no.length() - 4) : no));
        }
    }

    /**
     * Looks up the logo, name and card-number views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView logoView;
        public final TextView nameText, cardNoText;

        public ViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.bank_logo);
            nameText = (TextView) itemView.findViewById(R.id.bank_name);
            cardNoText = (TextView) itemView.findViewById(R.id.bank_card_no);
        }
    }

    /**
     * Holds the header's price, payee and order-number views; its type is also what marks header
     * rows in onBindViewHolder.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView priceText, ownerText, snText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            priceText = (TextView) itemView.findViewById(R.id.bank_header_price);
            ownerText = (TextView) itemView.findViewById(R.id.bank_header_owner);
            snText = (TextView) itemView.findViewById(R.id.bank_header_sn);
        }
    }
}
