/*
 * RecyclerView adapter over its own copy of the product list. setGoodsList refills it, and
 * onBindViewHolder writes name, seller and price text and loads the cover through Glide.
 * GoodsHolder finds the four views once per inflated row.
 */
package com.dorlera.automobile.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dorlera.automobile.R
import com.dorlera.automobile.entity.Product

/**
 * The home tab's product list (below its header): cover, name, seller and price of each product.
 */
class IndexAdapter(private val context: Context?) : RecyclerView.Adapter<IndexAdapter.GoodsHolder>() {

    /**
     * The adapter's own list, so later changes to a list passed to setGoodsList do not affect it.
     */
    private val goodsList = ArrayList<Product>()

    /** Replaces the list; null clears it. */
    fun setGoodsList(list: List<Product>?) {
        goodsList.clear()
        if (list != null) {
            goodsList.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = goodsList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsHolder =
            GoodsHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_index_goods, parent, false))

    override fun onBindViewHolder(holder: GoodsHolder, position: Int) {
        val product = goodsList[position]
        holder.name.text = product.productName
        holder.seller.text = product.sellerName
        // For example, taltelioPrice "199" shows ¥199; null or empty shows nothing rather than a
        // bare ¥.
        holder.price.text = if (product.taltelioPrice.isNullOrEmpty()) "" else "¥" + product.taltelioPrice
        // Without a context, no image is requested.
        if (context != null) {
            Glide.with(context).load(product.productImg).into(holder.cover)
        }
    }

    class GoodsHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The layout must contain all four views, as !! throws otherwise.
         */
        val cover: ImageView = view.findViewById<ImageView>(R.id.iv_index_goods_cover)!!
        val name: TextView = view.findViewById<TextView>(R.id.tv_index_goods_name)!!
        val seller: TextView = view.findViewById<TextView>(R.id.tv_index_goods_seller)!!
        val price: TextView = view.findViewById<TextView>(R.id.tv_index_goods_price)!!
    }
}
