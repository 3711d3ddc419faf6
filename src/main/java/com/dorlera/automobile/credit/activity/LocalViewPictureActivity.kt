/*
 * Shows the drawable resource id passed in "local_drawable" under the "title" extra, and the back
 * button closes the screen.
 */
package com.dorlera.automobile.credit.activity

import android.os.Bundle
import com.dorlera.automobile.common.base.BaseActivity
import com.dorlera.automobile.credit.R
import kotlinx.android.synthetic.main.activity_local_view_picture.*

class LocalViewPictureActivity : BaseActivity() {

  override fun initView(bundle: Bundle?) {
    toolbarTitle.text = intent.getStringExtra("title")
    toolbarLeftBtn.setOnClickListener { finish() }
    intent?.run {
      // A missing extra gives resource id 0.
      viewPicture.setImageResource(getIntExtra("local_drawable", 0))
    }
  }

  override fun getLayoutId(): Int = R.layout.activity_local_view_picture
}
