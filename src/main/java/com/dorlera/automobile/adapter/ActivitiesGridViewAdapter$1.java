/*
 * Click listener for one activity grid cell, with the click body moved into handleClick so the
 * SingleClick aspect can wrap it. onClick builds a join point and a closure holding the listener,
 * view and join point. It looks up the method's SingleClick annotation once, caches it in a static
 * field, and passes the closure and annotation to the aspect's around advice. The web URL opens
 * and the event is logged only if that advice proceeds through the closure.
 */
package com.dorlera.automobile.adapter;

import android.view.View;

import com.devin.tool_aop.annotation.SingleClick;
import com.devin.tool_aop.aspect.SingleClickAspect;
import com.dorlera.automobile.entity.WonderfulActivity;
import com.dorlera.automobile.util.ActivityUtil;
import com.dorlera.automobile.util.StatisticsUtil;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Item click listener; the {@link SingleClick} aspect is woven around onClick.
 */
class ActivitiesGridViewAdapter$1 implements View.OnClickListener {
	/**
	 * Captured by each getView call, so every listener refers to the item and position its cell
	 * shows at that moment.
	 */
	final WonderfulActivity activity;
	final int position;
	final ActivitiesGridViewAdapter adapter;
	
	ActivitiesGridViewAdapter$1(ActivitiesGridViewAdapter adapter, WonderfulActivity activity, int position) {
		this.adapter = adapter;
		this.activity = activity;
		this.position = position;
	}

   	
	@Override
	@SingleClick
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
			SingleClickAspect aspect = SingleClickAspect.aspectOf();
			Object[] args = new Object[] { this, view, joinPoint };
			ProceedingJoinPoint proceedingJoinPoint = new ActivitiesGridViewAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(
					69648);
			Annotation annotation = ActivitiesGridViewAdapter$1.annotation;
			if (annotation == null) {
				annotation = getClass().getDeclaredMethod("onClick",
						new Class[] { View.class })
						.getAnnotation(SingleClick.class);
				ActivitiesGridViewAdapter$1.annotation = annotation;
			}

			aspect.around(proceedingJoinPoint, (SingleClick) annotation);
		} catch (Throwable throwable) {
			// Any failure, checked or not, leaves onClick unwrapped through rethrow$.
			throw rethrow$(throwable);
		}
	}
                
	/**
	 * Throws the throwable as it is; the unchecked generic cast lets a checked exception leave
	 * onClick without being declared or wrapped.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown)
			throws T {
		throw (T) thrown;
	}

	static {
		createJoinPoints();
	}

	private static void createJoinPoints() {
		Factory factory = new Factory("ActivitiesGridViewAdapter.java",
				ActivitiesGridViewAdapter$1.class);
		staticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
						"com.dorlera.automobile.adapter.ActivitiesGridViewAdapter$1",
						"android.view.View", "view", "", "void"), 75);
	}

	private static JoinPoint.StaticPart staticPart;
	private static Annotation annotation;
	static final void handleClick(ActivitiesGridViewAdapter$1 listener, View view,
			JoinPoint joinPoint) {
		ActivityUtil.openWebUrl(listener.adapter.context, listener.activity.getWebUrl());
		// Only positions 0 and 1 log a statistics event, one event name each; other cells just
		// open the URL.
		switch (listener.position) {
		default:
			break;
		case 0:
			StatisticsUtil.onEvent("index_23");
			break;
		case 1:
			StatisticsUtil.onEvent("index_24");
			break;
		}
	}
}
