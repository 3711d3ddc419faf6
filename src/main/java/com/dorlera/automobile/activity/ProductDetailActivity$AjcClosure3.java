/*
 * Carries the activity and its join point in the state array; run casts them back and calls
 * ProductDetailActivity.setPriceTextSpanBody, which formats the price text.
 */
package com.dorlera.automobile.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProductDetailActivity$AjcClosure3 extends AroundClosure {
    public ProductDetailActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ProductDetailActivity.setPriceTextSpanBody((ProductDetailActivity) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
