package com.flurgle.camerakit;

import java.io.File;

/**
 * Stand-in for CameraKit's CameraListener; the code overrides onPictureTaken, onVideoTaken and
 * the obfuscated a() = onCameraOpened and b() = onCameraClosed.
 */
public abstract class CameraListener {

    public void a() {
    }

    public void b() {
    }

    public void onPictureTaken(byte[] jpeg) {
    }

    public void onVideoTaken(File video) {
    }
}
