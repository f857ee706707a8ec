/*
 * Wraps two detectors behind the single vision Detector interface and owns their lifecycle:
 * release and receiveFrame forward to both, and receiveFrame then runs its own detection pass on
 * the same frame.
 */
package com.zaltavex.qrpassport.ui.scan;

import android.util.SparseArray;

import com.zaltavex.qrpassport.ui.scan.tracking.BarcodeProcessor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

// Runs the face and barcode detectors on the same frame and fires the trigger once both find something.
public final class MultiDetectorProcessor extends com.google.android.gms.vision.Detector<Object> {
  private final com.google.android.gms.vision.face.FaceDetector faceDetector;
  private final BarcodeProcessor barcodeDetector;
  private final Function2<com.google.android.gms.vision.barcode.Barcode, com.google.android.gms.vision.face.Face, Unit> trigger;

  @Override
  public SparseArray<Object> detect(com.google.android.gms.vision.Frame allocation) {
    SparseArray<Object> detections = new SparseArray<>();

    SparseArray barcodes = barcodeDetector.detect(allocation);

    SparseArray faces = this.faceDetector.detect(allocation);

    // Only when both arrays are non-empty; otherwise an empty array is returned and the trigger is
    // not called. keyAt(0) picks the entry with the lowest key, since detection ids need not start
    // at 0.
    if (faces.size() > 0 && barcodes.size() > 0) {
      // Key 0 always holds the barcode and key 1 the face, whatever ids the detectors assigned.
      detections.put(0, barcodes.get(barcodes.keyAt(0)));
      detections.put(1, faces.get(faces.keyAt(0)));
      ((Function2) trigger).invoke(barcodes.get(barcodes.keyAt(0)), faces.get(faces.keyAt(0)));
    }


    return detections;
  }

  @Override
  public void release() {
    faceDetector.release();
    barcodeDetector.release();
  }

  @Override
  public void receiveFrame(com.google.android.gms.vision.Frame allocation) {
    faceDetector.receiveFrame(allocation);
    barcodeDetector.receiveFrame(allocation);
    // The array detect returns is discarded here; the trigger call is its only effect on this
    // path.
    detect(allocation);
  }

  public MultiDetectorProcessor(com.google.android.gms.vision.face.FaceDetector faceDetector, BarcodeProcessor barcodeDetector,
      Function2<? super com.google.android.gms.vision.barcode.Barcode, ? super com.google.android.gms.vision.face.Face, Unit> trigger) {
    super();
    Intrinsics.checkParameterIsNotNull(faceDetector, "faceDetector");
    Intrinsics.checkParameterIsNotNull(barcodeDetector, "barcodeDetector");
    Intrinsics.checkParameterIsNotNull(trigger, "trigger");

    this.faceDetector = faceDetector;
    this.barcodeDetector = barcodeDetector;
    this.trigger = (Function2)trigger;
  }
}
