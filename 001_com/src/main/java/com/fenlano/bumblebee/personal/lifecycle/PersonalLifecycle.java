/*
 * Registers the personal component for the router's lifecycle support; init is empty, so no
 * startup work runs here.
 */
package com.fenlano.bumblebee.personal.lifecycle;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.router.support.AbsLifecycle;

@Component("personal")
public class PersonalLifecycle extends AbsLifecycle {

    @Override
    public void init() {

    }

}
