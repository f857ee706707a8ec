/*
 * Gives the vision MultiProcessor one tracker for each newly detected face. Each tracker is a
 * FaceTracker that pairs a fresh FaceGraphic on the shared overlay and adds, updates and removes
 * it.
 */
package com.zaltavex.qrpassport.ui.scan.face;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;

import com.zaltavex.qrpassport.ui.scan.camera.GraphicOverlay;

public final class FaceGraphicFactory implements MultiProcessor.Factory<Face> {
    private final GraphicOverlay<?> overlay;

    public FaceGraphicFactory(GraphicOverlay<?> mGraphicOverlay) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(mGraphicOverlay, "mGraphicOverlay");
        overlay = mGraphicOverlay;
    }

    @Override
    public Tracker<Face> create(Face face) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(face, "face");
        // A new graphic for each face gives it its own face state and moves the color cycle on by
        // one.
        FaceGraphic graphic = new FaceGraphic(overlay);
        return new FaceTracker<>(overlay, graphic);
    }
}
