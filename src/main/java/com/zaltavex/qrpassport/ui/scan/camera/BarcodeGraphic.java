/*
 * Draws the current barcode's bounding box as a stroked rectangle on a graphic overlay, converting
 * each edge through the base class's mirrorX and scaleVertical. setBarcode replaces the barcode
 * and requests a redraw; draw reads the field once into a local so a concurrent update cannot
 * change it mid-draw.
 */
package com.zaltavex.qrpassport.ui.scan.camera;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

public final class BarcodeGraphic extends GraphicOverlay.Graphic {
  /**
   * Volatile so a barcode set on one thread is seen by draw on another; null until the first
   * setBarcode, and draw does nothing then.
   */
  private volatile com.google.android.gms.vision.barcode.Barcode barcode;
  private Paint strokePaint;
  private Paint textPaint;
  private int colorIndex;
  // Blue, cyan and green.
  private final int[] colors = {-16776961, -16711681, -16711936};

  public final void updateIndex(int index) {
  }

  @Override
  public void draw(Canvas canvas) {
    Intrinsics.checkParameterIsNotNull(canvas, "canvas");
    com.google.android.gms.vision.barcode.Barcode barcode = this.barcode;
    if (barcode != null) {
      RectF rect = new RectF(barcode.getBoundingBox());
      rect.left = this.mirrorX(rect.left);
      rect.top = this.scaleVertical(rect.top);
      rect.right = this.mirrorX(rect.right);
      rect.bottom = this.scaleVertical(rect.bottom);
      canvas.drawRect(rect, this.strokePaint);
    }
  }

  public final void setBarcode(com.google.android.gms.vision.barcode.Barcode barcode) {
    Intrinsics.checkParameterIsNotNull(barcode, "barcode");
    this.barcode = barcode;
    this.invalidate();
  }

  public BarcodeGraphic(GraphicOverlay<?> overlay) {
    super(overlay);
    Intrinsics.checkParameterIsNotNull(overlay, "overlay");
    // colorIndex starts at 0 in each new instance, so this always yields 1 and every graphic uses
    // the second color.
    this.colorIndex = (this.colorIndex + 1) % this.colors.length;
    int color = this.colors[this.colorIndex];
    this.strokePaint = new Paint();
    this.strokePaint.setColor(color);
    this.strokePaint.setStyle(Paint.Style.STROKE);
    this.strokePaint.setStrokeWidth(4.0F);
    this.textPaint = new Paint();
    this.textPaint.setColor(color);
    this.textPaint.setTextSize(36.0F);
  }
}
