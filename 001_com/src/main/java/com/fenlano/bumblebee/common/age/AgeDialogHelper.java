package com.fenlano.bumblebee.common.age;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.EntityUtil;
import com.norvarel.framework.core.service.ServiceLocator;
import com.fenlano.bumblebee.common.age.model.GenderAge;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.common.widgets.GenderContainerView;

/**
 * The age question: the cached gender/age record (key_gender_age) gives the ad/H5 user label and
 * decides whether the age dialog still has to be asked.
 */
public class AgeDialogHelper {

    private static GenderAge getGenderAge() {
        return SharedPrefs.getInstance() == null ? null
                : SharedPrefs.getInstance().getObject("key_gender_age", GenderAge.class);
    }

    /**
     * "student" once the saved record says so, "" otherwise (no label is sent then).
     */
    public static String getStudentFlag() {
        GenderAge genderAge = getGenderAge();
        if (genderAge == null || genderAge.getRecord() == null) {
            return "";
        }
        return genderAge.getRecord().isStudent() ? "student" : "";
    }

    /**
     * Asks for the age when options are known and the user has not answered yet.
     */
    public static void showIfNeeded(Activity activity) {
        GenderAge genderAge = getGenderAge();
        if (genderAge == null || genderAge.getOptions() == null
                || (genderAge.getRecord() != null && genderAge.getRecord().isComplete())) {
            return;
        }
        showDialog(activity, null);
    }

    /**
     * Shows the age options; the picked id is saved through GenderAgeService and the H5 caller,
     * if any, gets code 0 on success and -1 otherwise.
     */
    public static void showDialog(Activity activity, final CompletionHandler completion) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        GenderContainerView view = new GenderContainerView(activity);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("选择你的年龄段").setView(view).create();
        view.setOnItemClickListener(new GenderContainerView.OnItemClickListener() {
            @Override
            public void onItemSelected(String value) {
                dialog.dismiss();
                GenderAgeService service = ServiceLocator.get(GenderAgeService.class);
                if (service == null) {
                    return;
                }
                service.submitGenderAge("", value, new SubmitGenderAgeCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (completion != null) {
                            completion.complete(EntityUtil.getResp(success ? 0 : -1, ""));
                        }
                    }
                });
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (completion != null) {
                    completion.complete(EntityUtil.getResp(-1, ""));
                }
            }
        });
        dialog.show();
    }
}
