/*
 * Wraps a listener, a view and a join point in an AroundClosure, so that running it later calls
 * GroupInfoClickListener.handleClick with those three saved values in that order.
 */
package com.dorlera.automobile.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupInfoClickClosure extends AroundClosure {
    public GroupInfoClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        GroupInfoClickListener.handleClick((GroupInfoClickListener) this.state[0], (View) this.state[1],
                (JoinPoint) this.state[2]);
        return null;
    }
}
