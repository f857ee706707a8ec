// Plain stand-in for Play services vision's FaceDetector (com.google.android.gms.vision.face.FaceDetector;
// play-services-vision is not served). It cannot find faces: it reports one face covering the whole frame while the
// system property "camera.frames.face" is "true" (read at each frame), and none otherwise.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

public class FaceDetector extends Detector<Face> {
    private FaceDetector() {
    }

    public static class Builder {
        /**
         * Context unused; none of Play services' settings such as setTrackingEnabled,
         * setLandmarkType or setMode exist here.
         */
        public Builder(Context context) {
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }

    @Override
    public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> faces = new SparseArray<>();
        if (Boolean.getBoolean("camera.frames.face")) {
            Frame.Metadata size = frame.getMetadata();
            faces.put(0, new Face(0, new PointF(0, 0), size.getWidth(), size.getHeight()));
        }
        return faces;
    }
}
