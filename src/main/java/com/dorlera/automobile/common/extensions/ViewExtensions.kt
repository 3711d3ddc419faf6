/*
 * Extensions for common view chores: equal tab spacing, fragment transactions, visibility,
 * null-tolerant text, Glide image loading and click debouncing. The debounce stores its last click
 * time and interval as tags on each view, so that state travels with the view. The final block
 * adds alias names and JVM names that forward to the functions above.
 */
package com.dorlera.automobile.common.extensions

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide

val RecyclerView.ViewHolder.context: Context get() = itemView.context

val EditText.textString: String get() = this.text.toString()

/**
 * Sizes each tab to its text width, then splits the layout's spare width evenly into left and
 * right margins, so the tabs are spaced equally.
 */
fun autoFitTabWidth(tabLayout: TabLayout) {
    // Posted so that the layout has been measured and tabLayout.width is known.
    tabLayout.post {
        try {
            val slidingTabStrip = tabLayout.getChildAt(0) as LinearLayout
            var tabTextViewTotalWidth = 0
            for (i in 0 until slidingTabStrip.childCount) {
                val tabView = slidingTabStrip.getChildAt(i)
                // Reads the tab's private mTextView field by reflection; if the field is absent,
                // NoSuchFieldException ends the pass with earlier tabs already changed.
                val mTextViewfield = tabView.javaClass.getDeclaredField("mTextView")
                mTextViewfield.isAccessible = true
                val mTextView = mTextViewfield[tabView] as TextView
                tabView.setPadding(0, 0, 0, 0)
                var width = mTextView.width
                // A text view that is not yet laid out reports 0; measure(0, 0) uses unspecified
                // specs to get its natural width.
                if (width == 0) {
                    mTextView.measure(0, 0)
                    width = mTextView.measuredWidth
                }
                tabTextViewTotalWidth += width
                val params = tabView.layoutParams as LinearLayout.LayoutParams
                params.width = width
                tabView.layoutParams = params
            }
            for (j in 0 until slidingTabStrip.childCount) {
                val tabView = slidingTabStrip.getChildAt(j)
                val params = tabView.layoutParams as LinearLayout.LayoutParams
                // Example: a 1080 px layout with tab texts of 200, 250 and 230 px (total 680)
                // gives (1080 - 680) / 6 = 66 px per side, or 132 px between tabs. Integer
                // division drops the remainder, and text wider than the layout makes the margin
                // negative.
                params.leftMargin =
                    (tabLayout.width - tabTextViewTotalWidth) / (slidingTabStrip.childCount * 2)
                params.rightMargin =
                    (tabLayout.width - tabTextViewTotalWidth) / (slidingTabStrip.childCount * 2)
                tabView.layoutParams = params
                tabView.invalidate()
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

}

/**
 * 替换 Fragment。
 *
 * @param containerViewId fragment 容器 id。
 * @param fragment 替换的 fragment 实例。
 */
fun AppCompatActivity.replaceFragment(containerViewId: Int, fragment: Fragment) {
    // commit schedules the transaction to run later and throws if the activity has already saved
    // its state.
    supportFragmentManager.beginTransaction().apply {
        replace(containerViewId, fragment)
        commit()
    }
}

/**
 * 添加 Fragment。
 *
 * @param containerViewId fragment 容器 id。
 * @param fragment 添加的 fragment 实例。
 */
fun AppCompatActivity.addFragment(containerViewId: Int, fragment: Fragment) {
    supportFragmentManager.beginTransaction().apply {
        add(containerViewId, fragment)
        commit()
    }
}

/**
 * 隐藏或显示 View
 *
 * @param view 要被隐藏或者显示的 view。
 * @param isVisible 值为 true 时显示 view，值为 false 隐藏 view。
 */
fun setVisible(view: View?, isVisible: Boolean) {
    // Uses GONE rather than INVISIBLE, so a hidden view takes no space; a null view is ignored.
    view?.visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * 如果字符串为空的就设置为空("")
 */
fun EditText.setTextSafe(textString: String?) {
    if (TextUtils.isEmpty(textString)) setText("") else setText(textString)
}

/**
 * 监听 EditText 内容的改变
 */
fun EditText.setOnTextChangeListener(listener: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable reaches the listener as an empty string; the listener fires after
            // every change, including changes made by setText.
            val text = s?.toString() ?: ""
            listener.invoke(text)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

/**
 * 显示网络图片
 */
fun ImageView.setImageUrl(url: String?) {
    Glide.with(context).load(url).into(this)
}

/**
 * 设置文字颜色
 */
fun TextView.setTextColorByRes(colorId: Int) {
    this.setTextColor(colorId)
}

/**
 * 如果字符串为空的就设置为 gone
 */
fun TextView.setTextIsGoneIfEmpty(textString: String?): Unit = if (TextUtils.isEmpty(textString)) {
    visibility = View.GONE
} else {
    visibility = View.VISIBLE
    text = textString
}

fun isVisible(view: View?) = view != null && view.visibility == View.VISIBLE

//处理防抖动的 view
private fun <T : View> T.getClickTime(): Long =
    if (getTag(1123460103) != null) getTag(1123460103) as Long else 0
/**
 * The last click time is stored as a Long tag on the view itself; when unset it reads as 0.
 */
private fun <T : View> T.setClickTime(time: Long) = setTag(1123460103, time)

//处理防抖动的 view
private fun <T : View> T.getClickInterval(): Long =
    if (getTag(1123461123) != null) getTag(1123461123) as Long else -1
/**
 * The interval is stored the same way; when unset it reads as -1, so any click passes.
 */
private fun <T : View> T.setClickInterval(time: Long) = setTag(1123461123, time)

private fun <T : View> T.isClickIntervalElapsed(): Boolean {
    val currentTime = System.currentTimeMillis()
    // Example with an interval of 1000: clicks at 5000 and 5600 give 600 < 1000, so the second is
    // dropped; the very first click compares against 0 and passes.
    val elapsed = (currentTime - this.getClickTime()) >= this.getClickInterval()
    // The time is saved even for a dropped click, so taps closer together than the interval keep
    // being dropped until a full interval passes.
    this.setClickTime(currentTime)
    return elapsed
}

/**
 * 处理快速点击的 view 的扩展方法
 */
fun <T : View> T.setOnDebClickListener(
    intervalTime: Long = 1000,
    block: (T) -> Unit
) {
    // 记录该 view 的防抖间隔时间
    setClickInterval(intervalTime)
    // The interval is stored before the listener is set, so each view keeps its own interval; the
    // cast gives the block the caller's view type.
    setOnClickListener {
        if (isClickIntervalElapsed()) {
            block(it as T)
        }
    }
}

/**
 * 如果字符串为空的就设置为 空("")
 */
fun TextView.setTextIfEmpty(textString: String?): Unit = if (TextUtils.isEmpty(textString)) {
    text = ""
} else {
    text = textString
}

fun TextView.setTextWidth(width: Int) {
    val textLayout = layoutParams
    textLayout.width = width
    layoutParams = textLayout
}

/**
 * 如果字符串为 null 或空的则不显示，或者字符串里面包含 "null" 也不显示
 */
fun TextView.setTextNoShowIfEmpty(textString: String?): Unit = if (TextUtils.isEmpty(textString)) {
    text = ""
} else if (textString?.contains("null") == true) {
    // Any text that contains the substring null is blanked, including words that only contain it.
    text = ""
} else {
    text = textString
}

// ---- the forms callers use ----

@JvmName("setViewVisible")
fun View?.setVisible(isVisible: Boolean) = setVisible(this, isVisible)

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    @JvmName("setVisibleProperty")
    set(value) = setVisible(this, value)

/**
 * The JvmName on the getter and setter keeps these properties from clashing on the JVM with the
 * same-named functions above.
 */
@get:JvmName("isViewVisibleProperty")
var View.isVisible: Boolean
    get() = isVisible(this)
    @JvmName("setIsVisibleProperty")
    set(value) = setVisible(this, value)

fun View?.isViewVisible() = isVisible(this)

fun TextView.setTextOrBlank(textString: String?) = setTextIfEmpty(textString)

fun TextView.setTextOrGone(textString: String?) = setTextIsGoneIfEmpty(textString)

fun TextView.setTextIgnoreNull(textString: String?) = setTextNoShowIfEmpty(textString)

fun applyTextColor(view: TextView?, color: Int) {
    view?.setTextColor(color)
}

@JvmName("applyTextColorTo")
fun TextView.applyTextColor(color: Int) = applyTextColor(this, color)

fun TextView.setViewWidth(width: Int) = setTextWidth(width)

@JvmName("textStringOf")
fun EditText.getTextString(): String = textString

@get:JvmName("itemContextProperty")
val RecyclerView.ViewHolder.itemContext: Context get() = context

fun RecyclerView.ViewHolder.getItemContext(): Context = context

@JvmName("itemContextOf")
fun getItemContext(holder: RecyclerView.ViewHolder): Context = holder.context

fun RecyclerView.ViewHolder.holderContext(): Context = context

fun <T : View> T.setOnDebounceClickListener(intervalTime: Long = 1000, block: (T) -> Unit) =
    setOnDebClickListener(intervalTime, block)

fun ImageView.loadImage(url: String?) = setImageUrl(url)

fun TabLayout.equalizeTabWidths() = autoFitTabWidth(this)

/**
 * Plain-function form for Java callers; the JvmName keeps its signature apart from the addFragment
 * extension, which compiles to the same parameters.
 */
@JvmName("addFragmentTo")
fun addFragment(activity: AppCompatActivity, containerViewId: Int, fragment: Fragment) =
    activity.addFragment(containerViewId, fragment)
