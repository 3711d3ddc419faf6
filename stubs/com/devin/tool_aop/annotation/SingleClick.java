// Stand-in for com.devin:tool_aop: marks a click handler that SingleClickAspect debounces.
package com.devin.tool_aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {
    /** Milliseconds during which a second click on the same view is dropped. */
    long value() default 1000;
}
