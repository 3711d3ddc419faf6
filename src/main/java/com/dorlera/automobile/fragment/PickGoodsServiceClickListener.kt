package com.dorlera.automobile.fragment

import android.view.View

import unnamed.LoginHelper
import unnamed.Navigator

internal class PickGoodsServiceClickListener(private val fragment: OrderGoodsFragment) : View.OnClickListener {

    /**
     * The pick goods screen opens only through requireLogin's block.
     */
    override fun onClick(v: View?) {
        LoginHelper.requireLogin(fragment.context) {
            Navigator.startPickGoodsService(fragment.context)
        }
    }
}
