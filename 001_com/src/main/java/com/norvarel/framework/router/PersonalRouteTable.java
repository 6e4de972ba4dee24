package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.fenlano.bumblebee.personal.PersonalContainerFragment;
import com.fenlano.bumblebee.personal.setting.PersonalAboutUsActivity;
import com.fenlano.bumblebee.personal.setting.PersonalContactActivity;
import com.fenlano.bumblebee.personal.setting.PersonalSettingActivity;
import com.fenlano.bumblebee.personal.setting.PersonalUserInfoSettingActivity;

import java.util.Map;

/**
 * Loaded by name as Router's package plus "PersonalRouteTable"; renaming this class drops these
 * routes without any error.
 */
public class PersonalRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routerTable) {
        // A Fragment route, so only getFragment serves it; go() finds no Activity for it.
        routerTable.put("qkan://app/fragment/personal_container", PersonalContainerFragment.class);
        routerTable.put("/personal/about_us", PersonalAboutUsActivity.class);
        routerTable.put("/personal/user_info_setting", PersonalUserInfoSettingActivity.class);
        routerTable.put("/personal/contact_us", PersonalContactActivity.class);
        routerTable.put("/personal/setting", PersonalSettingActivity.class);
    }
}
