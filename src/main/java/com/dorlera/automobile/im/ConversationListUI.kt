/*
 * Builds the conversation list header as an AppToolbar with both side buttons hidden and a fixed
 * title. The toolbar fills the parent's width, and its height is taken from
 * CommonUtils.getToolbarHeight for the given context.
 */
package com.dorlera.automobile.im

import android.content.Context
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.mobileim.aop.Pointcut
import com.alibaba.mobileim.aop.custom.IMConversationListUI
import com.dorlera.automobile.view.AppToolbar

import unnamed.CommonUtils

class ConversationListUI(pointcut: Pointcut?) : IMConversationListUI(pointcut) {
  override fun getCustomConversationListTitle(fragment: Fragment?, context: Context?, inflater: LayoutInflater?): View {
    val toolbar = AppToolbar(context)
    toolbar.toggleLeftBtn(false)
    toolbar.toggleRightBtn(false)
    toolbar.setTitle("客服")
    toolbar.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.getToolbarHeight(context)))
    return toolbar
  }


}
