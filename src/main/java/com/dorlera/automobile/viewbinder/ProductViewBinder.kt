/*
 * Fills one product row of a list from a Product: the binder inflates the row layout and hands
 * each row to the companion's bindProduct, which sets up the quantity counter, price, image,
 * activity tags, seller, title, car types, stock line and click action. When the user changes the
 * counter, the new number is written into the product and sent as a cart update. Success shows a
 * toast and passes the returned cart to BillManager; an error puts the old number back. The
 * companion also keeps the title and car-type text widths, measured once from a laid-out row and
 * then shared by every row. bindStockDetail and bindPrice are public, so they can fill views
 * outside this list too.
 */
package com.dorlera.automobile.viewbinder

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorlera.automobile.R
import com.dorlera.automobile.activity.MainActivity
import com.dorlera.automobile.activity.SearchActivity
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.common.util.ToastUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.ImgSize
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.commonbusiness.util.ActivityManagerUtil
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil
import com.dorlera.automobile.entity.Activity
import com.dorlera.automobile.entity.Product
import com.dorlera.automobile.rest.model.CartGoodsUpdateParams
import com.dorlera.automobile.rest.model.CartListResult
import com.dorlera.automobile.rest.service.CartService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.scan.BillManager
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.util.StatisticsUtil
import com.dorlera.automobile.util.TextViewUtils
import com.dorlera.automobile.view.AppCounterView
import com.dorlera.automobile.view.JDTextView

import me.drakeet.multitype.ItemViewBinder

/**
 * All binding work happens in the companion's bindProduct, which works only on the item view, so
 * the holder carries no state of its own.
 */
class ProductViewBinder(private val progressBar: ProgressBar? = null) : ItemViewBinder<Product, ProductViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // product list item layout
        val itemView = inflater.inflate(R.layout.item_product, parent, false)

        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Product) {
        bindProduct(holder.itemView, item)
    }

    /**
     * Adds no cached views; every lookup is a findViewById on itemView at bind time.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {

        /**
         * Shared by all rows and all binder instances; 0 means the title has not been measured
         * yet.
         */
        private var titleWidth = 0f

        /**
         * Same scheme as titleWidth, for the car-type line.
         */
        private var carTypeWidth = 0f

        /**
         * Buckets large counts, e.g. 120 gives "100+", 73 gives "50+" and 12 gives "12"; zero and
         * negative counts are printed as they are.
         */
        private fun formatCount(count: Int) = when {
            count >= 100 -> "100+"

            count in 50..99 -> "50+"

            else -> "$count"
        }

        /**
         * Shows at most three activity tags in layoutTag, reusing three TextViews that are created
         * once per row view and kept in the layout's tag, so recycled rows do not add more
         * children.
         */
        private fun updateActivityTags(itemView: View, product: Product) {
            if (product.activitys != null && product.activitys!!.size > 0) {
                if (itemView.findViewById<View>(R.id.layoutTag).visibility == View.GONE) {
                    itemView.findViewById<View>(R.id.layoutTag).visibility = View.VISIBLE
                }


                // Labels are built only while layoutTag has no children, so this relies on the
                // layout holding nothing but these generated labels.
                if (itemView.findViewById<LinearLayout>(R.id.layoutTag).childCount <= 0) { //第一次展示时需要相应的布向
                    val tvLabelList = ArrayList<TextView>()
                    (0..2).forEach { index ->
                        val tvLabel = TextView(itemView.context)
                        itemView.findViewById<LinearLayout>(R.id.layoutTag).addView(tvLabel)

                        val padding = CommonUtil.dp2px(itemView.context, 5f)
                        val vt_padding = CommonUtil.dp2px(itemView.context, 1f)
                        tvLabel.setPadding(padding, vt_padding, padding, vt_padding)
                        tvLabel.setBackgroundResource(R.drawable.bg_activity_tag)
                        tvLabel.setTextColor(itemView.context.resources.getColor(R.color.import_tag_txt))
                        tvLabel.textSize = 10f
                        tvLabel.visibility = View.GONE

                        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        tvLabel.layoutParams = layoutParams
                        layoutParams.rightMargin = CommonUtil.dp2px(itemView.context, 5f)

                        tvLabelList.add(tvLabel)
                        // Each pass stores the same list object, so after the loop the tag holds
                        // all three labels.
                        itemView.findViewById<LinearLayout>(R.id.layoutTag).tag = tvLabelList
                    }
                }

                // The cast works because the labels, and so the tag, were created in the block
                // above on this or an earlier bind of the same view.
                val tvLabelList = itemView.findViewById<LinearLayout>(R.id.layoutTag).tag as ArrayList<TextView>
                // Hides every label first, so a row recycled from a product with more tags does
                // not keep stale ones showing.
                tvLabelList.forEach { it ->
                    if (it.visibility == View.VISIBLE) {
                        it.visibility = View.GONE
                    }
                }

                val activityTagList = product.activitys
                // Caps the count at three, matching the three labels, e.g. 5 tags gives 3 and 2
                // tags gives 2; extra tags are not shown.
                val loopCount = if ((activityTagList?.size ?: 0) > 3) 3 else activityTagList?.size ?: 0

                (0..loopCount - 1).forEach { index ->
                    val tvLabel = tvLabelList[index]
                    if (tvLabel.visibility == View.GONE)
                        tvLabel.visibility = View.VISIBLE
                    tvLabel.text = activityTagList?.get(index)?.tagsName
                }
            } else {
                if (itemView.findViewById<View>(R.id.layoutTag).visibility == View.VISIBLE) {
                    itemView.findViewById<View>(R.id.layoutTag).visibility = View.GONE
                }

                // Nullable cast, because a row that has never shown a product with tags has no
                // label list in its tag yet.
                val tvLabelList = itemView.findViewById<LinearLayout>(R.id.layoutTag).tag as ArrayList<TextView>?
                tvLabelList?.forEach {
                    if (it.visibility == View.VISIBLE) it.visibility = View.GONE
                }
            }
        }

        fun bindProduct(itemView: View, product: Product) {
            itemView.findViewById<AppCounterView>(R.id.appCounterView).setVisible(true)
            // Records which product this view currently shows; the error callback compares against
            // it to tell whether the view has since been rebound to another product.
            itemView.setTag(R.id.appCounterView, product)
            // For a logged-in user the counter works within the product's limits: initialNumber is
            // the minimum, goodsNumber (stock) the maximum, stepSize the step.
            if (UserModuleFacade.isLogin()) {
                itemView.findViewById<AppCounterView>(R.id.appCounterView).needDelay = false
                itemView.findViewById<AppCounterView>(R.id.appCounterView).setEnable(true)
                itemView.findViewById<AppCounterView>(R.id.appCounterView).step = product.stepSize
                itemView.findViewById<AppCounterView>(R.id.appCounterView).min = product.initialNumber
                itemView.findViewById<AppCounterView>(R.id.appCounterView).max = product.goodsNumber
                itemView.findViewById<AppCounterView>(R.id.appCounterView).number = product.chosenNumber
                // The listener is set again on every bind, so it captures the product and view of
                // this bind rather than an earlier one.
                itemView.findViewById<AppCounterView>(R.id.appCounterView).numberChangedListener = { oldNumber, newNumber ->
                    if (ActivityManagerUtil.getInstance().currentActivity()!!.javaClass == MainActivity::class.java) {
                        StatisticsUtil.onEvent("index_28")
                    } else if (ActivityManagerUtil.getInstance().currentActivity()!!.javaClass == SearchActivity::class.java) {
                        StatisticsUtil.onEvent("list_13")
                    }
                    product.chosenNumber = newNumber
                    if (product.cartGoodsUpdateParams == null) {
                        product.cartGoodsUpdateParams = CartGoodsUpdateParams()
                        product.cartGoodsUpdateParams!!.goodsId = product.productId
                        product.cartGoodsUpdateParams!!.activityId = product.activityId
                        product.cartGoodsUpdateParams!!.activityGroupId = product.activityGroupId
                    }
                    product.cartGoodsUpdateParams!!.goodsNumber = itemView.findViewById<AppCounterView>(R.id.appCounterView).number

                    RestClient.getInstance().create(CartService::class.java).updateCart(product.cartGoodsUpdateParams)
                            .enqueue(object : TQNetworkCallback<CartListResult>(CartListResult::class.java) {
                                override fun onSuccess(response: Result<CartListResult>?, t: CartListResult?) {
                                    // Toast text depends on direction; if the numbers are equal no
                                    // toast is shown, but the cart result still goes to
                                    // BillManager.
                                    if (newNumber > oldNumber) {
                                        ToastUtil.show(itemView.context, "加入采购清单成功")
                                    } else if (newNumber < oldNumber) {
                                        ToastUtil.show(itemView.context, "修改成功")
                                    }
                                    BillManager.onCartUpdated(t)
                                }

                                override fun onError(errorType: ErrorType) {
                                    // A failed request puts the product, and the counter if this
                                    // view still shows the product, back to the number it had
                                    // before the change.
                                    product.chosenNumber = oldNumber
                                    if (itemView.getTag(R.id.appCounterView) === product) {
                                        itemView.findViewById<AppCounterView>(R.id.appCounterView).number = oldNumber
                                    }
                                }
                            })
                }
            } else {
                // Logged-out users see a disabled counter at zero.
                itemView.findViewById<AppCounterView>(R.id.appCounterView).number = 0
                itemView.findViewById<AppCounterView>(R.id.appCounterView).setEnable(false)
            }

            // Price text and size depend on login state; see bindPrice.
            bindPrice(itemView.findViewById<JDTextView>(R.id.price), product.taltelioPrice)
            Glide.with(itemView.context)
                    .load(CommonBusinessUtil.imageUrl(product.productImg, ImgSize.Medium))
                    .placeholder(R.drawable.placeholder)
                    .into(itemView.findViewById<ImageView>(R.id.goodsImgView))

            updateActivityTags(itemView, product)

            // A sellerId of 1 shows a fixed label in place of the seller's name.
            itemView.findViewById<TextView>(R.id.companyName).text =
                    if (product.sellerId == 1) "自营" else product.sellerName

            // While no width is known, the title is filled only after the view has been laid out;
            // once measured, every later bind uses the stored width at once. Each row bound before
            // the first measurement registers its own listener.
            if (titleWidth == 0f) {
                val viewTreeObserver = itemView.findViewById<TextView>(R.id.title).viewTreeObserver
                viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

                    override fun onPreDraw(): Boolean {
                        val observer = itemView.findViewById<TextView>(R.id.title).viewTreeObserver
                        // The listener removes itself so it runs once; returning true lets the
                        // pending draw go ahead.
                        observer.removeOnPreDrawListener(this)
                        // Text area is the view width less horizontal padding, e.g. width 600 with
                        // padding 20 on each side gives 560.
                        titleWidth = (itemView.findViewById<TextView>(R.id.title).width -
                                itemView.findViewById<TextView>(R.id.title).paddingLeft -
                                itemView.findViewById<TextView>(R.id.title).paddingRight).toFloat()
                        TextViewUtils.setEllipsizedText(
                                itemView.findViewById<TextView>(R.id.title),
                                titleWidth, product.productName, false)

                        return true
                    }
                })
            } else {
                TextViewUtils.setEllipsizedText(
                        itemView.findViewById<TextView>(R.id.title),
                        titleWidth, product.productName, false)
            }

            // An empty or null car-type string hides the line.
            if (TextUtils.isEmpty(product.hotCarTypes)) {
                if (itemView.findViewById<TextView>(R.id.carType).visibility == View.VISIBLE)
                    itemView.findViewById<TextView>(R.id.carType).setVisible(false)
            } else {
                // Made visible before the width check so the view takes part in layout and the
                // pre-draw measurement below gets a real width.
                itemView.findViewById<TextView>(R.id.carType).setVisible(true)

                if (carTypeWidth == 0f) {
                    val viewTreeObserver = itemView.findViewById<TextView>(R.id.carType).viewTreeObserver
                    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

                        override fun onPreDraw(): Boolean {
                            val observer = itemView.findViewById<TextView>(R.id.carType).viewTreeObserver
                            observer.removeOnPreDrawListener(this)
                            carTypeWidth = (itemView.findViewById<TextView>(R.id.carType).width -
                                    itemView.findViewById<TextView>(R.id.carType).paddingLeft -
                                    itemView.findViewById<TextView>(R.id.carType).paddingRight).toFloat()
                            TextViewUtils.setEllipsizedText(
                                    itemView.findViewById<TextView>(R.id.carType),
                                    carTypeWidth, product.hotCarTypes)
                            return true
                        }
                    })
                } else {
                    TextViewUtils.setEllipsizedText(
                            itemView.findViewById<TextView>(R.id.carType),
                            carTypeWidth, product.hotCarTypes)
                }

            }

            // Rows use the summary form: colored text, a leading tips label, no shipping details,
            // and sources kept on one line.
            bindStockSummary(itemView.findViewById<TextView>(R.id.tvOtherInfo), product, false)

            // Tapping the row logs an event for the front activity and opens the product detail by
            // productId.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (ActivityManagerUtil.getInstance().currentActivity()!!.javaClass == MainActivity::class.java) {
                        StatisticsUtil.onEvent("index_29")
                    } else if (ActivityManagerUtil.getInstance().currentActivity()!!.javaClass == SearchActivity::class.java) {
                        StatisticsUtil.onEvent("list_12")
                    }

                    ActivityUtil.startProductDetail(itemView.context, product.productId, null, null)
                }
            })
        }

        /**
         * Preset of bindStockDetail: no shipping details, colors applied and tips label shown.
         */
        fun bindStockSummary(tv: TextView, product: Product, allowPriceChange: Boolean) {
            bindStockDetail(tv, product, allowPriceChange, false, true, true)
        }

        @JvmStatic
        fun bindStockDetail(tv: TextView, product: Product, allowPriceChange: Boolean, bigStockDetail: Boolean, applyColor: Boolean, showTips: Boolean) {
            if (!UserModuleFacade.isLogin()) {
                tv.setVisible(false)
            } else {
                tv.setVisible(true)
                if (product.goodsNumber <= 0) {
                    if (applyColor) {
                        tv.applyTextColor(Color.parseColor("#999999"))
                    }
                    tv.text = "暂时无货"
                } else {
                    val findSourceList = product.findSourceList

                    if (findSourceList == null || findSourceList.isEmpty()) {
                        if (applyColor) {
                            tv.applyTextColor(Color.parseColor("#e1251b"))
                        }
                        tv.text = product.virtualName + "/" + formatCount(product.goodsNumber)
                    } else {
                        if (applyColor) {
                            tv.applyTextColor(Color.parseColor("#e1251b"))
                        }
                        val sb = StringBuilder()

                        if (showTips) {
                            sb.append("时效/库存：")
                        }

                        // Shipping cost is added per source only when bigStockDetail is set.
                        for (source in product.findSourceList!!) {
                            sb.append(source.promiseType)
                            sb.append("/")
                            sb.append(formatCount(source.saleableStockNum))
                            if (bigStockDetail) {
                                sb.append("  ")
                                // A carriage of zero or less is shown as free shipping text,
                                // otherwise a "¥" amount follows.
                                if (source.carriage <= 0) {
                                    sb.append("免运费")
                                } else {
                                    sb.append("运费：¥")
                                    sb.append(source.carriage)
                                }
                            }
                            // allowPriceChange picks the separator: one source per line, or two
                            // spaces on a single line.
                            sb.append(if (allowPriceChange) "\n" else "  ")
                        }
                        // Trim drops the separator left after the last source.
                        tv.text = sb.toString().trim()
                    }
                }
            }
        }

        /**
         * Logged-in users see the price at 18sp, prefixed with "¥" and passed to buildPriceText
         * with a 12dp value and the "¥" marker; logged-out users see a 12sp prompt whose text
         * depends on isPoints.
         */
        fun bindPrice(tv: TextView, price: String) {
            var priceText: CharSequence?

            if (UserModuleFacade.isLogin()) {
                tv.textSize = 18f
                priceText = "¥" + price
                priceText = TextViewUtils.buildPriceText(tv.context, 0, CommonUtil.dp2px(tv.context,
                        12f), priceText, "¥")
            } else {
                tv.textSize = 12f
                priceText = if (UserModuleFacade.isPoints) "认证即享优惠" else "登录即享优惠"
            }
            tv.text = priceText
        }
    }
}
