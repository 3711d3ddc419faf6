/*
 * Edits an invoice delivery contact: it fills the form from a passed-in InvoiceDeliveryInfo,
 * checks the input on submit, and sends the changes through InvoiceService.updateDeliveryInfo.
 * Region ids come back from a city picker through onActivityResult under request code 14 and are
 * kept in updateInvoiceDeliveryInfo until submit adds the text fields. On success the saved record
 * goes to the host InvoiceDeliveryInfoActivity. bindInfo must run again whenever deliveryInfo
 * changes, which initViews and setDeliveryInfo both do.
 */
package com.dorlera.automobile.fragment

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.dorlera.automobile.R
import com.dorlera.automobile.activity.InvoiceDeliveryInfoActivity
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.extensions.setTextSafe
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.entity.InvoiceDeliveryInfo
import com.dorlera.automobile.entity.Region
import com.dorlera.automobile.rest.service.InvoiceService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.util.ActivityUtil
import kotlinx.android.synthetic.main.fragment_delivery_info.*
import kotlinx.android.synthetic.main.layout_popup_window.view.*

class InvoiceDeliveryEditFragment : BaseFragment() {

    private var popupWindow: PopupWindow? = null
    // The record being edited. It supplies the id and the fallback region ids on submit, and it
    // may be null, in which case the form starts mostly blank.
    private var deliveryInfo: InvoiceDeliveryInfo? = null
    private var progressDialog: ProgressDialog? = null
    // Tracks the account-phone toggle. bindInfo sets the checkbox image and the field's enabled
    // state but not this flag, so the first tap always switches to the account phone.
    private var usingAccountPhone: Boolean = false

    // One request object reused for every submit. Region ids picked in onActivityResult persist
    // here between submits, and an email from an earlier submit stays set if the field is later
    // cleared.
    private val updateInvoiceDeliveryInfo: InvoiceDeliveryInfo by lazy {
        InvoiceDeliveryInfo()
    }

    override fun initViews() {
        // The key must match the one used in newInstance.
        this.deliveryInfo = arguments?.getSerializable("invoiceDeliveryInfo") as InvoiceDeliveryInfo?
        bindInfo()
        invoice_tip.setOnClickListener {
            showTipPopup()
        }
        tv_location.setOnClickListener {
            //start choose city
            ActivityUtil.startChooseCity(activity, 14, null)
        }
        phoneAction.setOnClickListener {
            this.usingAccountPhone = !usingAccountPhone
            if (usingAccountPhone) {
                et_tel.setText(UserModuleFacade.phone)
                phoneAction.setImageResource(R.drawable.checked)
                et_tel.isEnabled = false
            } else {
                phoneAction.setImageResource(R.drawable.unchecked)
                et_tel.isEnabled = true
            }
        }
        submit.setOnClickListener { v: View ->
            //verify data
            val deliveryName = et_name.text.toString()
            // Each required field is checked in order and the handler stops at the first blank one
            // with a toast, so at most one message shows per tap.
            if (deliveryName.trim().isEmpty()) {
                CommonUtil.showToast(context, "请输入姓名")
                return@setOnClickListener
            }

            val contactPhone = et_tel.text.toString()
            if (contactPhone.trim().isEmpty()) {
                CommonUtil.showToast(context, "请输入手机号码")
                return@setOnClickListener
            }
            val area = tv_location.text.toString()
            if (area.trim().isEmpty()) {
                CommonUtil.showToast(context, "请选择所在地区")
                return@setOnClickListener
            }

            val deliveryAddress = et_address.text.toString()

            if (deliveryAddress.trim().isEmpty()) {
                CommonUtil.showToast(context, "请输入详细地址")
                return@setOnClickListener
            }
            val tmpEmail = et_email.text.toString().trim()
            // Email is optional. A non-empty value only has to contain "@", so "a@" passes.
            if (!tmpEmail.isEmpty() && !tmpEmail.contains("@")) {
                CommonUtil.showToast(context, "请输入正确邮箱")
                return@setOnClickListener
            }

            updateInvoiceDeliveryInfo.deliveryInfoId = deliveryInfo?.deliveryInfoId
            // A provinceId of 0 is taken to mean no region was picked, so the ids of the loaded
            // record are copied over. After any pick, the picked ids win.
            if (updateInvoiceDeliveryInfo.provinceId == 0) {
                updateInvoiceDeliveryInfo.provinceId = deliveryInfo?.provinceId
                updateInvoiceDeliveryInfo.cityId = deliveryInfo?.cityId
                updateInvoiceDeliveryInfo.districtId = deliveryInfo?.districtId
                updateInvoiceDeliveryInfo.streetId = deliveryInfo?.streetId
            }
            updateInvoiceDeliveryInfo.deliveryAddress = et_address.text.toString()
            updateInvoiceDeliveryInfo.deliveryName = et_name.text.toString()
            updateInvoiceDeliveryInfo.deliveryPhone = et_tel.text.toString()

            if (!tmpEmail.isEmpty()) {
                updateInvoiceDeliveryInfo.deliveryEmail = tmpEmail
            }
            // Dismisses any earlier dialog so repeated taps do not leave stacked dialogs.
            progressDialog?.dismiss()
            progressDialog = CommonUtil.showProgressDialog(activity)

            RestClient.get().create(InvoiceService::class.java).updateDeliveryInfo(updateInvoiceDeliveryInfo)
                .enqueue(object : TQNetworkCallback<InvoiceDeliveryInfo>(InvoiceDeliveryInfo::class.java) {
                    override fun onError(message: ErrorType?) {
                        dismissProgress()
                    }

                    override fun onSuccess(result: Result<InvoiceDeliveryInfo>?, data: InvoiceDeliveryInfo) {
                        dismissProgress()
                        // If the fragment is detached the callback returns quietly. Otherwise the
                        // host is assumed to be InvoiceDeliveryInfoActivity, and the cast throws
                        // for any other host.
                        val invoiceActivity = (activity ?: return) as InvoiceDeliveryInfoActivity
                        invoiceActivity.showDeliveryInfo(data)
                    }
                })

        }
    }


    private fun bindInfo() {
        et_name.setTextSafe(this.deliveryInfo?.deliveryName)
        // String concatenation turns each null part into the text "null". The replace below strips
        // it, so missing parts vanish; for example, a province and city with a null district and
        // street show as just the two names.
        val location = "" + deliveryInfo?.provinceName + deliveryInfo?.cityName + deliveryInfo?.districtName + deliveryInfo?.streetName
        tv_location.setTextOrBlank(location.replace("null",""))
        et_address.setTextSafe(deliveryInfo?.deliveryAddress)
        et_email.setTextSafe(deliveryInfo?.deliveryEmail)
        // The account phone is preselected and locked when the saved phone is empty or equals the
        // account phone (UserModuleFacade.phone).
        if (deliveryInfo?.deliveryPhone.isNullOrEmpty() || UserModuleFacade.phone == deliveryInfo?.deliveryPhone) {
            phoneAction.setImageResource(R.drawable.checked)
            et_tel.setTextSafe(UserModuleFacade.phone)
            et_tel.isEnabled = false
        } else {
            phoneAction.setImageResource(R.drawable.unchecked)
            et_tel.setTextSafe(deliveryInfo?.deliveryPhone)
            et_tel.isEnabled = true
        }
    }


    private fun showTipPopup() {
        // The popup is built once per view and reused. onDestroyView clears it so the next view
        // builds a new one.
        if (popupWindow == null) {
            val localView = View.inflate(activity, R.layout.layout_popup_window, null)
            localView.tip_image.setBackgroundResource(R.drawable.invoice_tips)
            popupWindow = PopupWindow(localView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The popup fills the screen, so tapping anywhere on it closes it.
            localView.setOnClickListener {
                popupWindow?.dismiss()
            }
        }
        popupWindow!!.showAsDropDown(invoice_tip)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_delivery_info
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // All four extras are cast without null checks, so the picker must return province, city,
        // region and town together.
        if (requestCode == 14 && resultCode == RESULT_OK && data != null) {
            val province = data.getSerializableExtra("province") as Region
            val city = data.getSerializableExtra("city") as Region
            val region = data.getSerializableExtra("region") as Region
            val town = data.getSerializableExtra("town") as Region
            updateInvoiceDeliveryInfo.provinceId = province.regionId
            updateInvoiceDeliveryInfo.cityId = city.regionId
            updateInvoiceDeliveryInfo.districtId = region.regionId
            updateInvoiceDeliveryInfo.streetId = town.regionId
            // The location text shows the picked names, while the ids behind them live only in
            // updateInvoiceDeliveryInfo.
            tv_location.text = province.regionName + city.regionName + region.regionName + town.regionName
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun dismissProgress() {
        progressDialog?.dismiss()
    }

    // Lets the host swap in a new record and refresh the form. Region ids already picked into
    // updateInvoiceDeliveryInfo are kept.
    fun setDeliveryInfo(info: InvoiceDeliveryInfo?) {
        this.deliveryInfo = info
        bindInfo()
    }

    // Closes the dialogs so they do not outlive the view they are tied to.
    override fun onDestroyView() {
        dismissProgress()
        popupWindow?.dismiss()
        popupWindow = null
        super.onDestroyView()
    }

    companion object {

        /**
         * Stores info, possibly null, under the key that initViews reads back.
         */
        fun newInstance(info: InvoiceDeliveryInfo?): InvoiceDeliveryEditFragment {
            val args = Bundle()
            args.putSerializable("invoiceDeliveryInfo", info)
            val fragment = InvoiceDeliveryEditFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
