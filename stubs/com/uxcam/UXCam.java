package com.uxcam;

/**
 * Stand-in for UXCam (com.uxcam:uxcam, from the vendor's repository, not served). Screen
 * recording cannot be had: starting it records nothing.
 */
public final class UXCam {
    private UXCam() {
    }

    public static void startWithKey(String appKey) {
    }
}
