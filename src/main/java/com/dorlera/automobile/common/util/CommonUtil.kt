/*
 * Static helpers for Android screens, all in the companion object: toasts, a progress dialog,
 * dp-to-pixel conversion and screen sizes, hiding the keyboard, opening the dialer, phone and
 * tax-number checks, lenient number parsing, short text edits, URL encoding, JSON lookups and date
 * formatting. Many functions are aliases that forward to one implementation (showToast,
 * showProgressDialog, dp2px, hideKeyboard, callPhone, isMobileNumber), so a change in behaviour
 * belongs in that implementation. Nothing is stored between calls; onActivityVisible hands its
 * activity to the ActivityManagerUtil singleton, which keeps it.
 */
package com.dorlera.automobile.common.util

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.dorlera.automobile.commonbusiness.util.ActivityManagerUtil
import org.json.JSONObject
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CommonUtil {
    companion object {

        /**
         * Returns the companion object itself, so CommonUtil.instance.showToast(...) reaches the
         * same functions as CommonUtil.showToast(...).
         */
        val instance get() = this

        // ---- toasts and dialogs ----

        @JvmStatic
        fun showToast(context: Context?, message: String?) {
            // A null context or a null or empty message is ignored without an error.
            if (context == null || TextUtils.isEmpty(message)) return
            // The application context is used, so the toast does not keep a passed Activity in
            // use.
            Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT).show()
        }

        /**
         * showShortToast, toast, showMessage and showTip all end in showToast and show for the
         * short duration.
         */
        @JvmStatic
        fun showShortToast(context: Context?, message: String?) = showToast(context, message)

        @JvmStatic
        fun toast(context: Context?, message: String?) = showToast(context, message)

        @JvmStatic
        fun showMessage(context: Context?, message: String?) = showToast(context, message)

        @JvmStatic
        fun showTip(context: Context?, message: String?) = showToast(context, message)

        @JvmStatic
        fun showLongToast(context: Context?, message: String?) {
            if (context == null || TextUtils.isEmpty(message)) return
            Toast.makeText(context.applicationContext, message, Toast.LENGTH_LONG).show()
        }

        /** Shows a spinner dialog ("加载中..." unless a message is given) and returns it. */
        @JvmStatic
        @JvmOverloads
        fun showProgressDialog(context: Context?, message: String? = null, cancelable: Boolean = false): ProgressDialog? {
            // Gives null and shows nothing when there is no context or the activity is finishing,
            // because a dialog needs a live window; callers must null-check before dismissing.
            if (context == null || (context is Activity && context.isFinishing)) return null
            val dialog = ProgressDialog(context)
            dialog.setMessage(if (TextUtils.isEmpty(message)) "加载中..." else message)
            // cancelable only decides whether Back closes the dialog; a touch outside never does.
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            return dialog
        }

        /**
         * These three aliases use the defaults: the built-in message and a dialog that cannot be
         * cancelled.
         */
        @JvmStatic
        fun createProgressDialog(context: Context?) = showProgressDialog(context)

        @JvmStatic
        fun createProgress(context: Context?) = showProgressDialog(context)

        @JvmStatic
        fun showLoading(context: Context?) = showProgressDialog(context)

        // ---- sizes ----

        @JvmStatic
        fun dp2px(context: Context?, dp: Float): Int {
            // Without a context the dp value is returned unscaled and truncated, so 10.7 gives 10.
            val metrics = (context ?: return dp.toInt()).resources.displayMetrics
            // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 10 dp
            // at density 2.75 is 27.5, plus 0.5 gives 28.
            return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics) + 0.5f).toInt()
        }

        /**
         * Every alias here, px and dpToPx included, treats its argument as dp and converts it to
         * pixels.
         */
        @JvmStatic
        fun dpToPx(context: Context?, pxValue: Float) = dp2px(context, pxValue)

        @JvmStatic
        fun dip2px(context: Context?, dp: Float) = dp2px(context, dp)

        @JvmStatic
        fun dipToPx(context: Context?, dp: Float) = dp2px(context, dp)

        @JvmStatic
        fun dp(context: Context?, dp: Float) = dp2px(context, dp)

        @JvmStatic
        fun px(context: Context?, dp: Float) = dp2px(context, dp)

        @JvmStatic
        fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

        @JvmStatic
        fun screenWidth(context: Context) = getScreenWidth(context)

        @JvmStatic
        fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

        @JvmStatic
        fun getNavigationBarHeight(context: Context): Int {
            // Looks up the platform's navigation_bar_height dimension by name; a result of 0 means
            // the platform does not define it, and the height is then 0.
            val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        }

        /**
         * The trailing slash lets callers append a file name directly.
         */
        @JvmStatic
        fun getCacheDirPath(context: Context): String = context.cacheDir.absolutePath + "/"

        // ---- keyboard and activity ----

        @JvmStatic
        fun hideKeyboard(activity: Activity?) {
            // The window token comes from the focused view, so nothing happens without an activity
            // or a focused view.
            val view = activity?.currentFocus ?: return
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            // Also marks the window's soft input state as hidden.
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }

        @JvmStatic
        fun hideSoftInput(activity: Activity?) = hideKeyboard(activity)

        @JvmStatic
        fun hideInput(activity: Activity?) = hideKeyboard(activity)

        /** A page shown again makes its activity the current one. */
        @JvmStatic
        fun onActivityVisible(activity: Activity?) {
            if (activity != null) ActivityManagerUtil.getInstance().setCurrentActivity(activity)
        }

        // ---- phone ----

        /** Opens the dialer with the number filled in (no call is placed). */
        @JvmStatic
        fun callPhone(context: Context?, phone: String?) {
            // A null context or an empty number does nothing; the number goes into the tel: URI as
            // given.
            if (context == null || TextUtils.isEmpty(phone)) return
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun tel(context: Context?, phone: String?) = callPhone(context, phone)

        @JvmStatic
        fun dial(context: Context?, phone: String?) = callPhone(context, phone)

        // ---- checks ----

        /** 11 digits starting with 1. */
        @JvmStatic
        fun isMobileNumber(phone: String?) = phone != null && Regex("^1\\d{10}$").matches(phone)

        /**
         * Same rule as isMobileNumber: "12345678901" passes, while a number with a "+86" prefix
         * fails.
         */
        @JvmStatic
        fun isValidPhoneNumber(phone: String?) = isMobileNumber(phone)

        /** 统一社会信用代码 (18) or the older 15/20-character tax numbers: digits and capitals. */
        @JvmStatic
        fun isValidTaxpayerId(id: String?) = id != null && Regex("^[0-9A-Z]{15}$|^[0-9A-Z]{18}$|^[0-9A-Z]{20}$").matches(id)

        // ---- numbers and text ----

        @JvmStatic
        fun parseDouble(value: String?): Double = value?.trim()?.toDoubleOrNull() ?: 0.0

        /**
         * Both the half-width and the full-width yuan sign are removed before parsing, so "¥ 12.5"
         * gives 12.5 and "12,5" gives 0.0.
         */
        @JvmStatic
        fun parsePrice(value: String?): Double = parseDouble(value?.replace("¥", "")?.replace("￥", ""))

        /**
         * Null, blank or non-numeric text gives 0f.
         */
        @JvmStatic
        fun parseFloat(value: String?): Float = value?.trim()?.toFloatOrNull() ?: 0f

        /** The first [max] characters, with "..." when cut. */
        @JvmStatic
        fun limitLength(text: String?, max: Int): String {
            // max counts characters and the "..." comes on top: "abcdef" with 4 gives "abcd...",
            // which is 7 long.
            if (text == null) return ""
            return if (text.length > max) text.substring(0, max) + "..." else text
        }

        /** Keyword without surrounding and repeated blanks; null when nothing is left. */
        @JvmStatic
        fun formatKeyword(keyword: String?): String? {
            // "  a \t b " becomes "a b"; text that is all blanks gives null.
            val k = keyword?.trim()?.replace(Regex("\\s+"), " ")
            return if (k.isNullOrEmpty()) null else k
        }

        /**
         * A null value is encoded as an empty string; in this form encoding a space becomes "+".
         */
        @JvmStatic
        fun encode(text: String?): String = URLEncoder.encode(text ?: "", "UTF-8")

        @JvmStatic
        fun getStringValue(json: JSONObject?, key: String): String = json?.optString(key, "") ?: ""

        /**
         * A missing key, a value that is not a number or a null object gives 0.
         */
        @JvmStatic
        fun getIntValue(json: JSONObject?, key: String): Int = json?.optInt(key, 0) ?: 0

        @JvmStatic
        fun getJsonString(json: JSONObject?, key: String): String = getStringValue(json, key)

        // ---- time ----

        @JvmStatic
        fun formatTime(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))

        /** Re-formats a date string; the input is returned as is when it does not parse. */
        @JvmStatic
        fun convertDateFormat(date: String?, fromPattern: String, toPattern: String): String {
            // Null or empty input gives "", not the input.
            if (date.isNullOrEmpty()) return ""
            return try {
                SimpleDateFormat(toPattern, Locale.CHINA).format(SimpleDateFormat(fromPattern, Locale.CHINA).parse(date)!!)
            } catch (e: Exception) {
                // Any parse or format failure gives back the original text unchanged.
                date
            }
        }
    }
}
