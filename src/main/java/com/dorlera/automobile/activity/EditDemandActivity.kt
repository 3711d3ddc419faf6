/*
 * Hosts a two-tab demand editor in which a TabLayout and a ViewPager share one lazily built
 * adapter that carries the order and status read from the launching intent. Toolbar buttons lead
 * to the back handling and to the enquiry list. Pager taps, the back key and activity results are
 * all passed to the fragment on the current page. Submission picks the demand type from the
 * selected tab.
 */
package com.dorlera.automobile.activity

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.text.Html
import android.view.KeyEvent
import android.view.View
import com.dorlera.automobile.R
import com.dorlera.automobile.adapter.EditDemandViewPagerAdapter
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.equalizeTabWidths
import com.dorlera.automobile.entity.CarType
import com.dorlera.automobile.commonbusiness.view.ClickableViewPager
import com.dorlera.automobile.entity.DemandOrder
import com.dorlera.automobile.entity.DemandOrderStatus
import com.dorlera.automobile.entity.EditDemandStatus
import com.dorlera.automobile.entity.EditDemandType
import com.dorlera.automobile.fragment.EditDemandFragment
import com.dorlera.automobile.util.ActivityUtil
import kotlinx.android.synthetic.main.activity_edit_demand.*

class EditDemandActivity : BaseActivity() {
    private val pagerAdapter by lazy {
        // Built on first use, during initViewPager, so the intent extras are read only then; it
        // also receives whatever fragments the manager already holds at that moment.
        EditDemandViewPagerAdapter(supportFragmentManager, demandOrder, editDemandStatus, supportFragmentManager.fragments)
    }
    private val demandOrder: DemandOrder? by lazy {
        // Null when the intent has no extras or no "demandOrder" entry.
        intent.extras?.getSerializable("demandOrder") as DemandOrder?
    }
    private val editDemandStatus: Int by lazy {
        // Falls back to the NEW status when the caller passes no value.
        intent.getIntExtra("editDemandOrderStatus", EditDemandStatus.NEW.editDemandStatus)
    }
    private val isFromMain: Boolean by lazy {
        intent.getBooleanExtra("isFromMain", false)
    }

    override fun getLayoutId(): Int = R.layout.activity_edit_demand

    override fun initViews(savedInstanceState: Bundle?, intent: Intent?) {
        app_toolbar.title = "发布询价"
        app_toolbar.setLeftBtnText(Html.fromHtml("&#xe6a7;"))
        app_toolbar.setLeftBtnClickListener(View.OnClickListener {
            // The toolbar back button reuses the back-key path with a synthetic KEYCODE_BACK
            // event; the 0 key code does not matter because onKeyDown checks only the event's own
            // key code.
            onKeyDown(0, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        })

        app_toolbar.setRightBtnText("我的询价单")
        app_toolbar.setRightBtnTextColor(R.color.color_app_toolbar_67)
        app_toolbar.setRightBtnBackgroundResource(android.R.color.transparent)
        app_toolbar.setWillShowBadge(false)
        app_toolbar.setLifecycle(lifecycle)
        app_toolbar.setRightBtnTextSize(13)
        app_toolbar.setRightBtnClickListener(View.OnClickListener {
            ActivityUtil.startMyEnquiryList(activity, DemandOrderStatus.ALL)
        })
        initViewPager()
    }

    private fun initViewPager() {
        viewPager.setOnClickListener(object : ClickableViewPager.OnClickListener {
            override fun onClick() {
                (pagerAdapter.getItem(viewPager.currentItem) as EditDemandFragment).showVinKeyboardIfSupported()
            }
        })

        viewPager.adapter = pagerAdapter
        viewPager.offscreenPageLimit = 1

        tabLayout.equalizeTabWidths()
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            // Tab selection explicitly moves the pager to the matching page index.
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
            }
        })
    }

    fun submitDemand(carType: CarType, carVin: String?) {
        // Tab 1 submits as THUNDER and tab 0 as MANUAL; any other position submits nothing.
        when (tabLayout.selectedTabPosition) {
            1 -> pagerAdapter.submitDemand(carType, carVin, EditDemandType.THUNDER)

            0 -> pagerAdapter.submitDemand(carType, carVin, EditDemandType.MANUAL)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result goes to the fragment at the current page index before the base class sees it.
        pagerAdapter.fragments[viewPager.currentItem].onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            val currentFragment = pagerAdapter.getItem(viewPager.currentItem)
            if (currentFragment is EditDemandFragment) {
                // A true return here consumes the back press and keeps the screen open.
                if (currentFragment.showVinKeyboardIfSupported()) {
                    return true
                }
                // Only MANUAL pages offer the draft prompt; a true result from it also consumes
                // the press.
                if (currentFragment.editDemandType == EditDemandType.MANUAL && currentFragment.confirmSaveAsDraft()) {
                    return true
                }
            }

            // 点击了返回按钮
            if (isFromMain) {
                // When opened from the main screen, the activity finishes with the close
                // transition; otherwise goBack handles leaving.
                finish()
                overridePendingTransition(com.dorlera.automobile.commonbusiness.R.anim.activity_close_enter, R.anim.activity_close_exit)
            } else goBack()

            // Every back event ends here, so the base handler never sees it.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
