/*
 * Walks through the account-period screens. It covers the list reached from the profile tab and
 * applying to a supplier in three steps: choose the supplier, enter an amount, then agree and
 * submit. It also covers a period's bills and repayments and what can be done with a failed
 * application. Each screen is built from the intent the previous one started. Results are checked
 * in backend.state, whose accountPeriods entries are found by sellerId. The helpers open the list
 * after logging in, take the supplier choice through to the amount page, and long-press a row.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.dorlera.automobile.credit.activity.AccounPeriodRepaymentDetailsActivity;
import com.dorlera.automobile.credit.activity.AccountPeriodBillDetailsActivity;
import com.dorlera.automobile.credit.activity.AccountPeriodBillListActivity;
import com.dorlera.automobile.credit.activity.AccountPeriodSupplierDetailsActivity;
import com.dorlera.automobile.credit.activity.ApplyAccountPeriodActivity;
import com.dorlera.automobile.credit.activity.ApplyAccountPeriodSuccessActivity;
import com.dorlera.automobile.credit.activity.ApplyAccountPeriodSupplierActivity;
import com.dorlera.automobile.credit.activity.MyAccountPeriodActivity;
import com.dorlera.automobile.credit.entity.AccountPeriodSupplier;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Credit (account period): applying to suppliers, the account periods, their bills and repayments. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CreditTest extends Host {

    /**
     * The list holds a period with its available credit and an overdue bill, plus a failed
     * application from 沪东配件行. Applying to 城南轮胎专营店 stores entry 203 with billStatus 1 and
     * applyAmount "1500", and the list then shows it as 申请审核中.
     */
    @Test
    public void applyForCreditFromTheProfileTab() throws Exception {
        Activity periods = openMyAccountPeriods();
        String shown = Host.awaitText(periods, "审核未通过");
        assertTrue(shown, shown.contains("京北汽配城旗舰店") && shown.contains("可用额度¥3820.00")
                && shown.contains("账单逾期") && shown.contains("¥860.00") && shown.contains("沪东配件行"));

        // The toolbar's right button opens the supplier chooser.
        periods.findViewById(R.id.toolbarRightBtn).performClick();
        Activity suppliers = Robolectric.buildActivity(ApplyAccountPeriodSupplierActivity.class, Host.awaitNext(periods).intent).setup().get();
        shown = Host.awaitText(suppliers, "已开通账期");
        assertTrue(shown, shown.contains("京北汽配城旗舰店"));
        ((EditText) suppliers.findViewById(R.id.searchEdit)).setText("轮胎");
        Host.await(300, () -> !Host.texts(suppliers.getWindow().getDecorView()).contains("京北汽配城旗舰店"));
        shown = Host.texts(suppliers.getWindow().getDecorView());
        assertTrue(shown, shown.contains("城南轮胎专营店") && !shown.contains("京北汽配城旗舰店"));
        Host.tapText(suppliers.getWindow().getDecorView(), "城南轮胎专营店");
        suppliers.findViewById(R.id.applyBtn).performClick();

        // The amount step and the details step are both ApplyAccountPeriodActivity, each set up by
        // the intent it receives.
        Activity amount = Robolectric.buildActivity(ApplyAccountPeriodActivity.class, Host.awaitNext(suppliers).intent).setup().get();
        // This supplier offers 2000, so 1500 is accepted.
        Host.awaitText(amount, "可用额度¥2000");
        Host.views(amount.getWindow().getDecorView(), EditText.class).get(0).setText("1500");
        amount.findViewById(R.id.nextBtn).performClick();

        Activity details = Robolectric.buildActivity(ApplyAccountPeriodActivity.class, Host.awaitNext(amount).intent).setup().get();
        shown = Host.awaitText(details, "申请金额¥1500");
        assertTrue(shown, shown.contains("城南轮胎专营店") && shown.contains("13800000001"));
        assertFalse(details.findViewById(R.id.submitBtn).isEnabled()); // not before the protocol is agreed to
        ((CheckBox) details.findViewById(R.id.protocolCheckBox)).setChecked(true);
        Host.assertReachable(details.findViewById(R.id.submitBtn));
        details.findViewById(R.id.submitBtn).performClick();

        Intent next = Host.awaitNext(details).intent;
        assertEquals(ApplyAccountPeriodSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The details screen finishes itself once the submit succeeds.
        assertTrue(details.isFinishing());
        JsonObject applied = backend.state.find("accountPeriods", "sellerId", 203);
        assertEquals(1, applied.get("billStatus").getAsInt());
        assertEquals("1500", applied.get("applyAmount").getAsString());

        Activity success = Robolectric.buildActivity(ApplyAccountPeriodSuccessActivity.class, next).setup().get();
        // The success screen moves on by itself after a delay, so the main looper is run six
        // seconds ahead to start the list again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Activity again = Robolectric.buildActivity(MyAccountPeriodActivity.class, Host.awaitNext(success).intent).setup().get();
        shown = Host.awaitText(again, "申请审核中");
        assertTrue(shown, shown.contains("城南轮胎专营店"));
    }

    /**
     * From the supplier page, the history opens the bill list, and a bill opens its details with
     * its orders. The bill's repayment records reuse AccountPeriodBillListActivity and lead to one
     * repayment's details.
     */
    @Test
    public void anAccountPeriodsBillsWithTheirOrdersAndRepayments() throws Exception {
        Activity periods = openMyAccountPeriods();
        Host.awaitText(periods, "账单逾期");
        Host.tapText(periods.getWindow().getDecorView(), "京北汽配城旗舰店");
        Activity supplier = Robolectric.buildActivity(AccountPeriodSupplierDetailsActivity.class, Host.awaitNext(periods).intent).setup().get();
        String shown = Host.awaitText(supplier, "已逾期12天");
        assertTrue(shown, shown.contains("¥5000.00") && shown.contains("¥3820.00") && shown.contains("¥320.00")
                && shown.contains("账单日 2026.06.25") && shown.contains("立即还款"));

        Host.tapText(supplier.getWindow().getDecorView(), "历史账单");
        Activity history = Robolectric.buildActivity(AccountPeriodBillListActivity.class, Host.awaitNext(supplier).intent).setup().get();
        shown = Host.awaitText(history, "2026年5月账单");
        assertTrue(shown, shown.contains("2026年4月账单") && shown.contains("¥ 1280.00"));
        Host.tapText(history.getWindow().getDecorView(), "2026年5月账单");
        Activity bill = Robolectric.buildActivity(AccountPeriodBillDetailsActivity.class, Host.awaitNext(history).intent).setup().get();
        shown = Host.awaitText(bill, "TQ202605180002");
        assertTrue(shown, shown.contains("已逾期12天") && shown.contains("TQ202605030001") && shown.contains("¥560.00"));

        Host.tapText(bill.getWindow().getDecorView(), "还款记录");
        // Same activity as the bill list, but the intent it is given makes it list repayments.
        Activity repayments = Robolectric.buildActivity(AccountPeriodBillListActivity.class, Host.awaitNext(bill).intent).setup().get();
        Host.awaitText(repayments, "2026-05-08 10:20");
        Host.tapText(repayments.getWindow().getDecorView(), "2026年4月账单");
        Activity repayment = Robolectric.buildActivity(AccounPeriodRepaymentDetailsActivity.class, Host.awaitNext(repayments).intent).setup().get();
        shown = Host.awaitText(repayment, "微信支付");
        assertTrue(shown, shown.contains("¥ 1280.00") && shown.contains("HK202605080001") && shown.contains("京北汽配城旗舰店"));
    }

    /**
     * Tapping a failed application shows the supplier's reason in a dialog. 我知道了 opens the chooser
     * with that supplier already chosen, so applying passes a one-entry "seller_list" holding
     * sellerId 202. A long press then deletes the application: after 确定 its backend entry is gone
     * and the list no longer shows it.
     */
    @Test
    public void aFailedApplicationShowsWhyIsAppliedAgainOrDeleted() throws Exception {
        Activity periods = openMyAccountPeriods();
        Host.awaitText(periods, "审核未通过");
        Host.tapText(periods.getWindow().getDecorView(), "沪东配件行");
        // The dialog is read right after the tap, with no wait.
        String shown = Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("营业执照照片不清晰，请重新上传"));
        Host.tapDialogText("我知道了");
        Activity suppliers = Robolectric.buildActivity(ApplyAccountPeriodSupplierActivity.class, Host.awaitNext(periods).intent).setup().get();
        Host.awaitText(suppliers, "沪东配件行");
        suppliers.findViewById(R.id.applyBtn).performClick();
        List<?> chosen = (List<?>) Host.awaitNext(suppliers).intent.getSerializableExtra("seller_list");
        assertEquals(1, chosen.size());
        assertEquals(202, ((AccountPeriodSupplier) chosen.get(0)).getSellerId());

        // The long press is made on the list screen, which is still live behind the chooser.
        longPress(periods, "沪东配件行");
        Host.tapDialogText("确定");
        Host.await(100, () -> backend.state.find("accountPeriods", "sellerId", 202) == null);
        // the list reloads without it
        assertTrue(Host.await(100, () -> !Host.texts(periods.getWindow().getDecorView()).contains("沪东配件行")));
        assertTrue(Host.texts(periods.getWindow().getDecorView()).contains("京北汽配城旗舰店"));
    }

    /**
     * Between the long press and 确定, the failed application is changed to billStatus 1, so the
     * deletion is refused. The toast says 删除失败 and the entry stays.
     */
    @Test
    public void aRefusedDeletionSaysSo() throws Exception {
        Activity periods = openMyAccountPeriods();
        Host.awaitText(periods, "审核未通过");
        longPress(periods, "沪东配件行");
        // meanwhile the supplier reviewed the application again: it is no longer a failed one
        backend.state.find("accountPeriods", "sellerId", 202).addProperty("billStatus", 1);
        Host.tapDialogText("确定");
        Host.await(100, () -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.state.find("accountPeriods", "sellerId", 202) != null);
    }

    /**
     * Tapping a supplier that takes no applications chooses nothing, so applying only shows a
     * toast. On the amount page each refused input gets its own toast: empty, a fraction, below
     * 100, and above the 2000 offered.
     */
    @Test
    public void theAmountMustBeAWholeNumberFrom100ToWhatTheSupplierOffers() throws Exception {
        Host.login();
        Activity suppliers = Robolectric.buildActivity(ApplyAccountPeriodSupplierActivity.class).setup().get();
        Host.awaitText(suppliers, "沪东配件行");
        Host.tapText(suppliers.getWindow().getDecorView(), "西郊配件仓"); // not open to applications: not chosen
        suppliers.findViewById(R.id.applyBtn).performClick();
        assertEquals("请选择要申请账期的商家", ShadowToast.getTextOfLatestToast());
        Activity amount = amountPage(suppliers);
        EditText edit = Host.views(amount.getWindow().getDecorView(), EditText.class).get(0);
        String[][] refused = {{"", "请输入账期额度！"}, {"12.5", "请输入正确的整数金额！"}, {"50", "可贷额度金额不能小于100！"},
                {"2500", "输入的金额超过可贷额度！"}};
        for (String[] input : refused) {
            edit.setText(input[0]);
            amount.findViewById(R.id.nextBtn).performClick();
            assertEquals(input[1], ShadowToast.getTextOfLatestToast());
        }
        // A passing input would have started the next step for a result, so null shows that none
        // passed.
        assertEquals(null, shadowOf(amount).getNextStartedActivityForResult());
    }

    /**
     * Without an earlier audit record there are no licence images. Submitting is refused at once
     * with a toast, and no entry for sellerId 203 is created.
     */
    @Test
    public void applyingWithoutTheLicenceImagesIsRefused() throws Exception {
        backend.state.root().remove("accountPeriodAudit"); // no earlier application to take them from
        Host.login();
        Activity amount = amountPage(Robolectric.buildActivity(ApplyAccountPeriodSupplierActivity.class).setup().get());
        Host.views(amount.getWindow().getDecorView(), EditText.class).get(0).setText("800");
        amount.findViewById(R.id.nextBtn).performClick();
        Activity details = Robolectric.buildActivity(ApplyAccountPeriodActivity.class, Host.awaitNext(amount).intent).setup().get();
        Host.awaitText(details, "申请金额¥800");
        ((CheckBox) details.findViewById(R.id.protocolCheckBox)).setChecked(true);
        details.findViewById(R.id.submitBtn).performClick();
        assertEquals("请上传营业执照图片", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.state.find("accountPeriods", "sellerId", 203));
    }

    @Test
    public void signedOutTheListFailsUntilReloadedSignedIn() throws Exception {
        Activity periods = Robolectric.buildActivity(MyAccountPeriodActivity.class).setup().get();
        Host.awaitText(periods, "加载失败");
        Host.login();
        periods.findViewById(R.id.failReloadBtn).performClick();
        String shown = Host.awaitText(periods, "京北汽配城旗舰店");
        assertFalse(shown, shown.contains("加载失败"));
    }

    /** On the supplier screen: chooses 城南轮胎专营店 and goes on to the amount page. */
    private static Activity amountPage(Activity suppliers) throws Exception {
        // The full list loads first, so the wait below can tell when the filter has taken effect.
        Host.awaitText(suppliers, "沪东配件行");
        ((EditText) suppliers.findViewById(R.id.searchEdit)).setText("轮胎");
        Host.await(100, () -> !Host.texts(suppliers.getWindow().getDecorView()).contains("沪东配件行"));
        Host.tapText(suppliers.getWindow().getDecorView(), "城南轮胎专营店");
        suppliers.findViewById(R.id.applyBtn).performClick();
        Intent next = Host.awaitNext(suppliers).intent;
        // Exactly one chosen supplier is passed on.
        assertEquals(1, ((List<?>) next.getSerializableExtra("seller_list")).size());
        Activity amount = Robolectric.buildActivity(ApplyAccountPeriodActivity.class, next).setup().get();
        Host.awaitText(amount, "可用额度¥2000");
        return amount;
    }

    /** Presses and holds the list row that shows the text. */
    private static void longPress(Activity activity, String text) {
        // Takes the first TextView whose text equals the given text and long-clicks its parent. It
        // throws AssertionError when no view matches.
        for (TextView view : Host.views(activity.getWindow().getDecorView(), TextView.class)) {
            if (text.contentEquals(view.getText())) {
                ((View) view.getParent()).performLongClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Logged in, the 我的 tab's 我的账期 opens the account periods (ARouter /credit_term/MyAccountPeriodActivity). */
    private static Activity openMyAccountPeriods() throws Exception {
        Host.login();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_profile_center).performClick();
        Host.awaitText(main, "我的账期");
        Host.tapText(main.getWindow().getDecorView(), "我的账期");
        // The profile entry's intent must name MyAccountPeriodActivity before the test builds that
        // activity from it.
        Intent next = Host.awaitNext(main).intent;
        assertEquals(MyAccountPeriodActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MyAccountPeriodActivity.class, next).setup().get();
    }
}
