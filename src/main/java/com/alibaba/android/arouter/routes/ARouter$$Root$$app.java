package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app module's ARouter root, in the form arouter-compiler generates (the build runs no
 * annotation processor). ARouter.init finds it by its package; each group is loaded on first use.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("app", ARouter$$Group$$app.class);
        routes.put("credit_term", ARouter$$Group$$credit_term.class);
    }
}
