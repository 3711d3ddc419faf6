/*
 * Sends a click on a group entry through SingleClickAspect before the real work runs. onClick
 * packs this listener, the view and a runtime join point into a GroupInfoClickClosure. It passes
 * that closure, with the method's SingleClick annotation, to the aspect's around advice. When the
 * aspect proceeds, the closure calls handleClick. The static join point is built once when the
 * class loads, and the annotation is looked up once and then cached.
 */
package com.dorlera.automobile.adapter;

import android.view.View;

import com.devin.tool_aop.annotation.SingleClick;
import com.devin.tool_aop.aspect.SingleClickAspect;
import com.dorlera.automobile.entity.RCGroupInfo;
import com.dorlera.automobile.util.ActivityUtil;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GroupInfoClickListener implements View.OnClickListener {
    final RCConversationMyMessageListAdapter adapter;
    final RCGroupInfo groupInfo;

    GroupInfoClickListener(RCConversationMyMessageListAdapter adapter, RCGroupInfo groupInfo) {
        this.adapter = adapter;
        this.groupInfo = groupInfo;
    }

    /**
     * Runs the click work once the aspect lets the call proceed: it notifies the adapter's
     * fragment first, then opens the conversation detail for the group's id and seller id.
     */
    static final void handleClick(GroupInfoClickListener listener, View view,
                                  JoinPoint joinPoint) {
        listener.adapter.fragment.onConversationClicked();

        ActivityUtil.openConversationDetail(listener.adapter.context, listener.groupInfo.getId(),
                listener.groupInfo.getSellerId(), 0);
    }

    static {
        // The static part must exist before any onClick builds a runtime join point from it.
        initJoinPoints();
    }

    private static JoinPoint.StaticPart joinPoint;
    private static Annotation singleClickAnnotation;
    private static void initJoinPoints() {
        Factory factory = new Factory("RCConversationMyMessageListAdapter.java",
                GroupInfoClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dorlera.automobile.adapter.RCConversationMyMessageListAdapter$5", "android.view.View", "view", "", "void"),
                154);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        try {
            JoinPoint joinPoint=Factory.makeJP(this.joinPoint, this, this, view);
            SingleClickAspect aspectOf = SingleClickAspect.aspectOf();
            Object[] objArr = new Object[]{this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new GroupInfoClickClosure(objArr).linkClosureAndJoinPoint(69648);
            Annotation annotation = singleClickAnnotation;
            // Reflection runs only on the first click; later clicks reuse the cached annotation.
            if (annotation == null) {
                annotation = GroupInfoClickListener.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            aspectOf.around(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable th) {
            // Rethrows any throwable unchanged, checked ones included, since onClick cannot
            // declare them.
            throw rethrow(th);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
