/*
 * Shows a bottom sheet that lists the given payments through a MultiTypeAdapter. Tapping one marks
 * it as the only default, closes the sheet and passes the payment to action. The dialog, adapter
 * and list are built anew on each call.
 */
package com.dorlera.automobile.view

import android.app.Activity
import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.ImageView
import com.dorlera.automobile.R
import com.dorlera.automobile.entity.OnlinePayment
import com.dorlera.automobile.viewbinder.PaymentListBottomViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class PaymentListBottomSheetDialog {

    companion object {

        @JvmStatic
        fun show(activity: Activity, payments: List<OnlinePayment>, action: ((OnlinePayment) -> Unit)?) {
            val context = activity as Context
            val adapter = MultiTypeAdapter()
            val dialog = BottomSheetDialog(context)
            val content = LayoutInflater.from(context).inflate(R.layout.layout_payment_list_dialog, null)
            val closeBtn = content.findViewById<ImageView>(R.id.closeBtn)
            closeBtn.setOnClickListener {
                dialog.dismiss()
            }
            val recyclerView = content.findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(context)
            // Matching is by id. Because Items holds the caller's OnlinePayment objects, their
            // isDefault flags are rewritten before action runs.
            adapter.register(OnlinePayment::class.java, PaymentListBottomViewBinder { selected ->
                // 更新默认值
                adapter.items.forEach {
                    if (it is OnlinePayment) {
                        it.isDefault = it.id == selected.id
                    }
                }
                adapter.notifyDataSetChanged()
                dialog.dismiss()
                action?.invoke(selected)
            })
            // This is the same view as recyclerView above; the adapter is attached only after its
            // binder has been registered.
            val recycler = content.findViewById<RecyclerView>(R.id.recyclerView)
            recycler.adapter = adapter
            val items = Items()
            items.addAll(payments)
            adapter.items = items
            adapter.notifyDataSetChanged()
            // Tapping outside the sheet or closeBtn dismisses it without calling action.
            dialog.setCanceledOnTouchOutside(true)
            dialog.setContentView(content)
            dialog.show()
        }

    }

}
