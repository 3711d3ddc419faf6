/*
 * Shows a user-center screen: it loads the user profile and an order summary asynchronously, then
 * fills in the profile block, order and enquiry shortcut rows, and a fixed grid of links.
 * afterViews wires the clicks and pull-to-refresh, then calls refreshData, which starts both
 * loads. Each load clears its own flag before its request and sets it again on success or failure.
 * checkLoadComplete hides both loading indicators only once both flags are true. onResume reloads
 * only the summary, and an OK result for request code 2 reloads everything.
 */
package com.dorlera.automobile.fragment

import android.app.Activity
import android.content.Intent
import com.dorlera.automobile.R
import com.dorlera.automobile.activity.AccountSettingActivity
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.common.extensions.isVisible
import com.dorlera.automobile.common.extensions.setOnDebounceClickListener
import com.dorlera.automobile.common.extensions.setTextOrGone
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.DemandOrderStatus
import com.dorlera.automobile.entity.OrderStatus
import com.dorlera.automobile.entity.UserCenterConfigItem
import com.dorlera.automobile.entity.UserCenterOrderItem
import com.dorlera.automobile.entity.UserCenterOrderSummary
import com.dorlera.automobile.entity.VerifyStatus
import com.dorlera.automobile.react.ReactPreLoader
import com.dorlera.automobile.rest.service.UserService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.entity.User
import com.dorlera.automobile.uc.util.UserDataStorage
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.util.applyToolbarStyle
import kotlinx.android.synthetic.main.fragment_user_center.*

class UserCenterFragment : BaseFragment() {

    // False while the profile request is pending; set back to true on failure as well, so a failed
    // request cannot leave the spinner showing.
    private var userLoaded = false

    // Same role as userLoaded, for the order-summary request; loadOrderSummary resets it each
    // time, including on every onResume.
    private var orderSummaryLoaded = false

    // Sent with the new-address launch and compared in onActivityResult, where the parameter of
    // the same name shadows it, so this.requestCode is needed there.
    private val requestCode = 2

    // Created on the first load call and reused by every later request.
    private val userService by lazy { RestClient.getInstance().create(UserService::class.java) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_center
    }

    override fun afterViews() {
        toolbarBadgeView.lifecycle = lifecycle
        toolbarBadgeView.rightBtnBackgroundResource = R.drawable.ic_drawable_refresh
        toolbarBadgeView.applyToolbarStyle()

        setting.setOnDebounceClickListener {
            ActivityUtil.startAccountSettings(context)
        }
        setting.applyToolbarStyle()

        swipeRefreshLayout.setColorSchemeResources(
            R.color.refreshing_color1, R.color.refreshing_color2, R.color.refreshing_color3,
            R.color.refreshing_color4)
        // A pull reloads both the profile and the summary; the swipe indicator stays on until both
        // callbacks have run.
        swipeRefreshLayout.setOnRefreshListener {
            refreshData()
        }

        // 订单-查看全部
        orderTitleLayout.setOnClickListener {
            ActivityUtil.startOrderListAll(context)
        }
        // 询价-查看全部
        demandOrderTitleLayout.setOnClickListener {
            ActivityUtil.startEnquiryListAll(context)
        }

        // The preload runs only while a host activity is attached; when activity is null it is
        // skipped.
        activity?.apply {
            ReactPreLoader.preLoad(this, AccountSettingActivity.getReactInfo())
        }

        // Initial load, run after all listeners are wired so the first render finds them in place.
        refreshData()
    }

    fun refreshData() {
        loadUser()
        loadOrderSummary()
    }

    // The flag is cleared after showProgress and before enqueue, so a check that runs while this
    // request is pending sees the load as incomplete.
    private fun loadUser() {
        showProgress()
        userLoaded = false
        userService.getUserInfo(UserModuleFacade.userId)
            .enqueue(object : TQNetworkCallback<User>(User::class.java) {
                override fun onSuccess(result: Result<User>, data: User?) {
                    // Completion is marked before the binding below, so the indicator clears even
                    // when data is null; in that case the profile views keep whatever they last
                    // showed.
                    userLoaded = true
                    checkLoadComplete()
                    data?.apply {
                        // The stored user carries the same id the request used, whatever the
                        // response contained.
                        userId = UserModuleFacade.userId
                        UserDataStorage.saveUser(this)
                        bindUserInfo(this)
                    }
                }

                override fun onFailure(type: ErrorType) {
                    // On failure nothing is bound and the previous profile stays on screen.
                    userLoaded = true
                    checkLoadComplete()
                }
            })
    }

    private fun loadOrderSummary() {
        showProgress()
        orderSummaryLoaded = false
        userService.getOrderSummary().enqueue(object : TQNetworkCallback<UserCenterOrderSummary>(UserCenterOrderSummary::class.java) {
            override fun onSuccess(result: Result<UserCenterOrderSummary>, data: UserCenterOrderSummary?) {
                orderSummaryLoaded = true
                checkLoadComplete()
                // A null body still renders, with every count at 0 and no dots.
                renderOrders(data)
            }

            override fun onFailure(type: ErrorType) {
                orderSummaryLoaded = true
                checkLoadComplete()
                // Failure renders the defaults, the same as a null summary.
                renderOrders()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Resetting orderSummaryLoaded here makes checkLoadComplete wait for this reply even if
        // the profile already loaded.
        loadOrderSummary()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Example: the new-address screen finishes with RESULT_OK under code 2, so both profile
        // and summary reload; other codes or results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            refreshData()
        }
    }

    private fun renderOrders(summary: UserCenterOrderSummary? = null) {
        // 订单显示
        orderTitleLayout.isVisible = true

        // 询价单也显示
        demandOrderTitleLayout.isVisible = true

        // The first three entries pass true and a count that falls back to 0 when the summary or
        // its field is null; after-sales passes false and 0.
        val items = arrayListOf<UserCenterOrderItem>()
        items.add(UserCenterOrderItem("待确认", R.drawable.ic_order_dqr, true, summary?.waitConfirmNum?:0) {
            ActivityUtil.startOrderList(context, OrderStatus.DQR)
        })
        items.add(UserCenterOrderItem("待付款", R.drawable.ic_order_dfk, true, summary?.waitPayNum?:0) {
            ActivityUtil.startOrderList(context, OrderStatus.DFK)
        })
        items.add(UserCenterOrderItem("待签收", R.drawable.ic_order_dqs, true, summary?.waitSignNum?:0) {
            ActivityUtil.startOrderList(context, OrderStatus.DQS)
        })
        items.add(UserCenterOrderItem("退货/售后", R.drawable.ic_order_sh, false, 0) {
            ActivityUtil.startMySale(context)
        })

        val demandItems = arrayListOf<UserCenterOrderItem>()
        // The dot icon is chosen only when the flag equals exactly 1; any other value, or a null
        // summary, gives the plain icon.
        demandItems.add(UserCenterOrderItem("已报价", if (summary?.showHasOfferDot == 1) R.drawable.ic_order_has_offer_dot else R.drawable.ic_order_has_offer, false, 0) {
            ActivityUtil.startMyEnquiryList(context, DemandOrderStatus.HAS_OFFER)
        })
        demandItems.add(UserCenterOrderItem("已取消", if (summary?.showStopOfferDot == 1) R.drawable.ic_order_stop_offer_dot else R.drawable.ic_order_stop_offer, false, 0) {
            ActivityUtil.startMyEnquiryList(context, DemandOrderStatus.STOP_OFFER)
        })
        demandItems.add(UserCenterOrderItem("草稿", R.drawable.ic_order_draft, false, 0) {
            ActivityUtil.startMyEnquiryList(context, DemandOrderStatus.DRAFT)
        })

        demandItems.add(UserCenterOrderItem("待报价", R.drawable.ic_order_has_not_offer, false, 0) {
            ActivityUtil.startMyEnquiryList(context, DemandOrderStatus.HAS_NOT_OFFER)
        })

        // If activity is null or not a BaseActivity, neither row is updated.
        activity.let {
            if (it is BaseActivity) {
                orderLayout.setDataList(it, items, null)
                demandOrderLayout.setDataList(it, demandItems, null)
            }
        }

        // The config grid is rebuilt on every order render, since it has no data of its own to
        // wait for.
        renderConfigGrid()
    }

    private fun bindUserInfo(userInfo: User) {
        avatar.isVisible = true

        addAddressBtn.isVisible = false

        // Any userType other than 1 gets the verification badge driven by verifyStatus; type 1
        // hides the badge and branches on isCity instead.
        if (userInfo.userType != 1) {
            verifyResultView.isVisible = true
            when (userInfo.verifyStatus) {
                // 未认证
                VerifyStatus.HAS_NOT.verifyStatus -> {
                    // Unverified: fixed placeholder texts, and the badge opens merchant
                    // verification.
                    shopName.text = "暂无门店名称"
                    regionName.text = "未认证"
                    detailAddressName.text = "暂无收货地址"
                    tagDefault.isVisible = false

                    verifyResultView.text = "申请认证"
                    verifyResultView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_icon, 0)
                    verifyResultView.setBackgroundResource(R.drawable.bg_tag_admin_to_verify)

                    verifyResultView.setOnClickListener {
                        ActivityUtil.startMerchantVerify(activity)
                    }
                }

                VerifyStatus.ONGOING.verifyStatus -> {
                    shopName.text = userInfo.userTitle

                    // Null parts concatenate as the text "null", and the replace strips them.
                    // Example: "Zhejiang", null, "Xihu", "Lingyin" gives "Zhejiang null Xihu
                    // Lingyin", then "Zhejiang  Xihu Lingyin".
                    val address = userInfo.provinceName + " " + userInfo.cityName + " " + userInfo.districtName + " " + userInfo.streetName
                    regionName.text = address.replace("null", "")
                    // A null detailAddress sets null text, which a TextView shows as empty.
                    detailAddressName.text = userInfo.detailAddress?.replace("null", "")
                    tagDefault.isVisible = true

                    verifyResultView.text = "认证中..."
                    // While verification is ongoing the badge has no arrow, and it opens the
                    // verify-result screen.
                    verifyResultView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    verifyResultView.setBackgroundResource(R.drawable.bg_tag_admin_to_verify)
                    verifyResultView.setOnClickListener {
                        ActivityUtil.startVerifyResult(activity, null)
                    }
                }

                VerifyStatus.FAILED.verifyStatus -> {
                    shopName.text = userInfo.userTitle

                    val address = userInfo.provinceName + " " + userInfo.cityName + " " + userInfo.districtName + " " + userInfo.streetName
                    regionName.text = address.replace("null", "")
                    detailAddressName.text = userInfo.detailAddress?.replace("null", "")
                    tagDefault.isVisible = true

                    // The failed label spans two lines and is drawn at 12f with the fail
                    // background.
                    verifyResultView.text = "认证失败\n重新认证"
                    verifyResultView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_icon, 0)
                    verifyResultView.textSize = 12f
                    verifyResultView.setBackgroundResource(R.drawable.bg_tag_admin_to_verify_fail)

                    verifyResultView.setOnClickListener {
                        ActivityUtil.startVerifyResult(activity, null)
                    }
                }

                else -> {
                }
            }
        } else {
            // For userType 1 the badge is hidden, and only the address block depends on isCity.
            shopName.text = userInfo.userTitle
            verifyResultView.isVisible = false
            if (UserModuleFacade.isCity()) {
                shopName.text = userInfo.userTitle

                val address = userInfo.provinceName + " " + userInfo.cityName + " " + userInfo.districtName + " " + userInfo.streetName
                regionName.text = address.replace("null", "")
                detailAddressName.setTextOrGone(userInfo.detailAddress?.replace("null", ""))
                // Caps the detail line at 230dp, converted to pixels for this view's context.
                detailAddressName.maxWidth = CommonUtil.dp2px(detailAddressName.context, 230f)
                tagDefault.isVisible = true

                addAddressBtn.isVisible = false
            } else {
                // In this branch no address is shown; the add button takes its place.
                regionName.text = "暂无收货地址"
                detailAddressName.isVisible = false
                tagDefault.isVisible = false

                addAddressBtn.isVisible = true
                addAddressBtn.setOnClickListener {
                    // Launched with requestCode 2; an OK result comes back through
                    // onActivityResult and triggers refreshData.
                    ActivityUtil.startNewAddressForResult(activity, requestCode)
                }
            }
        }
    }

    private fun renderConfigGrid() {
        // There are five fixed tiles; the hotline tile embeds UserModuleFacade.getServiceHotline()
        // into its link when the grid is built.
        val items = arrayListOf<UserCenterConfigItem>()
        items.add(UserCenterConfigItem("我的账期", null, R.drawable.ic_myaccountdate, "taltelio://app.taltelio.com?type=30"))
        items.add(UserCenterConfigItem("我要开票", null, R.drawable.ic_openbill, "taltelio://app.taltelio.com?type=25"))
        items.add(UserCenterConfigItem("客服热线", null, R.drawable.ic_contact_round,
            "taltelio://app.taltelio.com?type=11&&value=${UserModuleFacade.getServiceHotline()}"))
        items.add(UserCenterConfigItem("优惠券", null, R.drawable.ic_new_coupon, "taltelio://app.taltelio.com?type=29"))
        // The last tile has a null link, so it only fills a grid slot.
        items.add(UserCenterConfigItem("敬请期待", null, R.drawable.ic_waiting, null)) // 占位，无事件

        // The grid is set only when the host is a BaseActivity, as with the order rows.
        activity.let {
            if (it is BaseActivity) {
                configLayout.setDataList(it, items, null)
            }
        }
    }

    // 检查加载整体状态
    private fun checkLoadComplete() {
        // Example: the profile returns first, so userLoaded is true and orderSummaryLoaded is
        // false, and nothing changes; when the summary returns, both flags are true and both
        // indicators hide.
        if (userLoaded && orderSummaryLoaded) {
            // The safe calls skip the update when the views are no longer present at callback
            // time.
            swipeRefreshLayout?.isRefreshing = false
            progress?.isVisible = false
        }
    }

    private fun showProgress() {
        // During a pull the swipe indicator is already spinning, so the centre progress is shown
        // only for loads that do not start from a pull.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing) {
            progress?.isVisible = true
        }
    }

    // Only delegates to BaseFragment and adds no cleanup of its own.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
