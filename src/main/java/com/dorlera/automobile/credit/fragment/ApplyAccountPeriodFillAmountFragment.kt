/*
 * Shows the account-period suppliers passed in by the host intent and checks each entered amount
 * before moving to the next apply page. initData reads the serialized supplier list and shows it
 * in a RecyclerView through a MultiTypeAdapter whose binder is built for page one. It also
 * attaches the next-button listener, which reads applyAmount from the same objects given to the
 * adapter and stops at the first supplier that fails. When every supplier passes, the whole list
 * goes to ActivityUtil.launchApplyAmount for page two with request code 2.
 */
package com.dorlera.automobile.credit.fragment

import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorlera.automobile.common.base.BaseView
import com.dorlera.automobile.common.base.BaseViewModelFragment
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.credit.R
import com.dorlera.automobile.credit.entity.AccountPeriodApplyPage
import com.dorlera.automobile.credit.entity.AccountPeriodSupplier
import com.dorlera.automobile.credit.util.ActivityUtil
import com.dorlera.automobile.credit.viewbinder.ApplyAccountPeriodFillAmountViewBinder
import com.dorlera.automobile.credit.viewmodel.ApplyAccountPeriodViewModel

import kotlinx.android.synthetic.main.fragment_apply_account_period_fill_amount.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ApplyAccountPeriodFillAmountFragment : BaseViewModelFragment<ApplyAccountPeriodViewModel>(), BaseView {

    companion object {}

    /**
     * Created on first use, which is the register call in initData, so that same instance is then
     * set on the RecyclerView.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter()
    }


    override fun getLayoutId(): Int = R.layout.fragment_apply_account_period_fill_amount


    override fun initData() {
        val intent = intent
        // The key matches the one ActivityUtil.launchApplyAmount writes; this one list is what the
        // adapter shows and what the click handler checks and forwards.
        val sellerList: ArrayList<AccountPeriodSupplier> = intent?.getSerializableExtra("seller_list") as ArrayList<AccountPeriodSupplier>

        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Registering before the adapter is attached and items are set means every
        // AccountPeriodSupplier row has a binder when the list first draws.
        adapter.register(AccountPeriodSupplier::class.java, ApplyAccountPeriodFillAmountViewBinder(AccountPeriodApplyPage.ONE.page))
        recyclerView.adapter = adapter
        val items = Items()
        items.addAll(sellerList)
        adapter.setItems(items)
        adapter.notifyDataSetChanged()

        nextBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Every supplier needs a whole-number amount of at least 100 that does not exceed its available amount
                for (seller: AccountPeriodSupplier in sellerList) {
                    try {
                        // A non-empty amount that fails to parse stops here. An empty amount also
                        // fails to parse; it falls through to the empty check below, which shows
                        // its own message.
                        seller.applyAmount.toLong()
                    } catch (e: Exception) {
                        // Copied into a local so the null check holds for the call; without a
                        // context the message is skipped but the return still happens.
                        val context = context
                        if (context != null && !seller.applyAmount.isNullOrEmpty()) {
                            CommonUtil.showMessage(context, "请输入正确的整数金额！")
                        }
                        if (!seller.applyAmount.isNullOrEmpty()) {
                            return
                        }
                    }

                    if (seller.applyAmount == null || seller.applyAmount.isEmpty()) {
                        val context = context
                        if (context != null) {
                            CommonUtil.showMessage(context, "请输入账期额度！")
                        }
                        return
                    }
                    // Reached only with a non-empty, parsable amount: "99" stops here while "100"
                    // goes on.
                    if (seller.applyAmount.toLong() < 100) {
                        val context = context
                        if (context != null) {
                            CommonUtil.showMessage(context, "可贷额度金额不能小于100！")
                        }
                        return
                    }
                    // Compared as doubles so a fractional available amount still works: "500"
                    // against "499.5" gives 500.0 > 499.5 and is rejected; a null or empty
                    // available amount skips this check.
                    if (seller.applyAmount != null && seller.applyAmount.isNotEmpty() && seller.availableAmount != null && seller.availableAmount!!.isNotEmpty() && seller.applyAmount.toLong().toDouble() > seller.availableAmount!!.toDouble()) {
                        val context = context
                        if (context != null) {
                            CommonUtil.showMessage(context, "输入的金额超过可贷额度！")
                        }
                        return
                    }
                }

                // If the fragment is no longer attached, activity is null and nothing is launched
                // even though every amount passed.
                val activity = activity
                if (activity != null) {
                    ActivityUtil.launchApplyAmount(activity, AccountPeriodApplyPage.TWO.page, sellerList, 2, null)
                }
            }
        })

    }

    override fun initView() {
        // Binds with this fragment as the BaseView together with its lifecycle.
        viewModel = ViewModelProviders.of(this).get(ApplyAccountPeriodViewModel::class.java)
        viewModel.bindLifecycleAndView(lifecycle, this)
    }
}
