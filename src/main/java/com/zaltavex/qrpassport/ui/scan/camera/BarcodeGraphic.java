package com.zaltavex.qrpassport.ui.scan.camera;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import g.j.b.d_2;

public final class BarcodeGraphic extends GraphicOverlay.Graphic {
  /**
   * Volatile because setBarcode and draw may run on different threads.
   */
  private volatile c.b.b.a.i.f.a_2 barcode;
  private Paint strokePaint;
  private Paint textPaint;
  private int colorIndex;
  // Blue, cyan and green.
  private final int[] colors = {-16776961, -16711681, -16711936};

  public final void updateIndex(int index) {
  }

  @Override
  public void draw(Canvas canvas) {
    d_2.b(canvas, "canvas");
    c.b.b.a.i.f.a_2 barcode = this.barcode;
    if (barcode != null) {
      // Each edge is mapped into overlay coordinates before drawing.
      RectF rect = new RectF(barcode.u());
      rect.left = this.mirrorX(rect.left);
      rect.top = this.scaleVertical(rect.top);
      rect.right = this.mirrorX(rect.right);
      rect.bottom = this.scaleVertical(rect.bottom);
      canvas.drawRect(rect, this.strokePaint);
    }
  }

  public final void setBarcode(c.b.b.a.i.f.a_2 barcode) {
    d_2.b(barcode, "barcode");
    this.barcode = barcode;
    this.invalidate();
  }

  public BarcodeGraphic(GraphicOverlay<?> overlay) {
    super(overlay);
    d_2.b(overlay, "overlay");
    // colorIndex starts at 0 in each new instance, so this gives (0 + 1) % 3 = 1, the second
    // color.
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
