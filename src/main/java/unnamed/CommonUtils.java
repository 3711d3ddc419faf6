/*
 * Static helpers for the older screens: toasts and dialogs, unit conversion against the system
 * display metrics, text and number parsing with fallbacks, phone dialling, and link handling that
 * goes through Navigator's web page route. Several public methods are aliases that call one shared
 * implementation, so changing the shared one changes all of its names. No state is kept.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlera.automobile.libraries.share.SharePlatform;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * UI and text helpers of the older code.
 */
public class CommonUtils {
    /**
     * Matches either 1 followed by ten digits, or 0, then two or three digits, an optional hyphen
     * and seven or eight digits, as in "010-1234567".
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$|^0\\d{2,3}-?\\d{7,8}$");

    public static void showToast(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) return;
        // The application context keeps the toast from holding on to a screen; a null context or
        // empty text shows nothing.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static ProgressDialog createProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        // Back cancels the dialog, but a touch outside does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static ProgressDialog showProgressDialog(Activity activity) {
        ProgressDialog dialog = createProgressDialog(activity);
        // The dialog is returned even when it is not shown, so the caller can dismiss it either
        // way without a null check.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static ProgressDialog showProgress(Activity activity) {
        return showProgressDialog(activity);
    }

    public static int dp(float dp) {
        // Uses the system metrics, not the app's; adding 0.5 before truncating rounds positive
        // values, so 10dp at density 2.75 gives 27.5 + 0.5 and then 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp(dp);
    }

    public static int dp2px(float dp) {
        return dp(dp);
    }

    public static int dip2px(float dp) {
        return dp(dp);
    }

    public static int pxToSp(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Unlike dp, the result is not rounded.
     */
    public static float sp(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    public static void setText(TextView textView, String text) {
        if (textView != null) textView.setText(text == null ? "" : text);
    }

    /** The value's text (a count shows as its digits, not as a resource id). */
    public static void setTextView(TextView textView, Object value) {
        setText(textView, value == null ? null : String.valueOf(value));
    }

    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone.trim()).matches();
    }

    public static void callPhone(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) return;
        // ACTION_DIAL only opens the dialler with the number filled in; it does not place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no dialler installed the user gets a toast instead of a crash.
            showToast(context, "无法拨打电话");
        }
    }

    public static void dial(Context context, String phone) {
        callPhone(context, phone);
    }

    public static void setStatusBar(Activity activity) {
        // The translucent status bar flag exists from KitKat on, and older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void initStatusBar(Activity activity) {
        setStatusBar(activity);
    }

    public static int getToolbarHeight(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // 56dp is the fallback when the theme defines no actionBarSize.
        int height = a.getDimensionPixelSize(0, dp(56));
        // Typed arrays are pooled and must be given back after use.
        a.recycle();
        return height;
    }

    public static String encode(String text) {
        if (text == null) return null;
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String encodeString(String text) {
        return encode(text);
    }

    public static double toDouble(String text) {
        try {
            // Empty or unparsable text gives 0 rather than an exception: " 12.5 " gives 12.5 and
            // "abc" gives 0.
            return TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double parsePrice(String text) {
        return toDouble(text);
    }

    public static float parseFloat(String text) {
        return (float) toDouble(text);
    }

    public static String getJsonString(JSONObject json, String key) {
        // A null object gives "" or 0, and so does a missing key.
        return json == null ? "" : json.optString(key, "");
    }

    public static int getJsonInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key, 0);
    }

    /** The share platform as the operation log codes it (1 for the first platform). */
    public static int getSharePlatformCode(SharePlatform platform) {
        // The code rests on declaration order, so reordering SharePlatform changes every code;
        // null gives 0.
        return platform == null ? 0 : platform.ordinal() + 1;
    }

    public static int getShareOperation(SharePlatform platform) {
        return getSharePlatformCode(platform);
    }

    public static int getPlatformName(SharePlatform platform) {
        return getSharePlatformCode(platform);
    }

    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) return;
        Navigator.openUrl(context, url, null, null);
    }

    public static void openLink(Context context, String url) {
        openUrl(context, url);
    }

    /**
     * Acts on an action carried by a message: a web address opens in the web page, anything
     * else is shown as text.
     */
    public static void handleAction(Context context, int type, String value, boolean finishCurrent) {
        if (context == null || TextUtils.isEmpty(value)) return;
        if (value.startsWith("http://") || value.startsWith("https://")) {
            openUrl(context, value);
        } else {
            new AlertDialog.Builder(context).setMessage(value).setPositiveButton("确定", null).show();
        }
        // The current screen is closed after the page starts or the dialog shows, and only when
        // the context is an Activity.
        if (finishCurrent && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
