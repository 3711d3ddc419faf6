/*
 * Feeds the order-submit screen's RecyclerView: a header row showing the delivery address, and one
 * card per OrderFeeSeller with goods, payment, shipping, coupon, invoice, note, fee and rebate
 * sections. bindOrderItem redraws a card from the seller object and attaches listeners that write
 * the user's choices back into that seller. Shipping and coupon changes then call the brand-item
 * listener, while the rebate switch goes through OrderSubmitAdapter$8 to the activity's fee
 * reload. Seller objects therefore carry selections between binds, and a re-bind shows them.
 * Address and type are kept so the header can be bound whenever it is created.
 */
package com.dorlera.automobile.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorlera.automobile.R;
import com.dorlera.automobile.activity.SubmitOrderActivity;
import com.dorlera.automobile.common.util.MathExtend;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.entity.ChoiceItem;
import com.dorlera.automobile.entity.Discount;
import com.dorlera.automobile.entity.OnlinePayment;
import com.dorlera.automobile.entity.OrderCoupon;
import com.dorlera.automobile.entity.OrderDynamicFeeItem;
import com.dorlera.automobile.entity.OrderFeeInvoiceItem;
import com.dorlera.automobile.entity.OrderFeeSeller;
import com.dorlera.automobile.entity.Product;
import com.dorlera.automobile.entity.ShippingFeeItem;
import com.dorlera.automobile.entity.SubmitOrderItem;
import com.dorlera.automobile.fragment.ChooseCouponBottomSheetFragment;
import com.dorlera.automobile.entity.Address;
import com.dorlera.automobile.util.ActivityUtil;
import com.dorlera.automobile.util.AppUtil;
import com.dorlera.automobile.util.StatisticsUtil;
import com.dorlera.automobile.view.BottomChoiceView;
import com.dorlera.automobile.view.PaymentListBottomSheetDialog;
import com.dorlera.automobile.view.SubmitItemBottomSheetDialogView;

import java.util.ArrayList;
import java.util.List;

public class OrderSubmitAdapter extends BaseRecyclerListAdapter<OrderFeeSeller, RecyclerView.ViewHolder> {
    /**
     * 收货地址
     */
    private Address address;
    /**
     * Selects the header's tap behaviour in bindAddress: 0 disables the row, 1 opens address
     * editing, 2 opens the address list, and other values attach nothing.
     */
    private int addressType;

    /**
     * Set only in createHeaderViewHolder and kept so that setAddress can rebind a header that
     * already exists.
     */
    private HeaderViewHolder headerViewHolder;
    /**
     * Optional. It is null-checked before each call and fired after a shipping pick or a coupon
     * selection changes the seller.
     */
    private SubmitOrderActivity.OnBrandItemChangedListener brandItemChangedListener;

    /**
     * Package-private so that OrderSubmitAdapter$8 can reach orderSellers and loadOrderFee. It
     * also serves as the context for dialogs, inflation and Glide.
     */
    SubmitOrderActivity activity;

    /**
     * When true, bindOrderItem hides the coupon and goods-amount sections. setPriceHidden does not
     * notify, so the change shows on the next bind.
     */
    private boolean priceHidden = false;

    public OrderSubmitAdapter(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    public void setOnBrandItemChangedListener(SubmitOrderActivity.OnBrandItemChangedListener listener) {
        this.brandItemChangedListener = listener;
    }

    /**
     * Redraws one seller card from items at position. It returns before touching any view when the
     * seller or its goods list is null.
     */
    protected void bindOrderItem(OrderViewHolder holder, int position) {
        OrderFeeSeller seller = items.get(position);

        if (seller == null || seller.getGoodsList() == null) {
            return;
        }

        // Captured at bind time. The note watcher only writes the note while the seller's id still
        // equals this value.
        String sellerId = seller.getSellerId();

        holder.companyName.setText(Html.fromHtml("&#xe6b2; " + seller.getSellerNick() + "</font>"));

        int itemCount = seller.getGoodsList().size();

        // A collapsed card with more than one product shows only the first row plus a count line;
        // for example, 3 goods collapsed show 1 row and the text 共3件产品. A single product, or an
        // expanded card, shows every row and hides the count.
        if (!seller.isExpanded() && itemCount > 1) {
            bindGoodsList(holder.goodsLayout, seller.getGoodsList(), 1);

            holder.expandText.setVisibility(View.VISIBLE);
            holder.expandText.setText("共" + itemCount + "件产品");
        } else {
            bindGoodsList(holder.goodsLayout, seller.getGoodsList(), itemCount);

            holder.expandText.setVisibility(View.GONE);
        }

        // Toggling mutates the seller and redraws the whole list, which rebinds this card with the
        // new row count.
        holder.expandText.setOnClickListener(view -> {
            StatisticsUtil.onEvent("order_1");
            seller.setExpanded(!seller.isExpanded());
            notifyDataSetChanged();
        });

        // The label is first looked up by the stored id. An id of 0 means nothing is chosen yet,
        // so the list's default item is shown and its id stored, and later binds find it by id.
        // With no default, applyDefaultItem returns "0" and the id stays 0.
        showChosenItem(holder.payWayText, seller.getPaymentList(), seller.getPaymentId());
        if (seller.getPaymentId() == 0) {
            seller.setPaymentId(Integer.parseInt(applyDefaultItem(holder.payWayText, seller.getPaymentList())));
        }

        // Same lookup-then-default order for the shipping method.
        showChosenItem(holder.postWayText, seller.getShippingList(), seller.getShippingId());
        if (seller.getShippingId() == 0) {
            seller.setShippingId(Integer.parseInt(applyDefaultItem(holder.postWayText, seller.getShippingList())));
        }

        // The payment row appears only for a non-empty list. Its tap opens a sheet whose pick
        // writes the title into the view and the id into the seller.
        if (seller.getPaymentList() != null && !seller.getPaymentList().isEmpty()) {
            holder.payWayLayout.setVisibility(View.VISIBLE);
            holder.payWayText.setOnClickListener(view -> {
                StatisticsUtil.onEvent("order_2");

                PaymentListBottomSheetDialog.show(activity, seller.getPaymentList(), (OnlinePayment payment) -> {
                    // The statistics event depends on whether the seller id is "1" and on the
                    // picked payment id. Ids without a case send no event.
                    if (TextUtils.equals(seller.getSellerId(), "1")) {
                        switch (payment.id) {
                            case 12:
                                StatisticsUtil.onEvent("order_3");
                                break;
                            case 44:
                                StatisticsUtil.onEvent("order_4");
                                break;
                            case 46:
                                StatisticsUtil.onEvent("order_5");
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (payment.id) {
                            case 44:
                                StatisticsUtil.onEvent("order_6");
                                break;
                            case 48:
                                StatisticsUtil.onEvent("order_7");
                                break;
                            case 49:
                                StatisticsUtil.onEvent("order_8");
                                break;
                            default:
                                break;
                        }
                    }


                    // Unlike a shipping pick, a payment pick does not call
                    // brandItemChangedListener.
                    holder.payWayText.setText(payment.title);
                    seller.setPaymentId(payment.id);
                    return null;
                });
            });
        } else {
            holder.payWayLayout.setVisibility(View.GONE);
        }

        if (seller.getShippingList() != null && !seller.getShippingList().isEmpty()) {
            holder.postWayLayout.setVisibility(View.VISIBLE);
            holder.postWayText.setOnClickListener(view -> {
                // A new sheet is built on each tap, preselecting the current shipping id as its
                // decimal text.
                new SubmitItemBottomSheetDialogView(activity, seller.getShippingList())
                        .setTitle("配送方式")
                        .setSelectedId(String.valueOf(seller.getShippingId()))
                        .setOnItemSelectedListener(item -> {
                            holder.postWayText.setText(item.title);
                            seller.setShippingId(item.id);

                            // Runs after the seller's shipping id and the label are updated, so
                            // the listener sees the new choice.
                            if (brandItemChangedListener != null) {
                                brandItemChangedListener.onBrandItemChanged();
                            }
                        }).show();
            });
        } else {
            holder.postWayLayout.setVisibility(View.GONE);
        }

        if (priceHidden) {
            holder.couponLayout.setVisibility(View.GONE);
        } else {
            holder.couponLayout.setVisibility(View.VISIBLE);
            if (seller.getSelectableCouponList() != null && !seller.getSelectableCouponList().isEmpty()) {
                List<OrderCoupon> selectedCoupons = new ArrayList<>();
                int maxDecimalDigits = 0;
                String totalPrice = "0";

                // Collects the checked coupons and sums their face values as strings through
                // MathExtend.add, starting from "0". For example, two checked coupons give the
                // used text 已用2张 and their sum inside 已优惠…元.
                for (OrderCoupon c : seller.getSelectableCouponList()) {
                    if (c.isChecked()) {
                        selectedCoupons.add(c);
                        int index = c.getFaceValue().indexOf(".");
                        if (index > 0) {
                            maxDecimalDigits =
                                    Math.max(maxDecimalDigits, c.getFaceValue().length() - 1 - index);
                        }
                        totalPrice = MathExtend.add(totalPrice, c.getFaceValue());
                    }
                }

                // There are three styles: some coupons checked (discount total and used count),
                // none checked (available count on a tag background), or no selectable coupons
                // (plain text). Each branch sets color, size, text, background and the count
                // view's visibility, because a recycled holder keeps the previous seller's
                // styling.
                if (selectedCoupons.size() > 0) {
                    holder.couponText.setTextColor(holder.itemView.getContext()
                            .getResources()
                            .getColor(R.color.color_text_view_53));
                    holder.couponText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                    holder.couponText.setText(new StringBuilder().append("已优惠")
                            .append(totalPrice)
                            .append("元")
                            .toString());
                    holder.couponText.setBackgroundColor(holder.itemView.getContext()
                            .getResources()
                            .getColor(android.R.color.transparent));

                    holder.usedCouponCountView.setVisibility(View.VISIBLE);
                    holder.usedCouponCountView.setText(new StringBuilder().append("已用")
                            .append(selectedCoupons.size())
                            .append("张")
                            .toString());
                } else {
                    holder.couponText.setTextColor(holder.itemView.getContext()
                            .getResources()
                            .getColor(android.R.color.white));
                    holder.couponText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                    holder.couponText.setText(new StringBuilder().append(seller.getSelectableCouponList()
                            .size())
                            .append("张可用")
                            .toString());
                    holder.couponText.setBackgroundColor(holder.itemView.getContext()
                            .getResources()
                            .getColor(R.color.color_tag_name_view_6b));

                    holder.usedCouponCountView.setVisibility(View.GONE);
                }
            } else {
                holder.couponText.setBackgroundColor(holder.itemView.getContext()
                        .getResources()
                        .getColor(android.R.color.transparent));
                holder.couponText.setTextColor(holder.itemView.getContext()
                        .getResources()
                        .getColor(R.color.color_tag_name_view_96));
                holder.couponText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                holder.couponText.setText("无可用优惠券");

                holder.usedCouponCountView.setVisibility(View.GONE);
            }

            // The sheet receives the selectable, disabled and group lists. Its callback first
            // saves the current selectable list as the last selection, then replaces it with the
            // returned list.
            holder.couponLayout.setOnClickListener(v -> {
                StatisticsUtil.onEvent("order_9");
                ChooseCouponBottomSheetFragment.newInstance(seller.getSelectableCouponList(),
                        seller.getDisabledCouponList(), seller.getSelectableGroup(),
                        (List<OrderCoupon> selectedCoupons) -> {
                            seller.setLastSelectedCouponList(seller.getSelectableCouponList());

                            seller.setSelectableCouponList(selectedCoupons);
                            // Any checked coupon in the returned list turns the rebate off. This
                            // keeps coupons and rebate exclusive, mirroring OrderSubmitAdapter$8,
                            // which unchecks coupons when the rebate turns on.
                            boolean hasChecked = false;
                            for (OrderCoupon coupon : seller.getSelectableCouponList()) {
                                if (coupon.isChecked()) {
                                    hasChecked = true;
                                    break;
                                }
                            }
                            if (hasChecked) {
                                //如果优惠券已选，则清空返利选项
                                seller.setChosenRebate(false);
                            }

                            if (brandItemChangedListener != null) {
                                brandItemChangedListener.onBrandItemChanged();
                            }
                            return null;
                        }).show(activity.getSupportFragmentManager(), "Coupon");
            });
        }

        // The plain post fee is set first. When a shipping-fee list exists, the text is replaced
        // by one HTML line listing each promise type with its fee in red, separated by two spaces.
        holder.postFeeText.setText(new StringBuilder().append("￥")
                .append(seller.getPostFee())
                .toString());
        if (seller.getShippingFeeList() != null && !seller.getShippingFeeList().isEmpty()) {
            holder.shippingLayout.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            for (ShippingFeeItem item : seller.getShippingFeeList()) {
                builder.append(item.getPromiseType())
                        .append(": ")
                        .append("<font color=\"#E22319\">")
                        .append("￥")
                        .append(item.getPostFee())
                        .append("</font>")
                        .append("  ");
            }
            holder.postFeeText.setText(Html.fromHtml(builder.toString()));
        } else {
            holder.shippingLayout.setVisibility(View.GONE);
        }

        if (seller.getShopInvoiceList() != null && !seller.getShopInvoiceList().isEmpty()) {
            holder.invoiceLayout.setVisibility(View.VISIBLE);
            // Choice items are built fresh on each bind; the entry of the seller's invoice type is
            // chosen, or the default entry while the type is 0 (unset), and sets the type and label.
            List<ChoiceItem> list = new ArrayList<>();
            for (OrderFeeInvoiceItem item : seller.getShopInvoiceList()) {
                // Example: with invoice type 0 and items A (default) and B, A is chosen and the
                // seller's type becomes A's. Once the type is set inside the loop, later items are
                // matched by type rather than by isDefault, and on later binds the stored type
                // wins.
                boolean chosen = seller.getInvoiceType() == 0 ? item.isDefault() : item.getInvoiceType() == seller.getInvoiceType();
                list.add(new ChoiceItem(item.getInvoiceType(), item.getInvoiceName(), chosen));

                if (chosen) {
                    seller.setInvoiceType(item.getInvoiceType());

                    holder.invoiceInfoView.setText(item.getInvoiceName());
                }
            }

            // The sheet shares this bind's list, so its callback moves the selected flag in place.
            // The next bind rebuilds the list from the seller's stored type.
            holder.invoiceLayout.setOnClickListener(v -> {
                StatisticsUtil.onEvent("order_11");
                BottomChoiceView.show(activity, "选择发票", true, false,
                        list,
                        choiceItem -> {
                            for (ChoiceItem item : list) {
                                item.setSelected(item.getId() == choiceItem.getId());
                            }
                            seller.setInvoiceType(choiceItem.getId());
                            // 更新选择后的数据
                            holder.invoiceInfoView.setText(choiceItem.getTitle());

                            // Events depend on the seller being "1" or not and on the chosen
                            // invoice id. Ids without a case send no event.
                            if (TextUtils.equals(seller.getSellerId(), "1")) {
                                switch (choiceItem.getId()) {
                                    case 1: {
                                        StatisticsUtil.onEvent("order_12");
                                    }

                                    break;
                                    case 2: {
                                        StatisticsUtil.onEvent("order_13");
                                    }
                                    break;

                                }
                            } else {

                                switch (choiceItem.getId()) {
                                    case 1: {
                                        StatisticsUtil.onEvent("order_14");
                                    }

                                    break;
                                    case 2: {
                                        StatisticsUtil.onEvent("order_15");
                                    }
                                    break;
                                    case 3: {
                                        StatisticsUtil.onEvent("order_16");
                                    }

                                    break;
                                }
                            }
                            return null;
                        });
            });
        } else {
            holder.invoiceLayout.setVisibility(View.GONE);
        }

        // Only taps on the note field are tracked; the text itself is stored by the watcher below.
        holder.noteEdit.setOnClickListener(OrderSubmitAdapter::trackOrderClick);

        // Without this removal, setText would fire the earlier bind's watcher, which would write
        // this card's note into the seller that watcher captured.
        if (holder.noteWatcher != null) {
            holder.noteEdit.removeTextChangedListener(holder.noteWatcher);
        }
        holder.noteEdit.setText(seller.getNote());
        // Each bind replaces the watcher from the previous bind. The note is set while no
        // watcher is attached.
        holder.noteWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sellers without an id are skipped. Otherwise the trimmed text is stored only
                // while the seller's id matches the id captured at bind.
                if (TextUtils.isEmpty(seller.getSellerId())) {
                    return;
                }
                if (seller.getSellerId().equals(sellerId)) {
                    seller.setNote(s.toString().trim());
                }
            }
        };
        holder.noteEdit.addTextChangedListener(holder.noteWatcher);

        // With prices hidden, the goods-amount row disappears; otherwise it shows the seller's
        // goods amount prefixed by the currency sign.
        if (priceHidden) {
            holder.goodsAmountLayout.setVisibility(View.GONE);
        } else {
            holder.goodsAmountLayout.setVisibility(View.VISIBLE);
            holder.goodsAmountView.setText("￥" + seller.getGoodsAmount());
        }

        holder.totalFeeDescView.setText(seller.getTotalFeeDesc());
        holder.totalFeeText.setText("¥" + seller.getTotalFee());

        holder.postFeeTitleView.setText(seller.getPostFeeTitle());
        holder.postFeeValueView.setText("+¥" + seller.getPostFee());

        // A non-empty tip adds a trailing icon and opens the fee dialog on tap. Without one, both
        // are cleared so a recycled view does not keep the previous seller's tip.
        if (!TextUtils.isEmpty(seller.getPostFeeTip())) {
            holder.postFeeTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_post_fee_title_view_19b, 0);
            holder.postFeeTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFeeDescription(seller.getPostFeeTip());
                }
            });
        } else {
            holder.postFeeTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.postFeeTitleView.setOnClickListener(null);
        }

        // The other-fee line is shown only for non-empty text, and hidden otherwise so a recycled
        // card does not show stale text.
        if(!TextUtils.isEmpty(seller.getOtherFeeDesc())) {
            holder.otherFeeDescView.setText(seller.getOtherFeeDesc());
            holder.otherFeeDescView.setVisibility(View.VISIBLE);
        } else {
            holder.otherFeeDescView.setVisibility(View.GONE);
        }

        // With discount rows, the post-fee value takes a different color and the rows are rebuilt.
        // Otherwise the rows are hidden and the color is reset, again because holders are reused.
        if (seller.getDiscountFeeList() != null && seller.getDiscountFeeList().size() > 0) {
            holder.dynamicFeeLayout.setVisibility(View.VISIBLE);
            holder.postFeeValueView.setTextColor(holder.itemView.getContext()
                    .getResources()
                    .getColor(R.color.color_app_toolbar_67));
            bindDynamicFees(holder.dynamicFeeLayout, seller.getDiscountFeeList());
        } else {
            holder.postFeeValueView.setTextColor(holder.itemView.getContext()
                    .getResources()
                    .getColor(R.color.color_text_view_53));
            holder.dynamicFeeLayout.setVisibility(View.GONE);
        }

        // The rebate text shows the remaining amount, plus the used amount when that is non-empty.
        // For example, remaining 10 and used 3 read 剩余10元，已抵扣3元.
        if (seller.getRebateAvailable()) {
            holder.rebateLayout.setVisibility(View.VISIBLE);
            String text = "剩余" + seller.getAvlRebateAmount() + "元";
            if (!TextUtils.isEmpty(seller.getUsedRebateAmount())) {
                text += "，已抵扣" + seller.getUsedRebateAmount() + "元";
            }
            holder.rebateDesc.setText(text);
            // setChecked does not fire the click listener, so restoring the state on bind does not
            // toggle the rebate.
            holder.switchRebate.setChecked(seller.getChosenRebate());
            // A fresh handler per bind ties the switch to this seller. Its click runs through the
            // exception-catching aspect before toggling.
            holder.switchRebate.setOnClickListener(new OrderSubmitAdapter$8(this, seller));
        } else {
            holder.rebateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the note-tap statistics event. It is static so it can be passed as a method reference.
     */
    private static void trackOrderClick(View v) {
        StatisticsUtil.onEvent("order_17");
    }

    /**
     * Shows the fee tip in a dialog with a close button. A literal backslash followed by n in the
     * text becomes a real line break, so one such sequence yields two lines.
     */
    private void showFeeDescription(String description) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_order_submit_fee, null);

        TextView titleView = view.findViewById(butterknife.R.id.title);
        TextView contentView = view.findViewById(R.id.messageView);
        TextView closeView = view.findViewById(R.id.close);

        titleView.setText("费用说明");
        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_post_fee_title_view_19b, 0, 0, 0);

        contentView.setText(description.replace("\\n", "\n"));

        // show returns the dialog, which the close listener captures so it can dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).show();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows the title of the item with the given id, or clears the view when none matches.
     */
    private void showChosenItem(TextView textView, List<? extends SubmitOrderItem> list, int id) {
        // The view is cleared first, so an unmatched id, including 0, or a null list leaves it
        // empty.
        textView.setText("");
        if (list == null) {
            return;
        }
        for (SubmitOrderItem item : list) {
            // Discount items match their string itemId against the id's decimal text; other items
            // match the int id.
            if (item instanceof Discount) {
                if (TextUtils.equals(((Discount) item).itemId, String.valueOf(id))) {
                    textView.setText(((Discount) item).discountTitle);
                    return;
                }
            } else if (item.id == id) {
                textView.setText(item.title);
                return;
            }
        }
    }

    /**
     * Shows the first item flagged default in the given view and returns its id as text: itemId
     * and discountTitle for a Discount, otherwise id and title. Returns "0" for a null or empty
     * list or when no item is default.
     */
    private String applyDefaultItem(TextView payWayText, List<? extends SubmitOrderItem> list) {
        if (list != null && !list.isEmpty()) {
            for (SubmitOrderItem item : list) {
                if (item.isDefault) {
                    if (item instanceof Discount) {
                        Discount discount = (Discount) item;

                        payWayText.setText(discount.discountTitle);

                        return discount.itemId;
                    } else {
                        payWayText.setText(item.title);

                        return String.valueOf(item.id);
                    }
                }
            }
        }
        return "0";
    }

    /**
     * Rebuilds one row per discount fee item. Rows with an empty value leave the value view unset;
     * others show the value after a minus sign and currency sign.
     */
    private void bindDynamicFees(LinearLayout linearLayout, List<OrderDynamicFeeItem> list) {
        // Clears old rows first, because this runs on every bind of a recycled card.
        linearLayout.removeAllViews();

        for (OrderDynamicFeeItem item : list) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_order_submit_fee, null);

            TextView feeNameView = view.findViewById(R.id.feeNameView);
            TextView feeValueView = view.findViewById(R.id.feeValueView);

            feeNameView.setText(item.getFeeName());

            if (!TextUtils.isEmpty(item.getFeeValue())) {
                feeValueView.setText("-￥" + item.getFeeValue());
            }

            linearLayout.addView(view);
        }
    }

    /**
     * Rebuilds the first count product rows. count must not exceed the list size; bindOrderItem
     * passes either 1 or the full size.
     */
    private void bindGoodsList(LinearLayout linearLayout, List<Product> list, int count) {
        linearLayout.removeAllViews();

        for (int index = 0; index < count; ++index) {
            Product product = list.get(index);

            View view = LayoutInflater.from(activity).inflate(R.layout.item_order_submit_goods, null);

            ImageView imageView = view.findViewById(R.id.product_image);
            TextView nameView = view.findViewById(R.id.product_name);
            TextView subTitleView = view.findViewById(R.id.product_sub_title);
            TextView priceView = view.findViewById(R.id.product_price);
            TextView promiseView = view.findViewById(R.id.promiseType);

            // Loading is skipped for an empty image name, so the view keeps what the inflated
            // layout shows. Otherwise the small-size URL is loaded with a placeholder.
            if (!TextUtils.isEmpty(product.productImg)) {
                Glide.with(activity)
                        .load(CommonBusinessUtil.getImageUrl(product.productImg,
                                ImgSize.Small))
                        .placeholder(R.drawable.ic_order_submit_adapter_a5)
                        .into(imageView);
            }

            nameView.setText(product.productName);
            // For example, goodsNumber 2 and unit 件 read 数量：2件.
            AppUtil.setText(subTitleView, "数量：" + product.goodsNumber + product.unit);
            priceView.setText("￥" + product.soldPrice);

            // A promise label is shown only when present. Its color differs for the exact text 当日达
            // versus any other label.
            if (!TextUtils.isEmpty(product.agingMsg)) {
                promiseView.setVisibility(View.VISIBLE);
                promiseView.setText(product.agingMsg);
                promiseView.setTextColor(product.agingMsg.equals("当日达")
                        ? promiseView.getResources()
                        .getColor(R.color.color_car_type_child_view_binder_92)
                        : promiseView.getResources()
                                .getColor(R.color.color_order_submit_adapter_8d));
            } else {
                promiseView.setVisibility(View.GONE);
            }

            linearLayout.addView(view);
        }
    }

    /**
     * Inflates the seller card with the parent for layout parameters but without attaching, since
     * RecyclerView attaches rows itself.
     */
    protected OrderViewHolder inflateOrderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_submit_seller, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return inflateOrderViewHolder(parent);
    }

    /**
     * Stores the new holder and binds a previously set address at once, so the address shows
     * whether setAddress ran before or after creation.
     */
    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_submit_header, parent, false);

        this.headerViewHolder = new HeaderViewHolder(view);

        if (address != null) {
            headerViewHolder.bindAddress(address, addressType);
        }

        return headerViewHolder;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder returns an OrderViewHolder.
        bindOrderItem((OrderViewHolder) holder, position);
    }

    /**
     * Does not notify the adapter; the new value applies on the next bind.
     */
    public void setPriceHidden(boolean priceHidden) {
        this.priceHidden = priceHidden;
    }

    /**
     * Stores the address and type for a header created later, and rebinds an existing header
     * immediately.
     */
    public void setAddress(Address address, int type) {
        this.address = address;
        this.addressType = type;
        if (headerViewHolder != null) {
            headerViewHolder.bindAddress(address, type);
        }
    }

    /**
     * Seller card views, bound by Butter Knife in the constructor.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.order_submit_company_name)
        TextView companyName;

        @BindView(R.id.order_submit_goods_layout)
        LinearLayout goodsLayout;

        @BindView(R.id.order_submit_expand)
        TextView expandText;

        @BindView(R.id.order_submit_payway_layout)
        LinearLayout payWayLayout;
        @BindView(R.id.order_submit_payway)
        TextView payWayText;

        @BindView(R.id.order_submit_postway_layout)
        LinearLayout postWayLayout;
        @BindView(R.id.order_submit_postway)
        TextView postWayText;

        @BindView(R.id.order_submit_coupon_layout)
        LinearLayout couponLayout;
        @BindView(R.id.order_submit_coupon)
        TextView couponText;

        @BindView(R.id.order_submit_postfee)
        TextView postFeeText;

        @BindView(R.id.order_submit_note)
        EditText noteEdit;

        @BindView(R.id.order_submit_total_fee)
        TextView totalFeeText;

        @BindView(R.id.invoice_info)
        TextView invoiceInfoView;

        @BindView(R.id.invoice_layout)
        View invoiceLayout;

        @BindView(R.id.totalFeeDescView)
        TextView totalFeeDescView;

        @BindView(R.id.postFeeTitle)
        TextView postFeeTitleView;

        @BindView(R.id.postFeeValue)
        TextView postFeeValueView;

        @BindView(R.id.other_fee_desc_view)
        TextView otherFeeDescView;

        @BindView(R.id.shipLayout)
        LinearLayout shippingLayout;

        @BindView(R.id.rebateLayout)
        ConstraintLayout rebateLayout;

        @BindView(R.id.rebateDesc)
        TextView rebateDesc;

        @BindView(R.id.switchRebate)
        Switch switchRebate;

        @BindView(R.id.usedCouponCountView)
        TextView usedCouponCountView;

        @BindView(R.id.dynamicFeeLayout)
        LinearLayout dynamicFeeLayout;

        @BindView(R.id.goodsAmountLayout)
        LinearLayout goodsAmountLayout;

        @BindView(R.id.goodsAmountView)
        TextView goodsAmountView;

        /**
         * Not a bound view. It is kept so that the next bind can detach the previous watcher
         * before setting the note.
         */
        TextWatcher noteWatcher;

        OrderViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    /**
     * Address header views, bound by Butter Knife in the constructor.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.address_phone)
        TextView phoneText;
        @BindView(R.id.address_people)
        TextView peopleText;
        @BindView(R.id.address_address)
        TextView addressText;
        @BindView(R.id.address_company)
        TextView addressCompanyText;
        @BindView(R.id.address_item_layout)
        RelativeLayout itemLayout;
        @BindView(R.id.right_arrow)
        TextView rightArrow;

        HeaderViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        /**
         * Fills four address lines, each prefixed by a character entity, then picks the tap
         * behaviour by type: 0 hides the arrow and disables the row, 1 opens editing of the
         * current address, and 2 opens the address list for this address id.
         */
        void bindAddress(final Address clickedAddress, int type) {

            phoneText.setText(Html.fromHtml("&#xe6b1;  " + clickedAddress.mobile));
            peopleText.setText(Html.fromHtml("&#xe6b8;  " + clickedAddress.contactsName));
            addressText.setText(Html.fromHtml("&#xe6b0;  " + clickedAddress.address));
            addressCompanyText.setText(Html.fromHtml("&#xe6b2;  " + clickedAddress.addressName));

            switch (type) {
                case 0:
                    rightArrow.setVisibility(View.GONE);
                    itemLayout.setEnabled(false);
                    break;

                case 1:
                    itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap while logged out does nothing.
                            if (UserModuleFacade.isLogin()) {
                                ActivityUtil.startEditAddressForCurrent(activity, 2);
                            }
                        }
                    });
                    break;

                case 2:
                    itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityUtil.startLegendAddressListForResult(activity, clickedAddress.addressId, 4, null);
                        }
                    });
                    break;

                default:
                    break;
            }
        }
    }
}
