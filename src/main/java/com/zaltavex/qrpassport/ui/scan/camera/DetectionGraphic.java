package com.zaltavex.qrpassport.ui.scan.camera;

import g.j.b.d_2;

public abstract class DetectionGraphic<T> extends GraphicOverlay.Graphic {

  public final void updateIndex(int index){

  }


  /**
   * Subclasses receive each new detection of type T here.
   */
  public abstract void onObjectUpdated(T object);

  public DetectionGraphic(GraphicOverlay<?> overlay) {
    super(overlay);
    d_2.b(overlay, "overlay");
  }
}
