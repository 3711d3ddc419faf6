package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorlera.automobile.activity.ChooseCarTypeActivity;

import java.util.Map;

/** Routes of the group "app" (from the @Route paths), as arouter-compiler would write them. */
public class ARouter$$Group$$app implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/app/ChooseCarTypeActivity", RouteMeta.build(RouteType.ACTIVITY, ChooseCarTypeActivity.class,
                "/app/choosecartypeactivity", "app", null, -1, -2147483648));
    }
}
