// Stand-in for com.google.android.gms.vision.Tracker (play-services-vision): follows one detected
// item from frame to frame (see MultiProcessor).
package com.google.android.gms.vision;

public class Tracker<T> {

    public void onNewItem(int id, T item) {
    }

    public void onUpdate(Detector.Detections<T> detections, T item) {
    }

    public void onMissing(Detector.Detections<T> detections) {
    }

    public void onDone() {
    }
}
