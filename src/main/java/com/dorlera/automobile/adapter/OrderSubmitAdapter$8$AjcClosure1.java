/*
 * Carries the three values that OrderSubmitAdapter$8.onClick packs, in the order holder, view,
 * join point; run casts them back by that position, calls toggleRebate and returns null.
 */
package com.dorlera.automobile.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OrderSubmitAdapter$8$AjcClosure1 extends AroundClosure {
    public OrderSubmitAdapter$8$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OrderSubmitAdapter$8.toggleRebate((OrderSubmitAdapter$8) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
