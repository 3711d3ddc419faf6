/*
 * Shows the online shopping cart as a list of cart groups, each drawing its products as child rows
 * inside one LinearLayout, with a seller header above the head group of a seller. Selection is
 * kept in two places that the click handlers keep in step: each cart's isChecked flag and the
 * checkedSellerIds map, whose keys are the selected seller ids. A single count dialog, built once
 * in the constructor, is shared by every group. Tapping a group's count stores that group in
 * mOnlineCart before showing the dialog, and the dialog's buttons then check the typed count
 * before a changed value is passed to the fragment.
 */
package com.dorlera.automobile.adapter;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.BrandCart;
import com.dorlera.automobile.entity.Cart;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.entity.OnlineCart;
import com.dorlera.automobile.fragment.OnlineShoppingCartFragment;
import com.dorlera.automobile.interfaces.OnSelectedItemChangeListener;
import com.dorlera.automobile.view.CenterLineTextView;
import com.dorlera.automobile.view.IconFontTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommonUtils;
import unnamed.ImageLoader;
import unnamed.Navigator;
import unnamed.PriceUtils;

public class OnlineCartListAdapter extends BaseRecyclerListAdapter<OnlineCart, OnlineCartListAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The group the count dialog is editing; the group-count click sets it before the dialog
     * shows, and every dialog button in onClick reads it, so it must be set first.
     */
    private OnlineCart mOnlineCart;
    private OnlineShoppingCartFragment mFragment;
    private OnSelectedItemChangeListener onSelectedItemChangedListener;
    /**
     * Child row views cached under the key groupPosition_childIndex, e.g. "3_0" for the first
     * product of group 3, so rebinding a group reuses its rows instead of inflating new ones.
     */
    private Map<String, View> viewMap;
    private Map<String, BrandCart> brandMap;
    /**
     * Only the presence of a key matters; this adapter stores true as each value.
     */
    private Map<String, Boolean> checkedSellerIds;
    private Dialog dialog;
    /**
     * The group's unitNumber when the dialog opened, so confirm can skip the fragment call when
     * the count is unchanged.
     */
    private int orignalCount;
    private EditText inputCountView;
    private ImageButton decButton;
    private TextView numberDescription;

    /**
     * When true, the group and seller check images are hidden and tapping a group does not toggle
     * it.
     */
    public boolean isUnAvailableCart = false;

    public OnlineCartListAdapter(OnlineShoppingCartFragment fragment, OnSelectedItemChangeListener mChangeListener) {
        mFragment = fragment;
        onSelectedItemChangedListener = mChangeListener;
        viewMap = new HashMap<>();
        brandMap = new HashMap<>();
        checkedSellerIds = new HashMap<>();
        // The dialog view is inflated once with no parent and reused for every group; this adapter
        // is the click listener for its four buttons, which onClick tells apart by id.
        View view = LayoutInflater.from(mFragment.getActivity())
                .inflate(R.layout.modify_count_dialog, null);
        inputCountView = (EditText) view.findViewById(R.id.modify_count_edit);
        decButton = (ImageButton) view.findViewById(R.id.modify_count_dec);
        numberDescription = (TextView) view.findViewById(R.id.number_description);

        dialog = new Dialog(fragment.getActivity(), R.style.myDialogTheme);
        // Not cancelable, so the back key does not close it; here it closes through dismissDialog
        // on cancel or on a confirm that passes the checks.
        dialog.setCancelable(false);

        dialog.setContentView(view);

        view.findViewById(R.id.modify_count_dec).setOnClickListener(this);
        view.findViewById(R.id.modify_count_inc).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
    }

    public void setBrandMap(Map<String, BrandCart> brandMap) {
        // A null map is ignored and the previous map stays; a new map refreshes every row so the
        // seller headers are redrawn.
        if (brandMap == null) {
            return;
        }
        this.brandMap = brandMap;
        notifyDataSetChanged();
    }

    /**
     * Fills cartItemLayout with one row per product of the group at groupPosition, reusing cached
     * rows from viewMap, and turns the last row into the group footer that shows the group count
     * and divider.
     */
    private void renderCartProductLayoutView(final int groupPosition, LinearLayout cartItemLayout, final OnlineCart cart, List<Cart> products) {
        // Clearing first makes the cached rows go back in product order, and rows beyond the
        // current product count are not shown.
        cartItemLayout.removeAllViews();

        int groupNum = products.size();

        for (int i = 0; i < groupNum; i++) {
            String key = groupPosition + "_" + i;
            View convertView = viewMap.get(key);
            ChildItemViewHolder childViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mFragment.getActivity())
                        .inflate(R.layout.cart_list_online_product_item, cartItemLayout, false);
                childViewHolder = new ChildItemViewHolder(convertView);
                // The holder rides in the row's tag, so a cached row gets its views back without
                // new lookups.
                convertView.setTag(childViewHolder);
                viewMap.put(key, convertView);
            } else {
                childViewHolder = (ChildItemViewHolder) convertView.getTag();
            }

            final Cart cartItem = products.get(i);
            if (cartItem != null) {
                ImageLoader.with(childViewHolder.imageView.getContext())
                        .load(BaseBean.filterImagePath(cartItem.productImageUrl, ImgSize.Medium))
                        .placeholder(R.drawable.default_img_medium)
                        .error(R.drawable.default_img_medium)
                        .into(childViewHolder.imageView);

                childViewHolder.titleView.setText(cartItem.productName);
                // If a price string is not numeric, the exception is only printed and any price
                // view not yet set keeps the text it had.
                try {
                    childViewHolder.actPriceView.setText("￥" + PriceUtils.format(Double.parseDouble(cartItem.marketPrice), 2));
                    childViewHolder.orgPriceView.setText("￥" + PriceUtils.format(Double.parseDouble(cartItem.taltelioPrice), 2));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                childViewHolder.productNumber.setText("数量：" + String.valueOf(cartItem.number));

                if (TextUtils.isEmpty(cartItem.soldPriceTag)) {
                    childViewHolder.activityName.setVisibility(View.GONE);
                } else {
                    childViewHolder.activityName.setVisibility(View.VISIBLE);
                    childViewHolder.activityName.setText(cartItem.soldPriceTag);
                }

                // The listener is replaced on each bind, so a reused row opens the product of its
                // current item.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.toProductDetail(v.getContext(), cartItem.productId, null, null);
                    }
                });
            }

            //分组中最后一个产品显示组数量和分隔线
            if (i == groupNum - 1) {
                childViewHolder.groupNumView.setVisibility(View.VISIBLE);
                childViewHolder.groupNumView.setText(String.valueOf(cart.unitNumber));
                childViewHolder.dividerView.setVisibility(View.VISIBLE);
                //可编辑时点击数量弹出修改数量的对话框
                if (cart.editable) {
                    childViewHolder.groupNumView.setEnabled(true);
                    childViewHolder.groupNumView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opening the dialog records which group it edits; when the group
                            // count is 0, the field starts at the group's initialNumber instead.
                            orignalCount = cart.unitNumber;
                            mOnlineCart = cart;
                            inputCountView.setText(orignalCount == 0 ? String.valueOf(cart.initialNumber) : String.valueOf(orignalCount));
                            // When the count cannot be typed, the field takes no focus and only
                            // the buttons change it; setFocusableInTouchMode(true) makes it
                            // typeable again, since the same field serves every group.
                            if (!mOnlineCart.numberEditable) {
                                inputCountView.setFocusable(false);
                                inputCountView.setClickable(false);
                            } else {
                                inputCountView.setFocusableInTouchMode(true);
                                inputCountView.setClickable(true);
                            }
                            if (!TextUtils.isEmpty(cart.numberLimitDesc)) {
                                numberDescription.setVisibility(View.VISIBLE);
                                numberDescription.setText(cart.numberLimitDesc);
                            } else {
                                numberDescription.setVisibility(View.GONE);
                            }
                            // Decrement may have been disabled while an earlier group was edited,
                            // so it is re-enabled on every opening.
                            decButton.setEnabled(true);
                            showDialog();
                        }
                    });
                } else {
                    // A disabled count view gets no clicks, so a non-editable group cannot open
                    // the dialog, even if a listener from an earlier bind is still attached.
                    childViewHolder.groupNumView.setEnabled(false);
                }
            } else {
                // Rows other than the last hide the footer; a cached row may have been the last
                // row of its group before.
                childViewHolder.groupNumView.setVisibility(View.GONE);
                childViewHolder.dividerView.setVisibility(View.GONE);
            }

            // After RecyclerView rebinds holders, a cached row may still sit in another group's
            // layout, and a view with a parent cannot be added again, so it is detached first.
            if (convertView.getParent() == null) {
                cartItemLayout.addView(convertView);
            } else {
                ((ViewGroup) convertView.getParent()).removeView(convertView);
                cartItemLayout.addView(convertView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A stepSize of 0 counts as a step of 1 for the buttons, and an initialNumber of 0 makes
        // an empty field reset to 1.
        int stepSize = mOnlineCart.stepSize == 0 ? 1 : mOnlineCart.stepSize;
        String initialNumberStr = mOnlineCart.initialNumber == 0 ? "1" : String.valueOf(mOnlineCart.initialNumber);
        switch (v.getId()) {
            case R.id.dialog_confirm:
                String text = inputCountView.getText().toString();
                // Rejects empty input and input that starts with 0 after trimming, such as "0" or
                // "05"; parseCount gets the untrimmed text, so surrounding spaces make it fail.
                if (TextUtils.isEmpty(text) || text.trim().startsWith("0")) {
                    CommonUtils.showToast(MyApplicationLike.mContext, "无效的商品数量");
                    return;
                }

                Integer value = parseCount(text);
                if (value == null) {
                    return;
                }
                if (value < mOnlineCart.initialNumber) {
                    CommonUtils.showToast(MyApplicationLike.mContext, "商品数量要大于起售数量");
                    return;
                }

                // Valid counts are initialNumber plus whole steps: with initialNumber 2 and
                // stepSize 3, the counts 2, 5 and 8 pass, while 6 gives (6 - 2) % 3 = 1 and is
                // rejected. A stepSize of 0 skips this check.
                if (mOnlineCart.stepSize != 0 && (value - mOnlineCart.initialNumber) % mOnlineCart.stepSize != 0) {
                    CommonUtils.showToast(MyApplicationLike.mContext, "无效的商品数量，请查看说明");
                    return;
                }

                // The fragment is called only for a changed count; once the checks pass, the
                // dialog closes either way.
                if (orignalCount != value) {
                    mFragment.changeProductValue(mOnlineCart, value);
                }

                dismissDialog();
                break;
            case R.id.dialog_cancel:
                dismissDialog();
                break;
            case R.id.modify_count_dec:
                String value_dec = inputCountView.getText().toString();
                if (TextUtils.isEmpty(value_dec)) {
                    inputCountView.setText(initialNumberStr);
                    return;
                }
                Integer i = parseCount(value_dec);
                if (i == null) {
                    return;
                }
                // Decrementing stops at initialNumber: with initialNumber 2 and stepSize 3, 5
                // becomes 2, and the next press finds 2 - 3 below 2, so it disables the button and
                // leaves the field as it is.
                if (i - stepSize >= mOnlineCart.initialNumber) {
                    inputCountView.setText(String.valueOf(i - stepSize));
                } else {
                    decButton.setEnabled(false);
                }
                break;
            case R.id.modify_count_inc:
                String value_inc = inputCountView.getText().toString();
                if (TextUtils.isEmpty(value_inc)) {
                    inputCountView.setText(initialNumberStr);
                    return;
                }
                Integer count = parseCount(value_inc);
                if (count == null) {
                    return;
                }
                // Incrementing has no upper bound here; it re-enables decrement, which an earlier
                // press may have disabled.
                decButton.setEnabled(true);
                inputCountView.setText(String.valueOf(count + stepSize));
                break;
        }
    }

    /** The typed count, or null after a toast when it does not fit an int. */
    private Integer parseCount(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            CommonUtils.showToast(MyApplicationLike.mContext, "无效的商品数量");
            return null;
        }
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Holds the views of one product row; the binding class fills these fields when
     * ButterKnife.bind runs in the constructor.
     */
    class ChildItemViewHolder {
        @BindView(R.id.cart_online_product_item_image)
        ImageView imageView;
        @BindView(R.id.cart_online_product_item_title)
        TextView titleView;
        @BindView(R.id.cart_online_product_item_org_price)
        CenterLineTextView orgPriceView;
        @BindView(R.id.cart_online_product_item_act_price)
        TextView actPriceView;
        @BindView(R.id.cart_online_product_number)
        TextView productNumber;
        @BindView(R.id.cart_online_activity_name)
        TextView activityName;
        @BindView(R.id.group_divider_line)
        View dividerView;
        @BindView(R.id.cart_online_group_item_number)
        TextView groupNumView;

        ChildItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_list_online_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(final ViewHolder holder, int position) {
        final OnlineCart onlineCart = mDataList.get(position);

        if (onlineCart == null) {
            return;
        }

        // The header starts hidden because holders are reused; it shows only for the head group of
        // a seller that has an entry in brandMap.
        holder.cartItemBrandLayout.setVisibility(View.GONE);
        holder.shopTopDivider.setVisibility(View.GONE);
        holder.shopTopDivider2.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(onlineCart.sellerId) && onlineCart.isHead) {
            BrandCart brandCart = brandMap.get(onlineCart.sellerId);
            if (brandCart != null) {
                holder.cartItemBrandLayout.setVisibility(View.VISIBLE);
                holder.shopTopDivider.setVisibility(View.VISIBLE);
                holder.shopTopDivider2.setVisibility(View.VISIBLE);
                holder.brandNameText.setText("\ue6a1 " + brandCart.sellerNick);
                // A null postFeeDesc leaves the previous text in place; otherwise the text is read
                // as HTML.
                if (brandCart.postFeeDesc != null) {
                    holder.postFeeDescText.setText(Html.fromHtml(brandCart.postFeeDesc));
                }
                holder.brandCheckImage.setVisibility(isUnAvailableCart ? View.GONE : View.VISIBLE);
                holder.brandCheckImage.setImageResource(checkedSellerIds.containsKey(onlineCart.sellerId) ? R.drawable.button_checked : R.drawable.button_unchecked);
                // A header tap toggles the seller in checkedSellerIds, then processUnitChecked
                // sets every group's isChecked from its seller's membership, so one tap selects or
                // clears all groups of that seller and also clears groups whose sellers are not in
                // the map.
                holder.cartItemBrandLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkedSellerIds.containsKey(onlineCart.sellerId)) {
                            checkedSellerIds.remove(onlineCart.sellerId);
                        } else {
                            checkedSellerIds.put(onlineCart.sellerId, true);
                        }

                        processUnitChecked();
                        onSelectedItemChangedListener.selectedItemChanged();
                        notifyDataSetChanged();
                    }
                });
            }
        }

        if (isUnAvailableCart) {
            holder.activeItemCheckbtn.setVisibility(View.GONE);
        } else {
            holder.activeItemCheckbtn.setVisibility(View.VISIBLE);
            holder.activeItemCheckbtn.setBackgroundResource(onlineCart.isChecked ? R.drawable.button_checked : R.drawable.button_unchecked);
        }

        final List<Cart> cartList = onlineCart.goodsList;
        // Groups with a null or empty goodsList do not touch the product layout.
        if (cartList != null && cartList.size() > 0) {
            renderCartProductLayoutView(position, holder.activeItemProductlayout, onlineCart, cartList);
        }

        // A tap flips only this group and drops its seller from checkedSellerIds, so the header
        // shows unchecked even if every group of that seller ends up checked; the listener is then
        // told the selection changed.
        holder.activeItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isUnAvailableCart) {
                    onlineCart.isChecked = !onlineCart.isChecked;
                    holder.activeItemCheckbtn.setBackgroundResource(onlineCart.isChecked ? R.drawable.button_checked : R.drawable.button_unchecked);
                    checkedSellerIds.remove(onlineCart.sellerId);
                    notifyDataSetChanged();
                    onSelectedItemChangedListener.selectedItemChanged();
                }
            }
        });
    }

    /**
     * Looks up each view once, when a group row is created; the seller header views exist in every
     * row but show only for head groups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout activeItemLayout;
        public final ImageView activeItemCheckbtn;
        public final LinearLayout activeItemProductlayout;

        public final View shopTopDivider;
        public final View shopTopDivider2;
        public final LinearLayout cartItemBrandLayout;
        public final ImageView brandCheckImage;
        public final IconFontTextView brandNameText;
        public final TextView postFeeDescText;

        public ViewHolder(View view) {
            super(view);

            activeItemLayout = (RelativeLayout) view.findViewById(R.id.active_item_layout);
            activeItemCheckbtn = (ImageView) view.findViewById(R.id.active_item_checkbtn);
            activeItemProductlayout = (LinearLayout) view.findViewById(R.id.active_item_product_layout);

            shopTopDivider = view.findViewById(R.id.shop_top_divider);
            shopTopDivider2 = view.findViewById(R.id.shop_top_divider_2);
            cartItemBrandLayout = (LinearLayout) view.findViewById(R.id.cart_item_brand_layout);
            brandCheckImage = (ImageView) view.findViewById(R.id.brand_checkbtn);
            brandNameText = (IconFontTextView) view.findViewById(R.id.brand_name);
            postFeeDescText = (TextView) view.findViewById(R.id.post_fee_desc);
        }
    }

    /**
     * Sets each group's isChecked from whether its sellerId is in checkedSellerIds, overwriting
     * any toggles made on single groups.
     */
    private void processUnitChecked() {
        for (OnlineCart cart : mDataList) {
            cart.isChecked = checkedSellerIds.containsKey(cart.sellerId);
        }
    }

    /**
     * Replaces the selection map by reference and does not refresh the rows; later header taps and
     * processUnitChecked work on the new map, and the getter returns the same instance.
     */
    public void setCheckedSellerIds(Map<String, Boolean> checkedSellerIds) {
        this.checkedSellerIds = checkedSellerIds;
    }

    public Map<String, Boolean> getCheckedSellerIds() {
        return checkedSellerIds;
    }
}
