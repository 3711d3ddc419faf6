/*
 * Handles a tap on a seller's rebate switch. onClick builds a join point from the static pointcut
 * and hands CatchExceptionAspect a closure, which calls toggleRebate. toggleRebate flips the
 * rebate flag on the matching entry of the activity's orderSellers. When the seller's flag then
 * reads on, it unchecks every selectable coupon. It then asks the activity to reload the order
 * fee. The pointcut is built once in the static initializer, before any click can occur.
 */
package com.dorlera.automobile.adapter;

import android.view.View;

import com.devin.tool_aop.annotation.CatchException;
import com.devin.tool_aop.aspect.CatchExceptionAspect;
import com.dorlera.automobile.entity.OrderCoupon;
import com.dorlera.automobile.entity.OrderFeeSeller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OrderSubmitAdapter$8 implements View.OnClickListener {
    private static JoinPoint.StaticPart pointcut = null;
    static {
        initPointcuts();
    }
    final OrderSubmitAdapter adapter;
    final OrderFeeSeller seller;

    OrderSubmitAdapter$8(OrderSubmitAdapter adapter, OrderFeeSeller seller) {
        this.adapter = adapter;
        this.seller = seller;
    }

    private static void initPointcuts() {
        Factory factory = new Factory("OrderSubmitAdapter.java", OrderSubmitAdapter$8.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dorlera.automobile.adapter.OrderSubmitAdapter$8", "android.view.View", "v", "", "void"), 400);
    }

    static final void toggleRebate(OrderSubmitAdapter$8 self, View view, JoinPoint point) {
        // indexOf matches by equals. A seller that is no longer in the list gives -1, and the tap
        // then changes nothing and does not reload fees.
        int index = self.adapter.activity.orderSellers.indexOf(self.seller);
        if (index != -1) {
            self.adapter.activity.orderSellers
                    .get(index)
                    .setChosenRebate(!self.seller.getChosenRebate());
            //如果返利开启，将优惠券都置为未选中状态
            if (self.seller.getChosenRebate()) {
                for (OrderCoupon coupon : self.seller.getSelectableCouponList()) {
                    coupon.setChecked(false);
                }
            }
            self.adapter.activity.loadOrderFee();
        }
    }

    @Override
    @CatchException
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(pointcut, this, this, view);
            CatchExceptionAspect aspect = CatchExceptionAspect.aspectOf();
            // This order must match the positions that OrderSubmitAdapter$8$AjcClosure1.run reads
            // from its state array.
            Object[] args = new Object[] { this, view, point };
            aspect.catchException(new OrderSubmitAdapter$8$AjcClosure1(args)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any throwable, checked or not, leave onClick unwrapped even
        // though onClick declares none.
        throw (T) thrown;
    }
}
