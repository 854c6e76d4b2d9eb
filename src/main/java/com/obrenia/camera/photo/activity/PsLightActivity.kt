/*
 * Loads a picture into a preview, lets the user pick a light effect from a horizontal list and lay
 * it over the preview, and sets the effect's opacity with a seek bar. Once confirmed, it bakes the
 * effect into the bitmap on a worker thread, saves the result to a file and returns that file to
 * the caller. The preview image and the effect overlay are given the same box in
 * showPreviewBitmap. The adapter's selected position is the only record of whether an effect was
 * chosen, and it decides whether confirming saves anything.
 */
package com.obrenia.camera.photo.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.obrenia.camera.photo.App
import com.obrenia.camera.photo.R
import com.obrenia.camera.photo.adapter.LightAdapter
import com.obrenia.camera.photo.util.BitmapUtils
import kotlinx.android.synthetic.main.activity_ps_light.*
import kotlin.concurrent.thread

class PsLightActivity : BaseActivity() {

    private lateinit var lightAdapter: LightAdapter

    companion object Launcher {

        fun createIntent(
            context: Context?,
            picture: String,
        ) = Intent(context, PsLightActivity::class.java).apply {
            // The picture is passed under the "Picture" extra.
            putExtra("Picture", picture)
        }

    }

    override fun getLayoutId() = R.layout.activity_ps_light

    override fun initViews() {
        if (shouldSkipInit()) return

        topBar.setTitle("光效")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener {
            finish()
        }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener {
            // A selected position of -1 means no effect was chosen, so the screen closes with no
            // result instead of saving an unchanged copy.
            if (lightAdapter.selectedPosition == -1) finish()
            else confirm()
        }

        loadPicture(
            onBitmapLoaded = this::showPreviewBitmap, onBitmapLoadFailure = {
                showTip(topBar, "图片错误")
            })

        lightAdapter = LightAdapter()
        lightAdapter.setOnItemClickListener { _, _, position ->
            if (lightAdapter.selectedPosition == position) {
                return@setOnItemClickListener
            }
            lightAdapter.selectedPosition = position
            special_effects.setImageResource(lightAdapter.getItem(position).bigIcon)
            special_effects.showEffect()
        }
        recycler_light.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_light.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_light.adapter = lightAdapter

        special_effects.setEffectAlpha(215)
        sb_light.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // The label follows the thumb while it is dragged, but the overlay opacity only
                // changes when the drag ends.
                tv_light.text = "${sb_light.progress}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Each step of progress lowers alpha by 2. For example, progress 0 gives 255
                // (fully opaque) and progress 20 gives 215, which is the starting value set above.
                special_effects.setEffectAlpha(255 - sb_light.progress * 2)
            }

        })
        setupAdContainers(buttonContainer, backButton)
    }

    override fun onConfirmed() {
        super.onConfirmed()

        topBar.post { saveEffectImage() }
    }

    private fun saveEffectImage() {
        // Nothing is saved until showPreviewBitmap has set a bitmap on the preview.
        val originalBitmap = (image.drawable as? BitmapDrawable)?.bitmap ?: return
        // The effect view is drawn here on the UI thread.
        val effect = BitmapUtils.getEffectValues(special_effects)
        showLoading()
        // Rendering and writing the file run off the UI thread. The loading view, setResult and
        // finish are posted back to the UI thread afterwards.
        thread {
            val targetBitmap = BitmapUtils.applyEffect(
                originalBitmap,
                effect
            )

            val file = BitmapUtils.saveBitmap(
                mContext,
                targetBitmap,
                App.getContext().getSaveDir()
            )
            runOnUiThread {
                hideLoading()
                setResult(Activity.RESULT_OK, createResultIntent(file))
                finish()
            }
        }
    }

    private fun showPreviewBitmap(bitmap: Bitmap) {
        // Posting waits until the frame has been laid out, so its width and height are real
        // measured sizes.
        fl_picture.post {
            val params = image.layoutParams
            val aspectRatio = bitmap.width.toFloat() / bitmap.height
            val previewRatio = fl_picture.width.toFloat() / fl_picture.height.toFloat()

            // Fit the picture inside the frame while keeping its aspect ratio
            if (aspectRatio > previewRatio) {
                params.width = fl_picture.width
                params.height = (fl_picture.width / aspectRatio).toInt()
            } else {
                params.width = (fl_picture.height * aspectRatio).toInt()
                params.height = fl_picture.height
            }

            image.layoutParams = params

            image.setImageBitmap(bitmap)

            // The overlay gets exactly the image's box, so the effect lines up with the picture
            // rather than the whole frame.
            special_effects.layoutParams = special_effects.layoutParams.apply {
                width = params.width
                height = params.height
            }
        }
    }

}
