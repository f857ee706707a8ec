// Stand-in for Play services vision's Tracker (com.google.android.gms.vision.Tracker; play-services-vision is not
// served): follows one item across frames; MultiProcessor calls it. Each callback does nothing unless overridden.
package com.google.android.gms.vision;

public class Tracker<T> {
    /** The item is seen for the first time. */
    public void onNewItem(int id, T item) {
    }

    /** The item is in the current frame (also right after onNewItem). */
    public void onUpdate(Detector.Detections<T> detections, T item) {
    }

    /** The item is not in the current frame, but may come back. */
    public void onMissing(Detector.Detections<T> detections) {
    }

    /** The item is gone for good; the tracker gets no more calls. */
    public void onDone() {
    }
}
