/*
 * Drives a three-tab car picker (brand, series, type), fetching each level's list from
 * CarTypeService and switching which child list view is visible. Tapping a tab or picking an item
 * sets selectionLevel first and then calls requestCarTypes. Its success callback sends the list,
 * by selectionLevel, to showCarBrandView, showCarSerialView, showCarTypeView or the extension
 * popup. Picks live in the selected fields, and saveAndNotify copies them into the saved backup
 * and calls choiceChangedListener. confirmSelection restores that backup and reports it, unless a
 * pick was already reported since the last confirm.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.getContextColor
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.entity.CarType
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.rest.service.CarTypeService
import com.dorlera.automobile.rest.util.TQNetworkCallback

class CarChoiceView : CoordinatorLayout {
    /**
     * Brand list from the level-1 response, kept so that returning to the brand tab can redraw it
     * without a new request.
     */
    private var brandList: List<CarType>? = null
    /**
     * Must be assigned before any pick or confirmSelection, because an unset lateinit property
     * throws when notifyChoiceChanged calls it. It receives only the type, which is null when the
     * pick stopped at brand or series.
     */
    lateinit var choiceChangedListener: (CarType?) -> Unit

    /**
     * Current picks that have not been reported yet. Choosing a higher level clears the ones below
     * it.
     */
    private var selectedBrand: CarType? = null
    private var selectedSeries: CarType? = null
    private var selectedType: CarType? = null

    /**
     * Snapshot of the last reported pick, written by backupSelection. restoreSelection reads it
     * back, and showCarTypeView uses savedType to preselect a type.
     */
    private var savedBrand: CarType? = null
    private var savedSeries: CarType? = null
    private var savedType: CarType? = null

    // 已在选择时通知过监听者，确认时不再恢复和通知
    private var suppressNotify = false

    // 1 品牌，2 车系，3 车型，4 精确车型
    private var selectionLevel = 1

    /**
     * Forwards the flag to the brand list view before storing it. When set, picking a type starts
     * a further request for the exact model instead of ending the choice.
     */
    var shouldChooseAccurancyCarType = false
        set(value) {
            findViewById<CarBrandChoiceView>(R.id.carBrandChoiceView).shouldChooseAccurancyCarType = value
            field = value
        }

    /**
     * Created on first use, which happens only when a level-4 response arrives.
     */
    private val carChoiceExtensionView: CarChoiceExtensionView by lazy { CarChoiceExtensionView() }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, i: Int) : super(context, attrs, i) {
        init(context)
    }

    /**
     * Inflates the layout before any findViewById, puts the tabs in brand-level state, wires the
     * three tabs and fetches the brand list. The series and type tabs react only when the level
     * above has a pick and they are not already open.
     */
    private fun init(context: Context) {
        inflate(context, R.layout.view_car_choice, this)
        resetSelectionViews()
        findViewById<BottomLineTextView>(R.id.carBrandView).setOnClickListener {
            // Coming from another level, this redraws the cached brand list. On the brand level
            // itself it only retries a fetch that has not filled brandList.
            if (selectionLevel != 1) {
                selectionLevel = 1
                showCarBrandView()
            } else if (brandList == null) {
                requestCarTypes(null, null, null, null, 1)
            }
        }
        findViewById<BottomLineTextView>(R.id.carSerialView).setOnClickListener {
            if (selectionLevel != 2 && selectedBrand != null) {
                selectionLevel = 2
                // selectionLevel is set before the request so that the response passes the level
                // check in onSuccess.
                requestCarTypes(selectedBrand!!.brandName, null, null, null, 2)
            }
        }
        findViewById<BottomLineTextView>(R.id.carTypeView).setOnClickListener {
            if (selectionLevel != 3 && selectedSeries != null) {
                selectionLevel = 3
                // Uses the brand, series and factory of the picked series to refetch its types.
                requestCarTypes(selectedSeries!!.brandName, selectedSeries!!.seriesName, selectedSeries!!.factoryName, null, 3)
            }
        }

        if (brandList == null) {
            requestCarTypes(null, null, null, null, 1)
        }
    }

    /**
     * Marks the brand and series tabs as done, underlines the type tab and shows only the type
     * list. setCarTypes gets the saved type's carTypeId, or 0 when nothing was saved.
     */
    private fun showCarTypeView(cartypeList: List<CarType>?) {
        findViewById<BottomLineTextView>(R.id.carBrandView).shouldShowBottomLine = false
        findViewById<BottomLineTextView>(R.id.carBrandView).applyTextColor(context.getContextColor(R.color.color_main))
        findViewById<BottomLineTextView>(R.id.carSerialView).shouldShowBottomLine = false
        findViewById<BottomLineTextView>(R.id.carSerialView).applyTextColor(context.getContextColor(R.color.color_main))
        findViewById<BottomLineTextView>(R.id.carTypeView).shouldShowBottomLine = true
        findViewById<BottomLineTextView>(R.id.carTypeView).applyTextColor(context.getContextColor(R.color.color_hint))
        findViewById<CarBrandChoiceView>(R.id.carBrandChoiceView).setVisible(false)
        findViewById<CarSerialChoiceView>(R.id.carSerialChoiceView).setVisible(false)
        findViewById<CarTypeChoiceView>(R.id.carTypeChoiceView).setVisible(true)
        if (cartypeList != null) {
            findViewById<CarTypeChoiceView>(R.id.carTypeChoiceView).setCarTypes(savedType?.carTypeId ?: 0, cartypeList)
        }

        // The listener is replaced on each call. With exact choice on, the pick goes to a level-7
        // request while selectionLevel becomes 4; onSuccess accepts only this pairing of different
        // numbers. Otherwise the pick is final and is reported at once.
        findViewById<CarTypeChoiceView>(R.id.carTypeChoiceView).itemSelectedListener = {
            if (shouldChooseAccurancyCarType) {
                selectionLevel = 4
                requestCarTypes(it?.brandName, it?.seriesName, it?.factoryName, it?.modelName, 7)
            } else {
                selectedType = it
                findViewById<CarTypeChoiceView>(R.id.carTypeChoiceView).setSelectedPosition(it?.carTypeId ?: 0)
                saveAndNotify()
            }
        }
    }

    /**
     * Takes the snapshot through clone() instead of sharing the selected references.
     */
    private fun backupSelection() {
        savedBrand = selectedBrand?.clone()
        savedSeries = selectedSeries?.clone()
        savedType = selectedType?.clone()
    }

    /**
     * Setting suppressNotify tells the next confirmSelection that this pick was already reported,
     * so it does not restore and report again.
     */
    private fun saveAndNotify() {
        suppressNotify = true
        backupSelection()
        notifyChoiceChanged()
    }

    private fun notifyChoiceChanged() {
        choiceChangedListener(selectedType)
    }

    /**
     * Returns to the brand level. The brand tab is underlined. The series tab uses the main color
     * when a series is picked and the disabled color otherwise. The type tab is disabled, and only
     * the brand list is visible. Setting selectionLevel to 1 also makes any pending response for
     * another level be dropped.
     */
    private fun resetSelectionViews() {
        selectionLevel = 1
        findViewById<BottomLineTextView>(R.id.carBrandView).shouldShowBottomLine = true
        findViewById<BottomLineTextView>(R.id.carBrandView).applyTextColor(context.getContextColor(R.color.color_hint))
        findViewById<BottomLineTextView>(R.id.carSerialView).shouldShowBottomLine = false
        findViewById<BottomLineTextView>(R.id.carSerialView).applyTextColor(context.getContextColor((if (selectedSeries == null) R.color.color_disable else R.color.color_main)))
        findViewById<BottomLineTextView>(R.id.carTypeView).shouldShowBottomLine = false
        findViewById<BottomLineTextView>(R.id.carTypeView).applyTextColor(context.getContextColor(R.color.color_disable))
        findViewById<CarBrandChoiceView>(R.id.carBrandChoiceView).setVisible(true)
        findViewById<CarSerialChoiceView>(R.id.carSerialChoiceView).setVisible(false)
        findViewById<CarTypeChoiceView>(R.id.carTypeChoiceView).setVisible(false)

    }

    /**
     * Renders brandList only once it has loaded; before that, the list view keeps whatever it
     * showed.
     */
    private fun showCarBrandView() {
        resetSelectionViews()
        brandList?.let {
            findViewById<CarBrandChoiceView>(R.id.carBrandChoiceView).renderView(it)
        }

        // Picking a brand clears series and type and moves to level 2. A null pick stays on the
        // brand level and reports a null type right away.
        findViewById<CarBrandChoiceView>(R.id.carBrandChoiceView).itemSelectedListener = {
            selectedBrand = it
            selectedSeries = null
            selectedType = null
            findViewById<BottomLineTextView>(R.id.carBrandView).text = it?.brandName ?: "品牌"
            findViewById<BottomLineTextView>(R.id.carSerialView).text = "车系"

            if (it != null) {
                selectionLevel = 2
                requestCarTypes(it.brandName, null, null, null, 2)
            } else {
                saveAndNotify()
            }
        }
    }

    /**
     * Same as showCarTypeView, one level up: brand done, series underlined, type disabled, only
     * the series list visible. A null list leaves the series view's previous items in place.
     */
    private fun showCarSerialView(cartypeList: List<CarType>?) {
        findViewById<BottomLineTextView>(R.id.carBrandView).shouldShowBottomLine = false
        findViewById<BottomLineTextView>(R.id.carBrandView).applyTextColor(context.getContextColor(R.color.color_main))
        findViewById<BottomLineTextView>(R.id.carSerialView).shouldShowBottomLine = true
        findViewById<BottomLineTextView>(R.id.carSerialView).applyTextColor(context.getContextColor(R.color.color_hint))
        findViewById<BottomLineTextView>(R.id.carTypeView).shouldShowBottomLine = false
        findViewById<BottomLineTextView>(R.id.carTypeView).applyTextColor(context.getContextColor(R.color.color_disable))
        findViewById<CarBrandChoiceView>(R.id.carBrandChoiceView).setVisible(false)
        findViewById<CarSerialChoiceView>(R.id.carSerialChoiceView).setVisible(true)
        findViewById<CarTypeChoiceView>(R.id.carTypeChoiceView).setVisible(false)
        cartypeList?.let { findViewById<CarSerialChoiceView>(R.id.carSerialChoiceView).setCarTypes(it) }
        // A picked series clears the type and fetches its types at level 3. A null pick reports
        // the brand-only choice with a null type.
        findViewById<CarSerialChoiceView>(R.id.carSerialChoiceView).itemSelectedListener = {
            selectedSeries = it
            selectedType = null
            findViewById<BottomLineTextView>(R.id.carSerialView).text = it?.seriesName ?: "车系"
            if (it != null) {
                selectionLevel = 3
                requestCarTypes(it.brandName, it.seriesName, it.factoryName, null, 3)
            } else {
                saveAndNotify()
            }
        }
    }

    private fun showProgress() {
        findViewById<ProgressBar>(R.id.progress).setVisible(true)
    }

    private fun hideProgress() {
        findViewById<ProgressBar>(R.id.progress).setVisible(false)
    }

    /**
     * Shows the spinner and enqueues the request. level is sent to the service and later compared
     * with selectionLevel, which callers set first. For example, picking series X sets
     * selectionLevel to 3 and sends level 3, so the reply shows the type list. If the user taps
     * the brand tab in the meantime, selectionLevel is 1 and the reply is dropped.
     */
    private fun requestCarTypes(brandName: String?, seriesName: String?, factoryName: String?, modelName: String?, level: Int) {
        showProgress()

        RestClient.getInstance()
                .getService(CarTypeService::class.java)
                .getCarTypeList(brandName, seriesName, factoryName, modelName, level).enqueue(object : TQNetworkCallback<List<CarType>>(CarType::class.java, true) {
                    // On failure only the spinner is hidden. selectionLevel has already moved on,
                    // so tapping the tab for that same level does nothing until another level is
                    // chosen, except the brand tab while the brand list is still missing.
                    override fun onError(errorType: ErrorType?) {
                        hideProgress()
                    }

                    override fun onSuccess(response: Result<List<CarType>>?, carTypeList: List<CarType>?) {
                        hideProgress()
                        // A response for a level the user has already left is dropped.
                        if (level != selectionLevel && !(level == 7 && selectionLevel == 4)) {
                            return
                        }
                        // Branches on selectionLevel, not level, so a level-7 reply is handled by
                        // branch 4.
                        when (selectionLevel) {
                            1 -> {
                                //最顶层车型选择
                                brandList = carTypeList
                                // Runs after brandList is stored, so the redraw uses the new list.
                                showCarBrandView()
                            }
                            2 -> {
                                showCarSerialView(carTypeList)
                            }
                            3 -> {
                                showCarTypeView(carTypeList)
                            }
                            4 -> {
                                // Shows the popup over the root view of topBackground. Its
                                // callback makes the exact model the final type and reports it.
                                carChoiceExtensionView.show(context, findViewById<View>(R.id.topBackground).rootView, carTypeList) {
                                    selectedType = it
                                    saveAndNotify()
                                }
                            }
                        }
                    }

                })
    }

    /**
     * Clears the picks and the backup and returns the tabs to the brand level. It sends no
     * request, does not notify the listener and leaves suppressNotify as it is.
     */
    fun reset() {
        selectedBrand = null
        selectedSeries = null
        selectedType = null

        savedBrand = null
        savedSeries = null
        savedType = null
        savedType = null

        findViewById<BottomLineTextView>(R.id.carBrandView).text = "品牌"
        findViewById<BottomLineTextView>(R.id.carSerialView).text = "车系"
        resetSelectionViews()
    }

    /**
     * Copies the backup into the selected fields and reopens the deepest level it holds. A saved
     * series refetches its types at level 3, and a saved brand alone refetches its series at level
     * 2. With nothing saved, it only resets the tab labels and views.
     */
    private fun restoreSelection() {
        selectedBrand = savedBrand?.clone()
        selectedSeries = savedSeries?.clone()
        selectedType = savedType?.clone()

        var selectBrandName: String? = null
        var selectSerialName: String? = null
        var selectFactoryName: String? = null
        var selectedLevle = 0

        if (selectedSeries != null) {
            selectionLevel = 3
            findViewById<BottomLineTextView>(R.id.carBrandView).text = selectedBrand?.brandName ?: "品牌"
            findViewById<BottomLineTextView>(R.id.carSerialView).text = selectedSeries?.seriesName ?: "车系"
            selectBrandName = selectedSeries!!.brandName
            selectSerialName = selectedSeries!!.seriesName
            selectFactoryName = selectedSeries!!.factoryName
            selectedLevle = 3
        } else if (selectedBrand != null) {
            selectionLevel = 2
            findViewById<BottomLineTextView>(R.id.carBrandView).text = selectedBrand?.brandName ?: "品牌"
            findViewById<BottomLineTextView>(R.id.carSerialView).text = "车系"
            selectBrandName = selectedBrand!!.brandName
            selectSerialName = null
            selectFactoryName = null
            selectedLevle = 2
        } else {
            findViewById<BottomLineTextView>(R.id.carBrandView).text = "品牌"
            findViewById<BottomLineTextView>(R.id.carSerialView).text = "车系"
            resetSelectionViews()
            return
        }
        requestCarTypes(selectBrandName, selectSerialName, selectFactoryName, null, selectedLevle)
    }

    /**
     * Ends a choosing session. For example, if the user picks brand A, series S and then type T,
     * saveAndNotify has already reported T, so this call only clears the flag. If the user instead
     * browsed to another brand without finishing, the picker returns to the backup and reports
     * savedType.
     */
    fun confirmSelection() {
        if (!suppressNotify) {
            restoreSelection()
            notifyChoiceChanged()
        }
        suppressNotify = false
    }
}
