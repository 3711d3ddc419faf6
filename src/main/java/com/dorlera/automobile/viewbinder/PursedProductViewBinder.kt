/*
 * Binds Product items into pursed_product_item rows for a multitype RecyclerView adapter. Each
 * holder shows the name, price and discount, and shows the purse button only to merchant users.
 * Tapping the row opens product detail. Tapping purse calls addSingleGoodToCart under a
 * non-cancelable progress dialog. On success it builds a one-seller order bundle from the returned
 * cart ids and goes to purchase. Otherwise it shows the server message and, for some result codes,
 * opens another page.
 */
package com.dorlera.automobile.viewbinder

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorlera.automobile.MyApplicationLike
import com.dorlera.automobile.R
import com.dorlera.automobile.entity.OrderSubmit
import com.dorlera.automobile.entity.Product
import com.dorlera.automobile.rest.model.CartAddParams
import com.dorlera.automobile.rest.model.CartAddResult
import com.dorlera.automobile.rest.model.Result
import com.dorlera.automobile.rest.service.CartService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.CommonUtils
import unnamed.Navigator
import unnamed.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class PursedProductViewBinder : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
    /**
     * Both casts throw ClassCastException if the adapter hands this binder another holder or item
     * type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, o: Any) {
        bindHolder(holder as ViewHolder, o as Product)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder = createHolder(inflater, parent)

    protected fun createHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.pursed_product_item, parent, false)
        return ViewHolder(view)
    }

    protected fun bindHolder(holder: ViewHolder, item: Product) {
        holder.bindProduct(item)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each holder creates its own CartService on the first purse tap, not at construction.
         */
        private val cartService: CartService by lazy(CartServiceProvider)

        var progressDialog: ProgressDialog? = null

        fun bindProduct(product: Product) {
            itemView.findViewById<TextView>(R.id.name).text = product.productName
            // The price gets a ￥ prefix only when it is non-blank; for example, "12.5" becomes
            // "￥12.5", while "  " or null gives an empty text.
            CommonUtils.setText(itemView.findViewById<TextView>(R.id.price), if (!TextUtils.isEmpty(product.taltelioPrice) && product.taltelioPrice.trim().isNotEmpty()) "￥" + product.taltelioPrice else "")
            // The comparison is on the string, so only the literal "0" hides the discount; "0.00"
            // is still shown.
            CommonUtils.setText(itemView.findViewById<TextView>(R.id.depreciatePrice), if (!TextUtils.isEmpty(product.depreciatePrice) && ("0" != product.depreciatePrice)) "降￥" + product.depreciatePrice else "")
            itemView.findViewById<TextView>(R.id.purse).visibility = if (MyApplicationLike.isMerchantUser()) View.VISIBLE else View.GONE
            itemView.setOnClickListener {
                Navigator.openProductDetail(ViewUtils.getContext(this), product.productId,
                        null, null)
            }
            itemView.findViewById<TextView>(R.id.purse).setOnClickListener {
                purseGoods(product)
            }
        }

        private fun purseGoods(product: Product) {
            // The view's context must be an Activity for this cast. Because the dialog cannot be
            // cancelled, it stays up until one of the callbacks below dismisses it.
            progressDialog = CommonUtils.showProgressDialog(ViewUtils.getContext(this) as Activity)
            progressDialog?.setCancelable(false)
            val productId = product.productId
            val activityId = product.activityId
            val activityGroupId = product.activityGroupId
            val warehouseId = product.warehouseId
            val number = Integer.valueOf(product.initialNumber)

            val params = CartAddParams(productId, activityId, activityGroupId, warehouseId, number, 1)

            cartService.addSingleGoodToCart(params).enqueue(object : Callback<Result<CartAddResult>> {
                override fun onFailure(call: Call<Result<CartAddResult>>?, t: Throwable?) {
                    // A network failure only closes the dialog and shows no message.
                    dismissProgress()
                }

                override fun onResponse(call: Call<Result<CartAddResult>>?, response: Response<Result<CartAddResult>>) {

                    // The dialog is closed first, so it goes away whichever branch follows.
                    dismissProgress()

                    val data = response.body()?.data

                    // Both an HTTP success status and non-null data are needed; an HTTP success
                    // whose body has no data takes the error branch.
                    if (data != null && response.isSuccessful) {

                        val brand = OrderSubmit.OrderSubmitBrand()
                        brand.sellerId = product.sellerId.toString()
                        brand.sellerNick = product.sellerName
                        // recIds from the add-to-cart result identify the new cart entries for the
                        // order screen.
                        brand.cartIds = data.recIds

                        val list = ArrayList<OrderSubmit.OrderSubmitBrand>()
                        list.add(brand)
                        val bundle = Bundle()
                        // The purchase screen receives a list holding this one seller under the
                        // key cartListStr.
                        bundle.putSerializable("cartListStr", list)

                        MyApplicationLike.pushToBuy(ViewUtils.getContext(this@ViewHolder), bundle)

                    } else {
                        // The toast shows for every code except 90001 and 90002, including when
                        // the body is null, because a null code differs from both.
                        if (response.body()?.code != 90001 && response.body()?.code != 90002)
                            CommonUtils.showToast(ViewUtils.getContext(this@ViewHolder), response.body()?.message)
                        // Only 20001 and 20003 lead to navigation; any other code gets the toast
                        // alone.
                        when (response.body()?.code) {
                            20001 ->
                                Navigator.openPage(ViewUtils.getContext(this@ViewHolder), null, 4, null as ActivityOptionsCompat?)
                            20003 -> MyApplicationLike.pushToMerchantVerify(ViewUtils.getContext(this@ViewHolder))
                        }
                    }
                }
            })
        }

        fun dismissProgress() {
            progressDialog?.dismiss()
        }
    }
}
