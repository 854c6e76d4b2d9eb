/*
 * Lets the user adjust a photo's frame settings, all held in one ParamsModel: the padding around
 * the picture, an optional background image, a mask colour and a frame overlay picked from a
 * horizontal list. initViews reads the model from the "Model" extra, restores its saved values
 * into the views, and attaches listeners that write every change back into that same instance. The
 * confirm button sends the changed model back under "Model" with result code 1, and cancel
 * finishes with no result data. The picture is resized to fit the container's aspect ratio once
 * the container has been laid out.
 */
package com.obrenia.camera.photo.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.obrenia.camera.photo.R
import com.obrenia.camera.photo.adapter.FrameAdapter
import com.obrenia.camera.photo.entity.ParamsModel
import com.obrenia.camera.photo.util.BitmapUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class FramePhotoActivity : BaseActivity() {

    private lateinit var model: ParamsModel
    private lateinit var adapter: FrameAdapter

    private lateinit var bitmap: Bitmap

    override fun getLayoutId(): Int = R.layout.activity_frame_photo

    override fun initViews() {
        if (shouldSkipInit()) return
        // The let block returns Unit, which is never null, so the elvis branch runs only when the
        // extra is missing; it then finishes and returns before any lateinit field is read.
        intent.getParcelableExtra<ParamsModel>("Model")?.let {
            model = it
        } ?: let {
            finish()
            return
        }

        findViewById<QMUITopBarLayout>(R.id.top_bar).setTitle("画框")
        findViewById<QMUITopBarLayout>(R.id.top_bar).addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener {
            finish()
        }
        findViewById<QMUITopBarLayout>(R.id.top_bar).addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener { returnResult() }

        // bitmap is assigned only when the load succeeds; the seek bar listener reads its width
        // and height, so the padding follows the slider only once the picture has loaded.
        loadPicture(
            {
                bitmap = it
                adjustPictureLayout(it)
            },
            {
                showTip(findViewById(R.id.top_bar), "图片错误")
            })


        // Saved padding is applied only when one side is positive; otherwise the layout's own
        // padding stays.
        if (model.paddingV > 0 || model.paddingH > 0) {
            // 边距
            findViewById<FrameLayout>(R.id.fl_picture).setPadding(model.paddingH, model.paddingV, model.paddingH, model.paddingV)
        }

        // 边距百分比
        findViewById<SeekBar>(R.id.sb_position).progress = model.paddingPercentage
        // Progress and label are set before the listener is attached, so restoring the saved
        // percentage does not recompute or overwrite paddingV and paddingH.
        findViewById<TextView>(R.id.tv_position).text = model.paddingPercentage.toString()
        findViewById<SeekBar>(R.id.sb_position).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            /**
             * 纵向边距 = 容器高度 / 600 * (100 - 百分比)，
             * 横向边距按图片宽高比由纵向边距换算
             */

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Until then the label and the model are also left unchanged.
                if (!::bitmap.isInitialized) return
                findViewById<TextView>(R.id.tv_position).text = progress.toString()

                model.paddingPercentage = progress

                // Example: a container 1200 px high at progress 40 gives 1200 / 600 × 60 = 120 px.
                // Because adjustPictureLayout resizes fl_picture, this height is the fitted
                // picture height, not the original space.
                model.paddingV = (findViewById<FrameLayout>(R.id.fl_picture).height / 600f * (100 - model.paddingPercentage)).toInt()
                // Example: with paddingV 120 and an 800×400 bitmap, paddingH = 120 / 400 × 800 =
                // 240, so both paddings keep the picture's proportions.
                model.paddingH = (1f * model.paddingV / bitmap.height * bitmap.width).toInt()

                findViewById<FrameLayout>(R.id.fl_picture).setPadding(model.paddingH, model.paddingV, model.paddingH, model.paddingV)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })


        if (!model.bg.isNullOrEmpty()) {
            loadBackground()
        }

        findViewById<View>(R.id.v_mask).setBackgroundColor(model.maskColor)

        // Tapping the checked item clears the frame, stores -1 in both frame fields and hides the
        // overlay. Tapping any other item stores that item's bigIcon resource id and its position,
        // then shows it.
        adapter = FrameAdapter().apply {
            setOnItemClickListener { _, _, position ->
                when (this@FramePhotoActivity.adapter.getCheckedPosition() == position) {
                    true -> {
                        model.frame = -1
                        model.framePosition = -1
                        this@FramePhotoActivity.adapter.setCheckedPosition(-1)
                        findViewById<ImageView>(R.id.frame).visibility = View.GONE
                    }
                    else -> {
                        model.frame = this@FramePhotoActivity.adapter.getItem(position).bigIcon
                        model.framePosition = position
                        this@FramePhotoActivity.adapter.setCheckedPosition(position)
                        findViewById<ImageView>(R.id.frame).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.frame).setImageResource(model.frame)
                    }
                }
            }
        }

        findViewById<RecyclerView>(R.id.recycler_frame_photo).apply {
            layoutManager = LinearLayoutManager(this@FramePhotoActivity, LinearLayoutManager.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = this@FramePhotoActivity.adapter
        }


        // Restores an earlier choice; model.frame must hold a drawable resource id whenever
        // framePosition is not -1.
        if (model.framePosition != -1) {
            adapter.setCheckedPosition(model.framePosition)
            findViewById<ImageView>(R.id.frame).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.frame).setImageResource(model.frame)
        }

        showAd(findViewById(R.id.ad_group_close), findViewById(R.id.ad_group))
    }

    /**
     * Glide decodes model.bg to a Bitmap, and BitmapUtils.createBackground builds the image shown
     * behind the picture. Lowering the mask's alpha to 0.3 lets that image show through the mask
     * colour.
     */
    private fun loadBackground() {
        Glide.with(this)
                .asBitmap()
                .load(model.bg)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        findViewById<ImageView>(R.id.iv_bg).apply {
                            visibility = View.VISIBLE
                            setImageBitmap(BitmapUtils.createBackground(mContext, resource))
                        }
                        findViewById<View>(R.id.v_mask).alpha = 0.3f
                    }
                })
    }

    /**
     * The result code is the literal 1, not RESULT_OK, so the caller must test for 1 to read the
     * returned model.
     */
    private fun returnResult() {
        Intent().let {
            it.putExtra("Model", model)
            setResult(1, it)
            finish()
        }
    }

    private fun adjustPictureLayout(picture: Bitmap) {
        // Posting waits for fl_picture to be laid out, so that its width and height are real sizes
        // rather than zero.
        findViewById<FrameLayout>(R.id.fl_picture).post {
            val params = findViewById<FrameLayout>(R.id.fl_picture).layoutParams
            val proportion = picture.width.toFloat() / picture.height

            // Example: in a 1000×1500 container (ratio 0.67), an 800×400 picture (ratio 2) fills
            // the width at 1000×500. A 400×800 picture (ratio 0.5) fills the height at 750×1500.
            when (proportion > findViewById<FrameLayout>(R.id.fl_picture).width.toFloat() / findViewById<FrameLayout>(R.id.fl_picture).height) {
                true -> {
                    params.width = findViewById<FrameLayout>(R.id.fl_picture).width
                    params.height = (findViewById<FrameLayout>(R.id.fl_picture).width / proportion).toInt()
                }
                else -> {
                    params.width = (findViewById<FrameLayout>(R.id.fl_picture).height * proportion).toInt()
                    params.height = findViewById<FrameLayout>(R.id.fl_picture).height
                }
            }
            findViewById<FrameLayout>(R.id.fl_picture).layoutParams = params

            findViewById<ImageView>(R.id.picture).setImageBitmap(picture)
        }
    }

    companion object {
        /**
         * Builds the launch intent with the picture string under "Picture" and the model under
         * "Model"; initViews finishes when "Model" is missing.
         */
        fun createIntent(context: Context?, picture: String, model: ParamsModel): Intent {
            return Intent(context, FramePhotoActivity::class.java).apply {
                putExtra("Picture", picture)
                putExtra("Model", model)
            }
        }
    }
}
