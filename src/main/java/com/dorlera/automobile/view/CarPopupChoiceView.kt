/*
 * Hosts a CarChoiceView in a drop-down PopupWindow 450dp tall that is created once and reused.
 * Each show replaces the view's listener so a choice closes the popup and then reaches the caller;
 * every dismissal, by choice or otherwise, makes the view confirm its selection.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.entity.CarType
import com.dorlera.automobile.libraries.share.R

/**
 * 汽车选择器视图，用PopupWindow显示
 */
class CarPopupChoiceView {
    /**
     * Lazy creation reads context, so it must not run before show assigns it; show sets context
     * first, and resetChoice only touches the view once a popup exists.
     */
    private val carChoiceView: CarChoiceView by lazy { CarChoiceView(context) }
    private lateinit var context: Context
    private var popupWindow: PopupWindow? = null

    fun show(context: Context, anchorView: View, choiceChangedListener: (CarType?) -> Unit) {
        this.context = context
        carChoiceView.choiceChangedListener = {
            dismiss()
            choiceChangedListener(it)
        }
        if (popupWindow == null) {
            popupWindow = PopupWindow(carChoiceView, ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(context, 450f)).also {
                it.isOutsideTouchable = false
                it.setOnDismissListener {
                    carChoiceView.confirmSelection()
                }
            }
        }
        popupWindow?.animationStyle = R.style.popwindow_anim_style
        popupWindow?.showAsDropDown(anchorView)
    }

    /**
     * 是否正在显示
     */
    fun isShowing(): Boolean = popupWindow?.isShowing ?: false

    /**
     * 关闭弹窗
     */
    fun dismiss() {
        popupWindow?.dismiss()
    }

    /**
     * 重置选择器
     */
    fun resetChoice() {
        if (popupWindow != null) {
            carChoiceView.reset()
        }
    }
}
