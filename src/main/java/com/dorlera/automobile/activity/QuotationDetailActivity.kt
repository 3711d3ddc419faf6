/*
 * Shows the quotation for one demand order and lets the user pick quantities of offered goods
 * before moving on to buy them. initView reads viewModel, so initData must run before it. initView
 * wires the header, the two offer tabs and the bill view, then starts the request; the view
 * model's result fills demandOrder and the header. The offer lists come in through the setters at
 * the end of the class. The bill, the tab listener and the buy step all read and change
 * chosenNumber on those shared lists.
 */
package com.dorlera.automobile.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dorlera.automobile.MyApplicationLike
import com.dorlera.automobile.R
import com.dorlera.automobile.common.base.BaseViewModelActivity
import com.dorlera.automobile.common.extensions.equalizeTabWidths
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.common.util.SystemUtil
import com.dorlera.automobile.common.util.ToastUtil
import com.dorlera.automobile.commonbusiness.http.entity.Status
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil
import com.dorlera.automobile.entity.DemandOfferSellerParam
import com.dorlera.automobile.entity.DemandOrder
import com.dorlera.automobile.entity.DemandOrderStatus
import com.dorlera.automobile.entity.OfferGoods
import com.dorlera.automobile.entity.PartsOffer
import com.dorlera.automobile.entity.SupplierOffer
import com.dorlera.automobile.fragment.QuotationDetailFragment
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.view.DemandBillView
import com.dorlera.automobile.view.IconFontTextView
import com.dorlera.automobile.view.JDProgress
import com.dorlera.automobile.viewmodel.QuotationDetailViewModel
import kotlin.math.abs

/**
 * The chosenNumber values inside supplierOffers and partsOffers are the selection state. Every
 * listener that changes them calls refreshDemandBill and notifies both fragment adapters.
 */
class QuotationDetailActivity : BaseViewModelActivity<QuotationDetailViewModel>() {
    /**
     * A missing extra gives 0. demandId is used both for the request and for the buy bundle.
     */
    val demandId by lazy { intent.getIntExtra("demandOrderId",0) }
    val groupId by lazy { intent.getIntExtra("demandGroupId",0) }
    /**
     * navigateToSupplier compares against this value to choose between the group shop and a seller
     * shop.
     */
    val sellerId by lazy { intent.getIntExtra("demandSellerId",0) }
    /**
     * Set only by a successful response that carries realData. Until then the collapsed title, the
     * copy popup and the brand id all fall back.
     */
    private var demandOrder: DemandOrder? = null
    /**
     * These are filled only through the setters below. A null or empty list makes tab selection
     * ask the fragment for data instead of just redrawing.
     */
    private var supplierOffers: ArrayList<SupplierOffer>? = null
    private var partsOffers: ArrayList<PartsOffer>? = null
    /**
     * Created on the first long press and reused for both copyable views.
     */
    private var popupWindow: PopupWindow? = null
    // view whose text the copy popup acts on
    private var popupAnchor: View? = null
    /**
     * The order matters: index 0 is the supplier tab and index 1 the parts tab. The pager adapter
     * and the tab listener both rely on it.
     */
    private lateinit var pageList:Array<String>
    private lateinit var pagerAdapter:QuotationDetailPagerAdapter

    override fun getLayoutId(): Int = R.layout.activity_quotation_detail

    override fun initView() {
        findViewById<IconFontTextView>(R.id.toolbarTitle).text = "报价详情"
        findViewById<IconFontTextView>(R.id.toolbarLeftBtn).setOnClickListener {
            finish()
        }
        // The car name replaces the fixed title only when the collapse offset equals the car info
        // height, meaning fully collapsed, and a name is loaded. A 20-character name shows its
        // first 14 characters plus "...". A 14-character name shows whole.
        findViewById<AppBarLayout>(R.id.appbarLayout).addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val offset = abs(verticalOffset)
            findViewById<IconFontTextView>(R.id.toolbarTitle).text = if(offset == (findViewById<ConstraintLayout>(R.id.carInfoLayout)).height && demandOrder?.carName.isNullOrEmpty().not()){
                if ((demandOrder?.carName?.length ?: 0) > 14) demandOrder?.carName?.substring(0,14)+"..." else demandOrder?.carName
            }else{
                "报价详情"
            }
        }
        // Returning true consumes the long press, so no click fires after it.
        findViewById<TextView>(R.id.carTypeName).setOnLongClickListener {
            showCopyPopup(it)
            true
        }
        findViewById<TextView>(R.id.carVinCode).setOnLongClickListener {
            showCopyPopup(it)
            true
        }
        pageList = arrayOf(getString(R.string.quotation_supplier_offer),getString(R.string.quotation_parts_offer))
        pagerAdapter = QuotationDetailPagerAdapter(supportFragmentManager,pageList)
        findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        (findViewById<TabLayout>(R.id.tabLayout)).equalizeTabWidths()
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))

        // Any emission hides the progress, including a failed one. Only a SUCCESS with non-null
        // realData updates the header.
        viewModel.quotationDetail.observe(this, Observer {
            hideProgress()
            if (it?.status == Status.SUCCESS && it.data?.realData != null) {
                demandOrder = it.data?.realData
                Glide.with(this).load(demandOrder?.carLogo)
                    .placeholder(R.drawable.icon_open_car).error(R.drawable.icon_open_car)
                    .into(findViewById<ImageView>(R.id.carTypeIcon))
                findViewById<TextView>(R.id.carTypeName).setTextOrBlank(CommonBusinessUtil.getCarName(demandOrder?.factoryName,demandOrder?.carSeries,demandOrder?.carModel,demandOrder?.carYear,demandOrder?.marketName))
                findViewById<TextView>(R.id.carVinCode).text = if(demandOrder?.vinCode.isNullOrEmpty()) "" else "VIN码："+demandOrder?.vinCode
                val statusIcon = findViewById<ImageView>(R.id.statusIcon)
                val demandBillView = findViewById<DemandBillView>(R.id.demandBillView)
                // INVALID shows the cancelled icon and hides the bill. STOP_OFFER shows the ended
                // icon and keeps the bill. Any other status hides the icon.
                when(demandOrder?.status){
                    DemandOrderStatus.INVALID.status -> {
                        statusIcon.setVisible(true)
                        demandBillView.setVisible(false)
                        statusIcon.setImageResource(R.drawable.demand_canceled)
                    }
                    DemandOrderStatus.STOP_OFFER.status -> {
                        statusIcon.setVisible(true)
                        demandBillView.setVisible(true)
                        statusIcon.setImageResource(R.drawable.demand_end)
                    }
                    else ->{
                        statusIcon.setVisible(false)
                        demandBillView.setVisible(true)
                    }
                }
            }
        })
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object:TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            // The tab is identified by comparing its text with pageList. Loaded data is only
            // redrawn, while a null or empty list triggers requestData on that fragment.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val title = tab?.text.toString()
                when (title) {
                    pageList[0] -> {
                        if(supplierOffers != null && supplierOffers!!.isNotEmpty()) {
                            pagerAdapter.supplierOfferFragment.adapter.notifyDataSetChanged()
                        }else{
                            pagerAdapter.supplierOfferFragment.requestData()
                        }
                    }
                    pageList[1] -> {
                        if(partsOffers != null && partsOffers!!.isNotEmpty()) {
                            pagerAdapter.partsOfferFragment.adapter.notifyDataSetChanged()
                        }else{
                            pagerAdapter.partsOfferFragment.requestData()
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        })
        // The lambda's sellerId shadows the activity's property. Only goods that match the token,
        // the seller and offerGoodsId at the same time get the new count.
        findViewById<DemandBillView>(R.id.demandBillView).chosenItemChangedListener = { sellerId, token, offerGoodsId, chosenNumber ->
            partsOffers?.filter {
                it.token == token
            }?.forEach{
                it.offerSupplierList?.filter { it.sellerId == sellerId }?.forEach {
                    it.offGoodsList?.filter{ it.offerGoodsId == offerGoodsId }?.forEach { it.chosenNumber = chosenNumber }
                }
            }
            refreshDemandBill()
            pagerAdapter.supplierOfferFragment.adapter.notifyDataSetChanged()
            pagerAdapter.partsOfferFragment.adapter.notifyDataSetChanged()
        }
        // Sets chosenNumber to 0 on every goods item in both lists before redrawing.
        findViewById<DemandBillView>(R.id.demandBillView).clearDataListener = {
            supplierOffers?.forEach { it.supplierOfferPartsList?.forEach { it.offGoodsList?.forEach {
                it.chosenNumber = 0
            } } }
            partsOffers?.forEach { it.offerSupplierList?.forEach { it.offGoodsList?.forEach { it.chosenNumber = 0 } } }
            refreshDemandBill()
            pagerAdapter.supplierOfferFragment.adapter.notifyDataSetChanged()
            pagerAdapter.partsOfferFragment.adapter.notifyDataSetChanged()
        }
        findViewById<DemandBillView>(R.id.demandBillView).purseBtnClickListener = {
            pushCartToBuy()
        }
        loadQuotation()
    }

    fun showProgress(){
        findViewById<JDProgress>(R.id.progress).visibility = View.VISIBLE
    }

    fun hideProgress(){
        findViewById<JDProgress>(R.id.progress).visibility = View.GONE
    }

    /**
     * The bill is rebuilt only from demandOrder and supplierOffers. partsOffers is not passed in.
     */
    fun refreshDemandBill() {
        findViewById<DemandBillView>(R.id.demandBillView).bindOrder(demandOrder,supplierOffers)
    }

    override fun initData() {
        //ViewModel注册
        viewModel = ViewModelProviders.of(this).get(QuotationDetailViewModel::class.java)
    }

    /**
     * The seller from the intent opens the group shop. Any other seller opens its own shop with
     * the order's car brand, or 0 if the order is not loaded.
     */
    fun navigateToSupplier(sellerId:Int){
        if(sellerId == this.sellerId){
            ActivityUtil.openGroupShop(this,groupId)
        }else{
            ActivityUtil.openSellerShop(this,0,sellerId,demandOrder?.carBrandId ?:0)
        }
    }

    /**
     * popupAnchor is reassigned on every call, so the one click listener copies for whichever view
     * was long-pressed last.
     */
    private fun showCopyPopup(anchor: View) {
        popupAnchor = anchor
        if(popupWindow == null) {
            val contentView = layoutInflater.inflate(R.layout.popupwindow_title, null)
            contentView.setOnClickListener {
                when (popupAnchor?.id) {
                    // This copies the raw order field, not the displayed text. carTypeName shows a
                    // name composed by getCarName, and carVinCode carries a label prefix.
                    findViewById<TextView>(R.id.carTypeName).id -> {
                        if (SystemUtil.copyToClipboard(this, demandOrder?.carName)) ToastUtil.showToast(this, "已复制到粘贴板")
                    }
                    findViewById<TextView>(R.id.carVinCode).id -> {
                        if (SystemUtil.copyToClipboard(this, demandOrder?.vinCode)) ToastUtil.showToast(this, "已复制到粘贴板")
                    }
                }
                popupWindow?.dismiss()
            }
            popupWindow = PopupWindow(contentView, ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT)
            popupWindow?.isOutsideTouchable = true
        }
        // Shifts the popup 130dp right and 60dp up relative to the anchor's bottom-left corner.
        popupWindow?.showAsDropDown(anchor,SystemUtil.dipToPx(this,130F),-SystemUtil.dipToPx(this,60F))
    }

    /**
     * Builds one entry per supplier offer. Each entry gathers the goods with chosenNumber above 0
     * across all of that supplier's parts lists. Example: supplier A with goods counts 2 and 0 and
     * supplier B with all zero give a single entry for A holding one OfferGoods with count 2. Only
     * supplierOffers is read.
     */
    private fun pushCartToBuy() {
        val list = arrayListOf<DemandOfferSellerParam>()
        supplierOffers?.forEach {
            val offerSeller = DemandOfferSellerParam()
            offerSeller.sellerId = it.sellerId
            offerSeller.offerId = it.offerId
            val idList = arrayListOf<OfferGoods>()
            it.supplierOfferPartsList?.forEach {
                it.offGoodsList?.filter { it.chosenNumber > 0 }?.forEach {
                    idList.add(OfferGoods(it.offerGoodsId,it.chosenNumber))
                }
            }
            if(idList.isNotEmpty()){
                offerSeller.offerGoodsList = idList
                list.add(offerSeller)
            }
        }
        // With nothing chosen, a toast is shown and the buy flow is not started.
        if(list.isEmpty()){
            CommonUtil.showToast(this,"请选择配件")
            return
        }
        val param = Bundle()
        param.putSerializable("demandCartListStr",list)
        param.putInt("demandOrderId",demandId)
        MyApplicationLike.pushToBuy(this@QuotationDetailActivity,param)
    }


    /**
     * The progress shown here is hidden by the quotationDetail observer on its next emission.
     */
    private fun loadQuotation(){
        showProgress()
        viewModel.requestQuotation(demandId)
    }


    /**
     * Both fragments are built eagerly in init, each with its tab title as an argument, and
     * getItem returns those same instances. pageList needs at least two entries because init reads
     * indexes 0 and 1. getCount follows pageList's size, while list always holds two fragments.
     */
    class QuotationDetailPagerAdapter(fm:FragmentManager,private val pageList:Array<String>):FragmentPagerAdapter(fm){
        private val list = arrayListOf<Fragment>()
        val supplierOfferFragment by lazy { QuotationDetailFragment() }
        val partsOfferFragment by lazy { QuotationDetailFragment() }
        init {
            supplierOfferFragment.arguments = Bundle().apply {
                putString("title",pageList[0])
            }
            list.add(supplierOfferFragment)
            partsOfferFragment.arguments = Bundle().apply {
                putString("title",pageList[1])
            }
            list.add(partsOfferFragment)
        }
        override fun getCount(): Int = pageList.size

        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return pageList[position]
        }

    }


    /**
     * The getters return the same list references, so chosenNumber changes made through them show
     * up in the bill here.
     */
    fun getSupplierOffers() = supplierOffers

    fun setSupplierOffers(offers: java.util.ArrayList<SupplierOffer>?) {supplierOffers = offers}

    fun getPartsOffers() = partsOffers

    fun setPartsOffers(offers: java.util.ArrayList<PartsOffer>?) {partsOffers = offers}
}
