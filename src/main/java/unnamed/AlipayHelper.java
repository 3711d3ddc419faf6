package unnamed;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/**
 * Alipay payment: the order string goes to the Alipay SDK off the main thread; its raw result
 * string comes back to the handler as message 1 (read it with AlipayResultParser).
 */
public class AlipayHelper {
    public static final int SDK_PAY_FLAG = 1;

    public static void pay(final Activity activity, final String orderInfo, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                handler.sendMessage(handler.obtainMessage(SDK_PAY_FLAG, result));
            }
        }).start();
    }
}
