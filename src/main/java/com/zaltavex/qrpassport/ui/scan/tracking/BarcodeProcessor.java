package com.zaltavex.qrpassport.ui.scan.tracking;

import android.util.SparseArray;

/**
 * Detector that hands detection over to the wrapped barcode detector.
 */
public final class BarcodeProcessor extends com.google.android.gms.vision.Detector<com.google.android.gms.vision.barcode.Barcode> {

    private final com.google.android.gms.vision.barcode.BarcodeDetector barcodeDetector;

    public BarcodeProcessor(com.google.android.gms.vision.barcode.BarcodeDetector barcodeDetector) {
        this.barcodeDetector = barcodeDetector;
    }

    @Override public SparseArray<com.google.android.gms.vision.barcode.Barcode> detect(com.google.android.gms.vision.Frame frame) {
        SparseArray<com.google.android.gms.vision.barcode.Barcode> barcodes = barcodeDetector.detect(frame);
        return barcodes;
    }

    /**
     * Forwarded unchanged to the wrapped detector.
     */
    @Override public void release() {
        barcodeDetector.release();
    }

    @Override public void receiveFrame(com.google.android.gms.vision.Frame frame) {
        // pass the frame to the wrapped detector, then run detection on it
        barcodeDetector.receiveFrame(frame);
        detect(frame);
    }
}
