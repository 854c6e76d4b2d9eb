/*
 * Lets the user lay a vignette image over a loaded picture, size it with a seek bar and save the
 * merged result. initViews wires the top bar, loads the picture and hooks the seek bar.
 * showPicture fits the image into its frame by aspect ratio, sizes the vignette frame to match,
 * then enlarges the vignette image through setVignetteScale. onConfirmed posts saveVignetteResult,
 * which snapshots the vignette frame, merges and saves off the UI thread, and ends the activity
 * with RESULT_OK. newIntent stores the picture string under the "Picture" extra.
 */
package com.obrenia.camera.photo.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import com.obrenia.camera.photo.App
import com.obrenia.camera.photo.R
import com.obrenia.camera.photo.ViewIds
import com.obrenia.camera.photo.util.BitmapUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import kotlin.concurrent.thread

/**
 * 暗角
 */
class PsVignetteActivity : BaseActivity() {

    override fun getLayoutId(): Int =  R.layout.activity_ps_vignette

    override fun initViews() {
        if (shouldSkipInit()) return
        findViewById<QMUITopBarLayout>(ViewIds.topBar).apply {
            setTitle("暗角")
            addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener { finish() }
            addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener {
                confirm()
            }
        }
        // On success the bitmap is fitted and shown; on failure a tip is anchored to the top bar.
        loadPicture({ bmp ->
            showPicture(bmp)
        }, {
            showTip(findViewById<QMUITopBarLayout>(ViewIds.topBar), "图片错误")
        })

        findViewById<SeekBar>(ViewIds.sbSize).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
            }

            // The scale is applied only when the finger is lifted, not on every progress change.
            override fun onStopTrackingTouch(bar: SeekBar?) {
                val seekBar = findViewById<SeekBar>(ViewIds.sbSize)
                // A higher progress gives a smaller vignette: progress 0 gives 1.0 (twice the
                // frame), progress 30 gives 0.7, and progress 100 gives 0 (equal to the frame).
                val scale = 1 - seekBar.progress / 100f
                setVignetteScale(scale)
            }
        })

        val bg = findViewById<FrameLayout>(ViewIds.bgLayerFirst)
        val bg1 = findViewById<FrameLayout>(ViewIds.bgLayerSecond)
        setupAdContainers(bg, bg1)
    }

    override fun onConfirmed() {
        super.onConfirmed()
        // Posting queues the save as a later message on the UI thread instead of running it inside
        // this callback.
        findViewById<QMUITopBarLayout>(ViewIds.topBar).post {
            saveVignetteResult()
        }
    }

    /**
     * @param scale 在暗角容器尺寸基础上额外放大的比例
     */
    private fun setVignetteScale(scale : Float){
        val vignette = findViewById<ImageView>(ViewIds.ivVignette)
        val params = vignette.layoutParams
        //容器尺寸再加上scale倍的容器尺寸
        val frame = findViewById<FrameLayout>(ViewIds.flVignette)
        // For example, a frame 400 wide with scale 0.5 gives a width of 400 + 200 = 600.
        params.width = frame.width + (frame.width * scale).toInt()
        params.height = frame.height + (frame.height * scale).toInt()
        vignette.layoutParams = params
    }

    private fun showPicture(b: Bitmap) {
        val frame = findViewById<FrameLayout>(ViewIds.flPicture)
        // Posting delays the work until the frame has been laid out, so its width and height are
        // its measured size.
        frame.post {
            val p = findViewById<ImageView>(ViewIds.image).layoutParams
            val percent = b.width.toFloat() / b.height
            // If the picture is relatively wider than the frame, it fills the frame's width. For
            // example, a 2000x1000 bitmap (ratio 2) in a 400x400 frame becomes 400x200; otherwise
            // it fills the frame's height.
            if (percent > frame.width.toFloat() / frame.height) {
                p.width = frame.width
                p.height = (frame.width / percent).toInt()
            } else {
                p.width = (percent * frame.height).toInt()
                p.height = frame.height
            }
            findViewById<ImageView>(ViewIds.image).apply {
                layoutParams = p
                setImageBitmap(b)
            }

            //设置暗角的尺寸与图片相同
            val layout = findViewById<FrameLayout>(ViewIds.flVignette)
            val vignetteParams = layout.layoutParams
            vignetteParams.width = p.width
            vignetteParams.height = p.height
            layout.layoutParams = vignetteParams
            // This is posted again so the vignette frame has its new size before setVignetteScale
            // reads it. A scale of 1 makes the vignette twice the picture's size before it is
            // shown.
            layout.post {
                setVignetteScale(1f)
                findViewById<ImageView>(ViewIds.ivVignette).visibility = View.VISIBLE
            }
        }
    }

    private fun saveVignetteResult(){
        // Nothing is saved until showPicture has set a bitmap on the image.
        val src = (findViewById<ImageView>(ViewIds.image).drawable as? BitmapDrawable)?.bitmap ?: return
        // The vignette view is drawn here on the UI thread; merging and saving run off it and the
        // result is delivered back on it.
        val vignette = BitmapUtils.viewToBitmap(findViewById<FrameLayout>(ViewIds.flVignette))
        showLoading()
        thread {
            val bmp = BitmapUtils.mergeBitmap(src, vignette)
            val path = BitmapUtils.saveBitmap(mContext, bmp, App.getContext().saveDir)
            runOnUiThread {
                hideLoading()
                // The saved path goes back to the caller through the result intent.
                setResult(Activity.RESULT_OK, createResultIntent(path))
                finish()
            }
        }
    }

    companion object {
        fun newIntent(context: Context?, picture: String): Intent {
            val intent = Intent(context, PsVignetteActivity::class.java)
            intent.putExtra("Picture", picture)
            return intent
        }
    }
}
