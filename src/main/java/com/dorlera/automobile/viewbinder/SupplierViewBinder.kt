/*
 * Binds a Supplier record to one row of a multi-type RecyclerView list. onCreateViewHolder
 * inflates the row layout, and onBindViewHolder hands each Supplier to ViewHolder.bindSupplier.
 * That method fills the text fields, sets which views are visible, loads the supplier's goods into
 * a nested horizontal list, and attaches the click handlers. A supplierId of 1 changes the row's
 * layout and the target of the message button.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.getItemContext
import com.dorlera.automobile.common.extensions.setTextOrGone
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.entity.Supplier
import com.dorlera.automobile.entity.SupplierGoods
import com.dorlera.automobile.extensions.runIfLoggedIn
import com.dorlera.automobile.util.ActivityUtil
import kotlinx.android.synthetic.main.supplier_list_item.view.*
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SupplierViewBinder: ItemViewBinder<Supplier, SupplierViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * Created lazily, once per holder, and reused on every bind, so a recycled row swaps only
         * its goods items and not its adapter.
         */
        private val goodsAdapter by lazy {
            MultiTypeAdapter()
        }

        fun bindSupplier(supplier: Supplier) {
            itemView.run {
                // Names longer than 12 characters are cut: a 15-character name shows its first 12
                // characters plus "...", while a 12-character name shows unchanged.
                title.text = if (supplier.supplierName.length > 12) {
                    supplier.supplierName.substring(0, 12) + "..."
                } else {
                    supplier.supplierName
                }
                description.setTextOrGone(supplier.supplierDescription)
                supplier_tag.visibility = if (supplier.isMySupplier == 1) View.VISIBLE else View.GONE

                distance.setTextOrGone(supplier.distance)

                // Province and city are each appended only when non-empty, with no separator
                // between them; if both are empty, the string stays empty.
                var location = ""
                if (!TextUtils.isEmpty(supplier.provinceName)) {
                    location += supplier.provinceName
                }
                if (!TextUtils.isEmpty(supplier.cityName)) {
                    location += supplier.cityName
                }

                this.location.setTextOrGone(location)
                comment.text = supplier.commentCount.toString() + "条评论"
                rating_bar.rating = supplier.rating
                activity.setTextOrGone(supplier.supplierMessage?.messageContent)
                // Copies the visibility that setTextOrGone just gave the activity text, so this
                // line must stay after that call.
                activity_tag.visibility = activity.visibility

                // These two buttons depend on a global check made on each bind, not on the
                // supplier.
                telephone.visibility = if (UserModuleFacade.isContactAvailable())  View.VISIBLE else View.GONE
                im.visibility = if (UserModuleFacade.isContactAvailable())  View.VISIBLE else View.GONE

                // Supplier id 1 shows both dividers, hides the rating and comment count, and makes
                // the message button route via routeLoggedInUser.
                val isFirstSupplier = 1 == supplier.supplierId
                topDivider.visibility = if (isFirstSupplier) View.VISIBLE else View.GONE
                bottomDivider.visibility = if (isFirstSupplier) View.VISIBLE else View.GONE
                rating_bar.visibility = if (isFirstSupplier) View.GONE else View.VISIBLE
                comment.visibility = if (isFirstSupplier) View.GONE else View.VISIBLE
                goodsAdapter.register(SupplierGoods::class.java, SupplierGoodsViewBinder())
                goods_list.run {
                    layoutManager = LinearLayoutManager(getItemContext()).apply {
                        orientation = LinearLayoutManager.HORIZONTAL
                    }
                    adapter = goodsAdapter
                    // Nested scrolling is turned off for the inner horizontal list.
                    isNestedScrollingEnabled = false
                }

                // A new item list is built on every bind; a null goodsList gives an empty list,
                // which clears goods left over from the recycled row.
                goodsAdapter.items = Items().apply {
                    supplier.goodsList?.let { addAll(it) }
                }
                goodsAdapter.notifyDataSetChanged()

                // The listeners are replaced on every bind and capture the current supplier, so a
                // recycled row never acts on the previous one.
                telephone.setOnClickListener {
                    context.runIfLoggedIn {
                        CommonUtil.dial(getItemContext(), supplier.telephone)
                    }
                }
                im.setOnClickListener {
                    if (isFirstSupplier) {
                        ActivityUtil.routeLoggedInUser(getItemContext())
                    } else {
                        ActivityUtil.openSellerRoute(getItemContext(), supplier.supplierId)
                    }
                }
                setOnClickListener {
                    ActivityUtil.startSearchBySupplier(getItemContext(), supplier.supplierId, supplier.supplierName)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Supplier) {
        holder.bindSupplier(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only to
        // supply layout params.
        val view = inflater.inflate(R.layout.supplier_list_item, parent, false)
        return ViewHolder(view)
    }

    companion object
}
