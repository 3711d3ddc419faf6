/*
 * Carries the promotion-row listener, its View and its join point in the state array; run casts
 * them back by index and calls ProductDetailActivity$8.onClickBody, then returns null.
 */
package com.dorlera.automobile.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProductDetailActivity$8$AjcClosure1 extends AroundClosure {
    public ProductDetailActivity$8$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ProductDetailActivity$8.onClickBody((ProductDetailActivity$8) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
