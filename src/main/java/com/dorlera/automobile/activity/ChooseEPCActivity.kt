/*
 * Shows two lists: the main categories from the intent and the pictures of the one chosen, loaded
 * by loadSecondCategories. A picture tap opens EPCPartsListActivity; its returned parts are merged
 * into demandParts without duplicates, and the confirm button's count follows that list.
 * secondCategoryRequest numbers each picture load so only the latest reply fills the right-hand
 * list.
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
import com.dorlera.automobile.entity.EPCCategory
import com.dorlera.automobile.entity.EPCSecondCategory
import com.dorlera.automobile.rest.service.DemandService
import com.dorlera.automobile.rest.util.TQNetworkCallback

/**
 * Picks enquiry parts from the car's EPC: the main categories ("epcCategoryList") on the left, the
 * pictures of the chosen one on the right; a picture opens its parts list. The parts the enquiry
 * already has ("demandPartsList") plus the ones picked here go back as "demandPartsList".
 */
class ChooseEPCActivity : BaseActivity() {

    /**
     * Starts with the parts the enquiry already has and grows with each pick; the whole list is
     * what confirm returns.
     */
    private val demandParts = ArrayList<DemandParts>()
    private var categories: List<EPCCategory> = emptyList()
    /**
     * Same order as the right-hand list's rows, so a tapped position indexes it directly.
     */
    private val secondCategories = ArrayList<EPCSecondCategory>()
    private var sourceType = 1
    private var carId = 0
    private var jdCarId: String? = null
    /**
     * Counts picture loads; a reply whose number is no longer current is ignored.
     */
    private var secondCategoryRequest = 0

    override fun getContentLayout() = R.layout.activity_choose_epc

    @Suppress("UNCHECKED_CAST")
    override fun initData(savedInstanceState: Bundle?, intent: Intent?) {
        initActionBar("选择配件")
        (intent?.getSerializableExtra("demandPartsList") as List<DemandParts>?)?.let { demandParts.addAll(it) }
        // With no category extra the list stays empty and no picture load starts.
        categories = intent?.getSerializableExtra("epcCategoryList") as List<EPCCategory>? ?: emptyList()
        // The same sourceType rule as the parts search: 2 from a lightning enquiry, 1 otherwise.
        sourceType = if (intent?.getBooleanExtra("isFromThunder", false) == true) 2 else 1
        carId = intent?.getIntExtra("carId", 0) ?: 0
        jdCarId = intent?.getStringExtra("jdCarId")

        val categoryList = findViewById<ListView>(R.id.epcCategoryList)
        categoryList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_activated_1, categories.map { it.title })
        categoryList.setOnItemClickListener { _, _, position, _ ->
            categoryList.setItemChecked(position, true)
            loadSecondCategories(categories[position])
        }
        val secondList = findViewById<ListView>(R.id.epcSecondCategoryList)
        secondList.adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ArrayList())
        secondList.setOnItemClickListener { _, _, position, _ ->
            val parts = Intent(this, EPCPartsListActivity::class.java)
            parts.putExtra("epcSecondCategory", secondCategories[position])
            parts.putExtra("carId", carId)
            parts.putExtra("jdCarId", jdCarId)
            parts.putExtra("sourceType", sourceType)
            // Its reply comes back to onActivityResult under PARTS_REQUEST.
            startActivityForResult(parts, PARTS_REQUEST)
        }
        findViewById<Button>(R.id.epcConfirm).setOnClickListener {
            // Returns the parts the enquiry came with as well as the new ones.
            setResult(Activity.RESULT_OK, Intent().putExtra("demandPartsList", demandParts))
            finish()
        }
        // Shows the incoming parts' count before anything is picked.
        showCount()
        if (categories.isNotEmpty()) {
            categoryList.setItemChecked(0, true)
            loadSecondCategories(categories[0])
        }
    }

    private fun loadSecondCategories(category: EPCCategory) {
        findViewById<ProgressBar>(R.id.epcSecondCategoryProgress).visibility = View.VISIBLE
        // Tapping A (request 1) then B (request 2): if A's reply arrives last, 1 != 2 and it is
        // dropped, so B's pictures are not replaced by A's.
        val request = ++secondCategoryRequest
        RestClient.get().create(DemandService::class.java)
                .getEPCSecondCategoryList(category.categoryId, sourceType, category.title)
                .enqueue(object : TQNetworkCallback<List<EPCSecondCategory>>(EPCSecondCategory::class.java, true) {
                    override fun onSuccess(result: Result<List<EPCSecondCategory>>, data: List<EPCSecondCategory>?) {
                        if (request != secondCategoryRequest) return
                        secondCategories.clear()
                        data?.let { secondCategories.addAll(it) }
                        showSecondCategories(if (secondCategories.isEmpty()) "暂无数据" else null)
                    }

                    override fun onFailure(errorType: ErrorType?) {
                        if (request != secondCategoryRequest) return
                        secondCategories.clear()
                        // Cleared so pictures from the previous category cannot stay tappable
                        // under the error.
                        showSecondCategories("网络连接失败")
                    }
                })
    }

    private fun showSecondCategories(emptyText: String?) {
        // A reply arriving after the screen starts closing leaves its views alone.
        if (isFinishing) return
        findViewById<ProgressBar>(R.id.epcSecondCategoryProgress).visibility = View.GONE
        val emptyView = findViewById<TextView>(R.id.epcSecondCategoryEmpty)
        emptyView.visibility = if (emptyText == null) View.GONE else View.VISIBLE
        emptyView.text = emptyText
        @Suppress("UNCHECKED_CAST")
        val adapter = findViewById<ListView>(R.id.epcSecondCategoryList).adapter as ArrayAdapter<String>
        adapter.clear()
        adapter.addAll(secondCategories.map { it.title })
    }

    private fun showCount() {
        // E.g. three parts show "完成（已选3个配件）".
        findViewById<Button>(R.id.epcConfirm).text = "完成（已选" + demandParts.size + "个配件）"
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PARTS_REQUEST && resultCode == Activity.RESULT_OK) {
            // A part already in the enquiry (same id and OE code) is not added twice.
            (data?.getSerializableExtra("demandPartsList") as List<DemandParts>?)?.forEach { part ->
                if (demandParts.none { it.partsId == part.partsId && it.oeCode == part.oeCode }) demandParts.add(part)
            }
            // The check runs against the growing list, so a part returned twice in one reply is
            // also added only once.
            showCount()
        }
    }

    companion object {
        private const val PARTS_REQUEST = 1
    }
}
