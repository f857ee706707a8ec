// Stand-in for Play services vision's Detector (com.google.android.gms.vision.Detector; play-services-vision is not
// served): subclasses find the items of a frame in detect(); receiveFrame hands what they find to the processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    private Processor<T> processor;

    /** The items found in the frame, keyed by item id. */
    public abstract SparseArray<T> detect(Frame frame);

    public boolean isOperational() {
        return true;
    }

    /** Runs detect on the frame and passes the result to the processor, if one is set. */
    public void receiveFrame(Frame frame) {
        SparseArray<T> items = detect(frame);
        Processor<T> target;
        synchronized (this) {
            target = processor;
        }
        // A frame with no processor set is dropped here, whereas Play services throws
        // IllegalStateException.
        if (target != null) {
            target.receiveDetections(new Detections<>(items, frame.getMetadata(), isOperational()));
        }
    }

    public synchronized void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** Releases the processor; the detector takes no more frames to it. */
    public void release() {
        Processor<T> old;
        synchronized (this) {
            old = processor;
            processor = null;
        }
        if (old != null) {
            old.release();
        }
    }

    /** Receives the result of each frame. */
    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);

        void release();
    }

    /** The items found in one frame. */
    public static class Detections<T> {
        private final SparseArray<T> items;
        private final Frame.Metadata metadata;
        private final boolean operational;

        public Detections(SparseArray<T> items, Frame.Metadata metadata, boolean operational) {
            this.items = items;
            this.metadata = metadata;
            this.operational = operational;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }

        public Frame.Metadata getFrameMetadata() {
            return metadata;
        }

        public boolean detectorIsOperational() {
            return operational;
        }
    }
}
