/*
 * Handles a tap on the more-promotions icon the same way as the promotion-row listener, but its
 * body only opens the promotion sheet and logs no event. onClick builds a join point and packs the
 * listener, view and join point into ProductDetailActivity$9$AjcClosure1. It hands that closure,
 * with the SingleClick annotation, to SingleClickAspect.around, and the body runs only if the
 * aspect proceeds. renderPromotes attaches one instance to tvMoreActivities.
 */
package com.dorlera.automobile.activity;

import android.view.View;

import com.devin.tool_aop.annotation.SingleClick;
import com.devin.tool_aop.aspect.SingleClickAspect;
import com.dorlera.automobile.view.PromoteBottomSheetDialogView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ProductDetailActivity$9 implements View.OnClickListener {
    /**
     * Built once by the static initializer, before any click can reach makeJP.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * Filled by reflection on the first click and reused afterwards.
     */
    private static Annotation singleClickAnnotation;
    final ProductDetailActivity activity;

    ProductDetailActivity$9(ProductDetailActivity activity) {
        this.activity = activity;
    }

    // Woven by AspectJ: the click runs through SingleClickAspect.
    @Override
    @SingleClick
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // Same order as the indexes that the closure's run reads.
            Object[] state = {this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ProductDetailActivity$9$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = singleClickAnnotation;
            if (annotation == null) {
                annotation = ProductDetailActivity$9.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            aspect.around(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickBody(ProductDetailActivity$9 this_, View view, JoinPoint joinPoint) {
        // The promotion list is read from the activity at tap time.
        new PromoteBottomSheetDialogView(this_.activity, this_.activity.product.promoteList);
    }

    static {
        createJoinPoint();
    }

    private static void createJoinPoint() {
        Factory factory = new Factory("ProductDetailActivity.java", ProductDetailActivity$9.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dorlera.automobile.activity.ProductDetailActivity$9", "android.view.View", "view", "", "void"), 900);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
