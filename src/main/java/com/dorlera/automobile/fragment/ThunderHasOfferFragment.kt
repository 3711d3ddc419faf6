/*
 * Shows quoted parts as a single non-scrolling list, lets the user choose quantities from supplier
 * offers, and sends those choices as a batch purchase. The host sets parts, billView and position
 * from outside. Each change to a chosen quantity goes through updateSelectedSuppliers, which
 * regroups the chosen goods by seller into suppliers and pushes them to the bill view. submitOrder
 * sends that grouping to CartService.batchPurse, and on success goToBuy hands the returned cart
 * ids to the order flow in a Bundle.
 */
package com.dorlera.automobile.fragment

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.dorlera.automobile.MyApplicationLike
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.setTextOrGone
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.commonbusiness.http.util.SpUtil
import com.dorlera.automobile.entity.BatchPurseParam
import com.dorlera.automobile.entity.BatchPurseResultCartItem
import com.dorlera.automobile.entity.BatchPurseSellerParam
import com.dorlera.automobile.entity.BlankSpace
import com.dorlera.automobile.entity.OrderFeeSeller
import com.dorlera.automobile.entity.ProcurementGood
import com.dorlera.automobile.entity.ThunderOfferParts
import com.dorlera.automobile.entity.ThunderOfferSupplier
import com.dorlera.automobile.entity.ThunderOfferSupplierGoods
import com.dorlera.automobile.rest.service.CartService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.view.JDProgress
import com.dorlera.automobile.view.ThunderBillView
import com.dorlera.automobile.viewbinder.BlankViewBinder
import com.dorlera.automobile.viewbinder.ThunderOfferPartsViewBinder
import com.dorlera.automobile.viewbinder.ThunderOfferSupplierViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 雷神报价
 */
class ThunderHasOfferFragment : BaseFragment() {

    companion object {
        /**
         * Factory used by the host; the fragment takes no arguments, and parts, billView and
         * position are set after creation.
         */
        fun create() = ThunderHasOfferFragment()
    }

    /**
     * Created in submitOrder and dismissed in both network callbacks.
     */
    private var progressDialog: ProgressDialog? = null
    private val adapter by lazy { MultiTypeAdapter() }

    /**
     * Preference key; once it is stored as true, showTipDialog skips the tip dialog and submits
     * straight away.
     */
    private val notShowWarnKey = "notShowWarn"

    /**
     * Derived state: one entry per seller holding only goods with chosenNumber above zero. It is
     * rebuilt by updateSelectedSuppliers and read by submitOrder and the parts setter.
     */
    private var suppliers: List<ThunderOfferSupplier> = mutableListOf()

    /**
     * Turns each returned cart item into an OrderFeeSeller with the seller id as a string and its
     * recIds as cart ids. A null list still opens the order flow, with an empty list.
     */
    private fun goToBuy(list: List<BatchPurseResultCartItem>?) {
        val list1 = arrayListOf<OrderFeeSeller>()
        list?.forEach {
            val seller = OrderFeeSeller()
            seller.sellerId = it.sellerId.toString()
            seller.cartIds = it.recIds as ArrayList<Int>
            list1.add(seller)
        }
        val bundle = Bundle()
        bundle.putSerializable("cartListStr", list1)
        bundle.putBoolean("submitOrderFromThunder", true)
        MyApplicationLike.pushToBuy(context, bundle)
    }

    override fun getLayoutId(): Int = com.dorlera.automobile.credit.R.layout.recycler_view_component

    /**
     * Flattens parts into adapter rows: each part, followed by its suppliers only if it is
     * checked. For example, A checked with two suppliers and B unchecked gives A, s1, s2, B, then
     * the spacer.
     */
    private fun refreshList() {
        // The parts setter can run before the view exists; without this guard there is nothing to
        // render into.
        if (view?.findViewById<RecyclerView>(R.id.recycler_view) == null) return
        val old = Items()
        parts?.forEach {
            old.add(it)
            if (it.isChecked) {
                it.offerSupplierList?.let { vi -> old.addAll(vi) }
            }
        }
        view?.findViewById<LinearLayout>(R.id.empty_layout)?.setVisible(old.size == 0)
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.setVisible(old.size > 0)
        if (old.size > 0) {
            // Appends a 50dp BlankSpace row, drawn by BlankViewBinder, after the last real row.
            old.add(BlankSpace(CommonUtil.dp2px(context, 50f)))
            adapter.items = old
            adapter.notifyDataSetChanged()
        } else {
            // Empty state: hides the reload button and shows the no-offer message, image and hint.
            view?.findViewById<TextView>(R.id.reloadBtn)?.setVisible(false)
            val emptyView = view?.findViewById<TextView>(R.id.empty_view)
            emptyView?.text = "抱歉，未匹配到报价"
            emptyView?.setVisible(true)
            emptyView?.applyTextColor(resources.getColor(R.color.text_gray_66))
            emptyView?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.image_empty, 0, 0)
            val emptyActionTip = view?.findViewById<TextView>(R.id.emptyActionTip)
            emptyActionTip?.setTextOrGone("请通过转人工报方式进行询价")
        }
    }

    /**
     * Scans every part, checked or not, and groups goods with chosenNumber above zero by supplier
     * sellerId. Part A with seller 7, goods g1×2, plus part B with seller 7, goods g2×1, gives one
     * supplier 7 holding [g1, g2]. Its id and name are taken from the first goods. Sellers come
     * out in HashMap order.
     */
    private fun updateSelectedSuppliers() {
        val map = hashMapOf<Int, ArrayList<ThunderOfferSupplierGoods>>()
        parts?.forEach {
            it.offerSupplierList?.forEach { supplier ->
                supplier.supplierOfferPartsList?.forEach {
                    if (it.chosenNumber > 0) {
                        val list = map[supplier.sellerId] ?: arrayListOf()
                        list.add(it)
                        map[supplier.sellerId] = list
                    }
                }
            }
        }
        suppliers = map.filterValues { it.isNotEmpty() }.map {
            ThunderOfferSupplier(it.value[0].sellerId, it.value[0].sellerName, supplierOfferPartsList = it.value)
        }
        billView?.setThunderSupplierDataList(suppliers)
    }

    private fun submitOrder() {
        // The progress dialog is stored so that either callback can dismiss it.
        progressDialog = CommonUtil.createProgress(activity)
        val list = arrayListOf<BatchPurseSellerParam>()
        suppliers.forEach {
            val list1 = arrayListOf<ProcurementGood>()
            // One ProcurementGood per chosen goods, carrying goodsId and chosenNumber; each
            // supplier becomes one BatchPurseSellerParam.
            it.supplierOfferPartsList?.map { ProcurementGood(it.goodsId, it.chosenNumber) }?.let { if (it.isNotEmpty()) list1.addAll(it) }
            list.add(BatchPurseSellerParam(it.sellerId, list1))
        }
        RestClient.getInstance().create(CartService::class.java).batchPurse(
            BatchPurseParam(list)
        ).enqueue(object : TQNetworkCallback<List<BatchPurseResultCartItem>>(BatchPurseResultCartItem::class.java, true) {

            // On failure the dialog is closed and the selection is kept, so the user can try
            // again.
            override fun onError(errorType: ErrorType) {
                dismissProgress()
            }

            override fun onSuccess(result: Result<List<BatchPurseResultCartItem>>, data: List<BatchPurseResultCartItem>?) {
                dismissProgress()
                goToBuy(data)
            }

        })
    }

    private fun dismissProgress() {
        progressDialog?.dismiss()
    }

    private fun showTipDialog() {
        // If the stored flag is true, the order is submitted without a prompt.
        if (SpUtil.getBoolean2(notShowWarnKey, false)) {
            submitOrder()
        } else {
            context?.let {
                val view = LayoutInflater.from(it).inflate(R.layout.dialog_thunder_purse_tip, null)
                // The dialog cannot be cancelled, so actionBtn is the only way to close it, and
                // that button always submits.
                val dialog = AlertDialog.Builder(it).setCancelable(false).setView(view).create()
                dialog.show()
                // Local toggle state; the flag is saved only when it is true at confirmation.
                var check = false
                view.findViewById<TextView>(R.id.checkView).setOnClickListener {
                    check = !check
                    view.findViewById<TextView>(R.id.checkView).setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, if (check) R.drawable.button_checked else R.drawable.button_unchecked, 0)
                }
                view.findViewById<TextView>(R.id.actionBtn).setOnClickListener {
                    if (check) {
                        SpUtil.putBoolean2(notShowWarnKey, true)
                    }
                    dialog.dismiss()
                    submitOrder()
                }
            }
        }
    }

    /**
     * Registers one binder per row type. Tapping a part flips isChecked and rebuilds the rows. The
     * supplier binder's first callback opens the supplier screen with the fragment's position, and
     * the second recomputes the selection.
     */
    override fun afterViews() {
        adapter.register(ThunderOfferParts::class.java, ThunderOfferPartsViewBinder {
            it.isChecked = !it.isChecked
            refreshList()
        })
        adapter.register(ThunderOfferSupplier::class.java, ThunderOfferSupplierViewBinder({
            context?.let { vi ->
                ActivityUtil.startSupplierActivity(vi, 0, it, position)
            }
        }, {
            updateSelectedSuppliers()
        }))
        adapter.register(BlankSpace::class.java, BlankViewBinder())
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            layoutManager = object : LinearLayoutManager(this@ThunderHasOfferFragment.context) {
                // Vertical scrolling is disabled on this RecyclerView's layout manager.
                override fun canScrollVertically(): Boolean = false
            }
            adapter = this@ThunderHasOfferFragment.adapter
        }
        view?.findViewById<JDProgress>(R.id.progress)?.setVisible(false)
        refreshList()
    }

    /**
     * Passed unchanged to startSupplierActivity.
     */
    var position = 0

    /**
     * Each assignment wires the new bill view's callbacks to this fragment.
     */
    var billView: ThunderBillView? = null
        set(h) {
            field = h
            // Quantity edits in the bill regroup suppliers and redraw the rows.
            billView?.chosenItemChangedListener = {
                updateSelectedSuppliers()
                adapter.notifyDataSetChanged()
            }
            // After confirmation, every chosenNumber in every part is set to zero, then the bill
            // total and the rows are refreshed.
            billView?.clearDataListener = {
                context?.let {
                    AlertDialog.Builder(it)
                        .setMessage("确定删除所有清单商品?")
                        .setPositiveButton("确定") { _, _ ->
                            parts?.forEach {
                                it.offerSupplierList?.forEach {
                                    it.supplierOfferPartsList?.forEach {
                                        it.chosenNumber = 0
                                    }
                                }
                            }
                            billView?.refreshTotal()
                            adapter.notifyDataSetChanged()
                        }
                        .setNegativeButton("取消", null)
                        .show()
                }
            }
            // The purchase button goes through the tip dialog before submitting.
            billView?.purseBtnClickListener = {
                showTipDialog()
            }
        }

    var parts: List<ThunderOfferParts>? = null
        set(parts) {
            // Only the first non-empty assignment, made while the field is still null, auto-checks
            // the first part; later lists keep their own isChecked values.
            if (field == null && parts?.isNotEmpty() == true) {
                parts[0].isChecked = true
            }
            field = parts
            // carry the chosen numbers of the current selection over to the new parts
            suppliers.forEach { supplier ->
                supplier.supplierOfferPartsList?.filter { it.chosenNumber > 0 }?.forEach {goods ->
                    parts?.forEach {
                        // Goods are matched by sellerId and then goodsId. If suppliers holds
                        // seller 7, goods 42×3, and the new list also has seller 7 offering goods
                        // 42, that goods gets chosenNumber 3; goods with no match keep their own
                        // value.
                        it.offerSupplierList?.filter {
                            it.sellerId == supplier.sellerId
                        }?.forEach {
                            it.supplierOfferPartsList?.filter {
                                it.goodsId == goods.goodsId
                            }?.forEach {
                                it.chosenNumber = goods.chosenNumber
                            }
                        }
                    }
                }
            }
            // Rebuilds suppliers from the new parts, then redraws the list.
            updateSelectedSuppliers()
            refreshList()
        }

}
