package com.fenlano.bumblebee.age;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.fenlano.bumblebee.common.age.AgeDialogHelper;
import com.fenlano.bumblebee.common.age.GenderAgeService;
import com.fenlano.bumblebee.common.age.model.GenderAge;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.common.widgets.GenderContainerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvarel.bridge.base.apimodel.ResponseItem;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GenderAgeTest {
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static GenderAge cached() {
        return SharedPrefs.getInstance().getObject("key_gender_age", GenderAge.class);
    }

    private static GenderContainerView options(View view) {
        if (view instanceof GenderContainerView) {
            return (GenderContainerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GenderContainerView found = options(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Get (100308) caches the age options; the age dialog saves the pick (100307); a complete record asks no more; an H5 caller whose user cancels the dialog gets -1. */
    @Test
    public void ageDialogSavesPickedAge() {
        StubServer.start();
        UserModel user = new UserModel();
        user.setMemberId("1002");
        user.setToken("token-1002");
        UserSession.setUser(user);
        JsonObject stored = null;
        for (JsonElement u : StubServer.store().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsInt() == 1002) {
                stored = u.getAsJsonObject();
            }
        }
        stored.remove("age_saved");
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();

        ServiceLocator.getService(GenderAgeService.class).clear();
        await(() -> cached() != null && cached().getOptions() != null);
        assertFalse(cached().getRecord().isComplete());
        assertEquals("13800001002", SharedPrefs.getInstance().getString("key_user_phone"));

        AgeDialogHelper.showIfNeeded(main);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        GenderContainerView view = options(dialog.getWindow().getDecorView());
        view.getChildAt(0).performClick();
        await(() -> cached().getRecord().isComplete());
        assertTrue(cached().getRecord().isStudent());
        assertEquals("1", stored.get("age").getAsString());

        AgeDialogHelper.showIfNeeded(main);
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());

        final ResponseItem[] answer = new ResponseItem[1];
        AgeDialogHelper.showDialog(main, response -> answer[0] = response);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        await(() -> answer[0] != null);
        assertEquals(-1, answer[0].errcode);
    }

    /** An age saved before any get has cached the gender/age record still answers the caller and is kept. */
    @Test
    public void ageSavedBeforeAnyFetchIsKept() {
        StubServer.start();
        UserModel user = new UserModel();
        user.setMemberId("1002");
        user.setToken("token-1002");
        UserSession.setUser(user);
        SharedPrefs.getInstance().remove("key_gender_age");
        final Boolean[] result = new Boolean[1];
        ServiceLocator.getService(GenderAgeService.class).submitGenderAge("", "1", success -> result[0] = success);
        await(() -> result[0] != null);
        assertTrue(result[0]);
        assertTrue(cached().getRecord().isComplete());
        assertTrue(cached().getRecord().isStudent());
    }
}
