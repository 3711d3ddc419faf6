package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorlera.automobile.credit.activity.MyAccountPeriodActivity;

import java.util.Map;

/** Routes of the group "credit_term", as arouter-compiler would write them. */
public class ARouter$$Group$$credit_term implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/credit_term/MyAccountPeriodActivity", RouteMeta.build(RouteType.ACTIVITY, MyAccountPeriodActivity.class,
                "/credit_term/myaccountperiodactivity", "credit_term", null, -1, -2147483648));
    }
}
