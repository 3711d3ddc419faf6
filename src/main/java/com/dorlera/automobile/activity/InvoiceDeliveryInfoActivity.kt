/*
 * Loads the invoice receiver's delivery info from the network behind a progress dialog, then shows
 * it read-only or opens an edit form in one container. A record whose deliveryInfoId is above 0
 * gets the display fragment; anything else gets the edit fragment. The fragments call
 * showDeliveryInfo and showEditFragment to swap between them by hiding one and showing the other.
 * deliveryInfo is shared state: the lazy fragments copy it when first accessed, and the swap
 * methods push later values into fragments that already exist.
 */
package com.dorlera.automobile.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.addFragment
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.InvoiceDeliveryInfo
import com.dorlera.automobile.fragment.InvoiceDeliveryDisplayFragment
import com.dorlera.automobile.fragment.InvoiceDeliveryEditFragment
import com.dorlera.automobile.rest.service.InvoiceService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.view.IconFontTextView
import com.dorlera.automobile.view.ToolbarBadgeView

class InvoiceDeliveryInfoActivity : BaseActivity() {
    /**
     * Created on first access with whatever deliveryInfo holds at that moment, which may still be
     * null.
     */
    private val editFragment by lazy { InvoiceDeliveryEditFragment.newInstance(deliveryInfo) }
    /**
     * The !! means the first access must come after deliveryInfo is set, or it throws
     * NullPointerException.
     */
    private val displayFragment by lazy { InvoiceDeliveryDisplayFragment.newInstance(deliveryInfo!!) }

    private var deliveryInfo: InvoiceDeliveryInfo? = null

    private var pendingShowFragment = false

    private fun showAppropriateFragment() {
        // The elvis operator binds tighter than >, so a null id becomes 0 and goes to the edit
        // form; an id of 5 shows the display fragment.
        if (deliveryInfo != null && deliveryInfo?.deliveryInfoId ?: 0 > 0) {
            addFragment(this, R.id.container_layout, displayFragment)
            val trans = supportFragmentManager.beginTransaction()
            trans.show(displayFragment)
            trans.commit()
        } else {
            addFragment(this, R.id.container_layout, editFragment)
            val trans = supportFragmentManager.beginTransaction()
            trans.show(editFragment)
            trans.commit()
        }

    }

    private var progressDialog: ProgressDialog? = null
    private fun loadDeliveryInfo() {
        progressDialog = CommonUtil.showProgressDialog(activity)
        RestClient.getInstance().create(InvoiceService::class.java).getInvoiceDeliveryInfo().enqueue(object : TQNetworkCallback<InvoiceDeliveryInfo>(InvoiceDeliveryInfo::class.java) {
            override fun onSuccess(result: Result<InvoiceDeliveryInfo>, data: InvoiceDeliveryInfo) {
                hideProgressDialog()
                deliveryInfo = data
                // deliveryInfo is saved before this check, so a late response still updates the
                // field; no UI is touched once the activity is destroyed.
                if (isDestroyed) return
                // A transaction committed after state is saved throws IllegalStateException, so
                // the swap is deferred to onResumeFragments.
                if (supportFragmentManager.isStateSaved) {
                    pendingShowFragment = true
                } else {
                    showAppropriateFragment()
                }
            }

            // On failure no fragment is added, so the container stays empty behind the error
            // dialog.
            override fun onFailure(errorType: ErrorType) {
                hideProgressDialog()
                showNetworkErrorDialog()
            }
        })
    }

    private fun hideProgressDialog() {
        progressDialog?.dismiss()
    }

    /**
     * Fragment transactions are allowed here again, so a swap deferred while state was saved is
     * replayed exactly once.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()
        if (pendingShowFragment) {
            pendingShowFragment = false
            showAppropriateFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.invoice_delivery_info_activity_delivery_info
    }

    override fun initViews(savedInstanceState: Bundle?, intent: Intent?) {
        findViewById<IconFontTextView>(R.id.toolbar_left_btn).setOnClickListener { goBack() }
        val toolbarTitle = findViewById<IconFontTextView>(R.id.toolbar_title)
        toolbarTitle.text = "收票人信息"
        val toolbarBadge = findViewById<ToolbarBadgeView>(R.id.toolbar_badge_view)
        toolbarBadge.visibility = View.GONE

        loadDeliveryInfo()
    }

    /**
     * If the display fragment already exists, it holds the record it was created with, so it is
     * handed the new one.
     */
    fun showDeliveryInfo(deliveryInfo: InvoiceDeliveryInfo) {
        this.deliveryInfo = deliveryInfo
        if (!displayFragment.isAdded) {
            addFragment(this, R.id.container_layout, displayFragment)
        } else {
            displayFragment.setInvoiceDeliveryInfo(deliveryInfo)
        }
        val trans1 = supportFragmentManager.beginTransaction()
        trans1.hide(editFragment)
        trans1.show(displayFragment)
        trans1.commit()
    }

    /**
     * An existing edit fragment is handed the current deliveryInfo, so it edits the latest saved
     * record.
     */
    fun showEditFragment() {
        if (!editFragment.isAdded) {
            addFragment(this, R.id.container_layout, editFragment)
        } else {
            editFragment.setDeliveryInfo(deliveryInfo)
        }
        val trans1 = supportFragmentManager.beginTransaction()
        trans1.hide(displayFragment)
        trans1.show(editFragment)
        trans1.commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to the visible edit form, otherwise to the display fragment once delivery info
        // has loaded.
        if (editFragment.isVisible) {
            editFragment.onActivityResult(requestCode, resultCode, data)
        } else if (deliveryInfo != null) {
            displayFragment.onActivityResult(requestCode, resultCode, data)
        }
    }
}
