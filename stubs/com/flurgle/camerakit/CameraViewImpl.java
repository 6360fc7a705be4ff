package com.flurgle.camerakit;

/**
 * Stand-in for CameraKit's camera implementation (CameraView's field c), for a device without a
 * camera: nothing opens, so b() (stop), c() (capture a picture), d() (start a video) and e()
 * (stop the video) take nothing and report nothing.
 */
public class CameraViewImpl {

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
