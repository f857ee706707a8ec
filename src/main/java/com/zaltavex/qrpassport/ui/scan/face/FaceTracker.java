package com.zaltavex.qrpassport.ui.scan.face;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;

import com.zaltavex.qrpassport.ui.scan.camera.DetectionGraphic;
import com.zaltavex.qrpassport.ui.scan.camera.GraphicOverlay;

import kotlin.jvm.internal.Intrinsics;

/**
 * Generic tracker which adds a graphical representation of a detected item to an overlay,
 * updates the graphic as the item changes, and removes the graphic when the item goes away.
 */
public final class FaceTracker<T> extends Tracker<T> {
    private final GraphicOverlay<?> overlay;
    private final DetectionGraphic<T> graphic;

    public FaceTracker(GraphicOverlay<?> mOverlay, DetectionGraphic<T> mGraphic) {
        Intrinsics.checkParameterIsNotNull(mOverlay, "mOverlay");
        Intrinsics.checkParameterIsNotNull(mGraphic, "mGraphic");
        overlay = mOverlay;
        graphic = mGraphic;
    }

    @Override
    public void onDone() {
        // The graphic is removed for good; this tracker never adds it back.
        overlay.remove(graphic);
    }

    /**
     * Show the graphic in the overlay and update it with the latest item.
     */
    @Override
    public void onUpdate(Detector.Detections<T> detectionResults, T item) {
        Intrinsics.checkParameterIsNotNull(detectionResults, "detectionResults");
        // The graphic is added on every update, so it shows again after a temporary miss.
        overlay.add(graphic);
        graphic.onObjectUpdated(item);
    }

    /**
     * Remove the graphic while the item is missing from the detections.
     */
    @Override
    public void onMissing(Detector.Detections<T> detectionResults) {
        Intrinsics.checkParameterIsNotNull(detectionResults, "detectionResults");
        // This is only a temporary removal; the next update with the item adds it back.
        overlay.remove(graphic);

    }

    @Override
    public void onNewItem(int id, T item) {
        // Only the index is recorded; the item is shown on the next update.
        graphic.updateIndex(id);
    }
}
