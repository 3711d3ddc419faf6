/*
 * Hosts one of two account-period application steps in R.id.frameLayout, chosen by comparing the
 * "grade" int extra with the page values of AccountPeriodApplyPage.ONE and TWO. The chosen
 * fragment is added through addFragment and then made visible in its own transaction. An OK result
 * for request code 2 also closes this screen.
 */
package com.dorlera.automobile.credit.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dorlera.automobile.common.base.BaseActivity
import com.dorlera.automobile.common.extensions.addFragment
import com.dorlera.automobile.credit.R
import com.dorlera.automobile.credit.entity.AccountPeriodApplyPage
import com.dorlera.automobile.credit.fragment.ApplyAccountPeriodFillAmountFragment
import com.dorlera.automobile.credit.fragment.ApplyAccountPeriodFillDetailsFragment
import kotlinx.android.synthetic.main.activity_apply_account_period.*

class ApplyAccountPeriodActivity : BaseActivity() {

  private val applyAccountPeriodFillAmountFragment: ApplyAccountPeriodFillAmountFragment by lazy {
    ApplyAccountPeriodFillAmountFragment()
  }

  // Both fragments are lazy, so only the one for the requested step is ever built.
  private val applyAccountPeriodFillDetailsFragment: ApplyAccountPeriodFillDetailsFragment by lazy {
    ApplyAccountPeriodFillDetailsFragment()
  }

  override fun initView(bundle: Bundle?) {

    toolbarTitle.text = "申请账期"
    toolbarLeftBtn.setOnClickListener { finish() }

    // A missing "grade" reads as 0; a value matching neither page leaves the container empty.
    if (intent.getIntExtra("grade", 0) == AccountPeriodApplyPage.ONE.page) {
      addFragment(activity = this, containerViewId = R.id.frameLayout, fragment = applyAccountPeriodFillAmountFragment)
      // A separate transaction explicitly shows the fragment that was just added.
      supportFragmentManager.beginTransaction().apply {
        show(applyAccountPeriodFillAmountFragment)
        commit()
      }
    } else if (intent.getIntExtra("grade", 0) == AccountPeriodApplyPage.TWO.page) {
      addFragment(activity = this, containerViewId = R.id.frameLayout, fragment = applyAccountPeriodFillDetailsFragment)
      supportFragmentManager.beginTransaction().apply {
        show(applyAccountPeriodFillDetailsFragment)
        commit()
      }
    }
  }

  override fun getLayoutId(): Int = R.layout.activity_apply_account_period

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Cancelled or other non-OK results leave the screen open.
    if (resultCode != Activity.RESULT_OK) return

    when (requestCode) {
      // 2 is the request code the supplier screen uses to start this screen, and this screen uses
      // the same code for its own follow-up results.
      2 -> {
        finish()
      }
    }
  }

  companion object
}
