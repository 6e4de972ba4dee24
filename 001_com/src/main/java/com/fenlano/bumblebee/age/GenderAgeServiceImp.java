/*
 * Sends the two gender-and-age requests and keeps the GenderAge cached in SharedPrefs in step with
 * their results. clear posts request code 100308 with no parameters and routes the answer through
 * GenderAgeCallback to onGenderAgeFetched, which stores it under key_gender_age. submitGenderAge
 * posts code 100307 and merges the returned student status into that same cached object. Both
 * codes match the @HttpAnnotation values of GetGenderAgeRequest and SaveGenderAgeRequest in this
 * package, whose getObj methods produce the models these callbacks receive.
 */
package com.fenlano.bumblebee.age;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.age.GenderAgeService;
import com.fenlano.bumblebee.common.age.SubmitGenderAgeCallback;
import com.fenlano.bumblebee.common.age.model.GenderAge;
import com.fenlano.bumblebee.common.age.model.StudentStatus;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.common.util.SharedPrefs;

@QkServiceDeclare(api = GenderAgeService.class, singleton = true)
public class GenderAgeServiceImp implements GenderAgeService {

    @Override
    public void clear() {
        MethodBeat.i(11388);
        // The builder gets no entries, so this request sends no fields of its own.
        NameValueUtils builder = NameValueUtils.create();
        RequestManager2.postOnce(BaseApplication.getInstance(), 100308, builder.build(), GenderAgeCallback.INSTANCE);
        MethodBeat.o(11388);
    }

    /**
     * Caches only a 100308 result that succeeded, has page code 0 and a non-null model. Failures,
     * other page codes and other action codes leave the stored values as they were. The phone is
     * written only when the model is a GenderAge, so any other model type is cached without
     * touching key_user_phone.
     */
    static final void onGenderAgeFetched(boolean isOk, int pageCode, int action, String msg, Object model) {
        MethodBeat.i(11390);
        if (action == 100308) {
            if (isOk) {
                if (pageCode == 0 && model != null) {
                    SharedPrefs.getInstance().putObject("key_gender_age", model);
                    if (model instanceof GenderAge) {
                        SharedPrefs.getInstance().putString("key_user_phone",
                                ((GenderAge) model).getPhone());
                    }
                }
            }
        }
        MethodBeat.o(11390);
    }

    @Override
    public void submitGenderAge(String gender, String age, SubmitGenderAgeCallback callback) {

        MethodBeat.i(11389);
        NameValueUtils builder = NameValueUtils.create().append("gender", gender).append("age", age);
        RequestManager2.post(BaseApplication.getInstance(), 100307, builder.build(), new RequestManager2.ResultCallback() {

            @Override
            public void onResult(boolean isOk, int pageCode, int action, String msg, Object model) {
                MethodBeat.i(11393);
                if (action == 100307) {
                    if (isOk && pageCode == 0 && model != null) {
                        // A GenderAge cached earlier under this key by the fetch path is updated in
                        // place and written back; without one, a new one is saved.
                        GenderAge genderAge = SharedPrefs.getInstance().getObject("key_gender_age", GenderAge.class);
                        if (genderAge == null) {
                            genderAge = new GenderAge();
                        }
                        GenderAge.Record record = genderAge.getRecord();
                        if (record == null) {
                            record = new GenderAge.Record();
                            genderAge.setRecord(record);
                        }
                        // The cast assumes the 100307 model is a StudentStatus, which is what
                        // SaveGenderAgeRequest.getObj parses. The record is marked complete
                        // whatever the student flag is.
                        record.setStudent(((StudentStatus) model).isStudent());
                        record.setComplete(true);
                        SharedPrefs.getInstance().putObject("key_gender_age", genderAge);
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    } else if (callback != null) {
                        callback.onResult(false);
                    }
                }
                MethodBeat.o(11393);
            }

        });
        MethodBeat.o(11389);
    }

}
