/*
 * Fragment for the personal container route that wires two buttons to its own methods through the
 * listener classes in this package. openUserHome routes to the user home page, passing the current
 * session uid under "member_id"; openSettings routes to "/personal/setting", the route
 * PersonalSettingActivity registers.
 */
package com.fenlano.bumblebee.personal;

import android.os.Bundle;
import android.view.View;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.Router;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.view.fragment.BaseFragment;

@Route("qkan://app/fragment/personal_container")
public class PersonalContainerFragment extends BaseFragment {

    @Override
    protected int initialize() {
        return R.layout.personal_fragment_container;
    }

    @Override
    protected void initViews() {
        MethodBeat.i(1);
        // Both ids must be present in rootView, since neither lookup is null-checked.
        rootView.findViewById(R.id.btn_to_user).setOnClickListener(new OpenUserHomeListener(this));
        rootView.findViewById(R.id.btn_setting).setOnClickListener(new OpenSettingListener(this));
        MethodBeat.o(1);
    }

    public void openUserHome(View v) {
        MethodBeat.i(2);
        Bundle bundle = new Bundle();
        // The uid is read on each click, so it follows the session at that moment.
        bundle.putString("member_id", UserSession.getUid());
        Router.build("/video/user_home").with(bundle).go(PersonalContainerFragment.this);
        MethodBeat.o(2);
    }

    public void openSettings(View v) {
        MethodBeat.i(3);
        Router.build("/personal/setting")
                .go(PersonalContainerFragment.this);
        MethodBeat.o(3);
    }

}
