/*
 * Gathers the launch helpers for the credit screens. Each helper builds an Intent for one activity
 * and stores its arguments under string keys, and the receiving activity must read those keys with
 * matching types. The Intent then goes to BaseLaunchActivity as a plain launch, a launch for
 * result with the caller's request code, or a class-only launch with no extras. The last few
 * helpers only forward to earlier ones, so two names reach the same screen with the same extras.
 */
package com.dorlera.automobile.credit.util

import android.content.Context
import android.content.Intent
import android.support.v4.app.ActivityOptionsCompat

import com.dorlera.automobile.common.base.BaseLaunchActivity
import com.dorlera.automobile.credit.activity.AccounPeriodRepaymentDetailsActivity
import com.dorlera.automobile.credit.activity.AccountPeriodBillDetailsActivity
import com.dorlera.automobile.credit.activity.AccountPeriodBillListActivity
import com.dorlera.automobile.credit.activity.AccountPeriodSupplierDetailsActivity
import com.dorlera.automobile.credit.activity.ApplyAccountPeriodActivity
import com.dorlera.automobile.credit.activity.ApplyAccountPeriodSuccessActivity
import com.dorlera.automobile.credit.activity.ApplyAccountPeriodSupplierActivity
import com.dorlera.automobile.credit.activity.LocalViewPictureActivity
import com.dorlera.automobile.credit.activity.MyAccountPeriodActivity
import com.dorlera.automobile.credit.entity.AccountPeriodSupplier

import java.io.Serializable

class ActivityUtil {

    /**
     * Kept in a companion object so callers write ActivityUtil.launch without creating an
     * instance.
     */
    companion object {
        /**
         * Opens the supplier activity with a seller id; launchSupplierSelection opens the same
         * activity with no "seller_id" extra at all.
         */
        fun launch(context: Context, sellerId: Int, compat: ActivityOptionsCompat?) {
            val intent = Intent(context, ApplyAccountPeriodSupplierActivity::class.java)
            intent.putExtra("seller_id", sellerId)
            BaseLaunchActivity.launch(context, intent, compat)
        }

        fun openBillRecords(context: Context?, sellerId: Int, title: String, compat: ActivityOptionsCompat?) {
            val intent = Intent(context, AccountPeriodBillListActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("seller_id", sellerId)
            BaseLaunchActivity.launch(context, intent, compat)
        }

        /**
         * ArrayList is Serializable, so the list goes in through the Serializable putExtra
         * overload and is read back with getSerializableExtra under "seller_list"; every supplier
         * in it must also be serializable. The launch is for result, so the request code comes
         * back to the caller.
         */
        fun launchApplyAmount(context: Context, grade: Int, sellerList: ArrayList<AccountPeriodSupplier>, requestCode: Int, compat: ActivityOptionsCompat?) {
            val intent = Intent(context, ApplyAccountPeriodActivity::class.java)
            intent.putExtra("grade", grade)
            intent.putExtra("seller_list", sellerList)
            BaseLaunchActivity.launchForResult(context, intent, requestCode, compat)
        }

        fun launchSupplierSelection(context: Context, compat: ActivityOptionsCompat?) {
            BaseLaunchActivity.launchActivity(context, ApplyAccountPeriodSupplierActivity::class.java, compat)
        }

        fun launchApplySuccess(context: Context, compat: ActivityOptionsCompat?) {
            BaseLaunchActivity.launchActivity(context, ApplyAccountPeriodSuccessActivity::class.java, compat)
        }

        /**
         * No putExtra overload takes a nullable Int, so the casts select the Serializable one; the
         * details screen must read these keys with getSerializableExtra, and a null id is stored
         * as a null extra.
         */
        fun launchBillDetails(context: Context?, selleId: Int?, billId: Int?, requestCode: Int, compat: ActivityOptionsCompat?) {
            val intent = Intent(context, AccountPeriodBillDetailsActivity::class.java)
            intent.putExtra("seller_id", selleId as Serializable?)
            intent.putExtra("bill_id", billId as Serializable?)
            BaseLaunchActivity.launchForResult(context, intent, requestCode, compat)
        }

        /**
         * Unlike launchBillDetails, these ids are non-null and go in as plain int extras under the
         * same keys, so getIntExtra reads them.
         */
        fun launchSupplierDetails(context: Context?, title: String?, sellerId: Int, billId: Int, requestCode: Int, compat: ActivityOptionsCompat?) {
            val intent = Intent(context, AccountPeriodSupplierDetailsActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("seller_id", sellerId)
            intent.putExtra("bill_id", billId)
            BaseLaunchActivity.launchForResult(context, intent, requestCode, compat)
        }

        fun launchPictureViewer(context: Context?, title: String, localDrawable: Int, compat: ActivityOptionsCompat?) {
            val intent = Intent(context, LocalViewPictureActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("local_drawable", localDrawable)
            BaseLaunchActivity.launch(context, intent, compat)
        }

        /**
         * Uses the key "id" rather than the "seller_id" or "bill_id" keys the other detail screens
         * read.
         */
        fun launchRepaymentDetails(context: Context, id: Int, compat: ActivityOptionsCompat?) {
            val intent = Intent(context, AccounPeriodRepaymentDetailsActivity::class.java)
            intent.putExtra("id", id)
            BaseLaunchActivity.launch(context, intent, compat)
        }

        fun startMyAccountPeriodActivity(context: Context, compat: ActivityOptionsCompat?) {
            BaseLaunchActivity.launchActivity(context, MyAccountPeriodActivity::class.java, compat)
        }

        // Leaving the apply-success page (back or toolbar) also returns to my account period page.
        fun navigateBackFromApplySuccess(context: Context, compat: ActivityOptionsCompat?) {
            startMyAccountPeriodActivity(context, compat)
        }

        /**
         * Same result as openBillRecords: the bill list opens with the title and the seller id.
         */
        fun openRecord(context: Context?, sellerId: Int, title: String, compat: ActivityOptionsCompat?) {
            openBillRecords(context, sellerId, title, compat)
        }

        /**
         * Forwards unchanged, so nullable ids take the Serializable path described at
         * launchBillDetails.
         */
        fun openBillDetail(context: Context?, sellerId: Int?, billId: Int?, requestCode: Int, compat: ActivityOptionsCompat?) {
            launchBillDetails(context, sellerId, billId, requestCode, compat)
        }

        /**
         * Forwards to launchApplyAmount, giving the same for-result launch with grade and seller
         * list under another name.
         */
        fun startApplyAccountPeriodActivity(context: Context, grade: Int, sellerList: ArrayList<AccountPeriodSupplier>, requestCode: Int, compat: ActivityOptionsCompat?) {
            launchApplyAmount(context, grade, sellerList, requestCode, compat)
        }
    }
}
