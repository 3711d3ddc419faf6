/*
 * Lists suppliers that match a search box and lets the user mark some of them before the first
 * application step. Each text change stores the query and passes it to the view model. The list
 * from loadSuppliers is observed once, and each response switches between the list, empty and
 * failure layouts. The "seller_id" extra preselects the matching supplier. Apply gathers the
 * marked items and starts ApplyAccountPeriodActivity with request code 2, and an OK result for
 * that code closes this screen.
 */
package com.dorlera.automobile.credit.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import com.dorlera.automobile.common.base.BaseViewModelActivity
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.Status
import com.dorlera.automobile.credit.R
import com.dorlera.automobile.credit.entity.AccountPeriodApplyPage
import com.dorlera.automobile.credit.entity.AccountPeriodSupplier
import com.dorlera.automobile.credit.util.ActivityUtil
import com.dorlera.automobile.credit.viewbinder.ApplyAccountPeriodSupplierViewBinder
import com.dorlera.automobile.credit.viewmodel.ApplyAccountPeriodSupplierViewModel
import kotlinx.android.synthetic.main.activity_apply_account_period_supplier.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ApplyAccountPeriodSupplierActivity
  : BaseViewModelActivity<ApplyAccountPeriodSupplierViewModel>() {

  private val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }

  // Holds the latest query so that retry resends it; it starts empty, so the first load uses an
  // empty query.
  private var searchText: String = ""

  override fun getLayoutId(): Int = R.layout.activity_apply_account_period_supplier

  override fun initView() {
    toolbarTitle.text = "申请账期"
    toolbarLeftBtn.setOnClickListener { finish() }

    searchEdit.hint = "搜索供应商"
    searchEdit.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        searchText = s.toString()
        viewModel.setSearchInput(searchText)
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }
    })

    recyclerView.layoutManager = LinearLayoutManager(this)
    adapter.register(AccountPeriodSupplier::class.java, ApplyAccountPeriodSupplierViewBinder())
    recyclerView.adapter = adapter

    // Retry resends the current query rather than changing it.
    failReloadBtn.setOnClickListener { viewModel.setSearchInput(searchText) }

    viewModel.loadSuppliers().observe(this, Observer { response ->
      if (response?.status == Status.SUCCESS && !response.data?.realData.isNullOrEmpty()) {
        recyclerView.setVisible(true)
        failLayout.setVisible(false)
        emptyLayout.setVisible(false)

        response.data?.realData?.forEach {
          // When the extra is absent it reads as 0.
          if (it.sellerId == intent.getIntExtra("seller_id", 0)) {
            it.isSelected = true
          }
        }

        // Copies the rows into a fresh Items list before refreshing the adapter.
        adapter.setItems(Items().apply { this.addAll(response.data?.realData!!) })
        adapter.notifyDataSetChanged()

      }else if (response?.status == Status.SUCCESS && response.data?.realData.isNullOrEmpty()) {
        recyclerView.setVisible(false)
        failLayout.setVisible(false)
        emptyLayout.setVisible(true)
        adapter.setItems(Items())
        adapter.notifyDataSetChanged()
      } else {
        recyclerView.setVisible(false)
        failLayout.setVisible(true)
        adapter.setItems(Items())
        adapter.notifyDataSetChanged()
        emptyLayout.setVisible(false)
      }
    })
    // Starts the first load after the observer is attached.
    viewModel.setSearchInput(searchText)

    applyBtn.setOnClickListener {

      val data =
          ArrayList<AccountPeriodSupplier>()

      adapter.items.forEach {
        // The cast holds because the adapter only ever receives AccountPeriodSupplier rows.
        it as AccountPeriodSupplier
        if (it.isSelected) {
          data.add(it)
        }
      }

      if (data.isEmpty()) {
        CommonUtil.showToast(this@ApplyAccountPeriodSupplierActivity, "请选择要申请账期的商家")
      } else {
        // Opens step ONE with the selected suppliers and request code 2, which onActivityResult
        // below checks for.
        ActivityUtil.startApplyAccountPeriodActivity(this@ApplyAccountPeriodSupplierActivity,
                AccountPeriodApplyPage.ONE.page, data, 2, null)
      }

    }
  }

  override fun initData() {
    // ViewModelProviders scopes the view model to this activity, so it survives configuration
    // changes.
    val viewModel = ViewModelProviders.of(this).get(ApplyAccountPeriodSupplierViewModel::class.java)
    setViewModel(viewModel)
    this.viewModel.bindLifecycle(lifecycle)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    if (resultCode != Activity.RESULT_OK) return

    when (requestCode) {
      2 -> {
        finish()
      }
    }
  }

  companion object
}
