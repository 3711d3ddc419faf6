/*
 * Lists the split orders from the submitted cart's result and tracks which one is being paid. A
 * pay tap stores that order in payingOrder and starts the payment screen for a result.
 * onActivityResult then hides that order's pay button on RESULT_OK, and it clears payingOrder on
 * any result. The adapter reads the orders list directly, so a change reaches the screen through
 * notifyDataSetChanged.
 */
package com.dorlera.automobile.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.entity.SeparateOrder
import com.dorlera.automobile.entity.SeparateOrderResult
import java.util.Locale

/**
 * The orders a submitted cart was split into (one per seller), from the "orderResult" extra; each
 * payable order has a pay button that opens the payment screen.
 */
class SeparateOrderActivity : BaseActivity() {

    /**
     * Replaced once in initData and not changed after that; the adapter indexes into it directly.
     */
    private var orders: List<SeparateOrder> = emptyList()
    /**
     * The order whose payment screen is open; the pay tap sets it and onActivityResult reads it
     * back.
     */
    private var payingOrder: SeparateOrder? = null

    override fun getContentLayout() = R.layout.activity_separate_order

    override fun initData(savedInstanceState: Bundle?, intent: Intent?) {
        initActionBar("订单拆分")
        // The nullable cast keeps a missing extra from throwing. A null result or order list
        // becomes an empty list, so the screen shows no rows.
        val result = intent?.getSerializableExtra("orderResult") as SeparateOrderResult?
        orders = result?.orderList ?: emptyList()
        val recyclerView = findViewById<RecyclerView>(R.id.separateOrderRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = OrderAdapter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A paid order no longer shows its pay button.
        if (requestCode == PAYMENT_REQUEST && resultCode == Activity.RESULT_OK) {
            // This changes the order object held in orders, so the rebind below sees the hidden
            // button without the list being rebuilt.
            payingOrder?.isShowPayButton = false
            findViewById<RecyclerView>(R.id.separateOrderRecyclerView).adapter?.notifyDataSetChanged()
        }
        payingOrder = null
    }

    private inner class OrderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_separate_order, parent, false)) {}

        override fun getItemCount() = orders.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val order = orders[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.text_view_order_sn).text = "订单编号：" + order.orderSn
            view.findViewById<TextView>(R.id.order_pay_way).text = "支付方式：" + order.payWay
            // Locale.US keeps a dot as the decimal mark, so 12.5 shows as ¥12.50.
            view.findViewById<TextView>(R.id.order_amount).text = String.format(Locale.US, "¥%.2f", order.orderAmount)
            val payButton = view.findViewById<TextView>(R.id.payment_btn)
            // Visibility is set both ways on each bind because holders are recycled; a holder that
            // showed a button must hide it for a paid order.
            payButton.visibility = if (order.isShowPayButton) View.VISIBLE else View.GONE
            val cannotPay = view.findViewById<TextView>(R.id.online_payment_cannot_pay_desc)
            // Both null and empty text hide the line; it shows only when the order carries a
            // reason it cannot be paid online.
            cannotPay.visibility = if (order.cannotPayDesc.isNullOrEmpty()) View.GONE else View.VISIBLE
            cannotPay.text = order.cannotPayDesc
            payButton.setOnClickListener {
                payingOrder = order
                // The same screen and extra as ActivityUtil.startJdPaymentForResult.
                val payment = Intent().setClassName(this@SeparateOrderActivity,
                        "com.dorlera.automobile.activity.JDPaymentActivity")
                payment.putExtra("orderId", order.orderId)
                // The answer comes back through onActivityResult under PAYMENT_REQUEST, which
                // tells it apart from other results.
                startActivityForResult(payment, PAYMENT_REQUEST)
            }
        }
    }

    companion object {
        private const val PAYMENT_REQUEST = 24
    }
}
