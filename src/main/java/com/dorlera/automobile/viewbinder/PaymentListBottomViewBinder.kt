/*
 * Shows OnlinePayment options as a list of payment methods, choosing each row's icon by matching
 * the option's numeric id against the PaymentType codes. The default option is marked with a
 * trailing drawable on its text. The account-period option also shows its available amount and an
 * optional description, and it is dimmed and ignores taps when not selectable. Every other option
 * reports taps to the listener whatever its selectable flag.
 */
package com.dorlera.automobile.viewbinder

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.entity.OnlinePayment
import me.drakeet.multitype.ItemViewBinder

class PaymentListBottomViewBinder(private val onItemSelectedListener: (OnlinePayment) -> Unit) : ItemViewBinder<OnlinePayment, PaymentListBottomViewBinder.ViewHolder>() {

    /**
     * Each code is compared with OnlinePayment.id in the when block below.
     */
    enum class PaymentType(private val code: Int) {
        COD(12), JDPAY(44), TRANSFER(46), ACCOUNTPERIOD(48);

        fun getCode() = code
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_payment_list_bottom, parent, false)
        return ViewHolder(root, onItemSelectedListener)
    }

    protected fun bind(holder: ViewHolder, item: OnlinePayment) {
        holder.bindOnlinePayment(item)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: OnlinePayment) {
        bind(holder, item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): ViewHolder {
        return createViewHolder(inflater, group)
    }

    class ViewHolder(itemView: View, private val onItemSelectedListener: (OnlinePayment) -> Unit) : RecyclerView.ViewHolder(itemView) {

        fun bindOnlinePayment(item: OnlinePayment) {
            itemView.findViewById<TextView>(R.id.contentView).setText(item.title)
            itemView.findViewById<TextView>(R.id.contentView).setCompoundDrawablesWithIntrinsicBounds(0, 0, if (item.isDefault) R.drawable.ic_content_view_180 else 0, 0)
            // The text color is reset on every bind, because a recycled row may still carry the
            // dimmed color from an unselectable account-period row.
            itemView.findViewById<TextView>(R.id.contentView).applyTextColor(Color.parseColor("#333333"))
            when (item.id) {
                PaymentType.COD.getCode() -> {
                    itemView.findViewById<ImageView>(R.id.iconView).setImageResource(R.drawable.ic_icon_view_12e)
                }

                PaymentType.JDPAY.getCode() -> {
                    itemView.findViewById<ImageView>(R.id.iconView).setImageResource(R.drawable.ic_icon_view_14d)
                }

                PaymentType.TRANSFER.getCode() -> {
                    itemView.findViewById<ImageView>(R.id.iconView).setImageResource(R.drawable.ic_icon_view_19d)
                }

                PaymentType.ACCOUNTPERIOD.getCode() -> {
                    // Selectable and unselectable account-period rows use different icons and text
                    // colors.
                    itemView.findViewById<ImageView>(R.id.iconView).setImageResource(if (item.selectable) R.drawable.ic_icon_view_111 else R.drawable.ic_icon_view_110)
                    itemView.findViewById<TextView>(R.id.contentView).applyTextColor(Color.parseColor(if (item.selectable) "#333333" else "#999999"))
                    // For title "T", availableAmount 500 and an empty description, the text is
                    // "T（可用额度¥500）"; a non-empty description is appended after a line break.
                    itemView.findViewById<TextView>(R.id.contentView).text = "${item.title}（可用额度¥${item.availableAmount}）${if (item.description.isNullOrEmpty()) "" else "\n" + item.description}"
                }
            }

            itemView.setOnClickListener {
                // The listener fires for every id other than the account-period code; for that
                // code it fires only when selectable is true.
                if (item.selectable || item.id != PaymentType.ACCOUNTPERIOD.getCode()) onItemSelectedListener(item)
            }
        }
    }
}
