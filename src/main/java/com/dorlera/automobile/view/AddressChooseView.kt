/*
 * Singleton that shows an address-picking dialog fragment on a given activity and keeps a
 * reference to it, so the host can pass activity results on through forwardActivityResult. Until
 * show is first called, forwarding does nothing.
 */
package com.dorlera.automobile.view

import android.content.Intent
import android.support.v4.app.FragmentActivity
import com.dorlera.automobile.fragment.AddressChooseFragment
import com.dorlera.automobile.entity.Address

class AddressChooseView private constructor() {

    private var fragment: AddressChooseFragment? = null

    companion object {
        private val singleton by lazy { AddressChooseView() }

        @JvmStatic
        fun getInstance(): AddressChooseView =
            singleton
    }

    /**
     * 转发onActivityResult
     */
    fun forwardActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    fun show(activity: FragmentActivity, selectAddressId: Int, addressChangedListener: ((address: Address?) -> Unit)) {
        // Each call replaces the stored fragment, so results reach only the most recently shown
        // dialog.
        fragment = AddressChooseFragment.newInstance(selectAddressId, addressChangedListener)
        fragment!!.show(activity.supportFragmentManager, "AddressChooseView")
    }
}
