package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.dorlera.automobile.credit.activity.ApplyAccountPeriodActivity;
import com.dorlera.automobile.credit.activity.ApplyAccountPeriodSuccessActivity;
import com.dorlera.automobile.credit.activity.ApplyAccountPeriodSupplierActivity;
import com.dorlera.automobile.credit.activity.MyAccountPeriodActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

/** J28 credit (account period): applying to suppliers, the account periods, their bills and repayments. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CreditTest extends Host {

    @Test
    public void applyForCreditFromTheProfileTab() throws Exception {
        Activity periods = openMyAccountPeriods();
        String shown = Host.awaitText(periods, "审核未通过");
        assertTrue(shown, shown.contains("京北汽配城旗舰店") && shown.contains("可用额度¥3820.00")
                && shown.contains("账单逾期") && shown.contains("¥860.00") && shown.contains("沪东配件行"));

        periods.findViewById(R.id.toolbarRightBtn).performClick();
        Activity suppliers = Robolectric.buildActivity(ApplyAccountPeriodSupplierActivity.class, Host.awaitNext(periods).intent).setup().get();
        shown = Host.awaitText(suppliers, "已开通账期");
        assertTrue(shown, shown.contains("京北汽配城旗舰店"));
        ((EditText) suppliers.findViewById(R.id.searchEdit)).setText("轮胎");
        shown = Host.awaitText(suppliers, "城南轮胎专营店");
        assertFalse(shown, shown.contains("京北汽配城旗舰店"));
        Host.tapText(suppliers.getWindow().getDecorView(), "城南轮胎专营店");
        suppliers.findViewById(R.id.applyBtn).performClick();

        Activity amount = Robolectric.buildActivity(ApplyAccountPeriodActivity.class, Host.awaitNext(suppliers).intent).setup().get();
        Host.awaitText(amount, "可用额度¥2000");
        Host.views(amount.getWindow().getDecorView(), EditText.class).get(0).setText("1500");
        amount.findViewById(R.id.nextBtn).performClick();

        Activity details = Robolectric.buildActivity(ApplyAccountPeriodActivity.class, Host.awaitNext(amount).intent).setup().get();
        shown = Host.awaitText(details, "申请金额¥1500");
        assertTrue(shown, shown.contains("城南轮胎专营店") && shown.contains("13800000001"));
        ((CheckBox) details.findViewById(R.id.protocolCheckBox)).setChecked(true);
        details.findViewById(R.id.submitBtn).performClick();

        Intent next = Host.awaitNext(details).intent;
        assertEquals(ApplyAccountPeriodSuccessActivity.class.getName(), next.getComponent().getClassName());
        JsonObject applied = backend.state.find("accountPeriods", "sellerId", 203);
        assertEquals(1, applied.get("billStatus").getAsInt());
        assertEquals("1500", applied.get("applyAmount").getAsString());

        Activity success = Robolectric.buildActivity(ApplyAccountPeriodSuccessActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Activity again = Robolectric.buildActivity(MyAccountPeriodActivity.class, Host.awaitNext(success).intent).setup().get();
        shown = Host.awaitText(again, "申请审核中");
        assertTrue(shown, shown.contains("城南轮胎专营店"));
    }

    /** Logged in, the 我的 tab's 我的账期 opens the account periods (ARouter /credit_term/MyAccountPeriodActivity). */
    private static Activity openMyAccountPeriods() throws Exception {
        Host.login();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_profile_center).performClick();
        Host.awaitText(main, "我的账期");
        Host.tapText(main.getWindow().getDecorView(), "我的账期");
        Intent next = Host.awaitNext(main).intent;
        assertEquals(MyAccountPeriodActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MyAccountPeriodActivity.class, next).setup().get();
    }
}
