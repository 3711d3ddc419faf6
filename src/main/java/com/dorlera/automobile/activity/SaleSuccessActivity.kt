/*
 * Confirms that an after-sale request was submitted and shows its apply time. Two buttons lead to
 * the request's details, by billNo, or to the user's sale list.
 */
package com.dorlera.automobile.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.entity.Sale
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.view.IconFontTextView

class SaleSuccessActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_sale_success_layout

    /**
     * The Sale is read lazily on first use, which is the apply-time line at the end of initViews.
     * The caller must pass it under "sale".
     */
    private val mSale: Sale by lazy {
        intent.getSerializableExtra("sale") as Sale
    }

    override fun initViews(savedInstanceState: Bundle?, intent: Intent?) {
        val toolbarTitle = findViewById<IconFontTextView>(R.id.toolbar_title)
        toolbarTitle.text = "提交成功"

        findViewById<IconFontTextView>(R.id.toolbar_left_btn).setOnClickListener { goBack() }
        findViewById<TextView>(R.id.sale_progress_btn).setOnClickListener {
            ActivityUtil.startSaleDetails(mActivity, mSale.billNo)
        }
        findViewById<TextView>(R.id.sale_home_page_btn).setOnClickListener {
            ActivityUtil.startMySale(mActivity)
        }
        findViewById<TextView>(R.id.sale_time_text_view).text = "申请时间：" + mSale.applyTime
    }

}
