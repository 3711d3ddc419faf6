/*
 * Lists one picture's parts as check rows, looked up by the picture's title and filled into parts
 * in row order. confirm reads the checked rows by index into parts and returns them as
 * DemandParts, each with number 1, for ChooseEPCActivity to merge.
 */
package com.dorlera.automobile.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.DemandParts
import com.dorlera.automobile.entity.DemandPartsSearchResultItem
import com.dorlera.automobile.entity.EPCSecondCategory
import com.dorlera.automobile.rest.service.DemandService
import com.dorlera.automobile.rest.util.TQNetworkCallback

/**
 * The parts of one EPC picture (the "epcSecondCategory" extra) for the car ("carId", "jdCarId");
 * the user ticks parts and "完成添加" returns them as "demandPartsList".
 */
class EPCPartsListActivity : BaseActivity() {

    /**
     * Row i of the list view is parts[i]; confirm relies on this.
     */
    private val parts = ArrayList<DemandPartsSearchResultItem>()

    override fun getContentLayout() = R.layout.activity_epc_parts_list

    override fun initData(savedInstanceState: Bundle?, intent: Intent?) {
        val category = intent?.getSerializableExtra("epcSecondCategory") as EPCSecondCategory?
        initActionBar(category?.title ?: "选择配件")
        val listView = findViewById<ListView>(R.id.epcPartsList)
        listView.adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, ArrayList())
        findViewById<Button>(R.id.epcPartsConfirm).setOnClickListener { confirm() }
        // Without a picture no search runs; confirm then returns an empty list.
        if (category == null) {
            showParts("暂无配件")
            return
        }
        val carId = intent?.getIntExtra("carId", 0) ?: 0
        // The picture's name is the search keyword, narrowed to the chosen car.
        RestClient.get().create(DemandService::class.java)
                .searchDemandParts(category.title, if (carId > 0) carId else null, null,
                        intent?.getStringExtra("jdCarId"), intent?.getIntExtra("sourceType", 1) ?: 1)
                .enqueue(object : TQNetworkCallback<List<DemandPartsSearchResultItem>>(DemandPartsSearchResultItem::class.java, true) {
                    override fun onSuccess(result: Result<List<DemandPartsSearchResultItem>>, data: List<DemandPartsSearchResultItem>?) {
                        parts.clear()
                        data?.let { parts.addAll(it) }
                        showParts(if (parts.isEmpty()) "暂无配件" else null)
                    }

                    override fun onFailure(errorType: ErrorType?) {
                        // parts is left as it was, so the rows shown still match it.
                        showParts("网络连接失败")
                    }
                })
    }

    private fun showParts(emptyText: String?) {
        if (isFinishing) return
        findViewById<ProgressBar>(R.id.epcPartsProgress).visibility = View.GONE
        val emptyView = findViewById<TextView>(R.id.epcPartsEmpty)
        emptyView.visibility = if (emptyText == null) View.GONE else View.VISIBLE
        emptyView.text = emptyText
        @Suppress("UNCHECKED_CAST")
        val adapter = findViewById<ListView>(R.id.epcPartsList).adapter as ArrayAdapter<String>
        adapter.clear()
        // E.g. name "Filter" with OE code "X1" gives "Filter\nX1"; an empty code gives "Filter", a
        // null name an empty first line.
        adapter.addAll(parts.map { (it.partsName ?: "") + if (it.oeCode.isNullOrEmpty()) "" else "\n" + it.oeCode })
    }

    private fun confirm() {
        val checked = findViewById<ListView>(R.id.epcPartsList).checkedItemPositions
        val chosen = ArrayList<DemandParts>()
        for (i in parts.indices) {
            // A row never checked reads false, so only ticked rows are taken.
            if (checked.get(i)) {
                val item = parts[i]
                // Each pick counts as one piece; the caller skips parts it already has with the
                // same id and OE code.
                chosen.add(DemandParts(partsId = item.partsId, name = item.partsName, oeCode = item.oeCode, number = 1))
            }
        }
        // Sent with RESULT_OK even when nothing is ticked; the caller then adds nothing.
        setResult(Activity.RESULT_OK, Intent().putExtra("demandPartsList", chosen))
        finish()
    }
}
