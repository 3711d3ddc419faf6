/*
 * Lets the user pick a damaged side of a car model, or run image-based damage detection, and then
 * opens a parts search for the chosen position and degree. Chosen parts build up in the shared
 * SelectedEPCParts holder, which initData creates and prepares and onDestroy clears. For images,
 * the right toolbar button leads to a web page, and broadcasts with the upload actions drive this
 * screen. A progress broadcast shows the progress dialog, and a success broadcast passes the image
 * URL to detectDamage, whose reply opens the search screen. Results go back to the caller with
 * RESULT_OK under "demandPartsList", either from the back button or from a SelectDamageResultEvent
 * on EventBus.
 */
package com.dorlera.automobile.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.commonbusiness.http.util.SpUtil
import com.dorlera.automobile.entity.CheckStatus
import com.dorlera.automobile.entity.DemandParts
import com.dorlera.automobile.event.SelectDamageResultEvent
import com.dorlera.automobile.rest.model.DetectDamageParams
import com.dorlera.automobile.rest.model.DetectDamageResult
import com.dorlera.automobile.rest.service.CollisionService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.util.SelectedEPCParts
import com.dorlera.automobile.view.SelectDamageCarSideView
import kotlinx.android.synthetic.main.activity_select_damage_car_side.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable
import com.dorlera.automobile.commonbusiness.util.ActivityUtil as CommonActivityUtil

class SelectDamageCarSideActivity : BaseActivity() {

    /**
     * Read lazily from the launching intent on first use, so vin and jdCarId can be null when the
     * extra is missing.
     */
    private val vin by lazy { intent.getStringExtra("vin") }
    /**
     * Defaults to 0 when the caller passes no car type.
     */
    private val carTypeId by lazy { intent.getIntExtra("carTypeId", 0) }
    private val jdCarId by lazy { intent.getStringExtra("jdCarId") }

    private val fromThunder by lazy { intent.getBooleanExtra("isFromThunder", false) }

    private val isShowPartsDetail by lazy {
        intent.getBooleanExtra("demandShowPartsDetail", false)
    }
    private val isShowSearch by lazy {
        intent.getBooleanExtra("demandShowSearchEntry", false)
    }

    /**
     * List handed in by the caller, passed on to every parts search launch and placed first in the
     * list that returnSelectedParts sends back.
     */
    private var demandPartsList: ArrayList<DemandParts>? = null

    private val notShowDetectDamageTipKey = "notShowDetectDamageTipWarn"

    /**
     * Set inside the lazy initializer so onDestroy can tell whether the dialog exists; reading
     * progressDialog there would otherwise run the initializer just to dismiss it.
     */
    private var progressDialogCreated = false
    private val progressDialog: ProgressDialog? by lazy {
        progressDialogCreated = true
        CommonUtil.showProgressDialog(mActivity, "正在识别配件...")
    }

    private lateinit var uploadImageSuccessIntentFilter: IntentFilter
    private lateinit var uploadImageProgressIntentFilter: IntentFilter

    /**
     * A broadcast with a missing or empty "uploadImageUrl" is ignored, so detection only starts
     * for a real URL.
     */
    private val uploadImageSuccessReceiveNotify = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.let {
                val imageUrl = it.getStringExtra("uploadImageUrl")
                if (!TextUtils.isEmpty(imageUrl)) {
                    detectDamage(imageUrl!!)
                }
            }
        }
    }
    /**
     * Any matching broadcast shows the dialog, but only if it is not already showing, so repeated
     * progress broadcasts cause no flicker.
     */
    private val uploadImageProgressReceiveNotify = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            progressDialog?.let {
                if (!it.isShowing) {
                    it.show()
                }
            }
        }
    }

    /**
     * Sends jdCarId, a one-element image list, vin and carTypeId. Both outcomes dismiss the
     * dialog; a success with a null entity only closes the dialog and opens nothing.
     */
    private fun detectDamage(imageUrl: String) {
        RestClient.getInstance().create(CollisionService::class.java).detectDamage(DetectDamageParams(
                jdCarId, listOf(imageUrl), vin, carTypeId)).enqueue(object : TQNetworkCallback<DetectDamageResult>(DetectDamageResult::class.java) {
            override fun onFailure(type: ErrorType) {
                dismissProgressDialog()
            }

            override fun onSuccess(result: Result<DetectDamageResult>, entity: DetectDamageResult?) {
                dismissProgressDialog()
                entity?.let {
                    ActivityUtil.startEPCSearchActivity(mActivity,
                            vin, carTypeId, jdCarId, it.clsDegree, it.clsPosition, demandPartsList, fromThunder)
                }

            }
        })
    }

    /**
     * Keeps the caller's parts first and then appends each EPC part whose status is not UNCHECKED,
     * copying only name, oeCode and jdPartId. For example, 2 caller parts plus 3 EPC parts with
     * one unchecked give a result of 4.
     */
    private fun returnSelectedParts() {
        val resultList = ArrayList<DemandParts>()
        resultList.addAll(demandPartsList!!)
        val epcParts = SelectedEPCParts.partsInstance
        epcParts?.let {
            val list = it.getEPCPartsList()
            list?.let {
                for (parts in list) {
                    if (parts.checkStatus != CheckStatus.UNCHECKED) {
                        val demandParts = DemandParts()
                        demandParts.name = parts.name
                        demandParts.oeCode = parts.oeCode
                        demandParts.jdPartId = parts.jdPartId
                        resultList.add(demandParts)
                    }
                }
            }
        }
        val intent = Intent()
        intent.putExtra("demandPartsList", resultList)
        setResult(RESULT_OK, intent)
        finish()
    }


    private fun showDamageTipDialog() {
        // Once "not warn" has been chosen, the tip is skipped and the web page opens at once.
        if (SpUtil.getBoolean2(notShowDetectDamageTipKey, false)) {
            CommonActivityUtil.startCommonWebViewActivity(mActivity, "app/img/detect_damage/")
            return
        }

        val view = LayoutInflater.from(mActivity).inflate(R.layout.layout_detect_damage_tip_dialog, null)
        // Not cancelable, so the user must press one of the two buttons. Both open the same page;
        // only notWarnBtn stores the flag.
        val alertDialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(view)
                .show()
        view.findViewById<TextView>(R.id.confirmBtn).setOnClickListener({
            alertDialog.dismiss()
            CommonActivityUtil.startCommonWebViewActivity(mActivity, "app/img/detect_damage/")
        })
        view.findViewById<TextView>(R.id.notWarnBtn).setOnClickListener({
            SpUtil.putBoolean2(notShowDetectDamageTipKey, true)
            alertDialog.dismiss()
            CommonActivityUtil.startCommonWebViewActivity(mActivity, "app/img/detect_damage/")
        })
    }

    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    private fun registerUploadReceivers() {
        registerAppReceiver(uploadImageSuccessReceiveNotify, uploadImageSuccessIntentFilter)
        registerAppReceiver(uploadImageProgressReceiveNotify, uploadImageProgressIntentFilter)
    }

    private fun registerAppReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        if (Build.VERSION.SDK_INT >= 33) {
            // 0x4 is Context.RECEIVER_NOT_EXPORTED: only broadcasts from this app are delivered
            registerReceiver(receiver, filter, 0x4)
        } else {
            // Below API 33 the two-argument overload is used, with no export flag.
            registerReceiver(receiver, filter)
        }
    }

    /**
     * Must match the registration made in initIntentFilters; unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private fun unregisterUploadReceivers() {
        unregisterReceiver(uploadImageSuccessReceiveNotify)
        unregisterReceiver(uploadImageProgressReceiveNotify)
    }

    /**
     * The lateinit filters must be assigned before registerUploadReceivers reads them, so
     * registration comes last here.
     */
    private fun initIntentFilters() {
        uploadImageSuccessIntentFilter = IntentFilter()
        uploadImageSuccessIntentFilter.addAction("webview_upload_receiver_action")

        uploadImageProgressIntentFilter = IntentFilter()
        uploadImageProgressIntentFilter.addAction("uploadImageProgress")

        registerUploadReceivers()
    }

    override fun getLayoutResId() = R.layout.activity_select_damage_car_side

    override fun initData(savedInstanceState: Bundle?, intent: Intent?) {
        // Registered at once so result events can reach setDemandPartsList while this screen is
        // open.
        EventBus.getDefault().register(this)
        demandPartsList = intent?.extras?.getSerializable("demandPartsList") as ArrayList<DemandParts>?
        toolBar.title = "车模选件"
        toolBar.setLeftBtnClickListener {
            val epcParts = SelectedEPCParts.partsInstance
            // Counts every part in the shared list, checked or not, so the prompt can appear even
            // when returnSelectedParts would add nothing new.
            val size = epcParts?.getEPCPartsList()?.size ?: 0
            if (size > 0) {
                // Confirm returns the merged selection; cancel closes the screen without setting a
                // result.
                val alertDialog = AlertDialog.Builder(mActivity)
                        .setMessage("已选配件是否添加？")
                        .setPositiveButton("确定", { dialog, which ->
                            returnSelectedParts()
                        })
                        .setNegativeButton("取消", { dialog, which ->
                            finish()
                        })
                alertDialog.show()
            } else {
                finish()
            }
        }
        toolBar.rightBtnText = "图像定损"
        toolBar.rightBtnTextColor = R.color.colorAccent
        toolBar.rightBtnBackgroundResource = android.R.color.transparent
        toolBar.willShowBadge = false
        toolBar.setLifecycle(lifecycle)
        toolBar.setRightBtnTextSize(13)

        toolBar.setRightBtnClickListener {
            showDamageTipDialog()
        }

        // Create the shared selection holder if none exists yet
        if (SelectedEPCParts.partsInstance == null) {
            SelectedEPCParts.initInstance()
        }

        // These calls need the holder from the step above; the thunder flag is set before
        // prepare() runs.
        SelectedEPCParts.partsInstance?.setFromThunder(fromThunder)
        SelectedEPCParts.partsInstance?.prepare()

        //设置是否展示详情
        SelectedEPCParts.partsInstance?.setShowPartsDetail(isShowPartsDetail)
        //设置是否可以搜索
        SelectedEPCParts.partsInstance?.setShowSearch(isShowSearch)

        selectDamageCarSideView.setInvalidateCompleteCallBack(object : SelectDamageCarSideView.InvalidateCompleteCallBack {
            override fun onInvalidateComplete() {
                // Hides the loading indicator once the car-side view has finished drawing.
                jdProgress.hideProgress()
            }
        })

        selectDamageCarSideView.setCallBack(object : SelectDamageCarSideView.CallBack {
            override fun onSelected(clsPosition: String, clsDegree: Int) {
                // Picking a side opens the same search screen as a detection result, with the
                // side's position and degree.
                ActivityUtil.startEPCSearchActivity(mActivity, vin, carTypeId, jdCarId, clsDegree, clsPosition, demandPartsList, fromThunder)
            }
        })

        // Registers the upload receivers last, after the toolbar and view callbacks are set up.
        initIntentFilters()
    }


    override fun onDestroy() {
        // Dismisses only a dialog that was really created; see progressDialogCreated.
        if (progressDialogCreated) {
            dismissProgressDialog()
        }
        super.onDestroy()
        // Clears the shared holder so the next launch of this screen creates a fresh one in
        // initData.
        SelectedEPCParts.partsInstance = null
        EventBus.getDefault().unregister(this)
        unregisterUploadReceivers()
    }

    @Subscribe
    fun setDemandPartsList(event: SelectDamageResultEvent) {
        val intent = Intent()
        intent.putExtra("demandPartsList", event.demandPartsList as Serializable)
        setResult(RESULT_OK, intent)
        finish()
    }
}
