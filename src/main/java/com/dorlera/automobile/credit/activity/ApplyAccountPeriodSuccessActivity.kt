/*
 * Confirms a submitted application and, when a five-second countdown ends, opens the
 * my-account-period screen and closes itself. The toolbar back button and the hardware back key
 * call navigateBackFromApplySuccess and finish. The timer is kept in a field so onDestroy can
 * cancel it.
 */
package com.dorlera.automobile.credit.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import com.dorlera.automobile.common.base.BaseActivity
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.credit.R
import com.dorlera.automobile.credit.util.ActivityUtil
import kotlinx.android.synthetic.main.activity_apply_account_period_success.*

class ApplyAccountPeriodSuccessActivity : BaseActivity() {
  private var timer: CountDownTimer? = null

  override fun initView(bundle: Bundle?) {
    toolbarTitle.text = "我的账期"
    toolbarLeftBtn.setOnClickListener {
      ActivityUtil.navigateBackFromApplySuccess(activity, null)
      finish()
    }
    // Runs for 5000 ms and ticks every 200 ms, so the label refreshes five times a second.
    with(object : CountDownTimer(5000, 200) {
      override fun onFinish() {
        ActivityUtil.startMyAccountPeriodActivity(activity, null)
        finish()
      }

      override fun onTick(mills: Long) {
        // Integer division rounds down: with 4800 ms left, the label shows 4s.
        countDown.setTextOrBlank("(${mills / 1000}s 后返回我的账期页面)")
      }
    }) {
      start()
      timer = this
    }
  }

  override fun getLayoutId(): Int = R.layout.activity_apply_account_period_success

  // Leaving the page stops the countdown, so it does not open my account period a second time.
  override fun onDestroy() {
    timer?.cancel()
    super.onDestroy()
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      ActivityUtil.navigateBackFromApplySuccess(activity, null)
      finish()
    }
    // After finishing, the key event still goes on to the base handling.
    return super.onKeyDown(keyCode, event)
  }
}
