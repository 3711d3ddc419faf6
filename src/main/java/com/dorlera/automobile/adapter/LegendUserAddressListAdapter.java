/*
 * Address list adapter built on BaseRecyclerListAdapter. It supplies the row holder and binds each
 * address's name and address text, plus a check image that marks the row whose addressId equals
 * selectedId.
 */
package com.dorlera.automobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.Address;

public class LegendUserAddressListAdapter extends BaseRecyclerListAdapter<Address, RecyclerView.ViewHolder> {

    /**
     * Defaults to 0. setSelectedId does not refresh rows, so a new value shows only after rows are
     * bound again.
     */
    private int selectedId;

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_legend_user_address, parent, false);
        return new ViewHolder(view);
    }

    public void setSelectedId(int id) {
        this.selectedId = id;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // position is already the data index, because the base class subtracts the header row
        // before calling this.
        Address address = getItems().get(position);
        ViewHolder vh = (ViewHolder) holder;
        vh.mAddressInfo.setText(address.name);
        vh.mAddressAddress.setText(address.address);
        vh.mAddressCheck.setImageResource(address.addressId == selectedId ? R.drawable.ic_m_address_check_9d : R.drawable.ic_m_address_check_41e);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.address_item_info)
        TextView mAddressInfo;
        @BindView(R.id.address_item_address)
        TextView mAddressAddress;
        @BindView(R.id.address_item_check_img)
        ImageView mAddressCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields through the matching ViewHolder_ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
