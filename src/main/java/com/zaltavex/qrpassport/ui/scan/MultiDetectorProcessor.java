package com.zaltavex.qrpassport.ui.scan;

import android.util.SparseArray;

import com.zaltavex.qrpassport.ui.scan.tracking.BarcodeProcessor;

import g.g_2;
import g.j.a.c_2;
import g.j.b.d_2;

// Runs the face and barcode detectors on the same frame and fires the trigger once both find something.
public final class MultiDetectorProcessor extends c.b.b.a.i.b_2<Object> {
  private final c.b.b.a.i.g.b_2 faceDetector;
  private final BarcodeProcessor barcodeDetector;
  private final c_2<c.b.b.a.i.f.a_2, c.b.b.a.i.g.a_2, g_2> trigger;

  @Override
  public SparseArray<Object> a(c.b.b.a.i.c_2 allocation) {
    SparseArray<Object> detections = new SparseArray<>();

    SparseArray barcodes = barcodeDetector.a(allocation);

    SparseArray faces = this.faceDetector.a(allocation);

    // Fires only when both detectors return at least one result; otherwise an empty array is
    // returned.
    if (faces.size() > 0 && barcodes.size() > 0) {
      // Only the first entry of each result is used. Key 0 holds the barcode and key 1 the face.
      detections.put(0, barcodes.get(barcodes.keyAt(0)));
      detections.put(1, faces.get(faces.keyAt(0)));
      ((c_2) trigger).a(barcodes.get(barcodes.keyAt(0)), faces.get(faces.keyAt(0)));
    }


    return detections;
  }

  @Override
  public void b() {
    // Both detectors are released together.
    faceDetector.b();
    barcodeDetector.b();
  }

  @Override
  public void b(c.b.b.a.i.c_2 allocation) {
    // Both detectors get the frame before the combined detection runs on it.
    faceDetector.b(allocation);
    barcodeDetector.b(allocation);
    a(allocation);
  }

  public MultiDetectorProcessor(c.b.b.a.i.g.b_2 faceDetector, BarcodeProcessor barcodeDetector,
      c_2<? super c.b.b.a.i.f.a_2, ? super c.b.b.a.i.g.a_2, g_2> trigger) {
    super();
    d_2.b(faceDetector, "faceDetector");
    d_2.b(barcodeDetector, "barcodeDetector");
    d_2.b(trigger, "trigger");

    this.faceDetector = faceDetector;
    this.barcodeDetector = barcodeDetector;
    this.trigger = (c_2)trigger;
  }
}
