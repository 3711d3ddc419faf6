/*
 * Shows one order's details for the order id passed in the launching intent. initViews starts
 * requestOrderDetail, and each successful fetch goes through renderView, which fills the synthetic
 * views and attaches at most one action to actionBtn. Some actions (cancel, confirm receipt) call
 * OrderService and then fetch the order again. Others (pay, repay, after-sale) start another
 * screen with request code 1, and onActivityResult fetches again when that screen returns OK. Each
 * of these paths sets RESULT_OK for the caller, and the shared progressDialog field always holds
 * the most recently created progress dialog.
 */
package com.dorlera.automobile.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorlera.automobile.MyApplicationLike
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.setTextOrGone
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.ImgSize
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil
import com.dorlera.automobile.entity.Order
import com.dorlera.automobile.entity.OrderProduct
import com.dorlera.automobile.rest.service.OrderService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.view.VerificationCodeAlertDialog
import kotlinx.android.synthetic.main.activity_order2.*

class OrderDetailActivity : BaseActivity() {

    companion object

    // Assigned by the committed OrderDetailActivity_ViewBinding (ButterKnife.bind in BaseActivity).
    @JvmField var mShopNameViewLayout: LinearLayout? = null
    @JvmField var mShopNameView: TextView? = null
    @JvmField var mUserNameView: TextView? = null
    @JvmField var mTelephoneView: TextView? = null
    @JvmField var mAddressView: TextView? = null
    @JvmField var mCommentLayout: LinearLayout? = null
    @JvmField var mCommentTextView: TextView? = null
    @JvmField var mOrderDetailId: TextView? = null
    @JvmField var mOrderDetailTime: TextView? = null
    @JvmField var mOrderDetailGood: LinearLayout? = null
    @JvmField var mOrderDetailStatus: TextView? = null
    @JvmField var mOrderDetailStatusTime: TextView? = null
    @JvmField var mOrderDetailTrack: RelativeLayout? = null
    @JvmField var mOrderDetailStatusClosed: TextView? = null
    @JvmField var mOrderDetailUserLayout: LinearLayout? = null
    @JvmField var mOrderDetailUserShippingSelfLayout: LinearLayout? = null
    @JvmField var mShippingSelfText: TextView? = null
    @JvmField var mOrderDetailPayment: TextView? = null
    @JvmField var mShippingSelfTip: LinearLayout? = null
    @JvmField var mOrderConfirm: TextView? = null
    @JvmField var mOrderEntries: LinearLayout? = null

    // The bound track and payment views act as the delivery-status row and the action button.
    fun clickListener(view: View) {
        // Any view id other than order_detail_track is routed to actionBtn, so it runs whatever
        // listener the latest renderView attached. Before the first render neither target has a
        // listener, so the call does nothing.
        if (view.id == R.id.order_detail_track) deliveryStatusLayout.performClick() else actionBtn.performClick()
    }

    // Defaults to 0 when the extra is missing. This value, not the fetched order's fields, is what
    // cancel, confirm-receipt, payment and after-sale requests send.
    private val orderId by lazy { intent.getIntExtra("orderId", 0) }

    // A value of 0 means no group was passed; openSeller uses this to choose between the group
    // chat and the seller route.
    private val groupId by lazy { intent.getIntExtra("groupId", 0) }

    // Reassigned by every request that creates a dialog, so a later request replaces the reference
    // to an earlier dialog. Dismissals in callbacks and in onPause only reach the current one.
    private var progressDialog: ProgressDialog? = null

    // rest: 获取订单详情
    private fun requestOrderDetail() {
        // The dialog is created before enqueueing so that both callbacks can dismiss it through
        // the field.
        progressDialog = CommonUtil.createProgressDialog(thisActivity)
        RestClient.getInstance().createService(OrderService::class.java)
                .getOrderDetail(orderId)
                .enqueue(object : TQNetworkCallback<Order>(Order::class.java) {

                    // On failure only the dialog is closed; views from any earlier render stay as
                    // they were.
                    override fun onFail(errorType: ErrorType) {
                        progressDialog?.dismiss()
                    }

                    override fun onSuccess(request: Result<Order>?, order: Order?) {
                        progressDialog?.dismiss()
                        // A null order body leaves every view untouched, including scrollView's
                        // visibility.
                        order?.let {
                            renderView(it)
                        }
                    }
                })
    }

    // 取消订单后，通知订单列表刷新
    private fun sendOrderListBroadcast() {
        // The broadcast is sent from the application context under a fixed action string, so it
        // reaches receivers registered for that action by other screens.
        val mContext = MyApplicationLike.mContext
        val intent = Intent()
        intent.action = "order_list_receiver_action"
        mContext.sendBroadcast(intent)
    }

    private fun renderView(order: Order) {

        // The response can arrive after the screen has started finishing; rendering is skipped in
        // that case.
        if (isFinishing)
            return

        scrollView.setVisible(true)

        // --- 订单状态 ---
        orderStatus.text = order.orderStatusName

        // --- 物流状态 ---
        deliveryStatusText.text = order.odtVO?.status ?: order.orderStatusName
        // When odtVO or its time is null, the status text falls back to orderStatusName and the
        // time view gets null.
        deliveryStatusTime.setTextOrGone(order.odtVO?.time)
        // The listener captures this specific order, and each re-render replaces it with one bound
        // to the fresh order.
        deliveryStatusLayout.setOnClickListener {
            if (order.showExpressInfo) {
                ActivityUtil.startOrderTrack(thisActivity, order, null)
            } else {
                CommonUtil.showTip(thisActivity, order.expressInfoDesc)
            }
        }


        // --- 收货地址 ---
        deliveryAddressTitle.text = "${order.consignee}  ${order.mobile}"

        // 名称地址
        val addressBuilder = StringBuilder()
        // Empty or null parts are skipped and the rest are joined with no separator. For example,
        // province "A", empty city, district "B" and address "C" gives "地址: ABC".
        if (!TextUtils.isEmpty(order.provinceName)) {
            addressBuilder.append(order.provinceName)
        }
        if (!TextUtils.isEmpty(order.cityName)) {
            addressBuilder.append(order.cityName)
        }
        if (!TextUtils.isEmpty(order.districtName)) {
            addressBuilder.append(order.districtName)
        }
        if (!TextUtils.isEmpty(order.streetName)) {
            addressBuilder.append(order.streetName)
        }
        if (!TextUtils.isEmpty(order.address)) {
            addressBuilder.append(order.address)
        }
        deliveryAddressDetail.text = "地址: $addressBuilder"


        // --- 商品 ---
        supplierName.text = order.sellerName

        // The progress dialog is shown again before navigating, and onPause dismisses it once this
        // screen is left.
        supplierName.setOnClickListener {
            progressDialog?.show()
            openSeller(order)
        }
        chatBtn.setOnClickListener {
            progressDialog?.show()
            openSeller(order)
        }

        val orderProductList = order.orderProductList
        // Product rows are rebuilt on every render; addOrderProductView clears the container
        // first.
        addOrderProductView(orderProductList, productLayout)


        // ---- 订单信息 ---
        orderCode.text = "订单编号: ${order.orderSn}"
        orderTime.text = "下单时间: ${order.insTime}"
        payType.text = "支付方式: ${order.payName}"
        shippingType.text = "配送方式: ${order.shippingName}"


        // --- 结算信息 ---
        productPriceValue.text = "￥${order.goodsAmount}"
        // The discount is shown with a leading dash, so a discount of 5 reads "—￥5".
        orderDiscountValue.text = "—￥${order.discount}"

        // The warning icon and tip listener are attached only when postFeeTip is non-empty;
        // otherwise the icons are cleared.
        if (!TextUtils.isEmpty(order.postFeeTip)) {
            shippingFeeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_exclamation_black_24dp, 0)
            shippingFeeTitle.setOnClickListener { showShippingFeeTip(order.postFeeTip!!) }
        } else {
            shippingFeeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        // The title texts come straight from server fields, while the amounts get a "￥" prefix
        // here.
        orderAmountTitle.text = order.totalFeeDesc
        orderAmountValue.text = "￥${order.price}"
        // Setting the text does not touch the compound drawable set above, so the icon stays next
        // to the new title.
        shippingFeeTitle.text = order.postFeeTitle
        shippingFeeValue.text = "￥${order.shippingFee}"
        otherFeeTitle.setTextOrGone(order.otherFeeDesc)


        // 操作按钮
        cancelBtn.setVisible(order.isShowCancelButton)
        // Cancelling asks for confirmation first; only the positive button sends cancelOrder with
        // orderId and the current user id.
        cancelBtn.setOnClickListener {
            val builder = AlertDialog.Builder(this@OrderDetailActivity)
            builder.setMessage("是否取消订单？")
            builder.setTitle("提示")

            builder.setPositiveButton("确认") { dialog, _ ->
                dialog.dismiss()
                // Inside this dialog listener, this refers to the activity, so the progress dialog
                // belongs to the activity.
                progressDialog = CommonUtil.createProgressDialog(this)
                RestClient.getInstance().createService(OrderService::class.java)
                        .cancelOrder(orderId, UserModuleFacade.getUserId())
                        .enqueue(object : TQNetworkCallback<String>(String::class.java) {

                            // On failure the dialog closes, with no message and no refetch.
                            override fun onFail(errorType: ErrorType) {
                                progressDialog?.dismiss()
                            }

                            override fun onSuccess(request: Result<String>?, entity: String?) {
                                progressDialog?.dismiss()
                                CommonUtil.showToast(thisActivity, "取消订单处理中")

                                // After a 1500 ms delay, the list is notified, the result is set,
                                // and the order is fetched again. Returning true marks the message
                                // as handled.
                                Handler(Handler.Callback {
                                    sendOrderListBroadcast()
                                    // 取消订单成功后,通知上个页面是否刷
                                    setResult(Activity.RESULT_OK)
                                    requestOrderDetail()
                                    true
                                }).sendEmptyMessageDelayed(0, 1500)
                            }
                        })
            }

            builder.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            builder.create().show()
        }

        // The branch order sets priority: if an order has several flags set, only the first
        // matching one (pay, sign, service, account period, repay) gets the button.
        if (order.isShowPayButton) {
            actionBtn.setVisible(true)                  // 立即支付
            horizontalLine9.setVisible(true)
            actionBtn.text = "立即付款"
            actionBtn.setOnClickListener {
                // Request code 1 matches the check in onActivityResult, so a successful payment
                // triggers a refetch.
                ActivityUtil.startJdPaymentForResult(thisActivity, orderId, 1)
            }
        } else if (order.showSignButton) {
            actionBtn.setVisible(true)                  // 确认收货
            horizontalLine9.setVisible(true)
            actionBtn.text = "确认收货"
            // Confirming receipt has no confirmation dialog; on success it sets RESULT_OK and
            // fetches again so the buttons reflect the new state.
            actionBtn.setOnClickListener {
                progressDialog = CommonUtil.createProgressDialog(thisActivity)
                RestClient.getInstance().createService(OrderService::class.java)
                        .confirmReceive(orderId, UserModuleFacade.getUserId())
                        .enqueue(object : TQNetworkCallback<String>(String::class.java) {
                            override fun onFail(errorType: ErrorType) {
                                progressDialog?.dismiss()
                            }

                            override fun onSuccess(request: Result<String>?, data: String?) {
                                progressDialog?.dismiss()
                                setResult(Activity.RESULT_OK)
                                requestOrderDetail()
                            }
                        })
            }
        } else if (order.showApplyServiceButton) {
            actionBtn.setVisible(true)                  // 申请售后
            horizontalLine9.setVisible(true)
            actionBtn.text = "申请售后"
            actionBtn.setOnClickListener {
                // Request code 1 here also leads to a refetch on RESULT_OK in onActivityResult.
                ActivityUtil.startSaleApplyForResult(this, orderId, 1)
            }
        } else if (order.showConfirmAccountButton) {
            actionBtn.setVisible(true)                  // 账期确认
            horizontalLine9.setVisible(true)
            actionBtn.text = "账期确认"
            actionBtn.setOnClickListener {

                // When isMergedPhone returns false, a dialog quoting getMainPhone is shown and the
                // click ends without a request.
                if (!UserModuleFacade.isMergedPhone()) {
                    android.support.v7.app.AlertDialog.Builder(thisActivity)
                            .setMessage("您的手机号已被合并，请使用主手机号(${UserModuleFacade.getMainPhone()})登录再申请账期！")
                            .setPositiveButton("确认") { _, _ -> }
                            .show()
                    return@setOnClickListener
                }

                // This request creates no progress dialog and ignores failures. On success it
                // opens the verification dialog for orderSn, whose callback sets RESULT_OK but
                // does not fetch the order again.
                RestClient.getInstance().createService(OrderService::class.java)
                        .confirmAccountPeriod(UserModuleFacade.isVerified(), order.orderSn)
                        .enqueue(object : TQNetworkCallback<String>(String::class.java) {
                            override fun onFail(errorType: ErrorType) {
                                // do nothing
                            }

                            override fun onSuccess(request: Result<String>?, data: String?) {
                                VerificationCodeAlertDialog.show(thisActivity, order.orderSn) {
                                    setResult(Activity.RESULT_OK)
                                }
                            }
                        })
            }
        } else if (order.showRepayButton) {
            actionBtn.setVisible(true)                  // 账期还款
            horizontalLine9.setVisible(true)
            actionBtn.text = "立即还款"
            actionBtn.setOnClickListener {
                // Repayment uses the same payment screen and request code as paying, so both end
                // in the same refresh path.
                ActivityUtil.startJdPaymentForResult(thisActivity, orderId, 1)
            }
        } else {
            // With no action button, the divider stays visible only when the cancel button is
            // shown.
            actionBtn.setVisible(false)
            horizontalLine9.setVisible(order.isShowCancelButton)
        }
    }

    /**
     * 显示运费说明对话框
     */
    private fun showShippingFeeTip(postFeeTip: String) {

        val dialogView = LayoutInflater.from(thisActivity).inflate(R.layout.dialog_order_shipping_fee_tip, null)
        val title = dialogView.findViewById<TextView>(R.id.title)
        val content = dialogView.findViewById<TextView>(R.id.tip_content)
        val confirmBtn = dialogView.findViewById<TextView>(R.id.confirm_btn)

        title.text = "费用说明"
        title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_exclamation_black_24dp, 0, 0, 0)
        // Converts each two-character backslash-n sequence in the server text into a real line
        // break, so "a\\nb" displays on two lines.
        content.text = postFeeTip.replace("\\n", "\n")

        // The dialog is shown immediately, and the custom confirm button in the inflated view is
        // its only close control besides the system ones.
        var wrapDialog = android.support.v7.app.AlertDialog.Builder(thisActivity)
                .setView(dialogView)
                .show()

        confirmBtn.setOnClickListener {
            if (null != wrapDialog && wrapDialog.isShowing) {
                wrapDialog.dismiss()
            }
        }
    }

    /**
     * 在view容器中添加产品列表
     */
    private fun addOrderProductView(orderProductList: List<OrderProduct>?, productLayout: ViewGroup) {
        // Clearing first keeps repeated renders from appending duplicate rows.
        productLayout.removeAllViews()

        // A null list leaves the container empty.
        orderProductList?.let { productList ->
            for (orderProduct in productList) {
                val view = LayoutInflater.from(thisActivity).inflate(R.layout.order_product_item_layout, null)
                val imageView = view.findViewById(R.id.order_product_item_image) as ImageView
                val nameView = view.findViewById(R.id.order_product_item_name) as TextView
                val countView = view.findViewById(R.id.order_product_item_count) as TextView
                val priceView = view.findViewById(R.id.order_product_item_price) as TextView
                val lineImg = view.findViewById(R.id.order_product_item_line) as ImageView

                // A null entry still adds an inflated row, but with none of its fields or
                // listeners set.
                orderProduct?.let {
                    view.setOnClickListener {
                        // 商品下架跳转详情需要toast提示
                        if (orderProduct.isOnSale != 1) {
                            CommonUtil.showToast(thisActivity, "商品未上架")
                        } else {
                            ActivityUtil.startProductDetail(thisActivity, orderProduct.productId, null, null)
                        }
                    }

                    // The original-size image URL is used; the default product drawable covers
                    // both loading and failure.
                    Glide.with(thisActivity).load(CommonBusinessUtil.getImageUrl(orderProduct.productImg, ImgSize.Original))
                            .placeholder(R.drawable.product_default)
                            .error(R.drawable.product_default)
                            .into(imageView)

                    nameView.text = orderProduct.orderProductName
                    (view.findViewById(R.id.orderProductItemOE) as TextView).text = orderProduct.oeNum
                    (view.findViewById(R.id.orderProductItemBrand) as TextView).text = "${orderProduct.goodsQualityName}  (${orderProduct.brandName})"
                    // Html.fromHtml colours only the count and price parts; the unit after the
                    // slash keeps the default text colour.
                    countView.text = Html.fromHtml("数量：<font color=\"#666666\">${orderProduct.buyCount}</font>")
                    priceView.setVisible(true)
                    priceView.text = Html.fromHtml("<font color=\"#e12319\">￥${orderProduct.soldPrice}</font> /${orderProduct.measureUnit}")
                    // The divider line is hidden for the entry whose index equals the last
                    // position, so rows have lines between them but not after the last one.
                    if (productList.indexOf(orderProduct) == productList.size - 1) {
                        lineImg.setVisible(false)
                    } else {
                        lineImg.setVisible(true)
                        lineImg.setBackgroundResource(R.drawable.order_list_item_line)
                    }
                }
                productLayout.addView(view)
            }
        }
    }

    private fun openSeller(order: Order) {
        // A non-zero groupId from the intent opens the group connection; otherwise the seller
        // route is opened with the order's sellerId.
        if (groupId != 0) {
            ActivityUtil.connectRongIm(thisActivity, groupId)
        } else {
            ActivityUtil.openSellerRoute(thisActivity, order.sellerId)
        }
    }

    // This layout is the one whose synthetic view properties are imported at the top of the file.
    override fun getLayoutId(): Int = R.layout.activity_order2

    override fun initViews(savedInstanceState: Bundle?, intent: Intent?) {
        toolbar_title.text = "订单详情"
        toolbar_left_btn.setOnClickListener {
            goBack()
        }

        toolbar_badge_view.setVisible(false)

        // This is the only place the first fetch starts; later fetches come from action callbacks
        // and onActivityResult.
        requestOrderDetail()
    }

    override fun onPause() {
        super.onPause()
        // Closes the current progress dialog when the screen pauses, including the one re-shown
        // before opening the seller, which no callback dismisses.
        progressDialog?.dismiss()
    }

    /**
     * 申请售后、立即支付, 响应更新数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is used by the pay, repay and after-sale launches; any other code or a
        // non-OK result is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            setResult(Activity.RESULT_OK)
            requestOrderDetail()
        }
    }
}
