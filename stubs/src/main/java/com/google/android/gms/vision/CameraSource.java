// Stand-in for Play services vision's CameraSource (com.google.android.gms.vision.CameraSource; play-services-vision
// is not served). The camera is a device: this one takes its frames from the image files (.png, .jpg, .jpeg) of the
// folder that the system property "camera.frames.dir" names (read at start). On a background thread it polls the
// folder and feeds each file it has not fed before, in name order, as one frame to the detector's receiveFrame, at
// most the requested fps. A file is fed once in the process, so a new camera does not replay old frames; a file
// that does not decode yet is tried again at the next poll. Frames keep their own size; the preview is not drawn.
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CameraSource {
    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    private static final String TAG = "CameraSource";
    /** Paths of the files already fed, by any camera of this process. */
    private static final Set<String> fed = Collections.synchronizedSet(new HashSet<String>());

    private final Detector<?> detector;
    private final int facing;
    private final Size previewSize;
    private final long frameMillis;
    private volatile Thread thread;
    private volatile Bitmap lastFrame;

    private CameraSource(Detector<?> detector, int facing, Size previewSize, float fps) {
        this.detector = detector;
        this.facing = facing;
        this.previewSize = previewSize;
        this.frameMillis = (long) (1000 / fps);
    }

    public static class Builder {
        private final Detector<?> detector;
        private int facing = CAMERA_FACING_BACK;
        private Size previewSize = new Size(1024, 768);
        private float fps = 30f;

        /**
         * The context is not kept and nothing is checked, whereas Play services' builder throws
         * IllegalArgumentException for a null context or detector.
         */
        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        /**
         * Only reported back by getCameraFacing: frames come from the same folder either way,
         * whereas Play services opens the front or back camera.
         */
        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            this.previewSize = new Size(width, height);
            return this;
        }

        /**
         * Unchecked, unlike Play services, which throws IllegalArgumentException for fps of zero
         * or less; at 0, 1000 / 0f is infinity, frameMillis becomes Long.MAX_VALUE and the thread
         * feeds at most one frame.
         */
        public Builder setRequestedFps(float fps) {
            this.fps = fps;
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector, facing, previewSize, fps);
        }
    }

    public interface ShutterCallback {
        void onShutter();
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    /** The preview is not drawn: the holder is not used. */
    public CameraSource start(SurfaceHolder holder) {
        return start();
    }

    public synchronized CameraSource start() {
        if (thread == null) {
            thread = new Thread(this::run, "CameraSource frames");
            thread.setDaemon(true);
            thread.start();
        }
        return this;
    }

    public synchronized void stop() {
        Thread running = thread;
        thread = null;
        if (running != null) {
            running.interrupt();
        }
    }

    /** Stops the camera and releases the detector. */
    public void release() {
        stop();
        detector.release();
    }

    /** The requested preview size. */
    public Size getPreviewSize() {
        // Play services gives instead the size the camera chose at start, which can differ from
        // the request.
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    /** Hands the JPEG of the last frame fed to the callback, on the calling thread; nothing before the first frame. */
    public void takePicture(ShutterCallback shutter, PictureCallback jpeg) {
        Bitmap frame = lastFrame;
        if (frame == null) {
            return;
        }
        if (shutter != null) {
            shutter.onShutter();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        jpeg.onPictureTaken(out.toByteArray());
    }

    private void run() {
        String dir = System.getProperty("camera.frames.dir");
        if (dir == null) {
            Log.w(TAG, "camera.frames.dir is not set: no frames");
        }
        int id = 0;
        while (thread == Thread.currentThread()) {
            File[] files = dir == null ? null : new File(dir).listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File file : files) {
                    if (thread != Thread.currentThread()) {
                        return;
                    }
                    String name = file.getName().toLowerCase();
                    if (!(name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))
                            || fed.contains(file.getAbsolutePath())) {
                        continue;
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmap == null) {
                        continue;
                    }
                    fed.add(file.getAbsolutePath());
                    lastFrame = bitmap;
                    try {
                        detector.receiveFrame(new Frame.Builder().setBitmap(bitmap).setId(id++).build());
                    } catch (RuntimeException e) {
                        Log.e(TAG, "frame " + file.getName() + " failed", e);
                    }
                    if (!pause()) {
                        return;
                    }
                }
            }
            if (!pause()) {
                return;
            }
        }
    }

    /** Waits one frame time; false when the camera was stopped meanwhile. */
    private boolean pause() {
        try {
            Thread.sleep(frameMillis);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }
}
