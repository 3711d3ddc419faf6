/*
 * Shows the detail of one part, identified by the "jdPartId" intent extra. initViews sets up the
 * toolbar and the car-match button, then starts loadDetail, which requests the detail through
 * DemandService and shows a progress view while it waits. When the request succeeds, bindDetail
 * reveals the scroll view and fills three LinearLayouts (base info, replacements, brand matches).
 * Each row comes from inflating the same table-row layout. Rows alternate a tinted and a white
 * background, and blank values show the placeholder "暂无". The column widths are lazy dp-to-px
 * values that the row builders share.
 */
package com.dorlera.automobile.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.text.Html
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.getContextColor
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.extensions.setViewWidth
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.DemandPartsBaseInfo
import com.dorlera.automobile.entity.DemandPartsBrandMatchInfo
import com.dorlera.automobile.entity.DemandPartsDetail
import com.dorlera.automobile.entity.DemandPartsReplacementInfo
import com.dorlera.automobile.rest.service.DemandService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.view.AppToolbar
import com.dorlera.automobile.view.JDProgress

class DemandPartsDetailActivity : BaseActivity() {

    /**
     * Converted from dp to px lazily, on first use, because the conversion needs the activity as a
     * context. Only addRow uses it, for the label column of the base-info table.
     */
    private val baseFirstColumnWidth by lazy { CommonUtil.dpToPx(this, 120f) }
    /**
     * Shared by the replacement and brand-match tables, so their first columns line up.
     */
    private val replacementFirstColumnWidth by lazy { CommonUtil.dpToPx(this, 200f) }
    private val replacementThirdColumnWidth by lazy { CommonUtil.dpToPx(this, 60f) }

    /**
     * Read lazily from the launching intent. It is null if the extra is missing. It is passed
     * unchanged to both the detail request and the match-car screen.
     */
    private val jdPartId by lazy { intent.getStringExtra("jdPartId") }

    override fun getLayoutId(): Int {
        return R.layout.activity_demand_parts_detail
    }

    override fun initViews(savedInstanceState: Bundle?, intent: Intent?) {

        // The left button text is an HTML character reference rendered by Html.fromHtml. The title
        // starts empty until addBaseInfo can set it from the loaded data.
        findViewById<AppToolbar>(R.id.appToolbar).setLeftBtnText(Html.fromHtml("&#xe6a7;"))
        findViewById<AppToolbar>(R.id.appToolbar).setTitle("")
        findViewById<AppToolbar>(R.id.appToolbar).setRightBtnVisible(false)

        // Opens the match-car screen for the same part id. The button works even before the detail
        // has loaded.
        findViewById<TextView>(R.id.carMatchLayout).setOnClickListener {
            ActivityUtil.startDemandPartsMatchCar(this, jdPartId)
        }

        // Runs after the toolbar and listener are set, so the progress view is shown on a fully
        // set-up screen.
        loadDetail()
    }

    /**
     * Appends seven label/value rows in a fixed order. If baseInfo is null, every row still
     * appears with the placeholder, and the toolbar title stays empty.
     */
    private fun addBaseInfo(parent: ViewGroup, baseInfo: DemandPartsBaseInfo?) {

        if (baseInfo != null) {
            findViewById<AppToolbar>(R.id.appToolbar).setTitle(baseInfo?.oeName)
        }

        addRow(parent, "原厂OE", baseInfo?.oeCode)
        addRow(parent, "配件名称", baseInfo?.oeName)
        addRow(parent, "厂商", baseInfo?.manufacturer)
        addRow(parent, "品牌", baseInfo?.brand)
        addRow(parent, "配件类型", baseInfo?.qualityName)
        addRow(parent, "装配数量", baseInfo?.packageNumber)
        addRow(parent, "备注", baseInfo?.comment)
    }

    /**
     * Builds a two-column row with the third column hidden. The stripe colour depends on how many
     * children the parent already holds, counting any it had before the rows were added: with 0
     * children the row is white, with 1 it is tinted, with 2 it is white again.
     */
    private fun addRow(parent: ViewGroup, firstColumnText: String, secondColumnText: String?) {
        val view = layoutInflater.inflate(R.layout.item_demand_parts_table_row, parent, false)

        view.findViewById<TextView>(R.id.firstColumnText).setText(firstColumnText)
        view.findViewById<TextView>(R.id.firstColumnText).setTextSize(14f)
        view.findViewById<TextView>(R.id.firstColumnText).setTypeface(Typeface.DEFAULT_BOLD)
        view.findViewById<TextView>(R.id.firstColumnText).setViewWidth(baseFirstColumnWidth)

        // The blank check uses the trimmed value, but the untrimmed original is displayed. For
        // example, "  " shows the placeholder, while " A1 " shows " A1 " with its spaces.
        val secondColumnTextTrim = secondColumnText?.trim()
        if (TextUtils.isEmpty(secondColumnTextTrim)) {
            view.findViewById<TextView>(R.id.secondColumnText).setText("暂无")
        } else {
            view.findViewById<TextView>(R.id.secondColumnText).setText(secondColumnText)
        }
        view.findViewById<TextView>(R.id.secondColumnText).setTextSize(14f)

        view.findViewById<TextView>(R.id.thirdColumnText).setVisible(false)

        if (parent.childCount % 2 == 1) {
            view.setBackgroundColor(getContextColor(this, R.color.color_demand_parts_detail_activity_70))
        } else {
            view.setBackgroundColor(getContextColor(this, android.R.color.white))
        }
        parent.addView(view)
    }

    /**
     * Appends a bold three-column header, then either one placeholder row or one row per
     * replacement entry. It reuses the row layout that addRow uses.
     */
    private fun addReplacementInfo(parent: ViewGroup, replacementInfoList: List<DemandPartsReplacementInfo>?) {
        // title
        val header = layoutInflater.inflate(R.layout.item_demand_parts_table_row, parent, false)

        header.findViewById<TextView>(R.id.firstColumnText).setText("原厂OE")
        header.findViewById<TextView>(R.id.firstColumnText).setTextSize(14f)
        header.findViewById<TextView>(R.id.firstColumnText).setTypeface(Typeface.DEFAULT_BOLD)
        header.findViewById<TextView>(R.id.firstColumnText).setViewWidth(replacementFirstColumnWidth)

        header.findViewById<TextView>(R.id.secondColumnText).setText("厂商")
        header.findViewById<TextView>(R.id.secondColumnText).setTextSize(14f)
        header.findViewById<TextView>(R.id.secondColumnText).setTypeface(Typeface.DEFAULT_BOLD)

        header.findViewById<TextView>(R.id.thirdColumnText).setText("品牌")
        header.findViewById<TextView>(R.id.thirdColumnText).setTextSize(14f)
        header.findViewById<TextView>(R.id.thirdColumnText).setTypeface(Typeface.DEFAULT_BOLD)
        header.findViewById<TextView>(R.id.thirdColumnText).setViewWidth(replacementThirdColumnWidth)

        header.setBackgroundColor(getContextColor(this, android.R.color.white))
        parent.addView(header)

        // A null or empty list yields a single tinted placeholder row. Only its first column is
        // set.
        if (replacementInfoList == null || replacementInfoList.isEmpty()) {
            val view = layoutInflater.inflate(R.layout.item_demand_parts_table_row, parent, false)

            view.findViewById<TextView>(R.id.firstColumnText).setText("暂无")

            view.setBackgroundColor(getContextColor(this, R.color.color_demand_parts_detail_activity_70))
            parent.addView(view)

        } else {
            // Stripes follow the list index, not the parent's child count. Index 0 is tinted and 1
            // is white, so the first data row always contrasts with the white header. Unlike
            // addRow, null values here are passed straight to setText, with no placeholder.
            for (index in replacementInfoList.indices) {
                val replacementInfo = replacementInfoList[index]

                val view = layoutInflater.inflate(R.layout.item_demand_parts_table_row, parent, false)

                view.findViewById<TextView>(R.id.firstColumnText).setText(replacementInfo.oeCode)
                view.findViewById<TextView>(R.id.firstColumnText).setViewWidth(replacementFirstColumnWidth)
                view.findViewById<TextView>(R.id.secondColumnText).setText(replacementInfo.manufacturer)
                view.findViewById<TextView>(R.id.thirdColumnText).setText(replacementInfo.brand)
                view.findViewById<TextView>(R.id.thirdColumnText).setViewWidth(replacementThirdColumnWidth)

                if (index % 2 == 0) {
                    view.setBackgroundColor(getContextColor(this, R.color.color_demand_parts_detail_activity_70))
                } else {
                    view.setBackgroundColor(getContextColor(this, android.R.color.white))
                }
                parent.addView(view)
            }
        }
    }

    /**
     * Called from the success callback with the parsed body. Rows are appended to the layouts, not
     * replaced.
     */
    private fun bindDetail(data: DemandPartsDetail?) {
        hideProgress()

        // With null data nothing is added, and the scroll view's visibility is left unchanged.
        if (data != null) {
            findViewById<NestedScrollView>(R.id.scrollView).setVisible(true)

            addBaseInfo(findViewById<LinearLayout>(R.id.baseInfoLayout),
                    if (data.partsBaseInfoList?.size ?: 0 == 1) {
                        data.partsBaseInfoList!![0]
                    } else {
                        null
                    })
            // The three tables are filled in the same order as the sections. Each writes into its
            // own layout, so they do not affect each other's striping.
            addReplacementInfo(findViewById<LinearLayout>(R.id.replacementLayout), data.replacementInfoList)

            addBrandMatchInfo(findViewById<LinearLayout>(R.id.brandMatchInfoLayout), data.brandMatchInfoList)
        }
    }

    /**
     * Mirrors addReplacementInfo with two visible columns: brand, and the brand's part number. The
     * header reuses the wide replacement width, so this table matches the replacement table's
     * layout.
     */
    private fun addBrandMatchInfo(parent: ViewGroup, brandMatchInfoList: List<DemandPartsBrandMatchInfo>?) {
        // title
        val header = layoutInflater.inflate(R.layout.item_demand_parts_table_row, parent, false)

        header.findViewById<TextView>(R.id.firstColumnText).setText("品牌")
        header.findViewById<TextView>(R.id.firstColumnText).setTextSize(14f)
        header.findViewById<TextView>(R.id.firstColumnText).setTypeface(Typeface.DEFAULT_BOLD)
        header.findViewById<TextView>(R.id.firstColumnText).setViewWidth(replacementFirstColumnWidth)

        header.findViewById<TextView>(R.id.secondColumnText).setText("品牌零件编号")
        header.findViewById<TextView>(R.id.secondColumnText).setTextSize(14f)
        header.findViewById<TextView>(R.id.secondColumnText).setTypeface(Typeface.DEFAULT_BOLD)

        header.findViewById<TextView>(R.id.thirdColumnText).setVisible(false)

        header.setBackgroundColor(getContextColor(this, android.R.color.white))
        parent.addView(header)

        // Same placeholder handling as the replacement table: one tinted row, with only its first
        // column set.
        if (brandMatchInfoList == null || brandMatchInfoList.isEmpty()) {
            val view = layoutInflater.inflate(R.layout.item_demand_parts_table_row, parent, false)

            view.findViewById<TextView>(R.id.firstColumnText).setText("暂无")

            view.setBackgroundColor(getContextColor(this, R.color.color_demand_parts_detail_activity_70))
            parent.addView(view)

        } else {
            for (index in brandMatchInfoList.indices) {
                val brandMatchInfo = brandMatchInfoList[index]

                val view = layoutInflater.inflate(R.layout.item_demand_parts_table_row, parent, false)

                view.findViewById<TextView>(R.id.firstColumnText).setText(brandMatchInfo.brand)
                view.findViewById<TextView>(R.id.firstColumnText).setViewWidth(replacementFirstColumnWidth)
                // As in addRow, a blank or whitespace-only code shows the placeholder, but a
                // non-blank code is shown untrimmed. The brand column gets no such check.
                val oeCodeTrim = brandMatchInfo.oeCode?.trim()
                if (TextUtils.isEmpty(oeCodeTrim)) {
                    view.findViewById<TextView>(R.id.secondColumnText).setText("暂无")
                } else {
                    view.findViewById<TextView>(R.id.secondColumnText).setText(brandMatchInfo.oeCode)
                }
                view.findViewById<TextView>(R.id.thirdColumnText).setVisible(false)

                if (index % 2 == 0) {
                    view.setBackgroundColor(getContextColor(this, R.color.color_demand_parts_detail_activity_70))
                } else {
                    view.setBackgroundColor(getContextColor(this, android.R.color.white))
                }
                parent.addView(view)
            }
        }
    }

    /**
     * Shows the progress view, then enqueues an asynchronous request for jdPartId. Both callback
     * paths hide the progress view again.
     */
    private fun loadDetail() {
        showProgress()

        val serviceGenerator = RestClient.getInstance().createService(DemandService::class.java)

        serviceGenerator
                .getDemandPartsDetail(jdPartId)
                .enqueue(object : TQNetworkCallback<DemandPartsDetail>(DemandPartsDetail::class.java) {
                    // A failure only hides the progress view. No rows are added and no message is
                    // shown from here.
                    override fun onFailure(errorType: ErrorType?) {
                        hideProgress()
                    }

                    // The body arrives already parsed as DemandPartsDetail. It may be null, and
                    // bindDetail handles that case.
                    override fun onSuccess(result: Result<DemandPartsDetail>, data: DemandPartsDetail?) {
                        hideProgress()
                        bindDetail(data)
                    }
                })

    }

    /**
     * Looks the progress view up on each call, so it works whenever the content view is set.
     */
    private fun showProgress() {
        findViewById<JDProgress>(R.id.progress).setVisible(true)
    }

    private fun hideProgress() {
        findViewById<JDProgress>(R.id.progress).setVisible(false)
    }


}
