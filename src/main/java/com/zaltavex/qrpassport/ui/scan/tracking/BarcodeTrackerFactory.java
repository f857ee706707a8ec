package com.zaltavex.qrpassport.ui.scan.tracking;

import android.content.Context;

import com.zaltavex.qrpassport.ui.scan.camera.BarcodeGraphic;
import com.zaltavex.qrpassport.ui.scan.camera.GraphicOverlay;

/**
 * Factory for creating a tracker and associated graphic to be associated with a new item.  The
 * multi-processor uses this factory to create barcode trackers as needed -- one for each
 * individual barcode.
 */
public final class BarcodeTrackerFactory implements com.google.android.gms.vision.MultiProcessor.Factory<com.google.android.gms.vision.barcode.Barcode> {
    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final Context context;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> mGraphicOverlay, Context mContext) {
        overlay = mGraphicOverlay;
        context = mContext;
    }

    /**
     * Each call builds a fresh graphic, so trackers never share one; the barcode argument is not
     * used. The context must implement BarcodeUpdateListener, or BarcodeTracker throws.
     */
    @Override
    public com.google.android.gms.vision.Tracker<com.google.android.gms.vision.barcode.Barcode> create(com.google.android.gms.vision.barcode.Barcode barcode) {
        BarcodeGraphic graphic = new BarcodeGraphic(overlay);
        return new BarcodeTracker(overlay, graphic, context);
    }
}
