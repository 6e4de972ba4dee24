/*
 * Turns the result of a runtime permission request into either an album launch or an error item.
 * For request code 100 it opens the album with request code 1000 when every permission was
 * granted. When any permission was refused, it returns a ResponseItem with errcode 100. Any other
 * request code, and the granted case, return null.
 */
package com.norvarel.bridge.function.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.norvarel.bridge.base.apimodel.ResponseItem;
import com.norvarel.qu.open.upload.utils.AlbumUtils;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class PermissionResultHandler {

    public static ResponseItem handlePermissionResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MethodBeat.i(10585);
        switch (requestCode) {
            case 100:
                boolean isGrantSuccess = true;
                // The loop stops at the first refusal. An empty grantResults array never enters
                // the loop, so it counts as granted and the album opens.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isGrantSuccess = false;
                        break;
                    }
                }

                if (isGrantSuccess) {
                    //授权成功
                    AlbumUtils.doOpenAlbum(activity, 1000);
                } else {
                    //拒绝授权相册权限
                    ResponseItem responseItem = new ResponseItem();
                    responseItem.errcode = 100;
                    responseItem.errmsg = "用户未授权相机权限";
                    // The exit call comes before this early return so that each entry call stays
                    // paired with an exit.
                    MethodBeat.o(10585);
                    return responseItem;
                }
                break;
            default:
                break;    
        }
        
        MethodBeat.o(10585);
        return null;
    }

}
