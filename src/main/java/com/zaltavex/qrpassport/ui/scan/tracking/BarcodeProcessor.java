package com.zaltavex.qrpassport.ui.scan.tracking;

import android.util.SparseArray;

/**
 * Detector that hands detection over to the wrapped barcode detector.
 */
public final class BarcodeProcessor extends c.b.b.a.i.b_2<c.b.b.a.i.f.a_2> {

    private final c.b.b.a.i.f.b_2 barcodeDetector;

    public BarcodeProcessor(c.b.b.a.i.f.b_2 barcodeDetector) {
        this.barcodeDetector = barcodeDetector;
    }

    @Override public SparseArray<c.b.b.a.i.f.a_2> a(c.b.b.a.i.c_2 frame) {
        SparseArray<c.b.b.a.i.f.a_2> barcodes = barcodeDetector.a(frame);
        return barcodes;
    }

    /**
     * Forwarded unchanged to the wrapped detector.
     */
    @Override public void b() {
        barcodeDetector.b();
    }

    @Override public void b(c.b.b.a.i.c_2 frame) {
        // pass the frame to the wrapped detector, then run detection on it
        barcodeDetector.b(frame);
        a(frame);
    }
}
