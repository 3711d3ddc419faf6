/*
 * Confirmation screen shown after a quote request, with three exits that each finish this screen.
 * One opens the wish detail for the wishListId extra, one reopens the request form, and the header
 * action opens the requirement list.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;

import unnamed.Navigator;

public class RequireOrderResultActivity extends BaseActivity
{
	@OnClick({R.id.require_order_result_view, R.id.require_order_result_repeat})
	void clickListener(View view)
	{
		switch (view.getId()) {
			case R.id.require_order_result_view:
				// A missing wishListId extra opens the detail with id 0.
				Navigator.openWishDetail(thisActivity, getIntent().getIntExtra("wishListId", 0), null);
				// Each branch finishes after navigating, so the back button does not return to
				// this confirmation.
				finish();
				break;
			case R.id.require_order_result_repeat:
				Navigator.openRequireOrderForm(thisActivity, null);
				finish();
				break;
		}
	}

	@Override protected void onCreateActivity(Bundle savedInstanceState, Intent intent)
	{
		initActionBar("申请报价成功");

		// Unlike other screens, the header action stays visible here and shows both an icon and
		// text.
		rightActionIcon.setBackgroundResource(R.drawable.btn_header_demand);
		rightActionText.setText("需求单");
		rightActionLayout.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Navigator.openRequireOrderList(thisActivity, null);
				finish();
			}
		});
		setWillShowBadge(false);
		setWillShowActionText(true);
	}

	@Override protected int getContentLayout()
	{
		return R.layout.require_order_result;
	}
}
