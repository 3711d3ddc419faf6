/*
 * Lets the user build a list of demand parts by typing a part name or OE code, searching the
 * backend on each text change, and picking from the results or adding the typed text directly. One
 * RecyclerView switches between two MultiTypeAdapters, one for search results and one for the
 * parts picked so far; showSearchList and showSelectedList restyle the view and swap the adapter
 * each time. Before anything is added, it is checked against both the parts passed in through the
 * "demandPartsList" extra and the parts already picked. That check compares oeCode when
 * isFromThunder is set and name otherwise. Confirming returns the picked parts to the caller with
 * RESULT_OK.
 */
package com.dorlera.automobile.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.getContextColor
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.common.util.ToastUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.DemandParts
import com.dorlera.automobile.entity.DemandPartsSearchResultItem
import com.dorlera.automobile.rest.service.DemandService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.viewbinder.DemandPartsViewBinder
import kotlinx.android.synthetic.main.activity_demand_search_parts.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class DemandSearchPartsActivity : BaseActivity() {

    private val searchListAdapter by lazy { MultiTypeAdapter() }
    private val selectedListAdapter by lazy { MultiTypeAdapter() }
    private val isFromThunder by lazy { intent.getBooleanExtra("isFromThunder", false) }
    private val carModelId by lazy { intent.getIntExtra("demandSearchCarModelId", 0) }
    private val carId by lazy { intent.getIntExtra("demandSearchCarId", 0) }
    private val jdCarId: String? by lazy { intent.getStringExtra("jdCarId") }
    /**
     * Parts the caller already holds. This list is read only for duplicate checks and is never
     * shown or returned. It falls back to an empty list when the extra is absent.
     */
    private val allDemandPartsList by lazy { intent.extras?.getSerializable("demandPartsList") as ArrayList<DemandParts>? ?: arrayListOf() }
    /**
     * New entries go in at index 0, so the selected list shows the most recent part first.
     */
    private val selectedDemandPartsList by lazy { arrayListOf<DemandParts>() }

    override fun getLayoutId() = R.layout.activity_demand_search_parts

    override fun onCreateActivity(savedInstanceState: Bundle?, intent: Intent?) {
        // The callback removes the given part from the picked list and redraws that list.
        selectedListAdapter.register(DemandParts::class.java, DemandPartsViewBinder(true, isFromThunder, { item ->
            selectedDemandPartsList.remove(item)
            showSelectedList()
        }))
        searchListAdapter.register(DemandParts::class.java, DemandPartsViewBinder(false, isFromThunder, { item ->
            val isDuplicate = if (isFromThunder) {
                selectedDemandPartsList.any { it.oeCode == item.oeCode } ||
                    allDemandPartsList.any { it.oeCode == item.oeCode }
            } else {
                selectedDemandPartsList.any { it.name == item.name } ||
                    allDemandPartsList.any { it.name == item.name }
            }

            if (isDuplicate) {
                CommonUtil.showToast(thisActivity, "您已添加相同配件，请勿重复添加")
            } else {
                selectedDemandPartsList.add(0, item)
                searchInputView.searchInputText = ""
                showSelectedList()
            }
        }))
        recycler_view.layoutManager = LinearLayoutManager(thisActivity)
        if (selectedDemandPartsList.size > 0) {
            showSelectedList()
        } else {
            showSearchList()
        }
        empty_view.text = "很抱歉! 暂无您想要的配件!"
        empty_view.setCompoundDrawablesWithIntrinsicBounds(0, com.dorlera.automobile.credit.R.drawable.icon_empty_joy, 0, 0)
        searchInputView.hint = if (isFromThunder) "请输入OE号" else "请输入配件名称或OE号"
        searchInputView.rightActionText = "添加"
        searchInputView.rightActionListener = { addSearchInputPart() }
        searchInputView.inputTextChangedListener = { searchParts() }
        // Adding only happens for an Enter key event. When an editor action arrives without a
        // KeyEvent, event is null, the handler returns false and nothing is added.
        searchInputView.editorActionListener = { view, actionId, event ->
            if (event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                addSearchInputPart()
                true
            } else
                false
        }
        confirm.text = if (isFromThunder) "查报价" else "完成"
        confirm.setOnClickListener { confirmSelection() }
        hideProgress()
    }

    /**
     * On a null or empty result, the list is hidden and the empty view is shown. The adapter keeps
     * its previous items and stays attached.
     */
    private fun updateSearchResults(list: List<DemandParts>?) {
        var items = Items()
        if (list != null) {
            items.addAll(list)
        }
        if (items.size > 0) {
            searchListAdapter.items = items
            showSearchList()
            recycler_view?.setVisible(true)
            empty_view?.setVisible(false)
        } else {
            recycler_view?.setVisible(false)
            empty_view?.setVisible(true)
        }
    }

    private fun showProgress() {
        progress?.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        progress?.visibility = View.GONE
    }

    private fun showSearchList() {
        confirm.setVisible(false)
        recycler_view.setBackgroundColor(getContextColor(this, android.R.color.white))
        recycler_view.setPadding(0, 0, 0, 0)
        recycler_view.adapter = searchListAdapter
    }

    /**
     * This view is shown even when nothing has been picked yet, so the user can see an empty
     * selected list.
     */
    private fun showSelectedList() {
        confirm.setVisible(true)
        recycler_view.setVisible(true)
        empty_view.setVisible(false)
        val color = getContextColor(this, R.color.color_212121)
        recycler_view.setBackgroundColor(color)
        val padding = CommonUtil.dpToPx(this, 8f)
        recycler_view.setPadding(padding, padding, padding, padding)
        val items = Items()
        items.addAll(selectedDemandPartsList)
        selectedListAdapter.items = items
        recycler_view.adapter = selectedListAdapter
    }

    /**
     * Blank input shows a prompt toast and adds nothing. Otherwise the typed text becomes a new
     * part with only oeCode or only name set, depending on the mode.
     */
    private fun addSearchInputPart() {
        if (TextUtils.isEmpty(searchInputView.searchInputText)) {
            ToastUtil.show(thisActivity, if (isFromThunder) "请输入OE号" else "请输入配件名称或OE号")
            return
        }
        val text = searchInputView.searchInputText
        val isDuplicate = if (isFromThunder) {
            selectedDemandPartsList.any { it.oeCode == text } ||
                allDemandPartsList.any { it.oeCode == text }
        } else {
            selectedDemandPartsList.any { it.name == text } ||
                allDemandPartsList.any { it.name == text }
        }

        if (isDuplicate) {
            CommonUtil.showToast(thisActivity, "您已添加相同配件，请勿重复添加")
            return
        }

        val item = DemandParts()
        if (isFromThunder) {
            item.oeCode = text
        } else {
            item.name = text
        }
        selectedDemandPartsList.add(0, item)
        searchInputView.searchInputText = ""
        showSelectedList()
    }

    private fun confirmSelection() {
        val intent = Intent()
        // Only the parts picked in this screen are returned; the parts passed in through
        // allDemandPartsList are not.
        intent.putExtra("demandPartsList", selectedDemandPartsList)
        setResult(Activity.RESULT_OK, intent)
        finishActivity()
    }

    private fun searchParts() {
        val key = searchInputView.searchInputText
        if (TextUtils.isEmpty(key)) {
            // With empty input, the selected list is shown again instead of sending a search.
            showSelectedList()
            return
        }
        // Turns a literal backslash-n sequence, real newlines, spaces and semicolons into commas.
        // For example, "A1 B2;C3" becomes "A1,B2,C3".
        val inputText = key.replace("\\n", ",").replace("\n", ",").replace(" ", ",").replace(";", ",")
        showProgress()
        // Ids of 0 or less, which are also the defaults for missing extras, are sent as null. The
        // last argument is 2 in isFromThunder mode and 1 otherwise.
        RestClient.instance
            .create(DemandService::class.java)
            .searchDemandParts(
                inputText,
                if (carModelId > 0) carModelId else null,
                if (carId > 0) carId else null,
                jdCarId,
                if (isFromThunder) 2 else 1
            )
            .enqueue(object : TQNetworkCallback<List<DemandPartsSearchResultItem>>(DemandPartsSearchResultItem::class.java, true) {

                // On error, only the spinner is hidden, and whatever list is showing stays on
                // screen.
                override fun onError(type: ErrorType) {
                    hideProgress()
                }

                override fun onSuccess(result: Result<List<DemandPartsSearchResultItem>>, list: List<DemandPartsSearchResultItem>?) {
                    hideProgress()
                    // Drops stale responses. If the input has changed since this request was sent,
                    // the result is ignored, so only results for the current text are ever shown.
                    if (searchInputView?.searchInputText != key) return
                    // Search results are turned into DemandParts built from partsId, partsName and
                    // oeCode. A null list stays null, and updateSearchResults treats it as empty.
                    val newList = list?.map { item ->
                        DemandParts(item.partsId, item.partsName, item.oeCode)
                    }
                    updateSearchResults(newList)
                }
            })
    }
}
