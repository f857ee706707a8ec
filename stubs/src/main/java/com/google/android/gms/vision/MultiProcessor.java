// Stand-in for Play services vision's MultiProcessor (com.google.android.gms.vision.MultiProcessor;
// play-services-vision is not served): one Tracker per item id, made by the Factory when the id first shows up.
// An item missing from a frame gets onMissing; missing for more than 3 frames in a row, onDone.
package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MultiProcessor<T> implements Detector.Processor<T> {
    private final Factory<T> factory;
    private final int maxGapFrames;
    private final Map<Integer, Entry<T>> trackers = new HashMap<>();

    private MultiProcessor(Factory<T> factory, int maxGapFrames) {
        this.factory = factory;
        this.maxGapFrames = maxGapFrames;
    }

    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    public static class Builder<T> {
        private final Factory<T> factory;

        public Builder(Factory<T> factory) {
            this.factory = factory;
        }

        public MultiProcessor<T> build() {
            // The gap is fixed at 3 frames; Play services' builder also offers setMaxGapFrames,
            // whose default is 3.
            return new MultiProcessor<>(factory, 3);
        }
    }

    private static final class Entry<T> {
        final Tracker<T> tracker;
        int missed;

        Entry(Tracker<T> tracker) {
            this.tracker = tracker;
        }
    }

    @Override
    public synchronized void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            T item = items.valueAt(i);
            Entry<T> entry = trackers.get(id);
            if (entry == null) {
                entry = new Entry<>(factory.create(item));
                trackers.put(id, entry);
                entry.tracker.onNewItem(id, item);
            }
            entry.missed = 0;
            entry.tracker.onUpdate(detections, item);
        }
        Iterator<Map.Entry<Integer, Entry<T>>> it = trackers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Entry<T>> tracked = it.next();
            if (items.indexOfKey(tracked.getKey()) >= 0) {
                continue;
            }
            Entry<T> entry = tracked.getValue();
            entry.missed++;
            if (entry.missed > maxGapFrames) {
                it.remove();
                entry.tracker.onDone();
            } else {
                entry.tracker.onMissing(detections);
            }
        }
    }

    @Override
    public synchronized void release() {
        for (Entry<T> entry : trackers.values()) {
            entry.tracker.onDone();
        }
        trackers.clear();
    }
}
