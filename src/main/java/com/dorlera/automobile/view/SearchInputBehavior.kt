/*
 * Sizes and positions a search input that follows an AppBarLayout inside a CoordinatorLayout. As
 * the bar scrolls up the input rides just below it until it reaches a top margin that centres it
 * in the action bar. Its width and height shrink in step with that travel. The Behavior names the
 * AppBarLayout as its dependency, then recomputes on each change the dependency reports.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View
import com.dorlera.automobile.MyApplicationLike
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.util.AppUtil

class SearchInputBehavior(context: Context?, attrs: AttributeSet?) : CoordinatorLayout.Behavior<IconFontTextView>(context, attrs) {
  private val maxSearchInputHeight by lazy { CommonUtil.dp2px(MyApplicationLike.mContext, 42f) }
  private val minSearchInputHeight by lazy { CommonUtil.dp2px(MyApplicationLike.mContext, 38f) }
  private val maxSearchInputWidth by lazy { CommonUtil.getScreenWidth(MyApplicationLike.mContext) - CommonUtil.dp2px(MyApplicationLike.mContext, 30f) }
  /**
   * Collapsed width is three fifths of the screen less the same 30dp side inset the full width
   * uses.
   */
  private val minSearchInputWidth by lazy { (CommonUtil.getScreenWidth(MyApplicationLike.mContext) * 3 / 5) - CommonUtil.dp2px(MyApplicationLike.mContext, 30f) }
  private val actionBarHeight by lazy { AppUtil.getActionBarHeight(context) }
  // top offset that centers the collapsed input inside the action bar
  private val minSearchInputTopMargin by lazy { (actionBarHeight - minSearchInputHeight) / 2 }

  override fun layoutDependsOn(parent: CoordinatorLayout, child: IconFontTextView, dependency: View): Boolean {
    return isAppBarDependency(parent, child, dependency)
  }

  override fun onDependentViewChanged(parent: CoordinatorLayout, child: IconFontTextView, dependency: View): Boolean {
    return updateSearchInputLayout(parent, child, dependency)
  }

  fun isAppBarDependency(parent: CoordinatorLayout?, child: IconFontTextView?, dependency: View): Boolean = dependency is AppBarLayout

  fun updateSearchInputLayout(parent: CoordinatorLayout?, child: IconFontTextView, dependency: View): Boolean {
    // The input sits one action bar height below the app bar's top edge and is clamped so it never
    // rises above the centred collapsed position.
    var nextY = dependency.y + actionBarHeight
    child.y = if (nextY < minSearchInputTopMargin) minSearchInputTopMargin.toFloat() else nextY
    //计算高度的变化
    val h = (actionBarHeight - child.y) / (actionBarHeight - minSearchInputTopMargin)
    // h is 0 while the bar is fully shown and 1 once clamped: with actionBarHeight 168 and
    // minSearchInputTopMargin 27, an app bar y of -70 gives child.y 98 and h = 70/141 ≈ 0.5, so
    // each size is about halfway between its max and min.
    child.layoutParams.width = (maxSearchInputWidth - (maxSearchInputWidth - minSearchInputWidth) * h).toInt()
    child.layoutParams.height = (maxSearchInputHeight - (maxSearchInputHeight - minSearchInputHeight) * h).toInt()
    child.requestLayout()
    // Returning true reports that the child's layout was changed.
    return true
  }
}
