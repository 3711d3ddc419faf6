/*
 * Lists the progress entries of an after-sale request that the caller passes in the intent.
 * initViews sets up the toolbar and registers SaleProgressViewBinder for each SaleProgress entry.
 * It then calls loadProgressList, which hands the entry count to SaleProgressView and fills the
 * adapter.
 */
package com.dorlera.automobile.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.entity.SaleProgress
import com.dorlera.automobile.view.IconFontTextView
import com.dorlera.automobile.view.SaleProgressView
import com.dorlera.automobile.viewbinder.SaleProgressViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SaleProgressActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_sale_progress_layout

    private val mAdapter by lazy { MultiTypeAdapter() }

    override fun initViews(savedInstanceState: Bundle?, intent: Intent?) {

        findViewById<IconFontTextView>(R.id.toolbar_left_btn).setOnClickListener { goBack() }

        val toolbarTitle = findViewById<IconFontTextView>(R.id.toolbar_title)
        toolbarTitle.text = "进度详情"

        mAdapter.register(SaleProgress::class.java, SaleProgressViewBinder())
        findViewById<RecyclerView>(R.id.list_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list_view).adapter = mAdapter

        loadProgressList()

    }

    private fun loadProgressList() {

        // The caller must put a serializable list of SaleProgress under "operatorLogList". Its
        // size goes to SaleProgressView.setNumber.
        val data = intent.getSerializableExtra("operatorLogList") as ArrayList<SaleProgress>
        findViewById<SaleProgressView>(R.id.sale_progress_view).setNumber(data.size)

        // Clearing first means Items copies an empty list, so the adapter ends up holding exactly
        // the passed entries, in order.
        mAdapter.items.clear()
        val items = Items(mAdapter.items)
        items.addAll(data)
        mAdapter.items = items
        mAdapter.notifyDataSetChanged()

    }

}
