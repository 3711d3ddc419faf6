package unnamed;

import android.app.Activity;
import android.os.Handler;

import com.yintong.pay.utils.MobileSecurePayer;

/**
 * LianLian payment: the signed pay string from the server goes to the LianLian SDK, which answers
 * the handler with message `what` carrying its JSON result (see PayResultHandler).
 */
public class LianPayHelper {
    /** false when the SDK could not start the payment. */
    public boolean pay(String payStr, Handler handler, int what, Activity activity, boolean isTestServer) {
        return new MobileSecurePayer().pay(payStr, handler, what, activity, isTestServer);
    }
}
