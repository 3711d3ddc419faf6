package com.dorlera.automobile.fragment

import android.view.View

import unnamed.LoginHelper
import unnamed.Navigator

/**
 * 我要下许愿单
 */
internal class CreateWishOrderClickListener(private val fragment: OrderGoodsFragment) : View.OnClickListener {
    /**
     * The wish order screen opens only through requireLogin's block.
     */
    override fun onClick(v: View?) {
        LoginHelper.requireLogin(fragment.context) {
            Navigator.startWishOrder(fragment.context, null)
        }
    }
}
