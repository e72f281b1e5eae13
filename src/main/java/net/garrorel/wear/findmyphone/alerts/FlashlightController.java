/*
 * Finds the first camera whose characteristics report a flash and sets its torch mode; turnOn and
 * turnOff differ only in the flag passed.
 */
package net.garrorel.wear.findmyphone.alerts;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;

/**
 * Turns the torch of the first camera that has a flash on and off.
 */
public class FlashlightController implements Actuator {
    private final CameraManager cameraManager;

    public FlashlightController(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    private void setTorch(boolean on) {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                // The flag can be absent, so comparing against Boolean.TRUE treats null as no
                // flash.
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameraManager.setTorchMode(id, on);
                    // Stops at the first camera with a flash, so each call switches at most one
                    // torch.
                    return;
                }
            }
        } catch (CameraAccessException e) {
            // Access failures are logged and swallowed, which leaves the torch as it was.
            Log.e("FlashlightController", "torch unavailable: " + e);
        }
    }

    @Override
    public void turnOn() {
        setTorch(true);
    }

    @Override
    public void turnOff() {
        setTorch(false);
    }
}
