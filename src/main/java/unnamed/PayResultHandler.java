package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the LianLian SDK's answer for one order. ret_code "0000" with result_pay "SUCCESS" is a
 * payment: the screen answers RESULT_OK and closes (a screen not started for a result first opens
 * the order's success page). Anything else is shown to the user and the screen stays.
 */
public class PayResultHandler extends Handler {
    private final Activity activity;
    private final int orderId;

    private PayResultHandler(Activity activity, int orderId) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.orderId = orderId;
    }

    public static PayResultHandler create(Activity activity, int orderId) {
        return new PayResultHandler(activity, orderId);
    }

    @Override
    public void handleMessage(Message msg) {
        String retCode = null;
        String retMsg = null;
        String resultPay = null;
        try {
            JSONObject json = new JSONObject(String.valueOf(msg.obj));
            retCode = json.optString("ret_code");
            retMsg = json.optString("ret_msg");
            resultPay = json.optString("result_pay");
        } catch (JSONException ignored) {
        }
        if ("0000".equals(retCode) && "SUCCESS".equalsIgnoreCase(resultPay)) {
            CommonUtils.showToast(activity, "支付成功");
            if (activity.getCallingActivity() == null) {
                Intent intent = new Intent().setClassName(activity, "com.dorlera.automobile.activity.OrderSuccessActivity");
                intent.putExtra("orderId", orderId);
                intent.putExtra("isPaymentSuccess", true);
                activity.startActivity(intent);
            }
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            CommonUtils.showToast(activity, retMsg == null || retMsg.isEmpty() ? "支付未完成" : retMsg);
        }
    }
}
