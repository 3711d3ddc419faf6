/*
 * Routes clicks on the two result buttons to RequireOrderResultActivity.clickListener, which tells
 * them apart by view id. Listeners are attached in the constructor and removed in unbind.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class RequireOrderResultActivity_ViewBinding implements Unbinder
{
	private RequireOrderResultActivity target;

	/**
	 * The views are kept so unbind can detach their listeners.
	 */
	private View viewButton, repeatButton;

	@UiThread public RequireOrderResultActivity_ViewBinding(final RequireOrderResultActivity target, View source)
	{
		this.target = target;

		viewButton = Utils.findRequiredView(source, R.id.require_order_result_view, "method 'clickListener'");
		// DebouncingOnClickListener ignores a second click that arrives straight after the first,
		// so one quick double tap cannot open two screens.
		viewButton.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				target.clickListener(v);
			}
		});
		repeatButton = Utils.findRequiredView(source, R.id.require_order_result_repeat, "method 'clickListener'");
		repeatButton.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				target.clickListener(v);
			}
		});
	}

	/**
	 * A second call throws, because target is already null.
	 */
	@CallSuper @Override public void unbind()
	{
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target = null;

		// Removing the listeners stops clicks from reaching a target that has been released.
		viewButton.setOnClickListener(null);
		viewButton = null;
		repeatButton.setOnClickListener(null);
		repeatButton = null;
	}
}
