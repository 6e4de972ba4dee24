/*
 * Loads a PersonalSettingModel for the attached view. initialize builds one SettingRequest whose
 * callback parses the response JSON, and refresh sends it; until initialize has run, refresh does
 * nothing.
 */
package com.fenlano.bumblebee.personal.setting.mvp;

import com.norvarel.framework.common.mvp.BasePresenter;
import com.norvarel.framework.core.utils.JSONUtils;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.personal.setting.PersonalSettingModel;

public class PersonalSettingPresenter extends BasePresenter<PersonalSettingContract.View> implements PersonalSettingContract.Presenter {

    private SettingRequest request;

    @Override
    public void initialize() {
        MethodBeat.i(53);
        request = new SettingRequest(new SettingResultCallback() {
            @Override
            public void onResult(boolean isSuccess, int errorCode, Object response) {
                MethodBeat.i(52);
                // Results that arrive after the view has detached are dropped.
                if (!isViewAttached()) {
                    MethodBeat.o(52);
                    return;
                }
                // Only a success flag together with error code 0 and a non-null body counts as a
                // result. Any other combination shows the exception view with an empty message.
                if (isSuccess && errorCode == 0 && response != null) {
                    PersonalSettingModel personalSettingModel = JSONUtils.fromJson(response.toString(), PersonalSettingModel.class);
                    getView().updateInfo(personalSettingModel);
                } else
                    getView().showExceptionView("");
                MethodBeat.o(52);
            }
        });
        MethodBeat.o(53);
    }

    public void refresh() {
        MethodBeat.i(54);
        if (request != null)
            request.send();
        MethodBeat.o(54);
    }

}
