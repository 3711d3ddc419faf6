/*
 * Shows a quotation's offers in a RecyclerView, grouped either by supplier or by part according to
 * the "title" argument, while both offer lists live on the host QuotationDetailActivity.
 * afterViews registers a header binder and a child binder for the chosen grouping, observes the
 * matching ViewModel LiveData, attaches the adapter and then calls requestData. When data arrives
 * it is stored on the activity, its first group is checked, any chosen quantities already set in
 * the other grouping are copied into it, and the flat item list is rebuilt. Later quantity edits
 * are written into the other grouping, matched by seller id, token and offer goods id, so both
 * tabs agree before the demand bill is refreshed.
 */
package com.dorlera.automobile.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.LinearLayoutManager
import com.dorlera.automobile.R
import com.dorlera.automobile.activity.QuotationDetailActivity
import com.dorlera.automobile.common.base.BaseViewModelFragment
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.entity.Status
import com.dorlera.automobile.viewbinder.DemandPartsChildViewBinder
import com.dorlera.automobile.viewbinder.DemandPartsGroupViewBinder
import com.dorlera.automobile.viewbinder.DemandSupplierChildViewBinder
import com.dorlera.automobile.viewbinder.DemandSupplierGroupViewBinder
import com.dorlera.automobile.viewmodel.QuotationDetailViewModel
import com.dorlera.automobile.entity.PartsOffer
import com.dorlera.automobile.entity.PartsOfferSupplier
import com.dorlera.automobile.entity.SupplierOffer
import com.dorlera.automobile.entity.SupplierOfferParts
import kotlinx.android.synthetic.main.fragment_quotation_detail.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 报价详情界面
 */
class QuotationDetailFragment : BaseViewModelFragment<QuotationDetailViewModel>() {

    /**
     * One adapter serves whichever mode afterViews picks; the builders below replace its whole
     * item list rather than editing it.
     */
    val adapter by lazy { MultiTypeAdapter() }

    /**
     * Compared in afterViews against two string resources to choose the mode; a null or unmatched
     * title registers no binders, yet requestData still runs.
     */
    private val page by lazy { arguments?.getString("title") }

    override fun getLayoutId(): Int {
        return R.layout.fragment_quotation_detail
    }

    /**
     * Flattens supplier offers into a header-then-children list: each SupplierOffer is always
     * added, its parts only when it is checked. Seller-level fields are copied onto every part,
     * checked or not, so the child binder can read them without reaching the parent.
     */
    private fun buildSupplierItems() {
        val items = Items()
        if (activity is QuotationDetailActivity) {
            (activity as QuotationDetailActivity).getSupplierOffers()?.forEach {
                items.add(it)
                it.supplierOfferPartsList?.forEachIndexed { index, item ->
                    item.shippingPayWay = it.shippingPayWay
                    item.sellerId = it.sellerId
                    item.otherFeeDesc = it.otherFeeDesc
                    item.qualityRule = it.qualityRule
                    // With three parts only index 2 gets true, marking the end of that seller's
                    // block; an empty or null list never enters the loop.
                    item.isLastInSeller = index == (it.supplierOfferPartsList?.size ?: 0) - 1
                    if (it.isChecked) {
                        items.add(item)
                    }
                }
            }
        }
        // The list is rebuilt from scratch on every call, so the whole data set is reported as
        // changed.
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    /**
     * Builds the parts view: each PartsOffer header, followed by its supplier rows only when the
     * header is checked, with each row taking its part's token and jdPartId.
     */
    private fun buildPartsItems() {
        val items = Items()
        if (activity is QuotationDetailActivity) {
            (activity as QuotationDetailActivity).getPartsOffers()?.forEach {
                items.add(it)
                it.offerSupplierList?.forEachIndexed { index, item ->
                    item.token = it.token
                    item.jdPartId = it.jdPartId
                    // With two supplier rows only index 1 is flagged as the last row of that part.
                    item.isLastInParts = index == (it.offerSupplierList?.size ?: 0) - 1
                    if (it.isChecked) {
                        items.add(item)
                    }
                }
            }
        }
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    override fun afterViews() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Picks the grouping; only the matching branch registers binders and an observer.
        when (page) {
            getString(R.string.quotation_supplier_offer) -> {
                // Tapping a header flips its checked flag and rebuilds the whole list, which is
                // how a seller's parts are expanded or collapsed.
                adapter.register(SupplierOffer::class.java,
                    DemandSupplierGroupViewBinder(selectChangedListener = {
                        it.isChecked = !it.isChecked
                        buildSupplierItems()
                    }))
                // Chat taps open the supplier; quantity changes are mirrored into the parts offers
                // so the other tab shows the same number.
                adapter.register(SupplierOfferParts::class.java,
                    DemandSupplierChildViewBinder(chatClickListener = {
                        (activity as QuotationDetailActivity).navigateToSupplier(it)
                    }, chosenItemChangedListener = { sellerId, token, offerGoodsId, chosenNumber ->
                        if (activity is QuotationDetailActivity) {
                            (activity as QuotationDetailActivity).getPartsOffers()?.filter {
                                // Narrows by token to the part, then by sellerId to the supplier
                                // row, then by offerGoodsId to the goods; every match gets the new
                                // number, and no match leaves the parts offers unchanged.
                                it.token == token
                            }?.forEach {
                                it.offerSupplierList?.filter {
                                    it.sellerId == sellerId
                                }?.forEach {
                                    it.offGoodsList?.filter {
                                        it.offerGoodsId == offerGoodsId
                                    }?.forEach {
                                        it.chosenNumber = chosenNumber
                                    }
                                }
                            }
                        }
                        (activity as QuotationDetailActivity).refreshDemandBill()
                    }))
                // Progress is hidden on every emission, including failures; only a SUCCESS
                // carrying non-null realData replaces the activity's supplier offers.
                viewModel.supplierOffers.observe(this, Observer<Response<Result<ArrayList<SupplierOffer>>>> {
                    (activity as QuotationDetailActivity).hideProgress()
                    if (it?.status == Status.SUCCESS) {
                        it.data?.realData?.let { data ->
                            if (activity is QuotationDetailActivity) {
                                (activity as QuotationDetailActivity).setSupplierOffers(data)
                                (activity as QuotationDetailActivity).getSupplierOffers()?.let {
                                    // The first seller starts expanded; an empty result leaves
                                    // every header collapsed.
                                    if (it.isNotEmpty()) {
                                        it[0].isChecked = true
                                    }
                                }
                                //处理配件报价中的数量
                                (activity as QuotationDetailActivity).getPartsOffers()?.forEach { partsOffer ->
                                    partsOffer.offerSupplierList?.forEach { partsOfferSupplier ->
                                        partsOfferSupplier.offGoodsList?.forEach { supplierPartsGoods ->
                                            if (supplierPartsGoods.chosenNumber > 0) {
                                                (activity as QuotationDetailActivity).getSupplierOffers()?.filter {
                                                    // Copies each quantity above zero chosen in the
                                                    // parts tab into the freshly loaded supplier offers,
                                                    // matched by seller, then token, then goods id, so
                                                    // quantities survive a reload; zero quantities are
                                                    // skipped and leave the new data's values as they
                                                    // are.
                                                    it.sellerId == partsOfferSupplier.sellerId
                                                }
                                                    ?.forEach {
                                                        it.supplierOfferPartsList?.filter {
                                                            it.token == partsOffer.token
                                                        }?.forEach {
                                                            it.offGoodsList?.filter {
                                                                it.offerGoodsId == supplierPartsGoods.offerGoodsId
                                                            }?.forEach {
                                                                it.chosenNumber = supplierPartsGoods.chosenNumber
                                                            }
                                                        }
                                                    }
                                            }
                                        }
                                    }
                                }
                                // Rebuilt only after the first header is checked and quantities
                                // are copied, so the first seller shows already expanded with
                                // synced numbers.
                                buildSupplierItems()
                                (activity as QuotationDetailActivity).refreshDemandBill()
                            }
                        }
                    }
                })
            }
            // Mirror of the supplier branch, grouped by part instead.
            getString(R.string.quotation_parts_offer) -> {
                adapter.register(PartsOffer::class.java,
                    DemandPartsGroupViewBinder(selectChangedListener = {
                        it.isChecked = !it.isChecked
                        buildPartsItems()
                    }))
                // This binder's listener passes token before sellerId, the reverse of the supplier
                // child listener's order.
                adapter.register(PartsOfferSupplier::class.java,
                    DemandPartsChildViewBinder(chosenItemChangedListener = { token, sellerId, offerGoodsId, chosenNumber ->
                        (activity as QuotationDetailActivity).getSupplierOffers()?.filter {
                            it.sellerId == sellerId
                        }?.forEach {
                            it.supplierOfferPartsList?.filter {
                                it.token == token
                            }?.forEach {
                                it.offGoodsList?.filter {
                                    it.offerGoodsId == offerGoodsId
                                }?.forEach {
                                    it.chosenNumber = chosenNumber
                                }
                            }
                        }
                        (activity as QuotationDetailActivity).refreshDemandBill()
                    }))
                // As in the supplier branch, progress is hidden first and only a successful result
                // with data is stored.
                viewModel.partsOffers.observe(this, Observer<Response<Result<ArrayList<PartsOffer>>>> {
                    (activity as QuotationDetailActivity).hideProgress()
                    if (it?.status == Status.SUCCESS) {
                        it.data?.realData?.let { data ->
                            if (activity is QuotationDetailActivity) {
                                (activity as QuotationDetailActivity).setPartsOffers(data)
                                (activity as QuotationDetailActivity).getPartsOffers()?.let {
                                    if (it.isNotEmpty()) {
                                        // The first part starts expanded; an empty list leaves
                                        // every header collapsed.
                                        it[0].isChecked = true
                                    }
                                }
                                //处理供应商报价中的数量
                                (activity as QuotationDetailActivity).getSupplierOffers()?.forEach { supplierOffer ->
                                    supplierOffer.supplierOfferPartsList?.forEach { supplierOfferParts ->
                                        supplierOfferParts.offGoodsList?.forEach { partsOfferSupplier ->
                                            if (partsOfferSupplier.chosenNumber > 0) {
                                                (activity as QuotationDetailActivity).getPartsOffers()?.filter {
                                                    // Copies quantities above zero from the supplier
                                                    // offers into the new parts offers, matched by
                                                    // token, seller and goods id.
                                                    it.token == supplierOfferParts.token
                                                }?.forEach {
                                                    it.offerSupplierList?.filter {
                                                        it.sellerId == supplierOffer.sellerId
                                                    }?.forEach {
                                                        it.offGoodsList?.filter {
                                                            it.offerGoodsId == partsOfferSupplier.offerGoodsId
                                                        }?.forEach {
                                                            it.chosenNumber = partsOfferSupplier.chosenNumber
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Runs after the first header is checked and quantities are
                                // copied, so the first part shows already expanded with synced
                                // numbers.
                                buildPartsItems()
                            }
                        }
                    }
                })
            }
        }
        // Set after the binders are registered; the list stays empty until an observer rebuilds
        // it.
        recyclerView.adapter = adapter
        // Starts the load whose result the observer registered above receives.
        requestData()
    }

    override fun initView() {
        // The ViewModel is scoped to this fragment; afterViews and requestData read it, so it must
        // be set before they run.
        val viewModel = ViewModelProviders.of(this).get(QuotationDetailViewModel::class.java)
        setViewModel(viewModel)
    }

    /**
     * Shows the activity's progress indicator, then asks the ViewModel to reload the quotation for
     * the activity's demandId; the observer for the current mode hides it again.
     */
    fun requestData() {
        (activity as QuotationDetailActivity).showProgress()
        viewModel.refreshQuotation((activity as QuotationDetailActivity).demandId)
    }
}
