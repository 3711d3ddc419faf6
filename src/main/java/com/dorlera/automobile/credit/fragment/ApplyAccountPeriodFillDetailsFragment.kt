/*
 * Collects the qualification images and supplier amounts for an account-period application and
 * submits them through ApplyAccountPeriodViewModel. initData lists the suppliers passed in the
 * starting intent, sets up four single-image upload grids, prefills them from the audit info the
 * view model loads, and registers a broadcast receiver that writes uploaded image URLs into
 * whichever grid was tapped last. The submit button checks each grid in turn, builds one apply
 * item per supplier and hands the list to the view model. On a successful apply result the host
 * activity closes. initView must set viewModel before initData uses it, and onDestroy unregisters
 * the receiver.
 */
package com.dorlera.automobile.credit.fragment

import android.app.Activity
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.support.v7.widget.LinearLayoutManager

import com.dorlera.automobile.common.base.BaseView
import com.dorlera.automobile.common.base.BaseViewModelFragment
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.Status
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.commonbusiness.view.UploadImageGridLayout
import com.dorlera.automobile.credit.R
import com.dorlera.automobile.credit.entity.AccountPeriodApplyItemInfo
import com.dorlera.automobile.credit.entity.AccountPeriodApplyListInfo
import com.dorlera.automobile.credit.entity.AccountPeriodApplyPage
import com.dorlera.automobile.credit.entity.AccountPeriodSupplier
import com.dorlera.automobile.credit.util.ActivityUtil
import com.dorlera.automobile.credit.viewbinder.ApplyAccountPeriodFillAmountViewBinder
import com.dorlera.automobile.credit.viewmodel.ApplyAccountPeriodViewModel

import kotlinx.android.synthetic.main.fragment_apply_account_period_fill_details.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ApplyAccountPeriodFillDetailsFragment : BaseViewModelFragment<ApplyAccountPeriodViewModel>(), BaseView {

    private val adapter by lazy { MultiTypeAdapter() }
    private lateinit var mUploadImageIntentFilter: IntentFilter
    /**
     * The grid that last reported an image click, and the one the receiver writes into. Being
     * lateinit, it must be set by a tap on one of the four grids before any upload broadcast
     * arrives.
     */
    private lateinit var mLastUploadView: UploadImageGridLayout
    /**
     * Holds the dialog from the latest showProgressDialog call. Each call replaces the reference,
     * so dismissProgressDialog can only close the most recent one.
     */
    private var progressDialog: ProgressDialog? = null

    private val uploadImageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.let {
                val imageUrl = it.getStringExtra("uploadImageUrl")
                // A missing position falls back to slot 0, which is the only slot in grids limited
                // to one image.
                val uploadImagePosition = it.getIntExtra("uploadImagePosition", 0)
                mLastUploadView.setImageAt(uploadImagePosition, imageUrl)
            }
        }
    }


    override fun getLayoutId() = R.layout.fragment_apply_account_period_fill_details

    override fun initData() {
        val intent = this.intent
        // These suppliers drive both the rows shown here and the apply items built on submit, so
        // the same list is reused in the submit handler.
        val sellerList = intent?.getSerializableExtra("seller_list") as ArrayList<AccountPeriodSupplier>

        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Supplier rows are drawn by the amount binder, which is given the TWO page value.
        adapter.register(AccountPeriodSupplier::class.java, ApplyAccountPeriodFillAmountViewBinder(AccountPeriodApplyPage.TWO.page))
        recyclerView.adapter = adapter
        val items = Items().apply {
            addAll(sellerList)
        }
        adapter.items = items
        adapter.notifyDataSetChanged()

        // The backing list stays in scope so the audit-info observer can append a URL and pass the
        // list back to the grid through setItems.
        val businessLicenceImgList = ArrayList<String>()
        fun initBusinessLicence() {
            // One image per grid, which matches the submit handler reading only the first entry of
            // dataList.
            businessLicencesImg.maxLength = 1
            businessLicencesImg.uploadImageDirectory = "app/img/account_period/"
            businessLicencesImg.editable = true
            businessLicencesImg.title = "营业执照"
            businessLicencesImg.setItems(activity, businessLicenceImgList, null)
            // Tapping the grid makes it the upload target, so the receiver knows where a returned
            // URL belongs.
            businessLicencesImg.setImageViewClick(object : UploadImageGridLayout.OnImageViewClick {
                override fun onClick(view: UploadImageGridLayout) {
                    mLastUploadView = view
                }
            })
        }
        initBusinessLicence()

        // Shows a sample picture of the document the user is asked to upload.
        businessLicenceBtn.setOnClickListener {
            activity?.let { act ->
                ActivityUtil.launchPictureViewer(act, "营业执照范本", R.drawable.picture_business_licence, null)
            }
        }

        val accountPermissionImgList = ArrayList<String>()
        fun initAccountPermission() {
            openingOfBankAccountsPermitsImg.maxLength = 1
            openingOfBankAccountsPermitsImg.uploadImageDirectory = "app/img/account_period/"
            openingOfBankAccountsPermitsImg.editable = true
            openingOfBankAccountsPermitsImg.title = "银行开户许可证"
            openingOfBankAccountsPermitsImg.setItems(activity, accountPermissionImgList, null)
            openingOfBankAccountsPermitsImg.setImageViewClick(object : UploadImageGridLayout.OnImageViewClick {
                override fun onClick(view: UploadImageGridLayout) {
                    mLastUploadView = view
                }
            })
        }
        initAccountPermission()

        openingOfBankAccountsPermitsBtn.setOnClickListener {
            activity?.let { act ->
                ActivityUtil.launchPictureViewer(act, "银行开户许可证范本", R.drawable.picture_accounts_permits, null)
            }
        }

        val idCardFrontImgList = ArrayList<String>()
        fun initIdCardFront() {
            corporateIdentityCardsFrontImg.maxLength = 1
            corporateIdentityCardsFrontImg.uploadImageDirectory = "app/img/account_period/"
            corporateIdentityCardsFrontImg.editable = true
            // The ID-card grids also get a placeholder drawable, which the other two grids do not
            // set.
            corporateIdentityCardsFrontImg.defaultDrawable = R.drawable.icon_identity_card_front
            corporateIdentityCardsFrontImg.title = "法人身份证正面"
            corporateIdentityCardsFrontImg.setItems(activity, idCardFrontImgList, null)
            corporateIdentityCardsFrontImg.setImageViewClick(object : UploadImageGridLayout.OnImageViewClick {
                override fun onClick(view: UploadImageGridLayout) {
                    mLastUploadView = view
                }
            })
        }
        initIdCardFront()

        val idCardOppositeImgList = ArrayList<String>()
        fun initIdCardOpposite() {
            corporateIdentityCardsOppositeImg.maxLength = 1
            corporateIdentityCardsOppositeImg.uploadImageDirectory = "app/img/account_period/"
            corporateIdentityCardsOppositeImg.editable = true
            corporateIdentityCardsOppositeImg.defaultDrawable = R.drawable.icon_identity_card_opposite
            corporateIdentityCardsOppositeImg.title = "法人身份证反面"
            corporateIdentityCardsOppositeImg.setItems(activity, idCardOppositeImgList, null)
            corporateIdentityCardsOppositeImg.setImageViewClick(object : UploadImageGridLayout.OnImageViewClick {
                override fun onClick(view: UploadImageGridLayout) {
                    mLastUploadView = view
                }
            })
        }
        initIdCardOpposite()

        corporateIdentityCardsBtn.setOnClickListener {
            activity?.let { act ->
                ActivityUtil.launchPictureViewer(act, "身份证范本", R.drawable.picture_identity_cards, null)
            }
        }

        // Registers the receiver here so it is listening before any grid can start an upload.
        initUploadReceiver()

        // Prefills the shop name, contact and phone from the logged-in user.
        shopName.setTextOrBlank(UserModuleFacade.nickname)
        shopContacts.setTextOrBlank(UserModuleFacade.realName)
        shopPhone.setTextOrBlank(UserModuleFacade.phone)

        // Submission is possible only while the protocol box is checked.
        protocolCheckBox.setOnCheckedChangeListener { _, isChecked ->
            submitBtn.isEnabled = isChecked
        }
        submitBtn.setOnClickListener {
            // A grid fails the check when dataList is null, has no first entry, or its first entry
            // is empty text. The first two cases reach the elvis branch. An empty first entry is
            // caught inside let. A non-empty entry makes let return Unit, which is non-null, so
            // the elvis branch is skipped.
            businessLicencesImg.dataList?.firstOrNull()?.let {
                if (it.isEmpty()) {
                    CommonUtil.showToast(activity, "请上传营业执照图片")
                    return@setOnClickListener
                }
            } ?: run {
                CommonUtil.showToast(activity, "请上传营业执照图片")
                return@setOnClickListener
            }

            // The checks run in a fixed order: licence, bank permit, ID front, ID back. The first
            // failing check shows its toast and stops the submit.
            openingOfBankAccountsPermitsImg.dataList?.firstOrNull()?.let {
                if (it.isEmpty()) {
                    CommonUtil.showToast(activity, "请上传银行开户许可证图片")
                    return@setOnClickListener
                }
            } ?: run {
                CommonUtil.showToast(activity, "请上传银行开户许可证图片")
                return@setOnClickListener
            }

            corporateIdentityCardsFrontImg.dataList?.firstOrNull()?.let {
                if (it.isEmpty()) {
                    CommonUtil.showToast(activity, "请上传身份证正面照片")
                    return@setOnClickListener
                }
            } ?: run {
                CommonUtil.showToast(activity, "请上传身份证正面照片")
                return@setOnClickListener
            }

            corporateIdentityCardsOppositeImg.dataList?.firstOrNull()?.let {
                if (it.isEmpty()) {
                    CommonUtil.showToast(activity, "请上传身份证反面照片")
                    return@setOnClickListener
                }
            } ?: run {
                CommonUtil.showToast(activity, "请上传身份证反面照片")
                return@setOnClickListener
            }

            // Builds one item per supplier, each with the same four image URLs and user fields.
            // For example, three suppliers produce three items that differ only in seller id, name
            // and amount.
            val applyInfoList = ArrayList<AccountPeriodApplyItemInfo>()
            sellerList.forEach { supplier ->
                val applyInfo = AccountPeriodApplyItemInfo(
                        UserModuleFacade.getUserId(),
                        UserModuleFacade.nickname,
                        supplier.sellerId,
                        supplier.sellerName,
                        supplier.applyAmount,
                        UserModuleFacade.phone,
                        businessLicencesImg.dataList?.firstOrNull(),
                        openingOfBankAccountsPermitsImg.dataList?.firstOrNull(),
                        corporateIdentityCardsFrontImg.dataList?.firstOrNull(),
                        corporateIdentityCardsOppositeImg.dataList?.firstOrNull()
                )
                applyInfoList.add(applyInfo)
            }
            val applyListInfo = AccountPeriodApplyListInfo(applyInfoList)
            // The dialog is dismissed when the apply-result observer fires.
            showProgressDialog()
            viewModel.setApplyListInfo(applyListInfo)
        }
        val applyResultPage = viewModel.loadApplyResult()
        applyResultPage.observe(this, Observer {
            dismissProgressDialog()
            // Any emission dismisses the dialog. A null or non-success result leaves the user on
            // the page to try again.
            if (it != null && it.status == Status.SUCCESS) {
                val data = it.data
                val realData = data?.realData
                // The server's message is shown only when it is non-empty.
                if (realData.isNullOrEmpty().not()) {
                    CommonUtil.showToast(activity, realData)
                }
                // On success, opens the success page, returns RESULT_OK to the caller and closes
                // the host activity.
                activity?.let { act ->
                    ActivityUtil.launchApplySuccess(act, null)
                    act.setResult(Activity.RESULT_OK)
                    act.finish()
                }
            }
        })

        // Prefill the upload grids with the images of the existing audit info
        showProgressDialog()
        // Like the apply result, any emission of the audit info dismisses the dialog, whether it
        // succeeded or not.
        viewModel.loadAuditInfo().observe(this, Observer {
            dismissProgressDialog()
            if (it != null && it.status == Status.SUCCESS) {
                val data = it.data
                data?.realData?.let { auditInfo ->
                    auditInfo.businessLicenceImg?.let { url ->
                        businessLicenceImgList.add(url)
                        // Calling setItems again is what makes the grid show the URL that was just
                        // added to its backing list.
                        businessLicencesImg.setItems(activity, businessLicenceImgList, null)
                    }

                    auditInfo.accountLicenceImg?.let { url ->
                        accountPermissionImgList.add(url)
                        openingOfBankAccountsPermitsImg.setItems(activity, accountPermissionImgList, null)
                    }

                    auditInfo.idCardFaceImg?.let { url ->
                        idCardFrontImgList.add(url)
                        corporateIdentityCardsFrontImg.setItems(activity, idCardFrontImgList, null)
                    }

                    auditInfo.idCardBackImg?.let { url ->
                        idCardOppositeImgList.add(url)
                        corporateIdentityCardsOppositeImg.setItems(activity, idCardOppositeImgList, null)
                    }
                }

            }
        })
    }

    override fun initView() {
        // The view model is scoped to this fragment. initData reads viewModel, so this assignment
        // has to run first.
        viewModel = ViewModelProviders.of(this).get(ApplyAccountPeriodViewModel::class.java)
        viewModel.bindLifecycle(lifecycle)
    }

    fun showProgressDialog() {
        activity?.let { act ->
            progressDialog = CommonUtil.createProgressDialog(act)
        }
    }

    fun dismissProgressDialog() {
        var p = progressDialog
        // Guards against no dialog having been created yet, and against one that is already
        // closed.
        if (p != null && p.isShowing) {
            p.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration made in initData through initUploadReceiver.
        unregisterUploadReceiver()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun registerUploadReceiver() {
        val act = activity
        act?.let {
            // From Android 13, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from
            // inside this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.registerReceiver(uploadImageReceiver, mUploadImageIntentFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                it.registerReceiver(uploadImageReceiver, mUploadImageIntentFilter)
            }
        }
    }

    private fun unregisterUploadReceiver() {
        val act = activity
        act?.let {
            it.unregisterReceiver(uploadImageReceiver)
        }
    }

    private fun initUploadReceiver() {
        mUploadImageIntentFilter = IntentFilter()
        // The sender must broadcast this exact action, with the uploadImageUrl and
        // uploadImagePosition extras, to reach uploadImageReceiver.
        mUploadImageIntentFilter.addAction("webview_upload_receiver_action")
        registerUploadReceiver()
    }
}
