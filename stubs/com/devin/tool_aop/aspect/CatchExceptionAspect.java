// Stand-in for com.devin:tool_aop's CatchExceptionAspect. Nothing is woven here: the committed
// AspectJ-woven sources call aspectOf() and catchException() themselves, which runs the method and
// logs whatever it throws instead of letting it crash the app.
package com.devin.tool_aop.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;

public class CatchExceptionAspect {

    private static final CatchExceptionAspect INSTANCE = new CatchExceptionAspect();

    public static CatchExceptionAspect aspectOf() {
        return INSTANCE;
    }

    public Object catchException(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed();
        } catch (Throwable throwable) {
            Log.e("CatchException", "caught in " + joinPoint.getSignature(), throwable);
            return null;
        }
    }
}
