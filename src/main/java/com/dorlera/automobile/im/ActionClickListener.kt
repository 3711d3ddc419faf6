/*
 * Forwards each click to CommonUtils.handleAction with the stored code and value, using the target
 * view's context.
 */
package com.dorlera.automobile.im

import android.view.View

import unnamed.CommonUtils

class ActionClickListener(private val targetView: View, private val code: Int, private val value: String) : View.OnClickListener {
  override fun onClick(view: View?) {
    CommonUtils.handleAction(targetView.context, code, value, false)
  }
}
