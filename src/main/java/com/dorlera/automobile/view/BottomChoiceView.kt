/*
 * Shows a bottom sheet that lists choices from a caller-supplied list and reports each tapped item
 * to a callback. The title view, a close button, and a RecyclerView backed by a MultiTypeAdapter
 * are set up inside the dialog. Each item click goes through the lambda passed to
 * ChoiceItemViewBinder, which updates selection state, refreshes the list, and may close the sheet
 * before the callback runs. The `selectable` flag controls whether selection state changes at all.
 * The `multiSelect` flag chooses between toggling a single item and keeping exactly one match.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.dorlera.automobile.R
import com.dorlera.automobile.entity.ChoiceItem
import com.dorlera.automobile.viewbinder.ChoiceItemViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class BottomChoiceView {
    companion object {
        @JvmStatic
        fun show(context: Context,
                 title: String,
                 selectable: Boolean,
                 multiSelect: Boolean,
                 choiceItemList: List<ChoiceItem>,
                 choiceChangedListener: (ChoiceItem) -> Unit) {
            // The click lambda and the close button capture this dialog so they can dismiss it.
            lateinit var bottomSheetDialog: BottomSheetDialog
            bottomSheetDialog = BottomSheetDialog(context)


            var root = LayoutInflater.from(context).inflate(R.layout.view_bottom_choice_layout, null)
            root.findViewById<TextView>(R.id.title).text = title
            root.findViewById<ImageView>(R.id.rightBtn).setOnClickListener { bottomSheetDialog.dismiss() }

            val adapter = MultiTypeAdapter()
            adapter.register(ChoiceItem::class.java, ChoiceItemViewBinder { item ->
                if (selectable) {
                    if (multiSelect) {
                        // In multi-select mode each tap flips only the tapped item, so tapping an
                        // item twice leaves it unselected.
                        item.isSelected = !item.isSelected
                    } else {
                        // In single-select mode items are matched by id. For example, with ids 1,
                        // 2 and 3, tapping id 2 selects only item 2. Duplicate ids would all end
                        // up selected.
                        for (oldItem in adapter.items) {
                            if (oldItem is ChoiceItem) {
                                oldItem.isSelected = oldItem.id == item.id
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                }

                // The sheet closes in single-select mode even when `selectable` is false. The
                // listener is still called after the dismiss.
                if (!multiSelect) {
                    bottomSheetDialog.dismiss()
                }
                choiceChangedListener.invoke(item)
            })

            val items = Items()
            items.addAll(choiceItemList)

            adapter.items = items

            root.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
            root.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            adapter.notifyDataSetChanged()

            // Touching outside the sheet cancels it without notifying the listener.
            bottomSheetDialog.setCanceledOnTouchOutside(true)
            bottomSheetDialog.setContentView(root)
            bottomSheetDialog.show()
        }
    }
}
