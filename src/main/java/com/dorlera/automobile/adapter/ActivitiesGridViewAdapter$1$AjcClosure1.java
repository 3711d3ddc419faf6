/*
 * AspectJ around closure that resumes the intercepted activity click by calling the listener's
 * handleClick.
 */
package com.dorlera.automobile.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivitiesGridViewAdapter$1$AjcClosure1 extends AroundClosure { 

	public ActivitiesGridViewAdapter$1$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// The state slots follow the order onClick packs them in: listener, view, join point.
		ActivitiesGridViewAdapter$1.handleClick((ActivitiesGridViewAdapter$1) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
		return null;
	}
}
