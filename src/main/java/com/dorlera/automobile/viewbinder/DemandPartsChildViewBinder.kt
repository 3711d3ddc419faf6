/*
 * Shows one supplier's offer as a RecyclerView row in a MultiType list, with a nested row for each
 * offered good. The binder inflates the row and passes the caller's listener to each ViewHolder.
 * bind fills the shop name, shipping fee, other-fee and quality-rule sections, then rebuilds the
 * goods rows. When a good's counter changes, the new quantity is first written into that good's
 * chosenNumber on the shared PartsOfferSupplier entity, and then the listener receives the
 * supplier token, sellerId, offerGoodsId and the new count.
 */
package com.dorlera.automobile.viewbinder

import android.annotation.SuppressLint
import android.support.constraint.Group
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.getItemContext
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.entity.PartsOfferSupplier
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.view.AppCounterView
import com.dorlera.automobile.view.JDTextView
import me.drakeet.multitype.ItemViewBinder

/**
 * The binder holds nothing but this listener, which every ViewHolder it creates gets a reference
 * to.
 */
class DemandPartsChildViewBinder(private val chosenItemChangedListener: (token: String, sellerId: Int, offerGoodsId: Int, chosenNumber: Int) -> Unit) : ItemViewBinder<PartsOfferSupplier, DemandPartsChildViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, partsOfferSupplier: PartsOfferSupplier) {
        holder.bind(partsOfferSupplier)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // supplier item layout
        val root = inflater.inflate(R.layout.item_demand_supplier_child, parent, false)
        return ViewHolder(root, chosenItemChangedListener)
    }

    /**
     * Holders are reused across suppliers, so bind has to reset every view and click listener each
     * time it runs.
     */
    class ViewHolder(itemView: View, private val chosenItemChangedListener: (token: String, sellerId: Int, offerGoodsId: Int, chosenNumber: Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        private fun addGoodsLayout(partsLayout: ViewGroup, partsOfferSupplier: PartsOfferSupplier) {
            val inflater = LayoutInflater.from(partsLayout.context)

            // A recycled holder still has the previous supplier's goods rows in this layout.
            // Without clearing them first, new rows would pile up after the old ones.
            partsLayout.removeAllViews()
            // A null offGoodsList leaves the layout empty. Otherwise one row is inflated per good,
            // in list order.
            partsOfferSupplier.offGoodsList?.forEach {
                // goods row layout
                val partsPropertyRoot = inflater.inflate(R.layout.item_demand_supplier_goods, partsLayout, false)

                val priceView = partsPropertyRoot.findViewById<JDTextView>(R.id.priceView)
                // The price's string form gets a yuan sign in front, so a price of 12.5 shows as
                // "￥12.5".
                priceView.text = "￥${it.price}"

                val partsPropertyView = partsPropertyRoot.findViewById<TextView>(R.id.partsPropertyView)
                partsPropertyView.text = it.goodsQualityName

                val partsPropertyBrandView = partsPropertyRoot.findViewById<TextView>(R.id.partsPropertyBrandView)
                // The brand is wrapped in full-width brackets only when it is non-empty, so "ABC"
                // shows as "（ABC）" and an empty brand shows nothing.
                partsPropertyBrandView.text = if (TextUtils.isEmpty(it.goodsBrand)) "" else "（${it.goodsBrand}）"

                val appCounterView = partsPropertyRoot.findViewById<AppCounterView>(R.id.appCounterView)
                // The counter starts from the stored chosenNumber, so a rebound row keeps the
                // quantity chosen earlier.
                appCounterView.number = it.chosenNumber
                // Only an isValid value of exactly 1 enables the counter. Any other value disables
                // it.
                appCounterView.setEnable(partsOfferSupplier.isValid == 1)
                // add button icon
                appCounterView.addBtnImageResource = R.drawable.ic_app_counter_view_5f
                appCounterView.needDelay = false
                // The entity is updated before the callback so that any later rebind shows the new
                // count. The callback pairs the supplier's token and sellerId with this good's
                // offerGoodsId.
                appCounterView.numberChangedListener = { _, number ->
                    it.chosenNumber = number
                    chosenItemChangedListener(partsOfferSupplier.token, partsOfferSupplier.sellerId, it.offerGoodsId, number)
                }

                // The comment group's visibility depends only on whether the comment is non-empty.
                // The text itself is set in both cases.
                partsPropertyRoot.findViewById<Group>(R.id.commentGroup).setVisible(!TextUtils.isEmpty(it.comment))
                val commentValue = partsPropertyRoot.findViewById<TextView>(R.id.commentValue)
                commentValue.setTextOrBlank(it.comment)

                partsLayout.addView(partsPropertyRoot)
            }
        }

        fun bind(partsOfferSupplier: PartsOfferSupplier) {
            val shopNameView = itemView.findViewById<TextView>(R.id.shopNameView)
            shopNameView.text = partsOfferSupplier.sellerName

            val shippingFeeView = itemView.findViewById<TextView>(R.id.shippingFeeView)
            // The label depends on shippingPayWay: 1 adds the buyer-pays tag, 2 adds the
            // seller-pays tag, and any other value adds no tag. For example, 2 with a fee of 10
            // gives "运费(卖家付):¥10".
            shippingFeeView.text = "运费" + when {
                partsOfferSupplier.shippingPayWay == 1 -> "(买家付)"
                partsOfferSupplier.shippingPayWay == 2 -> "(卖家付)"
                else -> ""
            } + ":¥${partsOfferSupplier.shippingFee}"

            val partsLayout = itemView.findViewById<LinearLayout>(R.id.partsLayout)
            addGoodsLayout(partsLayout, partsOfferSupplier)

            itemView.findViewById<Group>(R.id.otherFeeGroup).setVisible(!TextUtils.isEmpty(partsOfferSupplier.otherFeeDesc))
            val otherFeeDescView = itemView.findViewById<TextView>(R.id.otherFeeDescView)
            otherFeeDescView.setTextOrBlank(partsOfferSupplier.otherFeeDesc)

            // The quality-rule group is shown only when qualityRule is non-empty.
            itemView.findViewById<Group>(R.id.qualityRuleGroup).setVisible(!TextUtils.isEmpty(partsOfferSupplier.qualityRule))


            // The chat group is hidden whatever the data says.
            itemView.findViewById<Group>(R.id.chatGroup).setVisible(false)
            itemView.findViewById<TextView>(R.id.qualityRule).setOnClickListener {
                // The emptiness check runs again at click time, so the !! below is only reached
                // with a non-empty rule.
                if (!TextUtils.isEmpty(partsOfferSupplier.qualityRule)) {
                    ActivityUtil.startQualityRule(getItemContext(), partsOfferSupplier.qualityRule!!)
                }
            }

            // The divider marks the end of a parts group, so it appears only on the supplier
            // flagged isLastInParts.
            itemView.findViewById<View>(R.id.bottomDivider).setVisible(partsOfferSupplier.isLastInParts)
        }
    }
}
