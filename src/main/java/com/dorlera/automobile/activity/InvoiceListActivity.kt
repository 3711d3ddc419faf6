/*
 * Hosts the invoice list pages in a ViewPager linked to a TabLayout and puts a count badge on each
 * tab from a statistics request. initViews sets up the toolbar and calls setupViewPager. That
 * method wires the pager and tabs and only then calls loadStatistics, because setTabBadge needs
 * the tabs that setupWithViewPager creates. Each successful response replaces the custom view of
 * tabs 0 to 3 with a freshly inflated badge. refresh repeats the statistics request and asks every
 * InvoiceListFragment the adapter holds to refresh.
 */
package com.dorlera.automobile.activity

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.adapter.InvoiceViewPagerAdapter
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.getContextColor
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.Logger
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.OrderInvoiceStatistic
import com.dorlera.automobile.fragment.InvoiceListFragment
import com.dorlera.automobile.rest.service.InvoiceService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.view.IconFontTextView
import com.dorlera.automobile.view.ToolbarBadgeView

class InvoiceListActivity : BaseActivity() {
    /**
     * Built on first access, passing the fragments the support fragment manager holds at that
     * moment.
     */
    private val pagerAdapterLazy = lazy {
        InvoiceViewPagerAdapter(supportFragmentManager, supportFragmentManager.fragments)
    }
    private val pagerAdapter by pagerAdapterLazy

    override fun getLayoutId(): Int = R.layout.activity_invoice_list

    override fun initViews(savedInstanceState: Bundle?, intent: Intent?) {
        Logger.log("${localClassName}", "onCreateActivity")

        findViewById<IconFontTextView>(R.id.toolbar_left_btn).setOnClickListener { goBack() }
        findViewById<IconFontTextView>(R.id.toolbar_title).text = "我的发票"
        findViewById<ToolbarBadgeView>(R.id.toolbar_badge_view).visibility = View.GONE

        setupViewPager()
    }

    private fun setupViewPager() {
        findViewById<ViewPager>(R.id.view_pager).apply {
            adapter = pagerAdapter
            // Keeps up to three pages on each side of the current one alive, so moving among the
            // four badged tabs does not tear down their pages.
            offscreenPageLimit = 3
        }
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.view_pager))
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Moves the pager to the chosen tab's position.
                findViewById<ViewPager>(R.id.view_pager).currentItem = tab.position
            }
        })

        // Called after setupWithViewPager so the tabs that receive badges already exist.
        loadStatistics()
    }

    private fun loadStatistics() {
        RestClient.getInstance().create(InvoiceService::class.java)
                .getInvoiceStatistic()
                .enqueue(object : TQNetworkCallback<OrderInvoiceStatistic>(OrderInvoiceStatistic::class.java) {
                    // Failures leave the badges as they were.
                    override fun onError(type: ErrorType) {
                    }

                    override fun onSuccess(result: Result<OrderInvoiceStatistic>, statistic: OrderInvoiceStatistic?) {
                        // A null body still updates all four tabs: each badge gets count 0 and is
                        // hidden.
                        setTabBadge(statistic != null, 0, statistic?.notDoneInvoiceNum ?: 0)
                        setTabBadge(statistic != null, 1, statistic?.ongoingInvoiceNum ?: 0)
                        setTabBadge(statistic != null, 2, statistic?.doneInvoiceNum ?: 0)
                        setTabBadge(statistic != null, 3, statistic?.rejectInvoiceNum ?: 0)
                    }
                })
    }

    /**
     * Inflates a new badge view on each call and installs it as the tab's custom view, so each
     * call fully replaces earlier styling. Counts above 9 get narrower padding to fit two or more
     * digits: 12 gives a red badge with 3/4 dp padding, 5 gives red with 6/7 dp, and 0 gives a
     * gray badge with gray text and 6/7 dp.
     */
    private fun setTabBadge(isVisible: Boolean, tab: Int, num: Int) {
        val tabView = LayoutInflater.from(baseContext).inflate(R.layout.layout_tab_view, null)
        val actionNumView = tabView.findViewById<View>(R.id.actionNum) as TextView
        actionNumView.setVisible(isVisible)
        actionNumView.text = num.toString()
        if (num > 0) {
            actionNumView.setBackgroundResource(R.drawable.toolbar_red_badge_bg)
            if (num > 9) {
                actionNumView.setPadding(CommonUtil.dpToPx(this, 3f), 0, CommonUtil.dpToPx(this, 4f), 0)
            } else {
                actionNumView.setPadding(CommonUtil.dpToPx(this, 6f), 0, CommonUtil.dpToPx(this, 7f), 0)
            }
            actionNumView.applyTextColor((getContextColor(R.color.appWhite)))
        } else {
            actionNumView.setBackgroundResource(R.drawable.toolbar_gray_badge_bg)
            actionNumView.applyTextColor((getContextColor(R.color.appGray)))
            actionNumView.setPadding(CommonUtil.dpToPx(this, 6f), 0, CommonUtil.dpToPx(this, 7f), 0)
        }
        if (findViewById<TabLayout>(R.id.tab_layout).getTabAt(tab)?.customView != null) {
            findViewById<TabLayout>(R.id.tab_layout).getTabAt(tab)?.customView = null
        }
        // getTabAt returns null for an index past the tab count, and the safe call then skips the
        // badge.
        findViewById<TabLayout>(R.id.tab_layout).getTabAt(tab)?.customView = tabView
    }

    /**
     * Public entry point that reloads both the counts and the list pages; only adapter fragments
     * of type InvoiceListFragment are refreshed.
     */
    fun refresh() {
        loadStatistics()
        for (fragment in pagerAdapter.getFragments()) {
            if (fragment is InvoiceListFragment) {
                fragment.refresh()
            }
        }
    }
}
