/*
 * Provides the PublishNavigator service, declared through QkServiceDeclare with that interface as
 * its api. openAlbum opens the ImagePicker on the given activity. Each of its three callbacks only
 * writes an error-level log line. On success the picked PublishData is serialized to JSON for the
 * log and is not handed on to anyone.
 */
package com.fenlano.bumblebee.publish;

import android.app.Activity;
import android.util.Log;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.platform.album.ImagePicker;
import com.norvarel.platform.album.PickCallback;
import com.norvarel.platform.album.model.PublishData;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.publish.PublishNavigator;

@QkServiceDeclare(
        api = PublishNavigator.class
)
public class PublishServicImp implements PublishNavigator {

    @Override
    public void openAlbum(Activity activity) {
        MethodBeat.i(2369);
        // The activity hosts the picker; the outcome arrives only through this callback object.
        ImagePicker.getInstance().pick(activity, null, 6, 3, new PickCallback() {
            @Override
            public void onSuccess(final PublishData data) {
                MethodBeat.i(2366);
                Log.e("DisCoverContainer", "AlbumKitManager onSucess " + JSONUtils.toJson(data));
                MethodBeat.o(2366);
            }

            @Override
            public void onFailure() {
                MethodBeat.i(2367);
                Log.e("DisCoverContainer", "AlbumKitManager onFail() ");
                MethodBeat.o(2367);
            }

            @Override
            public void onCancel() {
                MethodBeat.i(2368);
                Log.e("DisCoverContainer", "AlbumKitManager onCancel() ");
                MethodBeat.o(2368);
            }
        });
        MethodBeat.o(2369);
    }
}
