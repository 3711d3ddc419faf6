/*
 * Screen built from the activity_goods_list layout; initViews adds nothing, so it shows only what
 * that layout declares.
 */
package com.dorlera.automobile.activity

import android.content.Intent
import android.os.Bundle
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity

//商品列表页
class GoodsListActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_goods_list
    }

    override fun initViews(savedInstanceState: Bundle?, intent: Intent) {

    }


}
