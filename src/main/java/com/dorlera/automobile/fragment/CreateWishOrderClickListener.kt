package com.dorlera.automobile.fragment

import android.view.View

import com.dorlera.automobile.extensions.runIfLoggedIn
import unnamed.Navigator

/**
 * 我要下许愿单
 */
internal class CreateWishOrderClickListener(private val fragment: OrderGoodsFragment) : View.OnClickListener {
    /**
     * The wish order screen opens only through runIfLoggedIn's block.
     */
    override fun onClick(v: View?) {
        fragment.context?.runIfLoggedIn {
            Navigator.startWishOrder(fragment.context, null)
        }
    }
}
