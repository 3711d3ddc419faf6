/*
 * Groups static helpers: a reflective field reader, clipboard read and write, dp-to-pixel
 * conversion and status bar icon coloring. setStatusBarDarkMode compares Build.BRAND and calls one
 * of two brand-specific private helpers. Otherwise it falls back to the platform light-status-bar
 * flag on API 23 and later. Both brand helpers reach hidden window fields or methods by reflection
 * and swallow any exception, so on devices lacking them nothing changes.
 */
package com.dorlera.automobile.common.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import java.util.regex.Pattern

object SystemUtil {

    /**
     * Returns this same singleton, giving callers an instance-style way to reach the object.
     */
    val instance get() = this


    /**
     * 通过反射获取对象（含父类）中指定字段的值
     */
    @JvmStatic
    fun getFieldValue(`object`: Any?, fieldName: String): Any? {
        // Returns null for a null object, an empty name, a field declared nowhere in the chain, or
        // a field whose value is itself null; callers cannot tell these apart.
        if (`object` != null && !TextUtils.isEmpty(fieldName)) {
            var cls: Class<*>? = `object`.javaClass
            // getDeclaredField sees only fields declared on that exact class, so each failed
            // lookup moves one step up to the superclass until java.lang.Object is reached, which
            // is never searched.
            while (cls != Any::class.java) {
                try {
                    val field = cls!!.getDeclaredField(fieldName)
                    field.isAccessible = true
                    return field.get(`object`)
                } catch (e: Exception) {
                    cls = cls!!.superclass
                } //这里甚至不用写e.printStackTrace();
            }
        }
        return null
    }

    /**
     * 获取剪切板中的内容
     */
    @JvmStatic
    fun getClipboardCode(context: Context?): String? {
        val cmb = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (!cmb.hasPrimaryClip()) {
            return null
        } // Gets the ClipData from the ClipboardManager
        val primaryClip = cmb.primaryClip
        // Accepts only text made wholly of uppercase ASCII letters and digits: "ABC123" is
        // returned, while "abc123" or "AB-12" is skipped and the next item is tried.
        val pattern = Pattern.compile("^[A-Z0-9]+$") // 判断板中的数据
        if (primaryClip != null) {
            val itemCount = primaryClip.itemCount
            for (i in 0 until itemCount) {
                // 看剪贴板中是否有该条数据
                if (primaryClip.getItemAt(i) != null) {
                    val item = primaryClip.getItemAt(i)
                    // 获得Item在剪贴板中存储的数据
                    if (item.text != null && item.text.isNotEmpty()
                    ) {
                        val item1 = primaryClip.getItemAt(i)
                        if (pattern.matcher(item1.text.toString()).matches()) {
                            val item2 = primaryClip.getItemAt(i)
                            return item2.text.toString()
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * 将数据添加到剪切板中
     */
    @JvmStatic
    fun copyToClipboard(context: Context, vin: String?): Boolean {

        if (vin == null || vin.isEmpty()) {
            return false
        }
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val clipData = ClipData.newPlainText("JD_VIN_CODE", vin)
        // Set it as primary clip data to copy text to system clipboard
        manager.setPrimaryClip(clipData)
        return true
    }


    private fun setMeizuStatusBarDarkIcon(activity: Activity, dark: Boolean) {
        try {
            val window = activity.window
            val lp = window.attributes
            val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
            darkFlag.isAccessible = true
            meizuFlags.isAccessible = true
            // The flag constant is a static field, so null is the receiver; the per-window flags
            // come from the current attributes. With flags 0b0100 and bit 0b0001, dark gives
            // 0b0101 and light gives 0b0100 again.
            val bit = darkFlag.getInt(null)
            var value = meizuFlags.getInt(lp)
            if (dark) {
                value = value or bit
            } else {
                value = value and bit.inv()
            }
            meizuFlags.setInt(lp, value)
            // Reassigning the attributes is what makes the window apply the changed flags; editing
            // lp alone does not.
            window.attributes = lp
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    private fun setMiuiStatusBarDarkMode(activity: Activity, darkmode: Boolean) {
        try {
            val clazz = activity.window.javaClass
            val darkModeFlag: Int
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            darkModeFlag = field.getInt(layoutParams)
            // setExtraFlags takes a value and a mask: dark passes the flag as both, setting it,
            // while light passes 0 under the same mask, clearing only that bit.
            val extraFlagField = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            if (darkmode) {
                extraFlagField.invoke(activity.window, darkModeFlag, darkModeFlag)//状态栏黑色字体
            } else {
                extraFlagField.invoke(activity.window, 0, darkModeFlag)//清除黑色字体
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (darkmode) {
                    // This assignment replaces every other system UI visibility flag on the decor
                    // view rather than combining with them.
                    activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * dip转化为px
     */
    fun dipToPx(context: Context, dip: Float): Int {

        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5 =
        // 28.0, so 28px.
        return (dip * scale + 0.5f).toInt()
    }

    /**
     * 设置状态栏字体颜色
     */
    fun setStatusBarDarkMode(context: Activity, darkmode: Boolean) {
        // Brand names are compared ignoring case. On other brands a false darkmode changes
        // nothing, so a light-status-bar flag set earlier stays in place.
        if ("Xiaomi".equals(Build.BRAND, ignoreCase = true)) {
            setMiuiStatusBarDarkMode(context, darkmode)
        } else if ("Meizu".equals(Build.BRAND, ignoreCase = true)) {
            setMeizuStatusBarDarkIcon(context, darkmode)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && darkmode) {
            val window = context.window
            if (window != null) {
                val decorView = window.decorView
                if (decorView != null) {
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
        }
    }

}
