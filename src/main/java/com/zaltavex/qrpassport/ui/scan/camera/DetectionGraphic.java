/*
 * Base for overlay graphics that track one detected object type; subclasses receive each updated
 * detection through onObjectUpdated.
 */
package com.zaltavex.qrpassport.ui.scan.camera;

import kotlin.jvm.internal.Intrinsics;

public abstract class DetectionGraphic<T> extends GraphicOverlay.Graphic {

  public final void updateIndex(int index){

  }


  public abstract void onObjectUpdated(T object);

  public DetectionGraphic(GraphicOverlay<?> overlay) {
    super(overlay);
    Intrinsics.checkParameterIsNotNull(overlay, "overlay");
  }
}
