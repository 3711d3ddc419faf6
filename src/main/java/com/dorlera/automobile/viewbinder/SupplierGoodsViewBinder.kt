/*
 * Binds a SupplierGoods entry into a list row showing its image and price, and opens product
 * detail for its goodsId on click. onBindViewHolder hands each entry to
 * ViewHolder.bindSupplierGoods, which fills the views from the entry at bind time.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.itemContext
import com.dorlera.automobile.common.extensions.loadImage
import com.dorlera.automobile.common.extensions.setTextOrGone
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.entity.SupplierGoods
import com.dorlera.automobile.util.ActivityUtil
import me.drakeet.multitype.ItemViewBinder

class SupplierGoodsViewBinder : ItemViewBinder<SupplierGoods, SupplierGoodsViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_supplier_goods, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SupplierGoods) {
        holder.bindSupplierGoods(item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindSupplierGoods(supplierGoods: SupplierGoods) {
            itemView.findViewById<ImageView>(R.id.image).apply {
                this.loadImage(supplierGoods.imageUrl)
            }

            itemView.findViewById<TextView>(R.id.name).apply {
                // The price is shown only to logged-in users: a priceLabel of "30" becomes "￥30",
                // while a logged-out user gets an empty string. Login state is read when the row
                // binds, so rows already on screen keep their text until they are rebound.
                setTextOrGone(
                        if (!UserModuleFacade.isLoggedIn) "" else "￥${supplierGoods.priceLabel}"
                )
            }

            itemView.setOnClickListener {
                ActivityUtil.startProductDetail(itemContext, supplierGoods.goodsId, null, null)
            }
        }
    }
}
