package com.zaltavex.qrpassport.ui.scan.tracking;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.vision.Tracker;

import com.zaltavex.qrpassport.ui.scan.camera.BarcodeGraphic;
import com.zaltavex.qrpassport.ui.scan.camera.GraphicOverlay;

/**
 * Generic tracker which is used for tracking or reading a barcode (and can really be used for
 * any type of item).  This is used to receive newly detected items, add a graphical representation
 * to an overlay, update the graphics as the item changes, and remove the graphics when the item
 * goes away.
 */
public final class BarcodeTracker extends Tracker<com.google.android.gms.vision.barcode.Barcode> {

    private final GraphicOverlay<BarcodeGraphic> overlay;
    private BarcodeUpdateListener listener;
    private final BarcodeGraphic graphic;
    private final Context context;

    // throttle limit
    private static final int maxMissedFrames = 7;
    private final String TAG = "BarcodeGraphicTracker";
    /**
     * Counts rejected reads. With maxMissedFrames at 7, the 8th rejection clears lastValue and
     * zeroes the count, so the same code can be reported again.
     */
    private int failureCount;
    private String lastValue = "";

    /**
     * Consume the item instance detected from an Activity or Fragment level by implementing the
     * BarcodeUpdateListener interface method onBarcodeDetected.
     */
    public interface BarcodeUpdateListener {
        void onBarcodeDetected(com.google.android.gms.vision.barcode.Barcode barcode);
    }

    public BarcodeTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic, Context context) {
        this.overlay = overlay;
        this.graphic = graphic;
        this.context = context;
        // The hosting Context must implement BarcodeUpdateListener. Any other Context fails
        // construction, so listener is never null afterwards.
        if(context instanceof BarcodeUpdateListener) {
            listener = (BarcodeUpdateListener) context;
        } else {
            throw new RuntimeException("Hosting activity must implement BarcodeUpdateListener");
        }
    }

    @Override
    public void onDone() {
        overlay.remove(graphic);
    }

    /**
     * Start tracking the detected item instance.
     */
    @Override
    public void onNewItem(int id, com.google.android.gms.vision.barcode.Barcode item) {
        // net new - reset output state
        lastValue = "";
        graphic.updateIndex(id);
        // A read counts only when the overlay accepts its box and only one barcode is in view.
        // Otherwise neither lastValue nor failureCount changes.
        if (item != null &&
                overlay.isValidRect(item.getBoundingBox()) && !overlay.isMultiDetection()) {
            if (isValidValue(item.displayValue)) {
                // new valid value - remember it and notify the listener
                lastValue = item.displayValue;
                listener.onBarcodeDetected(item);
            } else {
                Log.d(TAG, "fail " + failureCount);
                // set failure count for fail safe
                failureCount = failureCount + 1;
                if(failureCount > maxMissedFrames) {
                    // reset output state after dropped X frames
                    lastValue = "";
                    failureCount = 0;
                }
            }
        }
    }

    /**
     * Update the position/characteristics of the item within the overlay.
     */
    @Override
    public void onUpdate(com.google.android.gms.vision.Detector.Detections<com.google.android.gms.vision.barcode.Barcode> detectionResults, com.google.android.gms.vision.barcode.Barcode item) {
        overlay.add(graphic);
        // A null item throws here, after the graphic has already been added to the overlay.
        if (item == null) {
            throw new NullPointerException();
        }
        graphic.setBarcode(item);

        if (overlay.isValidRect(item.getBoundingBox()) && !overlay.isMultiDetection()) {
            // A value equal to lastValue counts as a failure, so holding one code in view raises
            // failureCount each frame until the reset.
            if (isValidValue(item.displayValue)) {
                // new valid value - remember it and notify the listener
                lastValue = item.displayValue;
                listener.onBarcodeDetected(item);
            } else {
                Log.d(TAG, "fail " + failureCount);
                // set failure count for fail safe
                failureCount = failureCount + 1;
                if(failureCount > maxMissedFrames) {
                    lastValue = "";
                    failureCount = 0;
                }
            }
        }
    }

    /**
     * Hide the graphic when the corresponding object was not detected.  This can happen for
     * intermediate frames temporarily, for example if the object was momentarily blocked from
     * view.
     */
    @Override
    public void onMissing(com.google.android.gms.vision.Detector.Detections<com.google.android.gms.vision.barcode.Barcode> detectionResults) {
        // Only the graphic is hidden. lastValue and failureCount are kept, so the same value
        // reappearing is still treated as a repeat.
        overlay.remove(graphic);
    }

    /**
     * Make sure this is something valid and with intention from the user
     */
    private boolean isValidValue(String value) {
        // Empty values and repeats of lastValue are rejected. A repeat passes again only after
        // lastValue is cleared by a new item or a failure reset.
        return !kotlin.text.StringsKt.contains(value, "{", true)
                && !kotlin.text.StringsKt.contains(value, "Missing", true)
                && !kotlin.text.StringsKt.contains(value, " ", true)
                && !value.isEmpty()
                && !value.equals(lastValue);
    }
}
