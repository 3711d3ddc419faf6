/*
 * Click listener for one category grid cell, with the click body in handleClick so the SingleClick
 * aspect can wrap it. onClick creates a join point and a closure for this call, fetches the
 * SingleClick annotation by reflection on the first click and caches it statically. It then hands
 * the closure and annotation to the aspect's around advice. handleClick runs only if that advice
 * proceeds; it opens either a link or a category screen and logs an event chosen by position.
 */
package com.dorlera.automobile.adapter;

import android.text.TextUtils;
import android.view.View;

import com.devin.tool_aop.annotation.SingleClick;
import com.devin.tool_aop.aspect.SingleClickAspect;
import com.dorlera.automobile.entity.Category;
import com.dorlera.automobile.util.ActivityUtil;
import com.dorlera.automobile.util.AppUtil;
import com.dorlera.automobile.util.StatisticsUtil;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Item click listener; the {@link SingleClick} aspect is woven around onClick.
 */
class CategoryGridViewAdapter$1 implements View.OnClickListener {
	final Category category;
	final int position;
	final CategoryGridViewAdapter adapter;
	
	CategoryGridViewAdapter$1(CategoryGridViewAdapter adapter, Category category, int position) {
		this.adapter = adapter;
		this.category = category;
		this.position = position;
	}

   	
	@Override
	@SingleClick
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
			SingleClickAspect aspect = SingleClickAspect.aspectOf();
			Object[] args = new Object[] { this, view, joinPoint };
			ProceedingJoinPoint proceedingJoinPoint = new CategoryGridViewAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(
					69648);
			// The cache is static and shared by all listeners, so later clicks skip the reflective
			// lookup.
			Annotation annotation = CategoryGridViewAdapter$1.annotation;
			if (annotation == null) {
				annotation = getClass().getDeclaredMethod("onClick",
						new Class[] { View.class })
						.getAnnotation(SingleClick.class);
				CategoryGridViewAdapter$1.annotation = annotation;
			}

			aspect.around(proceedingJoinPoint, (SingleClick) annotation);
		} catch (Throwable throwable) {
			throw rethrow$(throwable);
		}
	}
                
	/**
	 * Rethrows the caught throwable unchanged; the erased generic cast lets checked exceptions
	 * pass without wrapping.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown)
			throws T {
		throw (T) thrown;
	}

	static {
		createJoinPoints();
	}

	private static void createJoinPoints() {
		Factory factory = new Factory("CategoryGridViewAdapter.java",
				CategoryGridViewAdapter$1.class);
		// The join point describing onClick's execution is built once, in the static initializer,
		// before any click.
		staticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
						"com.dorlera.automobile.adapter.CategoryGridViewAdapter$1",
						"android.view.View", "view", "", "void"), 74);
	}

	private static JoinPoint.StaticPart staticPart;
	private static Annotation annotation;
	static final void handleClick(CategoryGridViewAdapter$1 listener, View view,
			JoinPoint joinPoint) {
		// A null or empty jumpUrl falls back to the category screen keyed by keyName; any other
		// value is opened as a link.
		if (TextUtils.isEmpty(listener.category.jumpUrl))
			ActivityUtil.openCategory(listener.adapter.context, listener.category.keyName);
		else
			AppUtil.openLink(listener.adapter.context, listener.category.jumpUrl);
		// Positions 0 to 9 each log their own event name, in order; cells from position 10 on log
		// nothing.
		switch (listener.position) {
		default:
			break;
		case 0:
			StatisticsUtil.onEvent("index_13");
			break;
		case 1:
			StatisticsUtil.onEvent("index_14");
			break;
		case 2:
			StatisticsUtil.onEvent("index_15");
			break;
		case 3:
			StatisticsUtil.onEvent("index_16");
			break;
		case 4:
			StatisticsUtil.onEvent("index_17");
			break;
		case 5:
			StatisticsUtil.onEvent("index_18");
			break;
		case 6:
			StatisticsUtil.onEvent("index_19");
			break;
		case 7:
			StatisticsUtil.onEvent("index_20");
			break;
		case 8:
			StatisticsUtil.onEvent("index_21");
			break;
		case 9:
			StatisticsUtil.onEvent("index_22");
			break;
		}
	}
}
