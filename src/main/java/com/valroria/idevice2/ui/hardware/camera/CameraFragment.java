/*
 * Lists each camera id from CameraManager as a "Camera <id>" row whose value names the lens
 * facing. A CameraAccessException ends the loop, and the rows gathered so far are returned.
 */
package com.valroria.idevice2.ui.hardware.camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.valroria.idevice2.ui.hardware.InfoFragment;

import java.util.HashMap;

/**
 * One row per camera that CameraManager lists, with the way it faces.
 */
public class CameraFragment extends InfoFragment {

    @Override
    protected HashMap<String, String> getInfos(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        HashMap<String, String> map = new HashMap<>();
        try {
            for (String id : manager.getCameraIdList()) {
                int facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // Any facing other than back or front shows as EXTERNAL. The key is built in code,
                // not taken from a string resource.
                map.put("Camera " + id, facing == CameraCharacteristics.LENS_FACING_BACK ? "BACK"
                        : facing == CameraCharacteristics.LENS_FACING_FRONT ? "FRONT" : "EXTERNAL");
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return map;
    }
}
