/*
 * Asks for confirmation before deleting one part from an EditDemandFragment. On confirm it removes
 * the part from the fragment's partsList and then calls refreshPartsLayout() so the layout follows
 * the list; cancel closes the dialog without changes.
 */
package com.dorlera.automobile.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import com.dorlera.automobile.entity.DemandParts

class PartDeleteClickListener(val part: DemandParts,
                              val fragment: EditDemandFragment,
                              val inflater: LayoutInflater) : View.OnClickListener {

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View?) {
        // Needs a non-null view, since its context builds the dialog.
        val context = v!!.context
        AlertDialog.Builder(context)
                .setMessage("确定删除该配件?")
                .setPositiveButton("确定") { _: DialogInterface, _: Int ->
                    fragment.partsList.remove(part)
                    fragment.refreshPartsLayout()
                }
                .setNegativeButton("取消", null)
                .show()
    }

}
