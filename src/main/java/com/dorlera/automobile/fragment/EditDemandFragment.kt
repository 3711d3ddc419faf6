/*
 * Edits one enquiry order taken from the fragment arguments, or a new DemandOrder when none is
 * passed. The car comes from the VIN keyboard's search result or from the car type picker, both
 * routed through setCarType into carType; parts come back from DemandSearchPartsActivity, are
 * merged into partsList and redrawn by refreshPartsLayout. Submitting and saving a draft both go
 * through sendDemand, which copies car, VIN, parts, comment and type into the order and posts it;
 * on success it sets saved, returns the order as the activity result and finishes. Both pickers
 * start from the activity, so the host must forward their results to onActivityResult.
 */
package com.dorlera.automobile.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.dorlera.automobile.R
import com.dorlera.automobile.activity.DemandSearchPartsActivity
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.common.extensions.setOnTextChangeListener
import com.dorlera.automobile.common.extensions.setTextSafe
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil
import com.dorlera.automobile.commonbusiness.view.VinKeyboardView
import com.dorlera.automobile.entity.CarType
import com.dorlera.automobile.entity.DemandOrder
import com.dorlera.automobile.entity.DemandParts
import com.dorlera.automobile.entity.EditDemandStatus
import com.dorlera.automobile.entity.EditDemandType
import com.dorlera.automobile.rest.service.DemandService
import com.dorlera.automobile.rest.util.TQNetworkCallback

/**
 * 询价单编辑：VIN码（Vin码键盘识别车型，或手动选择车型）、配件列表、备注，提交为询价单或保存为草稿。
 * MANUAL 为人工报，THUNDER 为雷神报价；两者提交时 DemandOrder.type 分别为 1 和 2。
 */
class EditDemandFragment : BaseFragment() {

    companion object {
        /** 与 VinKeyboardView 的“手动选择”同一请求码，结果由宿主 Activity 转交 */
        const val REQUEST_CHOOSE_CAR_TYPE = 13
        /**
         * Request code for the parts search in searchParts; its result is merged in
         * onActivityResult.
         */
        const val REQUEST_SEARCH_PARTS = 14

        /**
         * editDemandStatus is an EditDemandStatus code, NEW 0 or EDIT 1, sent as it stands with
         * the order; demandOrder may be null for a blank enquiry.
         */
        fun newInstance(editDemandType: EditDemandType, demandOrder: DemandOrder?, editDemandStatus: Int) =
                EditDemandFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("editDemandType", editDemandType)
                        putSerializable("demandOrder", demandOrder)
                        putInt("editDemandStatus", editDemandStatus)
                    }
                }
    }

    val editDemandType: EditDemandType by lazy {
        // A missing argument falls back to MANUAL, which sends order type 1.
        arguments?.getSerializable("editDemandType") as EditDemandType? ?: EditDemandType.MANUAL
    }
    /**
     * Without an order argument a fresh DemandOrder is used; sendDemand writes into this object
     * and returns it as the result.
     */
    private val demandOrder: DemandOrder by lazy { arguments?.getSerializable("demandOrder") as DemandOrder? ?: DemandOrder() }
    /**
     * getInt gives 0 for an absent key, which equals NEW; the elvis only covers missing arguments.
     */
    private val editDemandStatus: Int by lazy { arguments?.getInt("editDemandStatus") ?: EditDemandStatus.NEW.editDemandStatus }

    /** 正在编辑的配件，删除与修改都直接作用于它 */
    val partsList: ArrayList<DemandParts> by lazy { demandOrder.partsList ?: PartsListFactory() }

    /**
     * Car chosen in this session; null means the order's saved car fields are still in use.
     */
    private var carType: CarType? = null
    /** 已提交或已存草稿后，返回时不再询问 */
    private var saved = false

    override fun getLayoutId(): Int = R.layout.fragment_edit_demand

    /**
     * Fills the views from demandOrder and wires the buttons; the car label shows the order's
     * saved names until setCarType replaces it.
     */
    override fun afterViews() {
        val root = requireView()
        val vinEdit = root.findViewById<EditText>(R.id.demandVinEdit)
        vinEdit.setTextSafe(demandOrder.vinCode)
        root.findViewById<TextView>(R.id.carTypeView).text = CommonBusinessUtil.getCarTypeName(demandOrder.factoryName,
                demandOrder.carSeries, demandOrder.carModel, demandOrder.carYear, demandOrder.marketName)
        root.findViewById<TextView>(R.id.carTypeView).setOnClickListener {
            // The picker is started from the activity, so its result reaches onActivityResult only
            // through the host.
            ARouter.getInstance().build("/app/ChooseCarTypeActivity").navigation(activity, REQUEST_CHOOSE_CAR_TYPE)
        }
        // The keyboard's search result goes through setCarType, which records the car and takes
        // the VIN it reports.
        VinKeyboardView.show(this, demandOrder.vinCode ?: "", vinEdit,
                searchResultListener = { vin: String, type: CarType -> setCarType(vin, type) })
        root.findViewById<EditText>(R.id.commentEdit).setTextSafe(demandOrder.comment)
        root.findViewById<TextView>(R.id.addPartsBtn).setOnClickListener { searchParts() }
        root.findViewById<TextView>(R.id.submitBtn).setOnClickListener {
            val type = carType
            // Submitting needs a car from somewhere: a newly chosen type, a saved car id or a
            // saved jdCarId; e.g. an order opened with carId 12 submits without a new pick.
            if (type == null && demandOrder.carId == 0 && demandOrder.jdCarId.isNullOrEmpty()) {
                CommonUtil.showToast(context, "请先输入VIN码或选择车型")
            } else {
                // The VIN is read from the field at submit time and trimmed, so edits made after
                // recognition are kept.
                submitDemand(type, vinEdit.text.toString().trim())
            }
        }
        refreshPartsLayout()
    }

    private fun setCarType(vin: String?, type: CarType) {
        carType = type
        // A null VIN keeps the order's previous code.
        demandOrder.vinCode = vin ?: demandOrder.vinCode
        view?.findViewById<TextView>(R.id.carTypeView)?.text = CommonBusinessUtil.getCarTypeName(type.factoryName,
                type.seriesName, type.modelName, type.yearName, type.marketName)
    }

    private fun searchParts() {
        val intent = Intent(activity, DemandSearchPartsActivity::class.java)
        intent.putExtra("isFromThunder", editDemandType == EditDemandType.THUNDER)
        // Ids prefer the chosen car, then the order's saved ids, then 0; jdCarId may stay null.
        intent.putExtra("demandSearchCarModelId", carType?.modelId ?: demandOrder.carModelId ?: 0)
        intent.putExtra("demandSearchCarId", carType?.carTypeId ?: demandOrder.carId ?: 0)
        intent.putExtra("jdCarId", carType?.jdCarId ?: demandOrder.jdCarId)
        // The current parts travel with the intent as a serializable ArrayList.
        intent.putExtra("demandPartsList", partsList)
        activity?.startActivityForResult(intent, REQUEST_SEARCH_PARTS)
    }

    /** 重新绘制配件列表：序号、名称与OE码可编辑，删除需确认 */
    fun refreshPartsLayout() {
        // Returns quietly when the view is gone, e.g. a result arriving after onDestroyView.
        val partsLayout = view?.findViewById<LinearLayout>(R.id.partsLayout) ?: return
        val inflater = LayoutInflater.from(partsLayout.context)
        // Each call rebuilds every row from partsList, so the numbers run 1 to n; e.g. three parts
        // show 1, 2 and 3.
        partsLayout.removeAllViews()
        partsList.forEachIndexed { index, part ->
            val item = inflater.inflate(R.layout.item_demand_parts, partsLayout, false)
            item.findViewById<TextView>(R.id.numberView).text = "${index + 1}"
            item.findViewById<EditText>(R.id.title).setTextSafe(part.name)
            // Listeners are bound to the part object, not to a row index.
            item.findViewById<EditText>(R.id.title).setOnTextChangeListener(PartNameChangeListener(part))
            item.findViewById<EditText>(R.id.oeCode).setTextSafe(part.oeCode)
            item.findViewById<EditText>(R.id.oeCode).setOnTextChangeListener(PartOeCodeChangeListener(part))
            item.findViewById<ImageView>(R.id.deleteBtn).setOnClickListener(PartDeleteClickListener(part, this, inflater))
            partsLayout.addView(item)
        }
    }

    /**
     * 收起Vin码键盘。键盘正显示时返回true（返回键因此只收起键盘），未显示时返回false。
     */
    fun showVinKeyboardIfSupported(): Boolean = VinKeyboardView.hide(this)

    /**
     * 有未提交的内容时询问是否存为草稿并返回true；没有可保存的内容时返回false，由调用方正常返回。
     */
    fun confirmSaveAsDraft(): Boolean {
        // Nothing to ask about once sent, or with no parts and no newly chosen car; a typed VIN or
        // comment alone does not prompt, and the caller then leaves normally.
        if (saved || (partsList.isEmpty() && carType == null)) return false
        AlertDialog.Builder(context)
                .setMessage("是否将询价单保存为草稿?")
                .setPositiveButton("保存") { _, _ -> sendDemand(carType, currentVin(), true) }
                .setNegativeButton("不保存") { _, _ ->
                    saved = true
                    // Marks saved so a second back press does not ask again while the activity
                    // closes.
                    activity?.finish()
                }
                .show()
        // Returned before the user answers, so the caller must not leave on its own; the buttons
        // decide.
        return true
    }

    /**
     * Null when the view is gone; otherwise the field text trimmed, possibly empty.
     */
    private fun currentVin(): String? = view?.findViewById<EditText>(R.id.demandVinEdit)?.text?.toString()?.trim()

    fun submitDemand(carType: CarType?, carVin: String?) {
        // At least one part needs a name or an OE code; e.g. two rows with both fields empty count
        // as no parts. Draft saves call sendDemand directly and skip this check.
        if (partsList.none { !it.name.isNullOrEmpty() || !it.oeCode.isNullOrEmpty() }) {
            CommonUtil.showToast(context, "请添加配件")
            return
        }
        sendDemand(carType, carVin, false)
    }

    /**
     * Shared by submit and draft save: fills demandOrder in place and posts it with the draft flag
     * and the edit status.
     */
    private fun sendDemand(carType: CarType?, carVin: String?, draft: Boolean) {
        val order = demandOrder
        // Car fields are overwritten only for a newly chosen car; otherwise the order keeps the
        // car it was opened with.
        if (carType != null) {
            order.carId = carType.carTypeId
            order.carName = carType.carName
            order.carLogo = carType.carLogo
            order.carBrandId = carType.brandId
            order.carBrand = carType.brandName
            order.factoryName = carType.factoryName
            order.carSeriesId = carType.seriesId
            order.carSeries = carType.seriesName
            order.carModelId = carType.modelId
            order.carModel = carType.modelName
            order.carYearId = carType.yearId
            order.carYear = carType.yearName
            order.marketName = carType.marketName
            order.jdCarId = carType.jdCarId
        }
        // The VIN is always overwritten, even with null or empty text.
        order.vinCode = carVin
        order.partsList = partsList
        order.comment = view?.findViewById<EditText>(R.id.commentEdit)?.text?.toString()
        order.type = if (editDemandType == EditDemandType.THUNDER) 2 else 1
        RestClient.getInstance().create(DemandService::class.java)
                .submitDemandOrder(order, draft, editDemandStatus)
                .enqueue(object : TQNetworkCallback<Int>(Int::class.javaObjectType) {
                    override fun onError(errorType: ErrorType) {
                        // On failure saved stays false, so a later back press asks about the draft
                        // again; the order keeps the values copied above.
                        CommonUtil.showToast(context, errorType.errorBody)
                    }

                    override fun onSuccess(result: Result<Int>, data: Int?) {
                        // Set before finishing so confirmSaveAsDraft returns false if it is asked
                        // again.
                        saved = true
                        // A null id from the server keeps the order's existing id.
                        order.id = data ?: order.id
                        CommonUtil.showToast(context, if (draft) "已保存为草稿" else "询价单已提交")
                        // The updated order goes back to the caller under the demandOrder key.
                        activity?.setResult(Activity.RESULT_OK, Intent().putExtra("demandOrder", order))
                        activity?.finish()
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            // A picked car replaces carType and keeps the VIN currently typed.
            REQUEST_CHOOSE_CAR_TYPE -> (data.getSerializableExtra("car_type") as? CarType)?.let { setCarType(currentVin(), it) }
            REQUEST_SEARCH_PARTS -> {
                // 已在列表中的配件（同名且同OE码）不重复添加
                (data.getSerializableExtra("demandPartsList") as? ArrayList<*>)?.filterIsInstance<DemandParts>()?.forEach { part ->
                    if (partsList.none { it.name == part.name && it.oeCode == part.oeCode }) partsList.add(part)
                }
                // Redrawn once after the merge; e.g. two returned parts, one already listed, add a
                // single row.
                refreshPartsLayout()
            }
        }
    }
}
