/*
 * Loads the picture and keeps a copy at most 720 pixels a side. That copy is blurred for the
 * on-screen preview on every slider change. Confirming blurs the full picture on a worker thread,
 * with a radius scaled to its size, saves it and returns the new path.
 */
package com.obrenia.camera.photo.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.obrenia.camera.photo.App
import com.obrenia.camera.photo.R
import com.obrenia.camera.photo.util.BitmapUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import kotlin.concurrent.thread

/**
 * 模糊: blurs the picture with the strength the slider sets.
 */
class PsBlurActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context?, picture: String): Intent =
            Intent(context, PsBlurActivity::class.java).putExtra("Picture", picture)

        private const val PREVIEW_SIZE = 720
    }

    private var bitmap: Bitmap? = null
    /** A copy at most PREVIEW_SIZE a side, blurred for the preview while the slider moves. */
    private var preview: Bitmap? = null

    override fun getLayoutId(): Int = R.layout.activity_ps_blur

    override fun initViews() {
        if (shouldSkipInit()) return
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("模糊")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener { confirm() }
        loadPicture({ b ->
            bitmap = b
            // Example: 2048 x 1536 gives scale 720/2048, a 720 x 540 preview, while pictures
            // already within 720 keep their size. maxOf(1, ...) keeps a very thin picture from
            // scaling to zero.
            val scale = minOf(1f, PREVIEW_SIZE.toFloat() / maxOf(b.width, b.height))
            preview = Bitmap.createScaledBitmap(b, maxOf(1, (b.width * scale).toInt()), maxOf(1, (b.height * scale).toInt()), true)
            showPreview()
        }, {
            showTip(topBar, "图片错误")
        })
        findViewById<SeekBar>(R.id.sb_blur).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.tv_blur).text = progress.toString()
                showPreview()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    private fun strength() = findViewById<SeekBar>(R.id.sb_blur).progress

    /** The blur radius for a bitmap: the same share of its longest side at any size. */
    private fun radiusFor(b: Bitmap) = Math.round(strength() * maxOf(b.width, b.height) / 500f)

    private fun showPreview() {
        val p = preview ?: return
        findViewById<ImageView>(R.id.iv_picture).setImageBitmap(BitmapUtils.blur(mContext, p, radiusFor(p)))
    }

    override fun onConfirmed() {
        // A picture that failed to load leaves bitmap null, so confirming does nothing.
        val source = bitmap ?: return
        // No blur set: nothing to save.
        if (strength() == 0) {
            // Finishing without setResult hands the caller RESULT_CANCELED.
            finish()
            return
        }
        showLoading()
        // Low strengths can round to 0 on a small picture; for example, strength 1 at 200 pixels
        // gives 0.4. The floor of 1 keeps the saved picture blurred.
        val radius = maxOf(1, radiusFor(source))
        thread {
            val path = BitmapUtils.saveBitmap(mContext, BitmapUtils.blur(mContext, source, radius), App.getContext().saveDir)
            runOnUiThread {
                hideLoading()
                setResult(Activity.RESULT_OK, createResultIntent(path))
                finish()
            }
        }
    }
}
