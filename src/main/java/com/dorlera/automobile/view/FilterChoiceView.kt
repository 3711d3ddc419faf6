/*
 * Shows a drop-down popup under an anchor view where the user picks one or several ChoiceItem
 * entries from a two-column grid, and reports the outcome through a callback. On the first call,
 * show builds the popup, the item binder and the listeners. On every call it loads the given
 * items, copied by default (see setCopyOnShow), or shows an empty-state message instead. Selection
 * clicks change the isSelected flags of the shown items in place. The callback gets the item list
 * after a single-select click or a confirm press, and null when the popup is dismissed any other
 * way; the confirmed flag links those handlers to the dismiss listener.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.entity.ChoiceItem
import com.dorlera.automobile.viewbinder.FilterItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class FilterChoiceView {
    private val adapter by lazy { MultiTypeAdapter() }

    private var popupWindow: PopupWindow? = null
    /**
     * Items currently shown; selection changes write into these objects, and this list is what the
     * callback receives.
     */
    private lateinit var currentChoiceItemList: List<ChoiceItem>
    /**
     * Set just before a confirming dismiss so the dismiss listener skips its null callback; the
     * listener clears it again for the next showing.
     */
    private var confirmed = false
    /**
     * When true, show works on copies of the caller's items, so the caller's objects keep their
     * flags while the user toggles.
     */
    private var copyOnShow = true
    fun show(context: Context, anchorView: View,
             multiSelect: Boolean,
             choiceItemList: List<ChoiceItem>,
             choiceChangedListener: (List<ChoiceItem>?) -> Unit) {
        currentChoiceItemList = if (copyOnShow) choiceItemList.map { it.copy() } else choiceItemList
        // The popup, binder and listeners are built only on the first call, so they keep the
        // multiSelect and choiceChangedListener from that call; later calls with other values
        // still use the first ones.
        if (popupWindow == null) {
            val popupView = LayoutInflater.from(context).inflate(R.layout.choice_layout, null)
            adapter.register(ChoiceItem::class.java, FilterItemViewBinder { clickedItem ->
                if (multiSelect) {
                    clickedItem.isSelected = !clickedItem.isSelected
                } else {
                    // Single select: every item whose id matches the clicked one ends up selected
                    // and the rest are cleared. For example, clicking id 3 among ids 1, 2, 3
                    // leaves only 3 selected; the popup then closes and reports at once.
                    adapter.items.forEach {
                        if (it is ChoiceItem) {
                            it.isSelected = it.id == clickedItem.id
                        }
                    }
                    confirmed = true
                    dismiss()

                    choiceChangedListener(currentChoiceItemList)
                }

                adapter.notifyDataSetChanged()
            })
            popupView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 2)
            popupView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            popupView.findViewById<TextView>(R.id.reset).setVisible(multiSelect)

            popupView.findViewById<TextView>(R.id.confirm).setVisible(multiSelect)

            // Reset only clears the flags; nothing is reported until confirm or dismissal.
            popupView.findViewById<TextView>(R.id.reset).setOnClickListener {
                adapter.items.forEach {
                    if (it is ChoiceItem) {
                        it.isSelected = false
                    }
                }
                adapter.notifyDataSetChanged()
            }
            popupView.findViewById<TextView>(R.id.confirm).setOnClickListener {
                confirmed = true
                dismiss()
                choiceChangedListener(currentChoiceItemList)
            }

            popupWindow = PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // Any dismissal without a preceding confirm or single-select click reports null.
                setOnDismissListener {
                    if (!confirmed) {
                        choiceChangedListener(null)
                    }
                    confirmed = false
                }
            }

        }

        // On an empty list the grid, reset and confirm are hidden and the empty message is shown;
        // the adapter keeps its previous items but they are not visible.
        if (choiceItemList.isNotEmpty()) {
            popupWindow?.let {
                it.contentView?.findViewById<RecyclerView>(R.id.recyclerView)?.setVisible(true)
                it.contentView?.findViewById<TextView>(R.id.reset)?.setVisible(multiSelect)
                it.contentView?.findViewById<TextView>(R.id.confirm)?.setVisible(multiSelect)
                it.contentView?.findViewById<TextView>(R.id.emptyTextView)?.setVisible(false)
            }

            adapter.items = Items().apply { addAll(currentChoiceItemList) }
            adapter.notifyDataSetChanged()
        } else {
            popupWindow?.let {
                it.contentView?.findViewById<RecyclerView>(R.id.recyclerView)?.setVisible(false)
                it.contentView?.findViewById<TextView>(R.id.reset)?.setVisible(false)
                it.contentView?.findViewById<TextView>(R.id.confirm)?.setVisible(false)
                it.contentView?.findViewById<TextView>(R.id.emptyTextView)?.setVisible(true)
            }
        }

        popupWindow?.let {
            it.animationStyle = com.dorlera.automobile.libraries.share.R.style.popwindow_anim_style
            it.showAsDropDown(anchorView)
        }
    }

    /**
     * Takes effect only on later show calls.
     */
    fun setCopyOnShow(copyOnShowItews: Boolean) {
        copyOnShow = copyOnShowItews
    }

    fun isShowing() = popupWindow?.isShowing ?: false

    fun dismiss() {
        popupWindow?.dismiss()
    }
}
