/*
 * Lists the parts held by the SelectedEPCParts singleton, with a count and a closing footer row.
 * Deleting a row removes that part from the singleton and then re-reads the whole list, so the
 * count and rows follow the singleton rather than the adapter. The finish button returns RESULT_OK
 * to the caller and closes the page; its label depends on whether the singleton is in quote mode.
 */
package com.dorlera.automobile.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.entity.BlankSpace
import com.dorlera.automobile.entity.EPCParts
import com.dorlera.automobile.util.SelectedEPCParts
import com.dorlera.automobile.viewbinder.BlankViewBinder
import com.dorlera.automobile.viewbinder.EPCCartViewBinder
import kotlinx.android.synthetic.main.activity_epc_cart_list.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 选择的零配件列表以及订货清单
 */
class EPCCartListActivity : BaseActivity() {

    private val adapterLazy = lazy { MultiTypeAdapter() }

    private val adapter get() = adapterLazy.value

    override fun getLayoutId() = R.layout.activity_epc_cart_list

    override fun initView(savedInstanceState: Bundle?, intent: Intent?) {
        appToolbar.title = "预购清单"
        appToolbar.rightBtnVisible = false

        adapter.register(EPCParts::class.java, EPCCartViewBinder {
            SelectedEPCParts.getInstance()?.delete(it)
            val parts = SelectedEPCParts.getInstance()?.getPartsList()
            updateCount(parts)
            updateList(parts)
        })

        adapter.register(BlankSpace::class.java, BlankViewBinder())

        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.adapter = adapter

        completeView.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finishPage()
        }

        completeView.text = if (SelectedEPCParts.getInstance()?.isQuoteMode() == true) "查报价" else "完成添加"
        val parts = SelectedEPCParts.getInstance()?.getPartsList()
        updateCount(parts)
        updateList(parts)
    }

    /**
     * Rebuilds the rows from the given list; a null list, as when the singleton is absent, counts
     * as empty. With parts, a 40dp "no more" spacer closes the list. Without parts, the empty view
     * is shown with no reload button, and the adapter keeps its old rows while the list is hidden.
     */
    private fun updateList(parts: List<EPCParts>?) {
        hideProgress()

        val items = Items()
        parts?.run {
            if (!isEmpty()) items.addAll(parts)
        }

        empty_layout.setVisible(items.size == 0)
        recycler_view.setVisible(items.size > 0)

        if (items.size > 0) {
            items.add(
                    BlankSpace(
                            CommonUtil.dp(this, 40.0f),
                            "- 没有更多了 -",
                            R.color.b9
                    )
            )
            adapter.items = items
            adapter.notifyDataSetChanged()
        } else {
            reloadBtn.setVisible(false)
            empty_view.text = "暂无数据"
            empty_view.setVisible(true)
            empty_view.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.image_placeholder_no_data, 0, 0)
        }
    }

    private fun hideProgress() {
        progress.setVisible(false)
    }

    private fun updateCount(parts: List<EPCParts>?) {
        // A null list counts as zero and is shown as "共0件".
        countView.text = "共${parts?.size ?: 0}件"
    }

}
