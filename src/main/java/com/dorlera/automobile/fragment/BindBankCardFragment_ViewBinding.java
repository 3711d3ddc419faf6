/*
 * Connects BindBankCardFragment to its layout. The constructor finds each required view by id,
 * casts it and stores it in the fragment's fields. It also wires the next button and the
 * supported-bank link to the fragment's onClick. unbind reverses all of this by clearing every
 * field and removing both listeners, and it may be called only once per binding.
 */
package com.dorlera.automobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class BindBankCardFragment_ViewBinding implements Unbinder {

    /**
     * target becomes null in unbind, which makes a second unbind throw.
     */
    private BindBankCardFragment target;
    /**
     * Both views are kept only so unbind can remove their click listeners.
     */
    private View nextButtonView;
    private View supportBankListView;

    @UiThread
    public BindBankCardFragment_ViewBinding(final BindBankCardFragment target, View source) {
        this.target = target;

        target.mBankCardName = Utils.findRequiredViewAsType(source, R.id.bank_card_name, "field 'mBankCardName'",
                TextView.class);
        target.mBankCardSupportText = Utils.findRequiredViewAsType(source, R.id.bank_card_support
                , "field 'mBankCardSupportText'", TextView.class);
        // The link is looked up once with findRequiredView because it is both a field and a click
        // target. It is then cast to TextView for the field, and the description string names both
        // uses for error messages.
        View view = Utils.findRequiredView(source, R.id.support_bank_list_text, "field 'mSupportBankListText' and method 'onClick'");
        target.mSupportBankListText = Utils.castView(view,R.id.support_bank_list_text,
                "field 'mSupportBankListText'",
                TextView.class);
        supportBankListView = view;
        // DebouncingOnClickListener drops a click that follows another one too closely, so a quick
        // double tap on next does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mInputBankCard = Utils.findRequiredViewAsType(source, R.id.input_bank_card, "field 'mInputBankCard'",
                EditText.class);
        target.mInputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'mInputName'", EditText.class);
        target.mInputIdCard = Utils.findRequiredViewAsType(source, R.id.input_id_card, "field 'mInputIdCard'",
                EditText.class);
        target.rlLianPayInfo = Utils.findRequiredViewAsType(source,R.id.rlLianPayInfo,"field 'rlLianPayInfo'",
                LinearLayout.class);
        target.mOrderPriceText = Utils.findRequiredViewAsType(source,R.id.order_price_text,"field 'mOrderPriceText'",
                TextView.class);
        target.mOrderOwnerText = Utils.findRequiredViewAsType(source,R.id.order_owner_text,"field 'mOrderOwnerText'",
                TextView.class);
        target.mOrderSnText = Utils.findRequiredViewAsType(source,R.id.order_sn_text,"field 'mOrderSnText'",TextView.class);

        // The next button is stored in no fragment field. Only its click listener is wired, and it
        // calls the same onClick, which tells the two views apart by id.
        view = Utils.findRequiredView(source, R.id.bind_bank_card_next_btn, "method 'onClick'");
        nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BindBankCardFragment fragment = target;
        // A second call finds target already null and throws instead of clearing twice.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        fragment.mBankCardName = null;
        fragment.mBankCardSupportText = null;
        fragment.mSupportBankListText = null;
        fragment.mInputBankCard = null;
        fragment.mInputName = null;
        fragment.mInputIdCard = null;

        fragment.rlLianPayInfo = null;
        fragment.mOrderPriceText = null;
        fragment.mOrderOwnerText = null;
        fragment.mOrderSnText = null;

        // Detaching the listeners stops the views from keeping the fragment reachable through the
        // anonymous listener classes.
        supportBankListView.setOnClickListener(null);
        supportBankListView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
