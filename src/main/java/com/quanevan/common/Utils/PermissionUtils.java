/*
 * One shared instance that checks runtime permissions through AndroidX compat calls.
 */
package com.quanevan.common.Utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quanevan.common.cominterface.ResultCallback;

/** Runtime permissions: true when all are granted, otherwise asks for them and answers false. */
public class PermissionUtils {

    public static final PermissionUtils instance = new PermissionUtils();

    public void request(Activity activity, String[] permissions, ResultCallback callback) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // As soon as one permission is missing, the whole list is requested with request
                // code 1.
                ActivityCompat.requestPermissions(activity, permissions, 1);
                // False is reported at once; the user's answer to the prompt is never passed to
                // this callback.
                callback.onFinish(false);
                return;
            }
        }
        // An empty array also reaches here and gives true.
        callback.onFinish(true);
    }
}
