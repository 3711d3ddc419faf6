/*
 * Carries the activity and its join point in the state array; run casts them back and calls
 * ProductDetailActivity.setViewBody, which renders the product page.
 */
package com.dorlera.automobile.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProductDetailActivity$AjcClosure1 extends AroundClosure {
    public ProductDetailActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        ProductDetailActivity.setViewBody((ProductDetailActivity) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
