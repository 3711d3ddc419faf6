/*
 * Shows the goods of one order for an after-sale request, lets the user pick quantities, keeps the
 * total price current and moves on to the next step. loadSale fetches the Sale for the intent's
 * order id and fills the header, the total and the list. After that, the SaleApplyViewBinder
 * callback recounts saleCount and the total. The Next button reads saleCount when it is clicked.
 * Only a RESULT_OK reply to request code 33 closes this screen with RESULT_OK.
 */
package com.dorlera.automobile.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.entity.Product
import com.dorlera.automobile.entity.Sale
import com.dorlera.automobile.rest.service.SaleService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.view.IconFontTextView
import com.dorlera.automobile.viewbinder.SaleApplyViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SaleApplyActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_sale_apply_layout

    private val mAdapter by lazy { MultiTypeAdapter() }


    /**
     * Stays null until a non-empty goods list arrives. The adapter gets the same Product objects,
     * so the callback reads their current goodsCount.
     */
    private var goodsList: List<Product>? = null
    /**
     * Number of goods with a quantity above zero. The Next button only proceeds while this is
     * above zero.
     */
    private var saleCount: Int = 0

    /**
     * The loaded record. The binder callback rewrites its totalAmount as quantities change.
     */
    private var sale: Sale? = null

    override fun initViews(savedInstanceState: Bundle?, intent: Intent?) {

        findViewById<IconFontTextView>(R.id.toolbar_left_btn).setOnClickListener { goBack() }
        findViewById<ImageView>(R.id.toolbar_right_btn).setOnClickListener {
            // Hyphens are removed so a hotline such as 400-123-4567 becomes 4001234567 and passes
            // the digit check. Any other character stops the call.
            val phoneStr = UserModuleFacade.getServiceHotline().replace("-", "")
            if (TextUtils.isDigitsOnly(phoneStr)) {
                CommonUtil.tel(mActivity, phoneStr)
            }
        }

        val toolbarTitle = findViewById<IconFontTextView>(R.id.toolbar_title)
        toolbarTitle.text = "售后申请"

        // Recounts the selected goods and the total price
        mAdapter.register(Product::class.java, SaleApplyViewBinder {
            // Both values are rebuilt from zero on each call. For example, goods priced "12.50" x2
            // and "3" x0 give saleCount 1 and totalAmount "25.00".
            if (goodsList != null && !goodsList!!.isEmpty()) {
                saleCount = 0
                var allPrice = 0.00
                for (item in goodsList!!) {
                    if (item.goodsCount > 0) {
                        saleCount++
                    }
                    // A blank or whitespace-only price counts as 0.0, so that item adds nothing to
                    // the total.
                    val checkDouble = if (!TextUtils.isEmpty(item.taltelioPrice) && !item.taltelioPrice.trim().isEmpty())
                        java.lang.Double.parseDouble(item.taltelioPrice)
                    else
                        0.0
                    allPrice += checkDouble * item.goodsCount

                    sale?.let {
                        it.totalAmount = String.format("%.2f", allPrice)
                    }
                    // The label is rewritten on every pass of the loop, so after the last item it
                    // shows the full sum.
                    findViewById<TextView>(R.id.total_price).text = Html.fromHtml("合计：<font color=\"#E12319\"><big>¥" + sale?.totalAmount + "</big></font>")
                }
            }
        })
        findViewById<RecyclerView>(R.id.sale_list_view).layoutManager = LinearLayoutManager(this@SaleApplyActivity)
        findViewById<RecyclerView>(R.id.sale_list_view).adapter = mAdapter

        loadSale()
    }

    private fun loadSale() {
        // The order id comes from the "orderId" extra and is 0 when absent.
        RestClient.get().create(SaleService::class.java).sale(intent.getIntExtra("orderId", 0)).enqueue(object : TQNetworkCallback<Sale>(Sale::class.java) {
            override fun onSuccess(result: Result<Sale>, researd: Sale?) {
                // A null body leaves the screen untouched and sale unset.
                if (researd == null) return
                sale = researd

                findViewById<TextView>(R.id.order_number).text = "订单号：" + researd.orderSn
                findViewById<TextView>(R.id.sale_name).text = researd.sellerName

                // The first total uses the quantities as delivered, with the same blank-price rule
                // as the callback. A null goods list gives "0.00".
                var allPrice = 0.00
                for (goods in researd.orderGoodsList ?: emptyList<Product>()) {
                    val checkDouble = if (!TextUtils.isEmpty(goods.taltelioPrice) && !goods.taltelioPrice.trim().isEmpty())
                        java.lang.Double.parseDouble(goods.taltelioPrice)
                    else
                        0.0
                    allPrice += checkDouble * goods.goodsCount
                }
                researd.totalAmount = String.format("%.2f", allPrice)

                findViewById<TextView>(R.id.total_price).text = Html.fromHtml("合计：<font color=\"#E12319\"><big>¥" + researd.totalAmount + "</big></font>")
                // saleCount is read at click time, so it reflects the latest recount.
                findViewById<Button>(R.id.next_btn).setOnClickListener {
                    if (saleCount > 0) {
                        // Request code 33 is the one checked in onActivityResult.
                        ActivityUtil.startTwoSaleApplyForResult(mActivity, researd, 33)
                    } else {
                        CommonUtil.toast(mActivity, "没有申请售后的商品，请选择数量后重新提交")
                    }
                }
                // The list is cleared and then replaced with a fresh Items list, so a reload does
                // not append to earlier goods.
                this@SaleApplyActivity.mAdapter.items.clear()
                researd?.let {
                    if (it.orderGoodsList != null && !it.orderGoodsList.isEmpty()) {
                        goodsList = researd.orderGoodsList
                        // Until the binder callback first runs, every listed item counts, so Next
                        // is allowed right after loading.
                        saleCount = researd.orderGoodsList.size
                        val items = Items(this@SaleApplyActivity.mAdapter.items)
                        items.addAll(researd.orderGoodsList)
                        this@SaleApplyActivity.mAdapter.items = items
                        this@SaleApplyActivity.mAdapter.notifyDataSetChanged()
                    }
                }
            }

            // Failures are ignored, and the screen keeps its layout defaults.
            override fun onError(errorType: ErrorType) {

            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful reply to the request started with code 33 closes this screen, passing
        // RESULT_OK back to its own caller.
        if (resultCode == Activity.RESULT_OK && requestCode == 33) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object

}
