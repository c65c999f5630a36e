/*
 * Turns ContextCompat's self-permission check into a boolean for one named permission. Any result
 * other than PERMISSION_GRANTED gives false.
 */
package com.valroria.idevice2.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * True when the app holds the given permission.
     */
    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
