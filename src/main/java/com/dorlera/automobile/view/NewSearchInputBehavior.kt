/*
 * Moves and resizes a search bar inside a CoordinatorLayout as the AppBarLayout it depends on
 * scrolls. Each dependency change enters updateForDependency, which derives the bar's y from the
 * app bar's y, turns that into a progress value from 0 to 1, and fades the toolbar background. It
 * then either restores the full-width layout or moves the bar's width and x toward the toolbar's.
 * The fields previousDependencyY, isScrollingUp, initialSearchInputX and toolbarWidth carry state
 * from one call to the next, so one instance is tied to one search bar. The companion's delayed
 * helper re-syncs the bar's width with the toolbar outside the scroll path.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.os.Build
import android.os.Handler
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorlera.automobile.MyApplicationLike
import com.dorlera.automobile.R
import com.dorlera.automobile.activity.MainActivity
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.util.ActivityManagerUtil
import com.dorlera.automobile.util.AppUtil
import com.zhubajie.utils.getStatusBarHeight

class NewSearchInputBehavior: CoordinatorLayout.Behavior<LinearLayout> {

    lateinit var context: Context

    /**
     * Both heights are 40dp, so the height interpolation in updateForDependency always leaves the
     * bar at 40dp.
     */
    private val maxSearchInputHeight: Int by lazy {
        CommonUtil.dpToPx(context, 40f)
    }

    private val minSearchInputHeight: Int by lazy {
        CommonUtil.dpToPx(context, 40f)
    }

    /**
     * From API 19 on, the status bar height is added, giving the distance from the screen top to
     * the bottom of the action bar.
     */
    private val actionBarHeight: Int by lazy {
        if (Build.VERSION.SDK_INT >= 19) getStatusBarHeight() + AppUtil.actionBarHeight(context)
        else AppUtil.actionBarHeight(context)
    }

    /**
     * This top margin centres the 40dp bar vertically in the action bar, below the status bar from
     * API 19 on; a 24px status bar, 56px action bar and 40px bar give 24 + (56 - 40) / 2 = 32px.
     */
    private val minSearchInputTopMargin: Int by lazy {
        if (Build.VERSION.SDK_INT >= 19) getStatusBarHeight() + (AppUtil.actionBarHeight(context) - minSearchInputHeight) / 2
        else (AppUtil.actionBarHeight(context) - minSearchInputHeight) / 2
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.context = context
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: LinearLayout, dependency: View): Boolean {
        return isAppBarDependency(parent, child, dependency)
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: LinearLayout, dependency: View): Boolean {
        return updateForDependency(parent, child, dependency)
    }

    /**
     * Sets the toolbar background alpha to 255 × progress, which is 0 when the app bar is fully
     * open. giftMessage is shown only at progress exactly 1 and hidden otherwise, and it is looked
     * up without a null check.
     */
    private fun applyToolbarAlpha(progress: Float, dependency: View) {
        val progressView = dependency.findViewById<View>(R.id.index_toolbar_bg)
        val giftMessage = dependency.findViewById<View>(R.id.giftMessage)
        if (progressView != null) {
            // mutate() keeps the alpha change from spreading to other views that share the same
            // drawable state.
            val drawable = progressView.background?.mutate()
            drawable?.alpha = (255 * progress).toInt()
        }
        if (progress == 1f) {
            if (giftMessage.visibility == View.GONE) {
                giftMessage.visibility = View.VISIBLE
            }
        } else {
            if (giftMessage.visibility == View.VISIBLE) {
                giftMessage.visibility = View.GONE
            }
        }
    }

    private fun isAppBarDependency(parent: CoordinatorLayout?, child: LinearLayout?, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    /**
     * Last measured width of view_index_toolbar; it is refreshed on every dependency change and is
     * the narrowest width the bar shrinks to.
     */
    private var toolbarWidth = 0

    private fun measureToolbar(dependency: View) {
        val view = dependency.findViewById<View>(R.id.view_index_toolbar)
        toolbarWidth = view.measuredWidth
    }

    /**
     * Restores the full-width look: search-bar drawables, red hint text and icon, message and cart
     * icons, and the x recorded on the first update.
     */
    private fun applyCollapsedStyle(child: LinearLayout, dependency: View) {
        val searchCategory = child.findViewById<TextView>(R.id.searchCategory)
        val searchLeft = child.findViewById<ImageView>(R.id.searchLeft)
        searchCategory?.setBackgroundResource(R.drawable.gdt_pop_title_bg)
        searchLeft?.setBackgroundResource(R.drawable.ic_search_bg)
        searchLeft.setImageResource(R.drawable.dop_search_title_search_id)
        val searchBtn = dependency.findViewById<TextView>(R.id.tv_search_hint)
        searchBtn?.setBackgroundResource(R.drawable.gdt_title_search_bg)
        searchBtn?.setTextColor(context.resources.getColor(R.color.line_f53434))
        searchBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, context.resources.getDrawable(R.drawable.tb_icon_search_hot_red), null)

        val layout = dependency.findViewById<FrameLayout>(R.id.layoutMessageIcon)
        layout?.setBackgroundResource(R.drawable.msg_icon_bg)

        val icCart = dependency.findViewById<ImageView>(R.id.iv_cart)
        icCart?.setImageResource(R.drawable.dp_gdt_cart)

        val searchInputLayout = child.findViewById<LinearLayout>(R.id.searchInputLayout)
        searchInputLayout.x = initialSearchInputX
    }

    /**
     * Applies the scrolled look and slides the bar right in step with progress, so it reaches the
     * toolbar's x at progress 1.
     */
    private fun applyTransitionStyle(child: LinearLayout, dependency: View, progress: Float) {
        val searchCategory = child.findViewById<TextView>(R.id.searchCategory)
        val searchLeft = child.findViewById<ImageView>(R.id.searchLeft)
        searchCategory?.setBackgroundResource(R.drawable.gdt_pop_title_bg_shape2)
        searchLeft?.setBackgroundResource(R.drawable.ic_search_shape2_bg)
        searchLeft.setImageResource(R.drawable.dp_gdt_search_hot)
        val searchBtn = dependency.findViewById<TextView>(R.id.tv_search_hint)
        searchBtn?.setTextColor(context.resources.getColor(R.color.text_default_color))
        searchBtn?.background = null
        searchBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, context.resources.getDrawable(R.drawable.tb_icon_search), null)

        val layout = dependency.findViewById<FrameLayout>(R.id.layoutMessageIcon)
        layout?.background = null

        val icCart = dependency.findViewById<ImageView>(R.id.iv_cart)
        icCart?.setImageResource(R.drawable.dop_gdt_cart_002)

        val view = dependency.findViewById<View>(R.id.view_index_toolbar)
        val searchInputLayout = child.findViewById<LinearLayout>(R.id.searchInputLayout)
        searchInputLayout.x = view.x * progress

    }

    private var previousDependencyY = 0f
    private var isScrollingUp = false
    private var initialSearchInputX = .0f

    private fun updateForDependency(coordinatorLayout: CoordinatorLayout?, searchInputLayout: LinearLayout, child: View): Boolean {

        // The app bar's y falls as it scrolls up, so a positive difference from the previous y
        // counts as scrolling up.
        val isScrollingUpDistance = previousDependencyY - child.y
        isScrollingUp = isScrollingUpDistance > 0
        previousDependencyY = child.y

        if (.0f == initialSearchInputX) {
            // 初始时搜索框的 X
            initialSearchInputX = searchInputLayout.x
        }

        // Distance from the app bar's top to the bar's fully expanded position: the app bar height
        // minus the 40dp bar and a 20dp gap. Adding the app bar's y, which is zero or negative,
        // gives the bar's current y.
        val totalScrollDistance = child.height - maxSearchInputHeight - CommonUtil.dpToPx(context, 20f)
        val offsetY = totalScrollDistance + child.y

        // The bar stops at minSearchInputTopMargin instead of scrolling off with the app bar.
        val offsetTopAndBottom: Float = if (offsetY > minSearchInputTopMargin) offsetY else minSearchInputTopMargin.toFloat()
        searchInputLayout.y = offsetTopAndBottom

        // Take a total of 140px and a minimum margin of 32px. An app bar y of -54 puts the bar at
        // 86, so progress is (140 - 86) / (140 - 32) = 0.5. A y of 0 gives progress 0, and any
        // clamped y gives 1.
        val progress = (totalScrollDistance - searchInputLayout.y) / (totalScrollDistance - minSearchInputTopMargin)

        applyToolbarAlpha(progress, child)

        measureToolbar(child)

        // While the bar is still at or below the bottom of the action bar, scrolling up leaves the
        // size and style untouched.
        if (isScrollingUp && offsetTopAndBottom >= actionBarHeight) {
            return true
        }

        // Scrolling down in the same range resets the bar to full width and height and to the
        // full-width style.
        if (!isScrollingUp && offsetTopAndBottom >= actionBarHeight) {
            searchInputLayout.layoutParams.width = maxSearchInputWidth
            searchInputLayout.layoutParams.height = maxSearchInputHeight
            searchInputLayout.requestLayout()

            applyCollapsedStyle(searchInputLayout, child)
            return true
        }

        // Width shrinks linearly from maxSearchInputWidth toward toolbarWidth; with 320px and
        // 200px, progress 0.5 gives 320 - 120 × 0.5 = 260px.
        searchInputLayout.layoutParams.width = (maxSearchInputWidth - (maxSearchInputWidth - toolbarWidth).toFloat() * progress).toInt()
        searchInputLayout.layoutParams.height = (maxSearchInputHeight - (maxSearchInputHeight - minSearchInputHeight).toFloat() * progress).toInt()
        searchInputLayout.requestLayout()

        applyTransitionStyle(searchInputLayout, child, progress)

        return true
    }

    companion object {

        /**
         * Screen width less 40dp, read through the application context once, on first use.
         */
        val maxSearchInputWidth: Int by lazy {
            CommonUtil.screenWidth(MyApplicationLike.mContext) - CommonUtil.dpToPx(MyApplicationLike.mContext, 40f)
        }

        /**
         * The Handler binds to the calling thread's looper, so this must be called on a thread
         * that has one. Only when the top activity is MainActivity does it set the bar to the
         * toolbar's measured width and x.
         */
        @JvmStatic
        fun updateSearchInputLayoutWidth(){
            // 延迟 100 ms 执行
            Handler().postDelayed({
                val activity = ActivityManagerUtil.stack().topActivity()
                if (activity is MainActivity) {
                    val toolbar = activity.findViewById<View>(R.id.view_index_toolbar)
                    val width = toolbar?.measuredWidth

                    val searchInputLayout = activity.findViewById<View>(R.id.searchInputLayout)
                    val width2 = searchInputLayout?.layoutParams?.width?: 0

                    // A bar at full width or wider is left unchanged; missing layout params count
                    // as width 0 and so are adjusted.
                    if (maxSearchInputWidth > width2) {
                        searchInputLayout?.layoutParams?.width = width!!
                        if (toolbar != null) {
                            searchInputLayout?.x = toolbar.x
                        }
                    }
                    searchInputLayout?.requestLayout()
                }
            }, 100)
        }

    }
}
