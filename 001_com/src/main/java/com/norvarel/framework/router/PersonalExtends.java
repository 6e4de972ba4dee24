package com.norvarel.framework.router;

import com.fenlano.bumblebee.personal.lifecycle.PersonalLifecycle;

public class PersonalExtends {
    public static void init() {
        new PersonalLifecycle().init();
    }
}
