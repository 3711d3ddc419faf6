/*
 * Handles the pick-goods-service button on OrderGoodsFragment by opening that screen through
 * Navigator, with the fragment's context, inside a runIfLoggedIn block.
 */
package com.dorlera.automobile.fragment

import android.view.View

import com.dorlera.automobile.extensions.runIfLoggedIn
import unnamed.Navigator

internal class PickGoodsServiceClickListener(private val fragment: OrderGoodsFragment) : View.OnClickListener {

    /**
     * The pick goods screen opens only through runIfLoggedIn's block.
     */
    override fun onClick(v: View?) {
        fragment.context?.runIfLoggedIn {
            Navigator.startPickGoodsService(fragment.context)
        }
    }
}
