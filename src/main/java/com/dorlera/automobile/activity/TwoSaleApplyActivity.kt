/*
 * Builds step 2 of an after-sale request from the Sale passed in and submits it line by line.
 * initData fills in the order number, the counted goods, the total and two radio groups with their
 * first choice checked. submit checks that a reason and at least one counted line exist, then
 * sends one request for each line not yet accepted. The requests run at the same time and share a
 * countdown: the last answer either re-enables the button with an error, or opens the success page
 * and finishes. Lines accepted in a failed round stay in accepted, so a retry sends only the rest.
 */
package com.dorlera.automobile.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.entity.ErrorType
import com.dorlera.automobile.entity.Product
import com.dorlera.automobile.entity.Sale
import com.dorlera.automobile.entity.SaleSubmit
import com.dorlera.automobile.rest.model.Result
import com.dorlera.automobile.rest.service.SaleService
import unnamed.ResultCallback
import unnamed.ServiceFactory

/**
 * After-sale apply, step 2: for the goods counted in step 1 (the "sale" extra) the user picks the
 * after-sale type and reason and may describe the problem; submitting sends one application per
 * counted line, then returns RESULT_OK and shows the success page.
 */
class TwoSaleApplyActivity : BaseActivity() {

    /**
     * Null when the extra was missing; submit then returns without doing anything.
     */
    private var sale: Sale? = null

    /**
     * Products the server accepted in an earlier round. The set is kept across retries so those
     * lines are not sent twice.
     */
    private val accepted = mutableSetOf<Product>()

    override fun getContentLayout() = R.layout.activity_two_sale_apply

    override fun initData(savedInstanceState: Bundle?, intent: Intent?) {
        initActionBar("申请售后")
        // Without a Sale the early return skips everything below, so the views stay empty and the
        // submit button gets no listener.
        val sale = intent?.getSerializableExtra("sale") as Sale? ?: return
        this.sale = sale
        findViewById<TextView>(R.id.twoSaleOrderSn).text = "订单号：" + sale.orderSn
        findViewById<TextView>(R.id.twoSaleGoods).text = counted(sale)
                .joinToString("\n") { it.productName + " ×" + it.goodsCount }
        // A null total shows as 0.00.
        findViewById<TextView>(R.id.twoSaleTotal).text = "合计：¥" + (sale.totalAmount ?: "0.00")
        fillChoices(findViewById(R.id.twoSaleTypeGroup), sale.saleTypeList)
        fillChoices(findViewById(R.id.twoSaleReasonGroup), sale.saleReasonList)
        findViewById<Button>(R.id.twoSaleSubmit).setOnClickListener { submit() }
    }

    /**
     * Only lines with a count above zero take part: a line left at 0 in step 1 is neither shown
     * nor sent, and a null goods list gives no lines.
     */
    private fun counted(sale: Sale): List<Product> = sale.orderGoodsList?.filter { it.goodsCount > 0 } ?: emptyList()

    private fun fillChoices(group: RadioGroup, choices: List<String>?) {
        choices?.forEachIndexed { index, choice ->
            val button = RadioButton(this)
            // Ids start at 1 so they are positive and group.check(1) below selects the first
            // choice. Index 0 becomes id 1, index 1 becomes id 2.
            button.id = index + 1
            button.text = choice
            group.addView(button)
        }
        // An empty or missing list leaves nothing checked in the group, so checkedText returns
        // null for it.
        if (group.childCount > 0) group.check(1)
    }

    private fun checkedText(groupId: Int): String? {
        val group = findViewById<RadioGroup>(groupId)
        // With nothing checked, checkedRadioButtonId is -1, no view is found and the result is
        // null.
        return group.findViewById<RadioButton>(group.checkedRadioButtonId)?.text?.toString()
    }

    private fun submit() {
        val sale = sale ?: return
        val reason = checkedText(R.id.twoSaleReasonGroup)
        if (reason == null) {
            CommonUtil.toast(this, "请选择售后原因")
            return
        }
        val goods = counted(sale)
        if (goods.isEmpty()) {
            CommonUtil.toast(this, "没有申请售后的商品，请选择数量后重新提交")
            return
        }
        // Stays disabled until the round ends, so a second tap cannot send the same lines while
        // requests are still out.
        findViewById<Button>(R.id.twoSaleSubmit).isEnabled = false
        val pending = goods.filter { it !in accepted }
        // Each callback counts this down. With 3 pending lines, the third answer, success or
        // failure, is the one that ends the round.
        var remaining = pending.size
        // Any failure sets this, so one failed line out of three still sends the round down the
        // retry path.
        var failed = false
        val service = ServiceFactory.get().create(SaleService::class.java)
        for (product in pending) {
            val submit = SaleSubmit()
            submit.orderId = sale.orderId
            submit.orderGoodsId = product.recId
            submit.returnNum = product.goodsCount
            // Type, reason and description are read from the views for each line, so all requests
            // in one round carry the same values.
            submit.billType = checkedText(R.id.twoSaleTypeGroup)
            submit.returnReason = reason
            submit.returnComment = findViewById<EditText>(R.id.twoSaleDesc).text.toString()
            submit.creator = UserModuleFacade.getUserId()
            service.saveSaleInfo(submit).enqueue(object : ResultCallback<String>() {
                override fun onSuccess(result: Result<String>?, data: String?) {
                    // The answer is the new after-sale's number, which the success page opens.
                    sale.billNo = data
                    // Each success overwrites billNo and applyTime, so the Sale passed to the
                    // success page holds the values of the last accepted line.
                    sale.applyTime = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(java.util.Date())
                    accepted.add(product)
                    done()
                }

                override fun onFailure(errorType: ErrorType?) {
                    failed = true
                    done()
                }

                private fun done() {
                    // Reaching 0 means every request of this round has answered. If the screen is
                    // already finishing, its views are not touched.
                    remaining--
                    if (remaining > 0 || isFinishing) return
                    if (failed) {
                        findViewById<Button>(R.id.twoSaleSubmit).isEnabled = true
                        CommonUtil.toast(this@TwoSaleApplyActivity, "提交失败，请重试")
                        return
                    }
                    // The same screen and extra as ActivityUtil.startSaleSuccess.
                    val success = Intent().setClassName(this@TwoSaleApplyActivity,
                            "com.dorlera.automobile.activity.SaleSuccessActivity")
                    success.putExtra("sale", sale)
                    startActivity(success)
                    // RESULT_OK tells the caller that the application went through before this
                    // screen closes.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
        }
    }
}
