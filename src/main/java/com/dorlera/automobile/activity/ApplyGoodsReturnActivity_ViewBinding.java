/*
 * Wires the views of the goods-return screen into fields of ApplyGoodsReturnActivity and sends
 * clicks on nine of them to that activity's single onClickListener method. The constructor looks
 * up each view by resource id inside the given source view, casts it to the field's type and
 * stores it on the target. It puts a debouncing click listener on each clickable view and keeps
 * its own reference to that view. unbind reverses all of this once: it nulls every target field,
 * then detaches the listeners through the kept references.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.ImageGridLayout;

/**
 * Implements ButterKnife's Unbinder, whose unbind releases everything this constructor sets up.
 */
public class ApplyGoodsReturnActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it becomes null in unbind, which is how a second unbind call
   * is detected.
   */
  private ApplyGoodsReturnActivity target;

  /**
   * Each of these nine fields keeps one clickable view found by the constructor, only so unbind
   * can clear its listener; all are non-null from construction until unbind.
   */
  private View viewNext;

  private View viewCancel;

  private View viewEditReasonValue;

  private View viewEditReasonImage1;

  private View viewEditReasonImage2;

  private View viewEditReasonImage3;

  private View viewEditShippingImage1;

  private View viewEditShippingImage2;

  private View viewEditShippingImage3;

  /**
   * Runs on the UI thread because it touches views. If source lacks an id, or the view found has
   * the wrong class, the ButterKnife Utils helper throws, and the description string names the
   * field (and method) in the message. The layout and the activity's fields must therefore stay in
   * step. Fields assigned before such a failure stay set on the target.
   */
  @UiThread
  public ApplyGoodsReturnActivity_ViewBinding(ApplyGoodsReturnActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the raw lookup so the same View can be cast for the
    // field, saved for unbind and given a listener.
    View view;
    // Non-clickable views are found and cast in one call; the quoted description is used only in
    // the exception message.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_scroll, "field 'scrollView'", ScrollView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_root_layout, "field 'rootLayout'", LinearLayout.class);
    target.handleLine = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_line_1, "field 'handleLine'", ImageView.class);
    target.returnGoodsLine = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_line_2, "field 'returnGoodsLine'", ImageView.class);
    target.receiveGoodsLine = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_line_3, "field 'receiveGoodsLine'", ImageView.class);
    target.refundLine = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_line_4, "field 'refundLine'", ImageView.class);
    target.handleIcon = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_icon_1, "field 'handleIcon'", ImageView.class);
    target.returnGoodsIcon = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_icon_2, "field 'returnGoodsIcon'", ImageView.class);
    target.receiveGoodsIcon = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_icon_3, "field 'receiveGoodsIcon'", ImageView.class);
    target.refundIcon = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_icon_4, "field 'refundIcon'", ImageView.class);
    target.handleTextView = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_text_handle, "field 'handleTextView'", TextView.class);
    target.returnGoodsTextView = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_text_return, "field 'returnGoodsTextView'", TextView.class);
    target.receiveGoodsTextView = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_text_receive, "field 'receiveGoodsTextView'", TextView.class);
    target.refundTextView = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_text_refund, "field 'refundTextView'", TextView.class);
    // gapView is typed as a plain View, so findRequiredView is used with no cast.
    target.gapView = Utils.findRequiredView(source, R.id.apply_goods_return_gap, "field 'gapView'");
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_tip_layout, "field 'tipLayout'", LinearLayout.class);
    target.tipTitleView = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_status, "field 'tipTitleView'", TextView.class);
    target.tipView = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_desc, "field 'tipView'", TextView.class);
    target.shopView = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_shop, "field 'shopView'", TextView.class);
    target.snView = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_sn, "field 'snView'", TextView.class);
    target.carView = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_car, "field 'carView'", TextView.class);
    target.goodsNameView = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_name, "field 'goodsNameView'", TextView.class);
    target.propertyView = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_property, "field 'propertyView'", TextView.class);
    target.goodsImageLayout = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_images, "field 'goodsImageLayout'", ImageGridLayout.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_price, "field 'priceView'", TextView.class);
    target.goodsNumberView = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_number, "field 'goodsNumberView'", TextView.class);
    target.totalPriceView = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_total, "field 'totalPriceView'", TextView.class);
    target.nextLayout = Utils.findRequiredViewAsType(source, R.id.apply_goods_return_next_layout, "field 'nextLayout'", LinearLayout.class);
    // Clickable views take three steps: an untyped lookup whose description names both the field
    // and the onClickListener method, a castView into the field's type, and saving the raw view
    // for unbind.
    view = Utils.findRequiredView(source, R.id.apply_goods_return_next, "field 'nextView' and method 'onClickListener'");
    target.nextView = Utils.castView(view, R.id.apply_goods_return_next, "field 'nextView'", TextView.class);
    viewNext = view;
    // DebouncingOnClickListener drops a click that arrives before the re-enable it posts to the
    // view has run. That flag is shared by every debounced listener, so a fast double tap, or a
    // quick tap on another bound view, reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The anonymous class captures the constructor's target parameter, not this.target, so it
        // keeps the activity reachable until unbind removes the listener. All nine listeners call
        // the same method, which must tell views apart by clickedView's id.
        target.onClickListener(clickedView);
      }
    });
    // Cancel follows the same pattern as next and lands in the same handler.
    view = Utils.findRequiredView(source, R.id.apply_goods_return_cancel, "field 'cancelView' and method 'onClickListener'");
    target.cancelView = Utils.castView(view, R.id.apply_goods_return_cancel, "field 'cancelView'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickListener(clickedView);
      }
    });
    // Edit-reason section: the reason text view is clickable, the amount view is not, and each of
    // the three image slots gets its own listener.
    target.editReasonLayout = Utils.findRequiredViewAsType(source, R.id.edit_reason_layout, "field 'editReasonLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_reason_reason, "field 'editReasonValueView' and method 'onClickListener'");
    target.editReasonValueView = Utils.castView(view, R.id.edit_reason_reason, "field 'editReasonValueView'", TextView.class);
    viewEditReasonValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickListener(clickedView);
      }
    });
    target.editReasonAmountView = Utils.findRequiredViewAsType(source, R.id.edit_reason_amount, "field 'editReasonAmountView'", TextView.class);
    // Image slots 1 to 3 are bound one by one with identical handling. A fourth slot would need a
    // view field, a saved-view field, a listener here and matching lines in unbind.
    view = Utils.findRequiredView(source, R.id.edit_reason_image_1, "field 'editReasonImage1' and method 'onClickListener'");
    target.editReasonImage1 = Utils.castView(view, R.id.edit_reason_image_1, "field 'editReasonImage1'", ImageView.class);
    viewEditReasonImage1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_reason_image_2, "field 'editReasonImage2' and method 'onClickListener'");
    target.editReasonImage2 = Utils.castView(view, R.id.edit_reason_image_2, "field 'editReasonImage2'", ImageView.class);
    viewEditReasonImage2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_reason_image_3, "field 'editReasonImage3' and method 'onClickListener'");
    target.editReasonImage3 = Utils.castView(view, R.id.edit_reason_image_3, "field 'editReasonImage3'", ImageView.class);
    viewEditReasonImage3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickListener(clickedView);
      }
    });
    // The edit-shipping section mirrors the reason section: the company and code views are
    // display-only, and only the three image slots are clickable.
    target.editShippingLayout = Utils.findRequiredViewAsType(source, R.id.edit_shipping_layout, "field 'editShippingLayout'", LinearLayout.class);
    target.editShippingCompanyView = Utils.findRequiredViewAsType(source, R.id.edit_shipping_company, "field 'editShippingCompanyView'", TextView.class);
    target.editShippingCodeView = Utils.findRequiredViewAsType(source, R.id.edit_shipping_code, "field 'editShippingCodeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_shipping_image_1, "field 'editShippingImage1' and method 'onClickListener'");
    target.editShippingImage1 = Utils.castView(view, R.id.edit_shipping_image_1, "field 'editShippingImage1'", ImageView.class);
    viewEditShippingImage1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_shipping_image_2, "field 'editShippingImage2' and method 'onClickListener'");
    target.editShippingImage2 = Utils.castView(view, R.id.edit_shipping_image_2, "field 'editShippingImage2'", ImageView.class);
    viewEditShippingImage2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_shipping_image_3, "field 'editShippingImage3' and method 'onClickListener'");
    target.editShippingImage3 = Utils.castView(view, R.id.edit_shipping_image_3, "field 'editShippingImage3'", ImageView.class);
    viewEditShippingImage3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickListener(clickedView);
      }
    });
    // The read-only shipping and reason sections get no listeners, so unbind only nulls their
    // fields.
    target.showShippingLayout = Utils.findRequiredViewAsType(source, R.id.show_shipping_layout, "field 'showShippingLayout'", LinearLayout.class);
    target.showShippingCompanyView = Utils.findRequiredViewAsType(source, R.id.show_shipping_company, "field 'showShippingCompanyView'", TextView.class);
    target.showShippingCodeView = Utils.findRequiredViewAsType(source, R.id.show_shipping_code, "field 'showShippingCodeView'", TextView.class);
    target.showShippingImageLayout = Utils.findRequiredViewAsType(source, R.id.show_shipping_images, "field 'showShippingImageLayout'", ImageGridLayout.class);
    target.showReasonLayout = Utils.findRequiredViewAsType(source, R.id.show_reason_layout, "field 'showReasonLayout'", LinearLayout.class);
    target.showReasonValueView = Utils.findRequiredViewAsType(source, R.id.show_reason_reason, "field 'showReasonValueView'", TextView.class);
    target.showReasonAmountView = Utils.findRequiredViewAsType(source, R.id.show_reason_amount, "field 'showReasonAmountView'", TextView.class);
    target.showReasonImageLayout = Utils.findRequiredViewAsType(source, R.id.show_reason_images, "field 'showReasonImageLayout'", ImageGridLayout.class);
  }

  /**
   * Reverses the constructor. A second call throws IllegalStateException because target is already
   * null. CallSuper requires any overriding subclass to still call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    ApplyGoodsReturnActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field nulling, so the guard above fires on any later call even if a step
    // below fails.
    this.target = null;

    // Nulls every view field on the activity so it no longer holds views after unbind; code that
    // reads these fields afterwards gets null.
    target.scrollView = null;
    target.rootLayout = null;
    target.handleLine = null;
    target.returnGoodsLine = null;
    target.receiveGoodsLine = null;
    target.refundLine = null;
    target.handleIcon = null;
    target.returnGoodsIcon = null;
    target.receiveGoodsIcon = null;
    target.refundIcon = null;
    target.handleTextView = null;
    target.returnGoodsTextView = null;
    target.receiveGoodsTextView = null;
    target.refundTextView = null;
    target.gapView = null;
    target.tipLayout = null;
    target.tipTitleView = null;
    target.tipView = null;
    target.shopView = null;
    target.snView = null;
    target.carView = null;
    target.goodsNameView = null;
    target.propertyView = null;
    target.goodsImageLayout = null;
    target.priceView = null;
    target.goodsNumberView = null;
    target.totalPriceView = null;
    target.nextLayout = null;
    target.nextView = null;
    target.cancelView = null;
    target.editReasonLayout = null;
    target.editReasonValueView = null;
    target.editReasonAmountView = null;
    target.editReasonImage1 = null;
    target.editReasonImage2 = null;
    target.editReasonImage3 = null;
    target.editShippingLayout = null;
    target.editShippingCompanyView = null;
    target.editShippingCodeView = null;
    target.editShippingImage1 = null;
    target.editShippingImage2 = null;
    target.editShippingImage3 = null;
    target.showShippingLayout = null;
    target.showShippingCompanyView = null;
    target.showShippingCodeView = null;
    target.showShippingImageLayout = null;
    target.showReasonLayout = null;
    target.showReasonValueView = null;
    target.showReasonAmountView = null;
    target.showReasonImageLayout = null;

    // Removing the listeners matters because each listener holds the activity. The saved views are
    // then dropped so this binding holds no views either. Each saved view is non-null here,
    // because the constructor either sets all nine or throws before any binding object exists.
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewEditReasonValue.setOnClickListener(null);
    viewEditReasonValue = null;
    viewEditReasonImage1.setOnClickListener(null);
    viewEditReasonImage1 = null;
    viewEditReasonImage2.setOnClickListener(null);
    viewEditReasonImage2 = null;
    viewEditReasonImage3.setOnClickListener(null);
    viewEditReasonImage3 = null;
    viewEditShippingImage1.setOnClickListener(null);
    viewEditShippingImage1 = null;
    viewEditShippingImage2.setOnClickListener(null);
    viewEditShippingImage2 = null;
    // Last of the nine view and listener pairs. Each pair is independent, so their order does not
    // matter.
    viewEditShippingImage3.setOnClickListener(null);
    viewEditShippingImage3 = null;
  }
}
