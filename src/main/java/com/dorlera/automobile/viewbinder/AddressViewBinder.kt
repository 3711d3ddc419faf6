/*
 * Binds each Address to an editable list row that shows the address name, contact and full
 * address, with buttons that report set-default, delete and edit actions. onCreateViewHolder
 * inflates the row and passes the shared action listener into each ViewHolder. onBindViewHolder
 * hands the item to bindAddress, which fills the views and sets up the three buttons again. The
 * listener receives an AddressActionType together with the address, so one callback serves every
 * button.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.entity.AddressActionType
import com.dorlera.automobile.entity.Address
import me.drakeet.multitype.ItemViewBinder

class AddressViewBinder(
    private val actionListener: (AddressActionType, Address) -> Unit
) : ItemViewBinder<Address, AddressViewBinder.ViewHolder>() {

  override fun onBindViewHolder(holder: AddressViewBinder.ViewHolder, item: Address) {
    with(holder) {
      bindAddress(item)
    }
  }

  override fun onCreateViewHolder(
      inflater: LayoutInflater,
      parent: ViewGroup
  ): AddressViewBinder.ViewHolder =
      inflater.inflate(R.layout.item_address, parent, false).let {
        ViewHolder(
            itemView = it,
            actionListener = actionListener
        )
      }

  class ViewHolder(
      itemView: View,
      private val actionListener: (AddressActionType, Address) -> Unit
  ) : RecyclerView.ViewHolder(itemView) {

    fun bindAddress(item: Address) {
      with(itemView) {
        findViewById<TextView>(R.id.shopNameView).text = item.addressName
        findViewById<TextView>(R.id.contactsView).text = item.name
        // The parts are joined with no separator. A null part prints as the text "null" in the
        // template, and replace removes it: with provinceName null and cityName "X", the result
        // starts with "X".
        findViewById<TextView>(R.id.addressView).text =
            "${item.provinceName}${item.cityName}${item.districtName}${item.streetName}${item.address}".replace(
                "null", ""
            )

        findViewById<TextView>(R.id.editBtn).setVisible(item.canEdit)

        // Only isDefault equal to 1 counts as default. Any other value takes the else branch,
        // which shows the delete button again so a reused row does not keep it hidden.
        if (item.isDefault == 1) {
          findViewById<TextView>(R.id.checkBtn).text = "默认地址"
          findViewById<TextView>(R.id.checkBtn).setCompoundDrawablesWithIntrinsicBounds(
              R.drawable.ic_procurement_list_activity_16b, 0, 0, 0
          )
          findViewById<TextView>(R.id.deleteBtn).setVisible(false)
        } else {
          findViewById<TextView>(R.id.checkBtn).text = "设为默认"
          findViewById<TextView>(R.id.checkBtn).setCompoundDrawablesWithIntrinsicBounds(
              R.drawable.ic_procurement_list_activity_16a, 0, 0, 0
          )
          findViewById<TextView>(R.id.deleteBtn).setVisible(true)
        }

        // These listeners are set on each bind so they capture the current item, not the one the
        // row first showed.
        findViewById<TextView>(R.id.checkBtn).setOnClickListener {
          actionListener.invoke(AddressActionType.SET_DEFAULT, item)
        }

        findViewById<TextView>(R.id.deleteBtn).setOnClickListener {
          actionListener.invoke(AddressActionType.DELETE, item)
        }

        findViewById<TextView>(R.id.editBtn).setOnClickListener {
          actionListener.invoke(AddressActionType.EDIT, item)
        }
      }
    }
  }
}
