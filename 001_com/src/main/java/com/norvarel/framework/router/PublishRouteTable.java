package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.fenlano.bumblebee.publish.PublishActivity;

import java.util.Map;

public class PublishRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routerTable) {
        routerTable.put("/publish_activity", PublishActivity.class);
    }
}
