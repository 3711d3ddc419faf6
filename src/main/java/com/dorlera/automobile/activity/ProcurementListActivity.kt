/*
 * Shows the procurement cart as a tab list and a list of brand carts, with a toolbar-toggled edit
 * mode for select-all, deleting selected rows and clearing invalid rows. Loads are requested from
 * BillManager at start, on tab taps and after an address change. The results come back through the
 * "procurement_list_receiver_action" broadcast, whose receiver rebuilds both adapters from
 * BillManager's getters. Both receivers are registered in initViews and unregistered in onDestroy,
 * and BillManager.stop runs in onStop.
 */
package com.dorlera.automobile.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.entity.BrandCart
import com.dorlera.automobile.entity.CartDeleteType
import com.dorlera.automobile.entity.CartTabBO
import com.dorlera.automobile.entity.OnlineCart
import com.dorlera.automobile.scan.BillManager
import com.dorlera.automobile.util.StatisticsUtil
import com.dorlera.automobile.view.AddressChooseView
import com.dorlera.automobile.view.BillView
import com.dorlera.automobile.viewbinder.ProcurementTabViewBinder
import com.dorlera.automobile.viewbinder.ProcurementViewBinder
import kotlinx.android.synthetic.main.activity_procurement_list.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ProcurementListActivity : BaseActivity() {

    /**
     * Serves as group id, item id and order of the single context-menu entry, and
     * onContextItemSelected treats only this group as the delete action.
     */
    private val menuGroupId = 4

    private val tabAdapter by lazy { MultiTypeAdapter() }

    private val listAdapter by lazy { MultiTypeAdapter() }

    /**
     * Whether every row counts as selected; recomputed by updateAllChooseState and flipped by the
     * select-all button.
     */
    private var allChecked = false

    /**
     * Row whose long-press opened the context menu, read when the delete entry is chosen; null
     * means there is nothing to delete.
     */
    private var selectedCart: OnlineCart? = null

    /**
     * allChecked is true only when the selected count equals items.size, so any non-BrandCart item
     * keeps it false. With 3 rows and 2 selected, 2 != 3 gives the unchecked icon, while an empty
     * list gives 0 == 0 and shows as all checked.
     */
    private fun updateAllChooseState() {
        listAdapter.notifyDataSetChanged()
        var chooseCount = 0
        listAdapter.items.forEach {
            if (it is BrandCart && it.isSelect) {
                chooseCount++
            }
        }
        allChecked = chooseCount == listAdapter.items.size
        // check-circle drawables: checked when everything is selected
        val drawable = resources.getDrawable(if (allChecked) R.drawable.ic_procurement_list_activity_16b else R.drawable.ic_procurement_list_activity_16a)
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set from
        // its minimum size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        all_choose_btn.setCompoundDrawables(drawable, null, null, null)
    }

    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            tabAdapter.items.clear()
            // Items(list) copies the just-cleared list, so the new list starts empty and holds
            // only the tabs fetched now.
            tabAdapter.items = Items(tabAdapter.items).also {
                // Throws if BillManager has no tabs when the broadcast arrives.
                it.addAll(BillManager.getCartTabs()!!)
            }
            tabAdapter.notifyDataSetChanged()
            BillManager.onTabsRefreshed()
            listAdapter.items.clear()
            listAdapter.items = Items(listAdapter.items).also {
                // A null cartList shows the empty text and leaves the list empty; an empty but
                // non-null list still hides it.
                if (BillManager.getCartListResult()?.cartList != null) {
                    empty_text.visibility = View.GONE
                    it.addAll(BillManager.getCartListResult()?.cartList!!)
                } else {
                    empty_text.visibility = View.VISIBLE
                }
            }

            bill_view.setTitleWithType("采购清单", bill_view.getFORPROCUREMENT())

            // Runs last so the select-all state reflects the rows just added.
            updateAllChooseState()
        }
    }
    /**
     * Handles the second action, which only re-derives the select-all state without reloading
     * anything.
     */
    private val mBroadcastReceiverOffOnline = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateAllChooseState()
        }

    }

    override fun getLayoutId(): Int =
        R.layout.activity_procurement_list

    override fun initViews(savedInstanceState: Bundle?, intent: Intent?) {
        StatisticsUtil.onEvent("cart", "购物车")

        toolbar_left_btn.setOnClickListener {
            goBack()
        }
        toolbar_title.setTextOrBlank(UserModuleFacade.getCartTitle())
        toolbar_right_btn.setOnClickListener {
            StatisticsUtil.onEvent("cart_5")
            // The mode is read from the button's own label: "编辑" means not editing, so the tap
            // swaps the title and the bill bottom bar for the edit layout.
            if (toolbar_right_btn.text == "编辑") {
                toolbar_right_btn.text = "完成"
                toolbar_right_btn.applyTextColor(Color.parseColor("#E12319"))
                toolbar_title.visibility = View.GONE
                bill_view.setBottomLayoutVisibility(View.GONE)
                edit_line.visibility = View.VISIBLE
                edit_layout.visibility = View.VISIBLE
            } else {
                toolbar_right_btn.text = "编辑"
                toolbar_right_btn.applyTextColor(Color.parseColor("#333333"))
                toolbar_title.visibility = View.VISIBLE
                bill_view.setBottomLayoutVisibility(View.VISIBLE)
                edit_line.visibility = View.GONE
                edit_layout.visibility = View.GONE
            }
        }

        //购物车tab
        tabAdapter.register(CartTabBO::class.java, ProcurementTabViewBinder {
            StatisticsUtil.onEvent("cart_2")
            // Single selection: all tabs are cleared, the tapped one is marked, and its list is
            // requested by id and type, with the rows arriving via the broadcast. Every tab item
            // must be a CartTabBO for the cast.
            tabAdapter.items.forEach {
                (it as CartTabBO).isSelect = false
            }
            it.isSelect = true
            BillManager.of(thisActivity).loadCartList(it.id, it.type)
            tabAdapter.notifyDataSetChanged()
        })
        tab_view.layoutManager = LinearLayoutManager(this)
        tab_view.adapter = tabAdapter

        listAdapter.register(BrandCart::class.java, ProcurementViewBinder({
            // Posted to the UI thread because it touches views and the bill totals.
            runOnUiThread {
                updateAllChooseState()
                bill_view.refreshTotals()
                BillManager.onCartItemsChanged()
            }
        }, { online ->
            selectedCart = online
            openContextMenu(list_view)
        }))
        list_view.layoutManager = LinearLayoutManager(this)
        list_view.adapter = listAdapter

        toolbar_title.setOnClickListener {
            StatisticsUtil.onEvent("cart_1")
            AddressChooseView.getInstance().show(thisActivity, UserModuleFacade.getRequestCode(), {
                toolbar_title.text = it?.address
                // Reloads with (0, 0), the same arguments as the first load.
                BillManager.of(thisActivity).loadCartList(0, 0)
            })
        }
        bill_view.setOnViewClickListener(object : BillView.OnViewClick {
            override fun onClearAll() {
                updateAllChooseState()
            }

            override fun onItemsChanged() {
                updateAllChooseState()
            }
        })
        all_choose_btn.setOnClickListener {
            StatisticsUtil.onEvent("cart_6")
            // The flag flips first. Each item is then checked only if allChecked and unitNumber <=
            // stock, so an item with unitNumber 5 and stock 3 stays unchecked. Every BrandCart
            // needs a non-null cartList.
            allChecked = !allChecked
            val drawable = resources.getDrawable(if (allChecked) R.drawable.ic_procurement_list_activity_16b else R.drawable.ic_procurement_list_activity_16a)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            all_choose_btn.setCompoundDrawables(drawable, null, null, null)
            listAdapter.items.forEach {
                if (it is BrandCart) {
                    it.cartList!!.forEach {
                        it.isChecked = it.unitNumber <= it.stock && allChecked
                    }
                }
            }
            listAdapter.notifyDataSetChanged()
            bill_view.refreshTotals()
        }
        delete_btn.setOnClickListener {
            StatisticsUtil.onEvent("cart_8")
            // Deletes the checked rows; the updated list comes back through BillManager.
            BillManager.of(this).deleteCarts(CartDeleteType.SELECTED)
        }
        clear_btn.setOnClickListener {
            StatisticsUtil.onEvent("cart_7")
            // Removes rows of the INVALID type rather than the selection.
            BillManager.of(this).deleteCarts(CartDeleteType.INVALID)
        }

        // Registered before the first loadCartList so its broadcast has a listener.
        registerListReceiver()
        registerOffOnlineReceiver()

        BillManager.of(this).loadCartList(0, 0)

        // Needed for openContextMenu(list_view) to show a menu on long-press.
        registerForContextMenu(list_view)
    }

    private fun registerListReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("procurement_list_receiver_action")
        registerReceiver(mBroadcastReceiver, intentFilter)
    }

    private fun registerOffOnlineReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("procurement_list_receiver_action_off_online")
        registerReceiver(mBroadcastReceiverOffOnline, intentFilter)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 33 with RESULT_OK is forwarded to the address chooser; cancelled
        // results are dropped.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            AddressChooseView.getInstance().forwardActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onContextItemSelected(item: MenuItem?): Boolean {
        // Other groups fall through to the superclass; this group deletes selectedCart if set and
        // reports the event handled.
        return if (item?.groupId != menuGroupId) {
            super.onContextItemSelected(item)
        } else {
            selectedCart?.apply {
                BillManager.of(this@ProcurementListActivity).deleteCart(this)
            }
            true
        }
    }

    override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        menu?.add(menuGroupId, menuGroupId, menuGroupId, "删除")
    }

    override fun onDestroy() {
        super.onDestroy()
        // These pair with the registrations made in initViews.
        unregisterReceiver(mBroadcastReceiver)
        unregisterReceiver(mBroadcastReceiverOffOnline)
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, including when another activity covers this one.
        BillManager.stop()
    }
}
