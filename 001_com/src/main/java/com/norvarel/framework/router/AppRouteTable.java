package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.fenlano.bumblebee.loginguide.NewUserWithdrawLoginActivity;
import com.fenlano.bumblebee.ui.DateActivity;
import com.fenlano.bumblebee.ui.LauncherActivity;
import com.fenlano.bumblebee.ui.MainActivity;
import com.fenlano.bumblebee.web.WebViewDialog;
import com.fenlano.bumblebee.web.WebViewFragment;

import java.util.Map;

public class AppRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routerTable) {
        routerTable.put("/app/LaunchActivity", LauncherActivity.class);
        routerTable.put("/main_activity", MainActivity.class);
        routerTable.put("/date_activity", DateActivity.class);
        routerTable.put("/activity_web_view_dialog", WebViewDialog.class);
        routerTable.put("/new_user_withdraw_unlogin", NewUserWithdrawLoginActivity.class);
        // Stored with the scheme; Router.find also resolves "/fragment/web_container" to it.
        routerTable.put("qkan://app/fragment/web_container", WebViewFragment.class);
    }
}
