package com.zaltavex.qrpassport.ui.scan.face;

import c.b.b.a.i.b_2;
import c.b.b.a.i.e_2;

import com.zaltavex.qrpassport.ui.scan.camera.DetectionGraphic;
import com.zaltavex.qrpassport.ui.scan.camera.GraphicOverlay;

import g.j.b.d_2;

/**
 * Generic tracker which adds a graphical representation of a detected item to an overlay,
 * updates the graphic as the item changes, and removes the graphic when the item goes away.
 */
public final class FaceTracker<T> extends e_2<T> {
    private final GraphicOverlay<?> overlay;
    private final DetectionGraphic<T> graphic;

    public FaceTracker(GraphicOverlay<?> mOverlay, DetectionGraphic<T> mGraphic) {
        d_2.b(mOverlay, "mOverlay");
        d_2.b(mGraphic, "mGraphic");
        overlay = mOverlay;
        graphic = mGraphic;
    }

    @Override
    public void a() {
        // The graphic is removed for good; this tracker never adds it back.
        overlay.remove(graphic);
    }

    /**
     * Show the graphic in the overlay and update it with the latest item.
     */
    @Override
    public void a(b_2.a_2<T> detectionResults, T item) {
        d_2.b(detectionResults, "detectionResults");
        // The graphic is added on every update, so it shows again after a temporary miss.
        overlay.add(graphic);
        graphic.onObjectUpdated(item);
    }

    /**
     * Remove the graphic while the item is missing from the detections.
     */
    @Override
    public void a(b_2.a_2<T> detectionResults) {
        d_2.b(detectionResults, "detectionResults");
        // This is only a temporary removal; the next update with the item adds it back.
        overlay.remove(graphic);

    }

    @Override
    public void a(int id, T item) {
        // Only the index is recorded; the item is shown on the next update.
        graphic.updateIndex(id);
    }
}
