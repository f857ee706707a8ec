package com.zaltavex.qrpassport.ui.scan.face;

import c.b.b.a.i.d_2;
import c.b.b.a.i.e_2;
import c.b.b.a.i.g.a_2;

import com.zaltavex.qrpassport.ui.scan.camera.GraphicOverlay;

public final class FaceGraphicFactory implements d_2.b_2<a_2> {
    private final GraphicOverlay<?> overlay;

    public FaceGraphicFactory(GraphicOverlay<?> mGraphicOverlay) {
        g.j.b.d_2.b(mGraphicOverlay, "mGraphicOverlay");
        overlay = mGraphicOverlay;
    }

    @Override
    public e_2<a_2> a(a_2 face) {
        g.j.b.d_2.b(face, "face");
        // Each new face gets its own graphic, and so the next color, plus its own tracker.
        FaceGraphic graphic = new FaceGraphic(overlay);
        return new FaceTracker<>(overlay, graphic);
    }
}
