/*
 * Handles a tap on the promotion row through SingleClickAspect. onClick builds a join point and
 * packs the listener, view and join point into ProductDetailActivity$8$AjcClosure1. It passes that
 * closure, with the method's SingleClick annotation, to the aspect's around advice. The closure
 * calls onClickBody only when the aspect proceeds, and onClickBody logs an event and opens the
 * promotion sheet. renderPromotes attaches one instance to layoutActivities.
 */
package com.dorlera.automobile.activity;

import android.view.View;

import com.devin.tool_aop.annotation.SingleClick;
import com.devin.tool_aop.aspect.SingleClickAspect;
import com.dorlera.automobile.util.StatisticsUtil;
import com.dorlera.automobile.view.PromoteBottomSheetDialogView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ProductDetailActivity$8 implements View.OnClickListener {
    /**
     * Built once by the static initializer; makeJP reads it on every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * Looked up by reflection on the first click, then reused.
     */
    private static Annotation singleClickAnnotation;
    final ProductDetailActivity activity;

    ProductDetailActivity$8(ProductDetailActivity activity) {
        this.activity = activity;
    }

    // Woven by AspectJ: the click runs through SingleClickAspect.
    @Override
    @SingleClick
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // The order must match the indexes that the closure's run reads: listener, view, join
            // point.
            Object[] state = {this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ProductDetailActivity$8$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = singleClickAnnotation;
            if (annotation == null) {
                annotation = ProductDetailActivity$8.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            aspect.around(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Rethrows anything from the aspect or the body as it is, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickBody(ProductDetailActivity$8 this_, View v, JoinPoint joinPoint) {
        StatisticsUtil.onEvent("detail_1");
        // Reads promoteList at tap time, so the sheet shows the product the activity holds at that
        // moment.
        new PromoteBottomSheetDialogView(this_.activity, this_.activity.product.promoteList);
    }

    static {
        createJoinPoint();
    }

    private static void createJoinPoint() {
        Factory factory = new Factory("ProductDetailActivity.java", ProductDetailActivity$8.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dorlera.automobile.activity.ProductDetailActivity$8", "android.view.View", "v", "", "void"), 892);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
