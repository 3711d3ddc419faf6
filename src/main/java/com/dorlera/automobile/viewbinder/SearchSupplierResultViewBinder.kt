/*
 * Binds a Supplier search result into a list row showing its name, description and rating, and
 * sends clicks to one of two screens. onBindViewHolder passes the Supplier to
 * ViewHolder.bindSearchSupplierResult, which reads every shown value from it at bind time.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.itemContext
import com.dorlera.automobile.common.extensions.setTextOrGone
import com.dorlera.automobile.entity.Supplier
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.view.AppRatingBar
import me.drakeet.multitype.ItemViewBinder

class SearchSupplierResultViewBinder : ItemViewBinder<Supplier, SearchSupplierResultViewBinder.ViewHolder>() {

    companion object {}

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_search_supplier_result, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, searchSupplierResult: Supplier) {
        holder.bindSearchSupplierResult(searchSupplierResult)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindSearchSupplierResult(searchSupplierResult: Supplier) {

            itemView.findViewById<TextView>(R.id.title).apply {
                text = searchSupplierResult.supplierName
            }

            itemView.findViewById<TextView>(R.id.description).apply {
                // The description is passed through as given, with no blank check like the one
                // used for part prices.
                setTextOrGone(searchSupplierResult.supplierDescription)
            }

            itemView.findViewById<AppRatingBar>(R.id.rating_bar).apply {
                setRating(searchSupplierResult.rating)
            }

            itemView.setOnClickListener {
                // A supplierId of 1 opens the search-by-supplier screen with the id and name.
                // Every other id, such as 7, opens shop details with the id and a null third
                // argument.
                if (searchSupplierResult.supplierId == 1) {
                    ActivityUtil.startSearchBySupplier(itemContext, searchSupplierResult.supplierId, searchSupplierResult.supplierName)
                } else {
                    ActivityUtil.startShopDetails(itemContext, searchSupplierResult.supplierId, null)
                }
            }
        }

    }
}
