/*
 * Shows the user's account period suppliers in one of three states: the list, an empty view or a
 * failure view. The screen requests every load through viewModel.increment(): on first show, on
 * retry, after a delete and on return from another screen. Each result reaches the single observer
 * set on loadSuppliers() in initView. A delete goes through a confirmation dialog and observes its
 * own LiveData.
 */
package com.dorlera.automobile.credit.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import com.dorlera.automobile.common.base.BaseViewModelActivity
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.Status
import com.dorlera.automobile.credit.R
import com.dorlera.automobile.credit.entity.AccountPeriodSupplier
import com.dorlera.automobile.credit.util.ActivityUtil
import com.dorlera.automobile.credit.viewbinder.MyAccountPeriodViewBinder
import com.dorlera.automobile.credit.viewmodel.MyAccountPeriodViewModel
import kotlinx.android.synthetic.main.activity_my_account_period.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * My account periods: the suppliers that gave (or are reviewing) credit, reached by the ARouter
 * path /credit_term/MyAccountPeriodActivity. A long press on a failed application deletes it.
 */
@Route(path = "/credit_term/MyAccountPeriodActivity")
class MyAccountPeriodActivity : BaseViewModelActivity<MyAccountPeriodViewModel>() {

  private val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }

  override fun getLayoutId(): Int = R.layout.activity_my_account_period

  override fun initView() {
    toolbarTitle.text = "我的账期"
    toolbarLeftBtn.setOnClickListener { finish() }
    toolbarRightBtn.text = "申请账期"
    toolbarRightBtn.setOnClickListener { ActivityUtil.launchSupplierSelection(this, null) }
    emptyViewBtn.setOnClickListener { ActivityUtil.launchSupplierSelection(this, null) }
    failReloadBtn.setOnClickListener { viewModel.increment() }

    recyclerView.layoutManager = LinearLayoutManager(this)
    // The binder hands a row's accId to confirmDelete, which asks before deleting.
    adapter.register(AccountPeriodSupplier::class.java, MyAccountPeriodViewBinder { accId -> confirmDelete(accId) })
    recyclerView.adapter = adapter

    viewModel.loadSuppliers().observe(this, Observer { response ->
      val list = response?.data?.realData?.filterNotNull()
      val success = response?.status == Status.SUCCESS
      // Exactly one layout is visible. SUCCESS with [a, null] shows the list with a only. SUCCESS
      // with no data shows the empty view. Any other status, or a null response, shows the failure
      // view.
      recyclerView.setVisible(success && !list.isNullOrEmpty())
      emptyLayout.setVisible(success && list.isNullOrEmpty())
      failLayout.setVisible(!success)
      // Items are replaced rather than merged, so a failed load also clears the previous rows.
      adapter.items = Items().apply { list?.let { addAll(it) } }
      adapter.notifyDataSetChanged()
    })
    // Requests the first load once the observer is in place.
    viewModel.increment()
  }

  private fun confirmDelete(accId: Int) {
    AlertDialog.Builder(this)
        .setMessage("确定删除该申请记录?")
        .setPositiveButton("确定") { _, _ ->
          viewModel.deleteApply(accId).observe(this, Observer { response ->
            if (response?.status == Status.SUCCESS && response.data?.realData == true) {
              viewModel.increment()
            } else {
              CommonUtil.showToast(this, "删除失败")
            }
          })
        }
        .setNegativeButton("取消", null)
        .show()
  }

  override fun initData() {
    // initView reads viewModel, so it relies on this having set it.
    setViewModel(ViewModelProviders.of(this).get(MyAccountPeriodViewModel::class.java))
    viewModel.bindLifecycle(lifecycle)
  }

  /** Supplier details (request 1) may have repaid a bill, so the list is reloaded on return. */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Reloads after any request code and result code, not only request 1.
    viewModel.increment()
  }
}
