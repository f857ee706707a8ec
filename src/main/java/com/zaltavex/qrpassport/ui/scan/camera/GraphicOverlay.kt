/*
 * A view drawn over the camera preview that holds a set of Graphic objects and maps camera-frame
 * coordinates into view coordinates for them. setSourceSize records the frame size and camera
 * facing, and each onDraw recomputes the scale factors as canvas size over frame size. It then
 * draws the optional target box with its two captions, followed by every registered graphic. The
 * graphic set, the source size and the scale updates share one lock, so add, remove and clear can
 * be called from another thread while drawing runs. isValidRect reuses the same scaling to test
 * whether a detection lies inside the box.
 */
package com.zaltavex.qrpassport.ui.scan.camera

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.hardware.Camera
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import com.zaltavex.qrpassport.R

class GraphicOverlay<T : GraphicOverlay.Graphic>(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private var sourceWidth: Int = 0
    private var sourceHeight: Int = 0
    private var cameraFacing = 0
    private var showOverlay = false
    private var multiDetection = false

    var topTextX: Float = 0f
    var topTextY: Float = 0f

    var bottomTextX: Float = 0f
    var bottomTextY: Float = 0f

    /**
     * The box side as a fraction of the window width; the box is square.
     */
    private val boxRatio = .4

    /**
     * Margins of the box from the right and bottom edges of the window
     */
    private val rightMargin = 80
    /**
     * The bottom margin works out to 130 px.
     */
    private val bottomMargin = rightMargin + 50
    private val textSpacing = 30f

    /**
     * Guards the graphic set, the source size and facing, and the scale-factor updates in onDraw.
     */
    private val lock = Any()

    /**
     * Stays 1.0 until setSourceSize supplies a nonzero frame size and a draw has happened.
     */
    var widthScaleFactor = 1.0f
        private set
    var heightScaleFactor = 1.0f
        private set

    private val graphics = HashSet<Graphic>()

    private val topText: CharSequence = context.getText(R.string.top_qr_text)
    private val bottomText: CharSequence = context.getText(R.string.bottom_qr_text)

    /**
     * Order matters: createOverlayRect calls centerTextX, which measures with textPaint and the
     * caption texts, so those must be initialized before overlayRect.
     */
    private val textPaint: Paint = createTextPaint()
    private val overlayRect: Rect = createOverlayRect()
    private val boxPaint: Paint = createBoxPaint()


    abstract class Graphic(private val overlay: GraphicOverlay<*>) {
        fun scaleWidth(value: Float): Float {
            return value * overlay.widthScaleFactor
        }

        fun scaleHeight(value: Float): Float {
            return value * overlay.heightScaleFactor
        }

        fun invalidate() {
            overlay.postInvalidate()
        }

        // A front camera gives a mirrored image, so x is reflected across the view width after
        // scaling; with width 1080, scale 2 and x 100 this gives 1080 - 200 = 880.
        fun mirrorX(x: Float): Float {
            return if (overlay.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                overlay.width - scaleWidth(x)
            } else {
                scaleWidth(x)
            }
        }

        fun scaleVertical(x: Float): Float = scaleHeight(x)

        abstract fun draw(canvas: Canvas)
    }

    private fun scaleWidth(value: Float): Float = value * widthScaleFactor

    private fun scaleHeight(value: Float): Float = value * heightScaleFactor

    private fun mirrorX(x: Float): Float =
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) width - scaleWidth(x) else scaleWidth(x)

    private fun scaleVertical(y: Float): Float = scaleHeight(y)

    fun clear() {
        synchronized(lock) {
            graphics.clear()
        }
        postInvalidate()
    }

    fun setSourceSize(sourceWidth: Int, sourceHeight: Int, cameraFacing: Int) {
        synchronized(lock) {
            this.sourceWidth = sourceWidth
            this.sourceHeight = sourceHeight
            this.cameraFacing = cameraFacing
        }
        postInvalidate()
    }

    fun add(graphic: Graphic) {
        synchronized(lock) {
            graphics.add(graphic)
        }
        postInvalidate()
    }

    fun setShowOverlay(visible: Boolean) {
        showOverlay = visible
    }

    /** Maps the rect into view coordinates in place and checks that it lies inside the overlay box. */
    fun isValidRect(rect: Rect): Boolean {
        // With no box shown, every detection counts as valid and the rect is left unmapped.
        if (!showOverlay) return true
        rect.left = mirrorX(rect.left.toFloat()).toInt()
        rect.top = scaleVertical(rect.top.toFloat()).toInt()
        rect.right = mirrorX(rect.right.toFloat()).toInt()
        rect.bottom = scaleVertical(rect.bottom.toFloat()).toInt()
        rect.sort() // mirroring swaps left and right
        // Rect.contains is true only when the whole mapped rect lies within the box.
        return overlayRect.contains(rect)
    }

    fun remove(graphic: Graphic) {
        synchronized(lock) {
            graphics.remove(graphic)
        }
        postInvalidate()
    }

    fun setMultiDetection(multi: Boolean) {
        multiDetection = multi
    }

    fun isMultiDetection(): Boolean {
        return multiDetection
    }


    private fun createTextPaint() = Paint().apply {
        color = context.resources.getColor(R.color.colorPrimary)
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 20f,
            context.resources.displayMetrics
        )
        isFakeBoldText = true
    }

    private fun createOverlayRect(): Rect {
        val overlayRect = Rect()

        val width = getWindowWidth()
        val height = getWindowHeight()

        // For a 1080x1920 window: boxWidth = 432, boxX = 1080 - (80 + 432) = 568, boxY = 1920 -
        // (130 + 432) = 1358.
        val boxWidth = (width * boxRatio).toInt()

        val boxX = width - (rightMargin + boxWidth)
        val boxY = height - (bottomMargin + boxWidth)
        overlayRect.set(0, 0, boxWidth, boxWidth)
        overlayRect.offsetTo(boxX, boxY)

        topTextX = centerTextX(overlayRect.exactCenterX(), topText.toString())
        // The top caption's baseline sits 30 px above the box, while the bottom caption's baseline
        // lies on the box's bottom edge.
        topTextY = boxY - textSpacing

        bottomTextX = centerTextX(overlayRect.exactCenterX(), bottomText.toString())
        bottomTextY = boxY + boxWidth.toFloat()

        return overlayRect
    }

    /**
     * Sums the per-character widths to get the text width and returns the left x that centers the
     * text; with a center of 784 and a width of 200, the result is 684.
     */
    private fun centerTextX(totalCenter: Float, text: String): Float {
        val widths = FloatArray(text.length)
        textPaint.getTextWidths(text, widths)
        val width: Float = widths.sum() / 2
        return totalCenter - width
    }

    private fun createBoxPaint(): Paint = Paint().apply {
        color = context.resources.getColor(R.color.colorPrimary)
        setShadowLayer(7f, 4f, 4f, context.resources.getColor(R.color.colorAccent))
        strokeWidth = 12.0f
        style = Paint.Style.STROKE
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        synchronized(lock) {
            // Scaling is skipped until the source size is known, which avoids dividing by zero.
            if ((sourceWidth != 0) && (sourceHeight != 0)) {
                widthScaleFactor = canvas.width.toFloat() / sourceWidth.toFloat()
                heightScaleFactor = canvas.height.toFloat() / sourceHeight.toFloat()
            }

            if (showOverlay) {
                canvas.drawRect(overlayRect, boxPaint)
                canvas.drawText(topText.toString(), topTextX, topTextY, textPaint)
                canvas.drawText(bottomText.toString(), bottomTextX, bottomTextY, textPaint)
            }

            // Graphics are drawn after the box, so they appear on top of it.
            for (graphic in graphics) {
                graphic.draw(canvas)
            }
        }
    }

    /**
     * The box geometry depends on this at construction, so the view's context must be an Activity
     * or the cast fails.
     */
    private fun getWindowWidth(): Int {
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    private fun getWindowHeight(): Int {
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }
}
