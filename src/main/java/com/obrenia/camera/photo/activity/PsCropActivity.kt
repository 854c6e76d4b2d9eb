/*
 * The activity loads the picture into CropView. Confirming reads the frame back in bitmap pixels,
 * crops on a worker thread, saves and returns the new path, and opens the save screen when not
 * started for a result. CropView keeps two rectangles in view coordinates: imageRect, where the
 * fitted bitmap is drawn, and cropRect, the frame. Touch handling keeps cropRect inside imageRect
 * and at least minSize wide and high. Any relayout refits the image and resets the frame to the
 * whole picture.
 */
package com.obrenia.camera.photo.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.obrenia.camera.photo.App
import com.obrenia.camera.photo.R
import com.obrenia.camera.photo.util.BitmapUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import kotlin.concurrent.thread
import kotlin.math.roundToInt

/**
 * 裁剪: the picture with a crop frame the user drags by its corners or moves as a whole.
 */
class PsCropActivity : BaseActivity() {

    companion object {
        fun start(context: Context?, picture: String) {
            context?.startActivity(createIntent(context, picture))
        }

        fun createIntent(context: Context?, picture: String): Intent =
            Intent(context, PsCropActivity::class.java).putExtra("Picture", picture)
    }

    private var bitmap: Bitmap? = null

    override fun getLayoutId(): Int = R.layout.activity_ps_crop

    override fun initViews() {
        if (shouldSkipInit()) return
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("裁剪")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener { confirm() }
        loadPicture({ b ->
            bitmap = b
            findViewById<CropView>(R.id.crop_view).setBitmap(b)
        }, {
            showTip(topBar, "图片错误")
        })
    }

    override fun onConfirmed() {
        val source = bitmap ?: return
        val area = findViewById<CropView>(R.id.crop_view).getCropArea()
        // The whole picture kept: nothing to save.
        if (area.width() == source.width && area.height() == source.height) {
            // Finishing without setResult gives the caller RESULT_CANCELED.
            finish()
            return
        }
        showLoading()
        thread {
            // getCropArea keeps the area within the bitmap, as createBitmap requires.
            val cropped = Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height())
            val path = BitmapUtils.saveBitmap(mContext, cropped, App.getContext().saveDir)
            runOnUiThread {
                hideLoading()
                setResult(Activity.RESULT_OK, createResultIntent(path))
                // Opened from a tab rather than for a result: go on to the save screen.
                if (callingActivity == null) PsSaveActivity.Companion(null).start(mContext, path)
                finish()
            }
        }
    }
}

/**
 * Draws a bitmap fitted into the view (inside its padding), shades what lies outside the crop frame and lets the
 * frame be resized by its corners or moved by a drag inside it.
 */
class CropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var bitmap: Bitmap? = null
    private val imageRect = RectF()
    private val cropRect = RectF()
    private val density = resources.displayMetrics.density
    /**
     * A touch within this distance of a corner's centre grabs that corner.
     */
    private val touchRadius = 24 * density
    /**
     * The frame's least width and height, in pixels, from 48 dp.
     */
    private val minSize = 48 * density
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val shadePaint = Paint().apply { color = 0x99000000.toInt() }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * density
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    /** The corner being dragged (0 top left, 1 top right, 2 bottom right, 3 bottom left), 4 moving, -1 none. */
    private var dragging = -1
    private var lastX = 0f
    private var lastY = 0f

    fun setBitmap(b: Bitmap) {
        bitmap = b
        fitImage()
        invalidate()
    }

    /** The frame in the bitmap's pixels, inside the bitmap and at least 1 x 1. */
    fun getCropArea(): Rect {
        val b = bitmap ?: return Rect()
        // Before the first layout imageRect is empty, so the whole bitmap is the area.
        if (imageRect.isEmpty) return Rect(0, 0, b.width, b.height)
        // Bitmap pixels per view pixel; the fit keeps the aspect ratio, so one factor serves both
        // axes. Example: a 2000-wide bitmap drawn 500 wide gives 4, and a frame edge 100 view
        // pixels right of the image's left edge maps to column 400.
        val scale = b.width / imageRect.width()
        val left = ((cropRect.left - imageRect.left) * scale).roundToInt().coerceIn(0, b.width - 1)
        val top = ((cropRect.top - imageRect.top) * scale).roundToInt().coerceIn(0, b.height - 1)
        // Coercing right and bottom from left + 1 and top + 1 keeps the area at least 1 x 1 even
        // after rounding.
        val right = ((cropRect.right - imageRect.left) * scale).roundToInt().coerceIn(left + 1, b.width)
        val bottom = ((cropRect.bottom - imageRect.top) * scale).roundToInt().coerceIn(top + 1, b.height)
        return Rect(left, top, right, bottom)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitImage()
    }

    private fun fitImage() {
        val b = bitmap ?: return
        val areaWidth = width - paddingLeft - paddingRight
        val areaHeight = height - paddingTop - paddingBottom
        if (areaWidth <= 0 || areaHeight <= 0) return
        // Example: a 1000 x 800 area and a 2000 x 1000 bitmap give scale 0.5. The image is then
        // 1000 x 500, placed 150 pixels below the top padding.
        val scale = minOf(areaWidth.toFloat() / b.width, areaHeight.toFloat() / b.height)
        val left = paddingLeft + (areaWidth - b.width * scale) / 2
        val top = paddingTop + (areaHeight - b.height * scale) / 2
        imageRect.set(left, top, left + b.width * scale, top + b.height * scale)
        // The frame restarts as the whole image, so a size change discards the user's frame.
        cropRect.set(imageRect)
    }

    override fun onDraw(canvas: Canvas) {
        val b = bitmap ?: return
        canvas.drawBitmap(b, null, imageRect, bitmapPaint)
        // The top and bottom bands span the image width, but the side bands span only the frame's
        // height, so no area is shaded twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint)
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint)
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint)
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint)
        canvas.drawRect(cropRect, framePaint)
        for (i in 0..3) canvas.drawCircle(cornerX(i), cornerY(i), 6 * density, handlePaint)
    }

    private fun cornerX(i: Int) = if (i == 0 || i == 3) cropRect.left else cropRect.right

    private fun cornerY(i: Int) = if (i < 2) cropRect.top else cropRect.bottom

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Corners are tested before the frame's inside, so a touch near a corner resizes
                // rather than moves. Returning false when nothing is hit means the view gets no
                // more events from that gesture.
                dragging = (0..3).firstOrNull {
                    Math.hypot((event.x - cornerX(it)).toDouble(), (event.y - cornerY(it)).toDouble()) <= touchRadius
                } ?: if (cropRect.contains(event.x, event.y)) 4 else -1
                lastX = event.x
                lastY = event.y
                return dragging >= 0
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragging == 4) {
                    // The step is clamped to the room between the frame and image edges. Example:
                    // with the frame 10 pixels right of the image's left edge, a step of -30
                    // becomes -10.
                    val dx = (event.x - lastX).coerceIn(imageRect.left - cropRect.left, imageRect.right - cropRect.right)
                    val dy = (event.y - lastY).coerceIn(imageRect.top - cropRect.top, imageRect.bottom - cropRect.bottom)
                    cropRect.offset(dx, dy)
                } else if (dragging >= 0) {
                    moveCorner(dragging, event.x, event.y)
                }
                lastX = event.x
                lastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = -1
        }
        return true
    }

    /** Moves the corner's two edges to the point, inside the picture and keeping the least size. */
    private fun moveCorner(corner: Int, x: Float, y: Float) {
        if (corner == 0 || corner == 3) {
            // Example at density 2: minSize is 96, so with the right edge at 500 the left edge
            // stops at 404.
            cropRect.left = x.coerceIn(imageRect.left, cropRect.right - minSize)
        } else {
            cropRect.right = x.coerceIn(cropRect.left + minSize, imageRect.right)
        }
        if (corner < 2) {
            cropRect.top = y.coerceIn(imageRect.top, cropRect.bottom - minSize)
        } else {
            cropRect.bottom = y.coerceIn(cropRect.top + minSize, imageRect.bottom)
        }
    }
}
