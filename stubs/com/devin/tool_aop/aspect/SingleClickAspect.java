// Stand-in for com.devin:tool_aop's SingleClickAspect. Nothing is woven here: the committed
// AspectJ-woven sources call aspectOf() and around() themselves. around() runs the click only when
// the same view was not clicked within the annotation's interval.
package com.devin.tool_aop.aspect;

import android.os.SystemClock;
import android.view.View;

import com.devin.tool_aop.annotation.SingleClick;

import org.aspectj.lang.ProceedingJoinPoint;

import java.util.Map;
import java.util.WeakHashMap;

public class SingleClickAspect {

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();
    private final Map<Object, Long> lastClickTimes = new WeakHashMap<>();

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    public Object around(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        Object key = joinPoint.getThis();
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                key = arg;
                break;
            }
        }
        long interval = singleClick != null ? singleClick.value() : 1000;
        long now = SystemClock.elapsedRealtime();
        synchronized (lastClickTimes) {
            Long last = key == null ? null : lastClickTimes.get(key);
            if (last != null && now - last < interval) {
                return null;
            }
            if (key != null) {
                lastClickTimes.put(key, now);
            }
        }
        return joinPoint.proceed();
    }
}
