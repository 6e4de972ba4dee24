/*
 * Singleton result callback that passes every network result unchanged to
 * GenderAgeServiceImp.onGenderAgeFetched. The private constructor and static INSTANCE mean each
 * GenderAgeServiceImp.clear call hands over this same shared object.
 */
package com.fenlano.bumblebee.age;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.network2.RequestManager2;

final class GenderAgeCallback implements RequestManager2.ResultCallback {

    static final RequestManager2.ResultCallback INSTANCE;

    static {
        MethodBeat.i(11385);
        INSTANCE = new GenderAgeCallback();
        MethodBeat.o(11385);
    }

    private GenderAgeCallback() {
    }

    @Override
    public void onResult(boolean isOk, int pageCode, int action, String msg, Object model) {
        MethodBeat.i(11384);
        GenderAgeServiceImp.onGenderAgeFetched(isOk, pageCode, action, msg, model);
        MethodBeat.o(11384);
    }
}
