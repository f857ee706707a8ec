/*
 * Draws an oval outline around one tracked face on a camera overlay. Each new instance takes the
 * next color from a static three-entry table, so successive faces cycle through the colors.
 * onObjectUpdated stores the latest face and asks for a redraw. draw then reads that face,
 * converts its center and half-size to view coordinates with the base class's mirror and scale
 * helpers, and strokes the oval. Until the first update arrives, draw paints nothing.
 */
package com.zaltavex.qrpassport.ui.scan.face;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.android.gms.vision.face.Face;

import com.zaltavex.qrpassport.ui.scan.camera.DetectionGraphic;
import com.zaltavex.qrpassport.ui.scan.camera.GraphicOverlay;

import kotlin.jvm.internal.Intrinsics;

/**
 * Graphic instance for rendering the outline of a face within an associated graphic overlay view.
 */
public final class FaceGraphic extends DetectionGraphic<Face> {
    private final Paint fillPaint;
    private final Paint outlinePaint;
    /**
     * Volatile, so a face written by onObjectUpdated on one thread is seen by draw on another.
     */
    private volatile Face face;

    // Index of the color handed to the most recently created graphic; each new graphic takes the next one.
    private static int colorIndex;
    private static float strokeWidth;

    public FaceGraphic(GraphicOverlay<?> overlay) {
        super(overlay);
        Intrinsics.checkParameterIsNotNull(overlay, "overlay");
        // With three colors, the first graphic gets index 1 (red), the second 2 (yellow) and the
        // third 0 (magenta).
        colorIndex = (colorIndex + 1) % colors.length;
        int selectedColor = colors[colorIndex];

        fillPaint = new Paint();
        fillPaint.setColor(selectedColor);

        outlinePaint = new Paint();
        outlinePaint.setColor(selectedColor);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void draw(Canvas canvas){
        // The field is read once, so the null check and the math below work on the same face.
        Face from = face;
        if (from == null) {
            return;
        }

        // This is the face center in detector coordinates: a position x of 100 and a width of 80
        // give 140 before mirroring.
        float x = mirrorX(from.getPosition().x + from.getWidth() / 2);
        float y = scaleVertical(from.getPosition().y + from.getHeight() / 2);
        float xOffset = scaleWidth(from.getWidth() / 2.0f);
        float yOffset = scaleHeight(from.getHeight() / 2.0f);
        float left = x - xOffset;
        float top = y - yOffset;
        float right = x + xOffset;
        float bottom = y + yOffset;
        canvas.drawOval(left, top, right, bottom, outlinePaint);
    }

    @Override
    public void onObjectUpdated(Face face) {
        Intrinsics.checkParameterIsNotNull(face, "face");
        this.face = face;
        invalidate();
    }

    public static final class Defaults {
        private Defaults() {}

        public Defaults(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        strokeWidth = 5.0F;
        new Defaults(null);
        strokeWidth = 5.0F;
        // Magenta, red and yellow, cycled through as graphics are created.
        colors = new int[]{-65281, -65536, -256};
    }

    /**
     * The static block above assigns this; the field has no initializer of its own, so nothing
     * overwrites that value afterwards.
     */
    private static final int[] colors;
}
